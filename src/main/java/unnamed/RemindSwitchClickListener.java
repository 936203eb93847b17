package unnamed;

import android.view.View;

// 控制闹钟开关
class RemindSwitchClickListener implements View.OnClickListener{
    /**
     * Toggles the reminder at the captured position.
     */
    final TodoListAdapter adapter;
    final int position;
    RemindSwitchClickListener(TodoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    public void onClick(View v) {
        adapter.refreshItem(position);
    }
}
