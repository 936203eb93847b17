/*
 * Keeps reminder rows and AlarmManager alarms in step. The one instance created by the first
 * getInstance call stores the context, a ReminderDbHelper and the AlarmManager in static fields.
 * Add, update, switch and delete first decide from the trigger time and the stored opened flag
 * whether an alarm must be set or cancelled. Alarms are keyed by reminder id, so a row must have
 * its id before addAlarm runs. The list queries return ReminderDbHelper's results unchanged,
 * except that the overdue query also marks its rows complete.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.iflytek.viafly.schedule.entities.ScheduleItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 对外接口类：添加，修改，删除，查询(获取，打开，完成)
 */
public class ScheduleHelper {

    /**
     * Created lazily, and the context from the first call is kept for the process.
     */
    private static ScheduleHelper sharedInstance;
    private static Context context = null;
    private static ReminderDbHelper dbHelper = null;
    private static AlarmManager alarmManager = null;

    /**
     * Formats trigger times in the log records written by addAlarm and cancelAlarm.
     */
    public static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private ScheduleHelper(Context context) {
        this.context = context;
        dbHelper = new ReminderDbHelper(context);  // 数据库操作类
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Later calls ignore their context argument and return the existing instance.
     */
    public static ScheduleHelper getInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new ScheduleHelper(context);
        }
        return sharedInstance;
    }

    public ScheduleItem getRemind(int id) {
        return dbHelper.getRemind(id);
    }
    // 增加该条日程
    // 增加该条的提醒
    public ScheduleItem addRemind2(ScheduleItem remind) {
        if (remind == null) {
            LogUtil2.d("Schedule_ScheduleHelper", "addRemind() error | schedule = null");
            return null;
        }
        LogUtil2.d("Schedule_ScheduleHelper", "addRemind() start | " + remind.toString());
        // A reminder whose time has passed is stored closed and complete and gets no alarm.
        // Otherwise only the completed flag is cleared, and the opened flag stays as given.
        if (TimeFormatter.isTimePassed(remind.getTriggerTime())) {  // 提醒时间已过
            remind.setOpenedFlag(false);  // 关闭
            remind.setCompletedFlag(true);  // 完结
        } else {
            remind.setCompletedFlag(false);  // 未完成
        }
        // A null database lets the helper open the writable one. The id must be set before
        // addAlarm, which uses it as the request code.
        int remindId = dbHelper.insertRecord2(null, remind);
        remind.setId(remindId);
        if (remind.getId() == -1) {
            LogUtil2.d("Schedule_ScheduleHelper", "addRemind() | ------>> database insert remind error -> return null");
            return null;
        }
        if (remind.isOpened() && !remind.isCompleted()) {  // 如果处于提醒状态，且未完结，则添加闹钟
            addAlarm(remind);
        }
        LogUtil2.d("Schedule_ScheduleHelper", "addRemind() end | " + remind.toString());
        return remind;
    }
    // 按条件查询提醒列表
    public ArrayList getAvailableReminders() {
        LogUtil2.d("Schedule_ScheduleHelper", "getAllAvailableReminder()");
        return dbHelper.getRemindList(ReminderQuery.avaliable);
    }

    // 修改该条日程，并更新闹钟
    public ScheduleItem updateRemind(ScheduleItem remind) {
        if (remind == null) {
            LogUtil2.d("Schedule_ScheduleHelper", "exit: remind == null");
            return null;
        }
        LogUtil2.d("Schedule_ScheduleHelper", "updateRemind() start | " + remind.toString());

        // 判断提醒时间是否已过，已过则置为完成，否则置为未完成
        if (TimeFormatter.isTimePassed(remind.getTriggerTime())) {
            remind.setOpenedFlag(false);
            remind.setCompletedFlag(true);
        } else {
            remind.setCompletedFlag(false);  // 提醒时间未过，不处于完成状态
        }

        // 获取原来的日程
        ScheduleItem old_schedule = getRemind(remind.getId());
        if (old_schedule == null) {
            return null;
        }
        if (remind.isOpened()) {  // 如果该提醒原本没打开，现在打开，则添加闹钟
            if (!old_schedule.isOpened()) {
                addAlarm(remind);
            } else {
                // 处于打开状态且被更新了，先取消，再添加
                cancelAlarm(remind);
                addAlarm(remind);
            }
        } else {  // 如果原来是打开，现在关闭，则取消闹钟
            if (old_schedule.isOpened()) {
                cancelAlarm(remind);
            }
        }
        // The row is written after the alarm changes. updateRecord does not take the database
        // helper's lock.
        dbHelper.updateRecord(remind);
        LogUtil2.d("Schedule_ScheduleHelper", "updateRemind() end | " + remind.toString());
        return remind;
    }
    // 按条件查询提醒列表——已完成条目
    public ArrayList getCompleteReminders() {
        LogUtil2.d("Schedule_ScheduleHelper", "getAllAvailableReminder()");
        return dbHelper.getRemindList(ReminderQuery.complete);
    }
    // 删除该条日程
    // 取消该条日程的提醒
    public void deleteRemind(int id) {
        // Reads the row first to learn whether an alarm may be set. An unknown id changes nothing.
        ScheduleItem remind = getRemind(id);
        if (remind == null) {
            return;
        }
        dbHelper.deleteRecord(id);
        LogUtil2.d("Schedule_ScheduleHelper", "deleteRemind() success | id=" + id);
        if (remind.isOpened()) {
            cancelAlarm(remind);
        }
    }
    // 按条件查询提醒列表——已提醒条目
    public ArrayList getDatedReminders() {
        LogUtil2.d("Schedule_ScheduleHelper", "getAllDatedReminder()");
        // Besides returning them, this marks every returned reminder complete in the table.
        return dbHelper.getRemindList(ReminderQuery.dated);
    }

    /**
     * 完成提醒：将该日程的开关设置为关闭，并标记为已完成。
     *
     * @param id 日程id
     */
    public void completeRemind(int id) {
        // Negative ids are skipped. Only the table changes, and any alarm already set is not
        // cancelled.
        if (id >= 0) {
            dbHelper.completeRemind(id);
            LogUtil2.d("Schedule_ScheduleHelper", "completeRemind() | id=" + id);

        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // 闹钟操作
    // /////////////////////////////////////////////////////////////////////////
    public void addAlarm(ScheduleItem remind) {
        if (remind != null) {
            // 启动闹钟
            Intent newIntent =
                    new Intent("com.iflytek.android.viafly.news.schedule.ALARM_ALERT");
            newIntent.putExtra("handle_type", ScheduleHandleType.alert.toString());
            newIntent.putExtra("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE", remind);
            // The reminder id is the request code. FLAG_CANCEL_CURRENT replaces any pending
            // broadcast with the same action and id, so each reminder id has at most one alarm.
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(context, remind.getId(),
                            newIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // RTC_WAKEUP uses wall-clock milliseconds and wakes the device. A trigger time already
            // in the past fires right away.
            alarmManager.set(AlarmManager.RTC_WAKEUP, remind.getTriggerTime(),
                    pendingIntent);
            LogUtil2.d("Schedule_ScheduleHelper", "-------->> addAlarm() success | "
                    + remind.toString());
            LogUtil2.record("Add | ID=" + remind.getId() + " | 设定触发时间为："
                            + dateFormat.format(new Date(remind.getTriggerTime())),
                    remind.toString());
        }
    }
    // 切换该条日程的提醒开关

    public ScheduleItem switchRemind(int id) {
        // An unknown id returns null before anything changes.
        ScheduleItem oldRemind = getRemind(id);
        if (oldRemind == null) {
            return null;
        }
        LogUtil2.d("Schedule_ScheduleHelper", "switchRemind()  | old=" + oldRemind.toString());
        boolean isOldOpen = oldRemind.isOpened();
        // The opened flag is toggled on the loaded copy. updateRemind then compares it with the
        // stored row.
        oldRemind.setOpenedFlag(!oldRemind.isOpened());  // 切换提醒开关
        // updateRemind already adds or cancels the alarm for the new state; the steps below
        // repeat that work.
        ScheduleItem newRemind = updateRemind(oldRemind);
        if (newRemind == null) {
            return null;
        }
        if (newRemind.isOpened()) {
            addAlarm(oldRemind);  // 如果新的为开，则设置闹钟
        } else {
            // 如果新的为关，则取消闹钟
            if (isOldOpen) {  // 原来是开的，则可以取消
                cancelAlarm(oldRemind);
            }
        }
        LogUtil2.d("Schedule_ScheduleHelper", "switchRemind()  | new=" + newRemind.toString());
        return newRemind;
    }

    public void cancelAlarm(ScheduleItem remind) {
        if (remind != null) {
            Intent newIntent =
                    new Intent("com.iflytek.android.viafly.news.schedule.ALARM_ALERT");
            // The action and request code must match addAlarm so that cancel finds the same
            // PendingIntent; extras are ignored when intents are compared.
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(context, remind.getId(),
                            newIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // Cancels only alarms whose intent matches this one. When none is set, nothing
            // changes.
            alarmManager.cancel(pendingIntent);
            LogUtil2.d("Schedule_ScheduleHelper", "-------->> cancelAlarm() success | "
                    + remind.toString());
            LogUtil2.record("Cancel | ID=" + remind.getId() + " | 设定触发时间为："
                            + dateFormat.format(new Date(remind.getTriggerTime())),
                    remind.toString());
        }
    }
}
