/*
 * Routes clicks from a remind view's two buttons. Confirm passes the clicked view and the schedule
 * item to confirmRemind. Cancel passes the clicked view to disableClick.
 */
package unnamed;

import android.view.View;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.dialogmode.ui.remind.WidgetRemindView;
import com.iflytek.viafly.schedule.entities.ScheduleItem;

public class RemindClickListener implements View.OnClickListener {
    final WidgetRemindView view;

    final ScheduleItem item;

    public RemindClickListener(WidgetRemindView view, ScheduleItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remind_confirm:
                this.view.confirmRemind(v, this.item);
                break;
            // Any other view id falls through and does nothing.
            case R.id.remind_cancel:
                this.view.disableClick(v);
                break;
        }
    }
}
