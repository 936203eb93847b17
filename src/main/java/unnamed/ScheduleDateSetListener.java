/*
 * Writes the date picked in a DatePickerDialog into the edit screen's Calendar, leaving its time
 * of day alone, then asks the screen to redraw the date.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.iflytek.viafly.schedule.ui.ScheduleEditActivity;

import java.util.Calendar;

public class ScheduleDateSetListener implements DatePickerDialog.OnDateSetListener{
    final ScheduleEditActivity activity;
    public ScheduleDateSetListener(ScheduleEditActivity activity) {
        this.activity = activity;
    }
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // 回调方法:用户选择具体日期后 执行
        Logger.debug("Schedule_ScheduleEditActivity", "DatePickerDialog:onDateSet()");
        ScheduleEditActivity.getCalendar(activity).set(Calendar.YEAR, year);
        // Both use zero-based months, so picking March passes 2 and stores 2 without conversion.
        ScheduleEditActivity.getCalendar(activity).set(Calendar.MONTH, monthOfYear);
        ScheduleEditActivity.getCalendar(activity).set(Calendar.DAY_OF_MONTH, dayOfMonth);

        ScheduleEditActivity.refreshDate(activity);
    }
}
