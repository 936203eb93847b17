/*
 * Receives the reminder broadcasts and hands the real work to ScheduleService. The alarm-alert
 * action wakes and unlocks the screen, closes system dialogs, and forwards the single reminder
 * with the intent's own handle_type. The register and dated actions first ask ScheduleHelper for
 * the matching reminders. They then start the service with a fixed handle type and the whole list.
 * Every branch stays silent when it has nothing to pass on.
 */
package com.iflytek.viafly.schedule.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.viafly.schedule.entities.ScheduleItem;

import java.util.ArrayList;

import unnamed.Logger;
import unnamed.SchedulePowerManager;
import unnamed.ScheduleHandleType;
import unnamed.ScheduleHelper;

public class ScheduleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.d("Schedule_ScheduleReceiver", "onReceive() | Action=" + action);
        // Broadcasts without an action cannot match any branch, so they are dropped before the
        // string comparisons.
        if (action == null) {
            return;
        }
        if (action.equals("com.iflytek.android.viafly.news.schedule.ALARM_ALERT")) {
            // 提醒时间到
            ScheduleItem schedule = (ScheduleItem) intent
                    .getParcelableExtra("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE");
            String handleTypeStr = intent.getStringExtra("handle_type");
            // A missing reminder extra means the screen is not woken and the service is not
            // started at all.
            if (schedule != null) {
                // The screen is unlocked and brightened before the service starts, so the reminder
                // activity and sound it triggers appear on a lit screen.
                SchedulePowerManager.getInstance(context).setScreenLock(false);
                SchedulePowerManager.getInstance(context).setScreenBright();
                // 关闭系统对话框
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                // handleTypeStr is passed through as received, even if null; the service decides
                // what to do with it.
                startScheduleService(context, handleTypeStr, schedule);
                Logger.d("Schedule_ScheduleReceiver", "-------->> handleAlertSchedule()| start...");
            }
        } else if (action.equals("com.iflytek.android.viafly.news.schedule.REGISTER_AVAILABLE_ALARM")) {
            // 注册所有未完成的提醒
            ArrayList<ScheduleItem> availableSchedules = ScheduleHelper.getInstance(context)
                    .getAvailableReminders();
            // No service start for an empty or null list, so a boot-time register with nothing
            // pending costs nothing.
            if (availableSchedules != null && availableSchedules.size() > 0) {
                Intent serviceIntent = new Intent(context, ScheduleService.class);
                serviceIntent
                        .putExtra("handle_type", ScheduleHandleType.register_available
                                .toString());
                serviceIntent.putExtra("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE", availableSchedules);
                context.startService(serviceIntent);
                Logger.d("Schedule_ScheduleReceiver", "-------->> registerAvailableSchedule()| start...");
            }
        } else if (action.equals("com.iflytek.android.viafly.news.schedule.CHECK_DATED_ALARM")) {
            // 检测所有的定期提醒和不一致的提醒
            ArrayList<ScheduleItem> allSchedules = ScheduleHelper.getInstance(context).getDatedReminders();
            // Same guard as the register branch; only a non-empty dated list is sent to the
            // service under the dated handle type.
            if (allSchedules != null && allSchedules.size() > 0) {
                Intent serviceIntent = new Intent(context, ScheduleService.class);
                serviceIntent.putExtra("handle_type", ScheduleHandleType.dated.toString());
                serviceIntent.putExtra("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE", allSchedules);
                context.startService(serviceIntent);
                Logger.d("Schedule_ScheduleReceiver", "-------->> checkDatedSchedule()| start...");
            }
        }

    }

    /**
     * Builds the single-reminder start command used by the alert branch, with the same extra keys
     * the service reads back in onHandleAlert.
     */
    private void startScheduleService(Context context, String handleTypeStr, ScheduleItem schedule) {
        Intent serviceIntent = new Intent(context, ScheduleService.class);
        serviceIntent.putExtra("handle_type", handleTypeStr);
        serviceIntent.putExtra("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE", schedule);
        context.startService(serviceIntent);
        Logger.d("Schedule_ScheduleReceiver", "start schedule service...");
    }
}
