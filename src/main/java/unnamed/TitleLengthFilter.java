/*
 * Wraps the standard length filter for the reminder title, adding a toast when an edit would push
 * the title past 32 characters; the toast is rate-limited by the activity's timestamp and click
 * interval.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.schedule.ui.ScheduleEditActivity;

public class TitleLengthFilter extends InputFilter.LengthFilter {
    final ScheduleEditActivity activity;
    public TitleLengthFilter(ScheduleEditActivity activity, int max) {
        super(max);
        this.activity = activity;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Logger.debug("Schedule_ScheduleEditActivity", "----------->> filter()");
        Logger.debug("Schedule_ScheduleEditActivity", "----------->> source=" + source);
        Logger.debug("Schedule_ScheduleEditActivity", "----------->> dest=" + dest.toString());

        // 标题字符数超过32位，弹出提示
        if (source.length() > 0 && source.length() + dest.length() > 32)
            if (System.currentTimeMillis() - ScheduleEditActivity.getTimeStamp(activity) > ScheduleEditActivity.getClickInterval()) {
                // Stamping the time first mutes repeat warnings within the interval; e.g. 30 chars
                // in dest plus 3 typed gives 33 > 32.
                ScheduleEditActivity.setTimeStamp(activity, System.currentTimeMillis());
                ScheduleEditActivity.showToast(activity, activity.getString(R.string.r_remind_content_limit));
            }

        // Truncation comes from the parent filter with the max passed in, separate from the 32
        // used for the warning.
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
