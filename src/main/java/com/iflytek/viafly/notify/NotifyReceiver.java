/*
 * Reacts to broadcasts by starting a service, triggering alarm broadcasts, and showing or removing
 * an ongoing status-bar notification. The NotificationManager and the Notification are static and
 * built lazily on first use, so later calls reuse the same instances. showNotify and cancelNotify
 * share the id 456, which is how a cancel removes the shown entry. onReceive picks the path from
 * the intent action and two boolean settings read through FlySetting.
 */
package com.iflytek.viafly.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.ui.UnicomInitActivity;
import com.iflytek.viafly.util.telephony.entities.IflyTelMgrConstant;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import unnamed.FlySetting;
import unnamed.Logger;

public class NotifyReceiver extends BroadcastReceiver {
    /**
     * Shared by all receiver instances and by the static cancelNotify; whichever method runs first
     * fills it.
     */
    private static NotificationManager notificationManager;
    /**
     * Built once per process and reused after that, so a change of colours or intent takes effect
     * only in a new process.
     */
    private static Notification notification;

    /**
     * Static so other code can remove the entry without a receiver instance; cancelling an id that
     * is not showing has no effect.
     */
    public static void cancelNotify(Context context) {
        if (NotifyReceiver.notificationManager == null) {
            NotifyReceiver.notificationManager = (NotificationManager) context
                    .getSystemService(Service.NOTIFICATION_SERVICE);
        }
        NotifyReceiver.notificationManager.cancel(456);
    }

    private void showNotify(Context context) {
        if (NotifyReceiver.notificationManager == null) {
            NotifyReceiver.notificationManager = (NotificationManager) context
                    .getSystemService(Service.NOTIFICATION_SERVICE);
        }

        if (NotifyReceiver.notification == null) {
            // custom root view
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.speech_notify);
            notification = new Notification(R.drawable.ico_home_app,
                    context.getString(R.string.notify_name), 0);

            // For the three phone models named in IflyTelMgrConstant, the title and summary text
            // are forced to white; other models keep the colours from the speech_notify layout.
            if (IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.KUPAI_D530)
                    || IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.LEPHGONE)
                    || IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.A390E)) {
                views.setTextColor(R.id.notify_title, Color.WHITE);
                views.setTextColor(R.id.notify_summary, Color.WHITE);
            }

            // FLAG_NO_CLEAR keeps the entry through a clear-all action, so it stays until
            // cancelNotify runs.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.contentView = views;
            Intent notifyIntent = new Intent(context, UnicomInitActivity.class);
            notifyIntent.setAction(Intent.ACTION_MAIN);
            notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Tapping the entry opens UnicomInitActivity as a launcher entry would, bringing an
            // existing task forward instead of stacking a new one.
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    notifyIntent, 0);
            notification.contentIntent = contentIntent;
        }

        // Posting under the same id replaces any entry already shown instead of adding a second
        // one.
        NotifyReceiver.notificationManager.notify(
                456, NotifyReceiver.notification);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.d("ViaFly_NotifyReceiver", "onReceive| intent.getAction = " + intent.getAction());
        // The app-start action runs this block and is also tested again below, so one app-start
        // broadcast can both start the service and show the notification.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
                || intent.getAction().equals("com.iflytek.android.viafly.news.APP_START_ACTION")) {
            context.startService(new Intent("cn.etzmico.service.SMSReceived").setPackage(context.getPackageName()));

            // 添加定时闹钟相关
            context.sendBroadcast(new Intent("com.iflytek.android.viafly.news.schedule.CHECK_DATED_ALARM"));
            // The dated-alarm check is broadcast before the register broadcast.
            context.sendBroadcast(new Intent("com.iflytek.android.viafly.news.schedule.REGISTER_AVAILABLE_ALARM"));

        }
        // The SMS-notify action always shows the entry. App-start shows it only when both settings
        // are true. The cancel action removes it only when both settings are false, so a cancel
        // while either setting is on leaves it showing.
        if (intent.getAction().equals("com.iflytek.android.viafly.news.SMS_NOTIFY_ACTION")) {
            showNotify(context);
        } else if (intent.getAction().equals("com.iflytek.android.viafly.news.APP_START_ACTION")
                && FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_sms")
                && FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_call_setting")) {
            showNotify(context);
        } else if (intent.getAction().equals("com.iflytek.android.viafly.news.CANCEL_SMS_NOTIFY_ACTION")
                && !FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_call_setting")
                && !FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_sms")) {
            NotifyReceiver.cancelNotify(context);
        }
    }
}
