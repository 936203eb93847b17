/*
 * Handles the view/delete dialog for an entry in the activity's completed list: option 0 opens it
 * in modify mode, option 1 deletes it from the store by id and refreshes the display.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.schedule.entities.ScheduleItem;
import com.iflytek.viafly.schedule.ui.ScheduleListActivity;

// 对话框的点击事件监听器
public class ScheduleListDialogListener implements DialogInterface.OnClickListener{
    final int position;
    final ScheduleListActivity activity;
    public ScheduleListDialogListener(ScheduleListActivity activity, int position) {
        this.activity = activity;
        this.position = position;

    }
    public void onClick(DialogInterface dialog, int which) {
        // A negative position skips every option; positions index getCompleteList, so one past its
        // end throws from get.
        if (position >= 0) {
            switch (which) {
                case 0: // 点击查看按钮
                    ScheduleListActivity.startHandleRemindActivity(activity, RemindOperation.modify, (ScheduleItem) ScheduleListActivity.getCompleteList(activity).get(position));
                    break;
                case 1: // 点击删除按钮
                    ScheduleHelper.getInstance(activity.getApplicationContext()).deleteRemind(((ScheduleItem) ScheduleListActivity.getCompleteList(activity).get(position)).getId());
                    ScheduleListActivity.updateDisplay(activity, 2);
                    break;
            }
        }
    }
}
