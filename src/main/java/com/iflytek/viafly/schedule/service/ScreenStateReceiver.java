/*
 * Forwards screen-off and configuration-change broadcasts to the owning ScheduleService as handler
 * message 1006, only while its schedule cache has entries; unlock and screen-on broadcasts are
 * matched but ignored.
 */
package com.iflytek.viafly.schedule.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

/**
 * 监听屏幕的状态的改变
 */

public class ScreenStateReceiver extends BroadcastReceiver {

    /**
     * Service whose cache and handler every broadcast consults.
     */
    final ScheduleService service;

    public ScreenStateReceiver(ScheduleService mScheduleService) {
        super();
        this.service = mScheduleService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With an empty or absent cache, nothing is logged or sent.
        if (service.scheduleCache == null || service.scheduleCache.size() <= 0) {
            return;
        }
        String action = intent.getAction();
        Logger.log("Schedule_ScheduleService", "onReceive() | Action=" + action);
        // The handler supplied by the service decides what 1006 does.
        if (action.equals(Intent.ACTION_SCREEN_OFF) || action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
            // 横屏、锁屏
            ScheduleService.getHandler(service).sendMessage(
                    ScheduleService.getHandler(service).obtainMessage(1006));

        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            // 解锁
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // 亮屏
        }

    }

}
