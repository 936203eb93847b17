package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.schedule.entities.ScheduleItem;

// 长按监听器--弹出长按对话框
class RemindLongClickListener implements View.OnLongClickListener{
    final TodoListAdapter adapter;
    final ScheduleItem item;
    final int position;
    RemindLongClickListener(TodoListAdapter adapter, ScheduleItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }
    public boolean onLongClick(View v) {
        
        // The middle label offers the opposite of the item's current opened state.
        String strContent = (!item.isOpened()) ? adapter.context.getResources().getString(R.string.r_dialog_operation_open) : adapter.context.getResources().getString(R.string.r_dialog_operation_close);
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle(adapter.context.getResources().getString(R.string.r_dialog_option));
        builder.setItems(new String[] { adapter.context.getResources().getString(R.string.r_dialog_view), strContent, adapter.context.getResources().getString(R.string.r_dialog_delete) }, new RemindOperationListener(this));

        AlertDialog dlg = builder.create();
        dlg.show();
        // The cast requires the adapter's context to be an Activity.
        dlg.setOwnerActivity((Activity) adapter.context);
        // Consuming the long press keeps a click from also firing.
        return true;
    }
    
}
