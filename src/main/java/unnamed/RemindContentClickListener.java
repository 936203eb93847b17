package unnamed;

import android.view.View;

// 打开编辑界面
class RemindContentClickListener implements View.OnClickListener {
    /**
     * Opens the editor for the captured position.
     */
    final TodoListAdapter adapter;
    final int position;
    RemindContentClickListener(TodoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    public void onClick(View v) {
        adapter.startEditActivity(position);
    }
    
}
