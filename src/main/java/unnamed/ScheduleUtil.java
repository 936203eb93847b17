/*
 * Test helpers for schedules: a precomputed minute length, a shared timestamp formatter, a method
 * that creates test schedules, reminders and alarms, and one that reports an alert as expired or
 * late.
 */
package unnamed;

import android.content.Context;

import com.iflytek.viafly.schedule.entities.ScheduleItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ScheduleUtil {
    public static final long minuteMillis = computeMinuteMillis();
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //一分钟的毫秒数
    public static long computeMinuteMillis() {
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.set(13, 0);
        long l2 = localCalendar.getTimeInMillis();
        localCalendar.add(12, 1);
        long l1 = localCalendar.getTimeInMillis();
        return l1 - l2;
    }

    public static void createScheduleSet(Context context) {
        Logger.d("Schedule_ScheduleTest", "createScheduleSet()");
        Logger.createTestSchedules(context);
        Logger.createTestReminders(context);
        Logger.createTestAlarms(context);
    }

    public static void handleTriggerAlert(Context context, ScheduleHandleType handleType, ScheduleItem item) {
        Logger.d("Schedule_ScheduleTest", "handleTriggerAlert()");
        // Zeroing seconds and milliseconds gives the start of the current minute, so an on-time
        // alert matches getTriggerTime exactly. At 10:05:37.412 the calendar reads 10:05:00.000: a
        // trigger of 10:05:00.000 shows nothing, while 10:04:00.000 is reported as late.
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.set(Calendar.SECOND, 0);
        localCalendar.set(Calendar.MILLISECOND, 0);
        // Expired items are reported whatever their timing.
        if (handleType.equals(ScheduleHandleType.dated)) {
            //过期的
            Logger.showTestInfo(context, "过期\n" + timeFormat.format(Long.valueOf(item.getTriggerTime())), item.toString());
        } else if (localCalendar.getTimeInMillis() != item.getTriggerTime()) {
            //通知延迟
            Logger.showTestInfo(context, ">>>>> 延迟 <<<<<\n" + timeFormat.format(Long.valueOf(item.getTriggerTime())), item.toString());
        }
    }
}
