/*
 * Copies the hour and minute picked in a TimePickerDialog into the edit screen's Calendar, leaving
 * date and seconds unchanged, then asks the screen to redraw the time.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.iflytek.viafly.schedule.ui.ScheduleEditActivity;

import java.util.Calendar;

public class ScheduleTimeSetListener implements TimePickerDialog.OnTimeSetListener{
    final ScheduleEditActivity activity;
    public ScheduleTimeSetListener(ScheduleEditActivity activity) {
        this.activity = activity;
    }
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // 回调方法:用户选择具体时间后 执行
        Logger.debug("Schedule_ScheduleEditActivity", "TimePickerDialog:onTimeSet()");
        // hourOfDay runs 0 to 23, so 9 PM arrives as 21.
        ScheduleEditActivity.getCalendar(activity).set(Calendar.HOUR_OF_DAY, hourOfDay);
        ScheduleEditActivity.getCalendar(activity).set(Calendar.MINUTE, minute);

        ScheduleEditActivity.refreshTime(activity);
    }
}
