/*
 * Reacts to the daily-update broadcast by redrawing whichever reminder tab the activity currently
 * shows. It then arms the alarm again, so the next broadcast arrives a day later; other actions
 * are ignored.
 */
package com.iflytek.viafly.schedule.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

public class ScheduleListActivity$DayUpdateReceiver extends BroadcastReceiver {

    final ScheduleListActivity activity;

    public ScheduleListActivity$DayUpdateReceiver(ScheduleListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("DayUpdateReceiver", "onReceiver()");
        if (intent.getAction().equals("com.iflytek.android.viafly.news.schedule.DAY_UPDATE_ALARM")) {
            Logger.d("DayUpdateReceiver", "-------->> updateDisplay()");
            // Tabs other than 1 and 2 skip the redraw, but the alarm is still rescheduled below.
            if (1 == activity.currentTab) {
                ScheduleListActivity.updateDisplay(activity, 1);
            } else if (2 == activity.currentTab) {
                ScheduleListActivity.updateDisplay(activity, 2);
            }
            // 更新结束后，再次开启定时器
            ScheduleListActivity.setDayUpdateAlarm(activity, true);
        }
    }
}
