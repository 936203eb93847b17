/*
 * Reacts to SMS content changes: broadcasts SMS_RECEIVE, then, if SMS receiving is enabled, loads
 * the newest unread message, skips ones too old, and starts SmsReceiverService with the message as
 * an extra. The age check compares against the time the observer was created, not the time of the
 * change.
 */
package com.iflytek.viafly.sms.transaction;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.iflytek.viafly.sms.util.IflySmsManager;
import com.iflytek.viafly.sms.util.MessageItem;
import com.iflytek.viafly.util.telephony.entities.IflyTelMgrConstant;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import unnamed.BroadcastSender;
import unnamed.FlySetting;
import unnamed.Logger;

public class SmsObserver extends ContentObserver {
    private static final String TAG = "ViaFly_SmsObserver";
    private static final long SMS_MILLSECOND_PER_DAY = -1 * 24 * 60 * 60 * 1000;
    private Context mContext;
    private long today = 0;
    public SmsObserver(Context context, Handler handler) {
        super(handler);
        mContext = context;
        // Set once at construction and not refreshed, so messages dated after the observer was
        // created always pass the age check.
        today = System.currentTimeMillis();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Logger.d(TAG, "onChange | SmsObserver");
        // Sent before the setting check, so listeners hear of every change even with receiving
        // switched off.
        BroadcastSender.getInstance(mContext).sendBroadcast(SmsConstant.SMS_RECEIVE);
        if (!FlySetting.getInstance().getBoolean("com.iflytek.viafly.sms_receive_setting")) {
            Logger.d(TAG, "checkSmsReceiveState | false");;
            return;
        }

        if (IflyTelMgrFactory.getPhoneModel().equals("ZTE-T U880")) {
            ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses("com.jb.gosms");
        }

        MessageItem messageItem;
        // One phone model uses its own unread-message query; every other model uses the standard
        // one.
        if (IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.KUPAI_5880)) {
            messageItem = IflySmsManager.getInstance().queryKUPAIUnreadMessageItem();
        } else {
            messageItem = IflySmsManager.getInstance().queryUnreadMessageItem();
        }
        if (messageItem == null) {
            Logger.d(TAG, "receive message from intent");
            return;
        }

        long date = messageItem.getDateMillis() - today;

        Logger.d(TAG, "current time = "+today);
        
        // Drops messages more than two days older than today; e.g. a message three days old gives
        // date = -259200000, below -172800000, so it returns.
        if (date < 0 && (date < -2 * 24 * 60 * 60 * 1000)) {
            Logger.d(TAG, "date is too old");
            return;
        }

        Intent smsIntent = new Intent();
        smsIntent.setAction(SmsConstant.ACTION_SMS_OBSERVER_CHANGED);
        smsIntent.putExtra(SmsConstant.SMS_OBSERVER_ITEM, messageItem);
        smsIntent.setClass(mContext, SmsReceiverService.class);
        // The service receives the message item under SMS_OBSERVER_ITEM with action
        // ACTION_SMS_OBSERVER_CHANGED.
        mContext.startService(smsIntent);
    }
}
