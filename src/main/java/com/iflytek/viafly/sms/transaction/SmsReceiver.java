/*
 * Receives control broadcasts that stop or start the SMS observer and incoming-SMS broadcasts that
 * may store the message and hand it to SmsReceiverService. On an incoming SMS it broadcasts
 * SMS_RECEIVE, checks the receive setting and whether this device needs the app to parse SMS,
 * inserts the message, then starts the service and aborts the broadcast. An APP_START intent with
 * the setting off, or any unrecognized action, falls through to the end and is forwarded to
 * SmsReceiverService unchanged.
 */
package com.iflytek.viafly.sms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.viafly.sms.factory.SmsHelperFactory;
import com.iflytek.viafly.sms.factory.SmsSenderFactory;
import com.iflytek.viafly.sms.util.IflySmsManager;

import unnamed.BroadcastSender;
import unnamed.FlySetting;
import unnamed.Logger;

public class SmsReceiver extends BroadcastReceiver {
    private static String TAG = "ViaFly_SmsReceiver";
    public static final String RECEIVE_SMS = "onReceive";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.iflytek.android.viafly.news.CANCEL_SMS_RECEIVE_ACTION")) {
            Logger.d(TAG, "onReceive | CANCEL_SMS_RECEIVE_ACTION");
            // Cancelling both unregisters the observer and stops the service, reusing the incoming
            // intent retargeted at the service class.
            IflySmsManager.getInstance().stopSmsObserver(context);
            intent.setClass(context, SmsReceiverService.class);
            context.stopService(intent);
            return;
        } else if (intent.getAction().equals("com.iflytek.android.viafly.news.SMS_RECEIVE_ACTION")) {
            Logger.d(TAG, "onReceive | SMS_RECEIVE_ACTION");
            IflySmsManager.getInstance().startSmsObserver(context);
            return;
        } else if (intent.getAction().equals("com.iflytek.android.viafly.news.APP_START_ACTION")) {
            // With the setting off this branch does not return, so control reaches the forwarding
            // to SmsReceiverService at the end.
            if (FlySetting.getInstance().getBoolean(
                    "com.iflytek.viafly.sms_receive_setting")) {
                Logger.d(TAG, "onReceive | APP_START_ACTION");
                IflySmsManager.getInstance().startSmsObserver(context);
                return;
            }
        } else if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")
                || intent.getAction().equals("android.provider.Telephony.GSM_SMS_RECEIVED")
                || intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED2")) {
            BroadcastSender.getInstance(context).sendBroadcast(SmsConstant.SMS_RECEIVE);

            if (!FlySetting.getInstance().getBoolean("com.iflytek.viafly.sms_receive_setting")) {
                Logger.d(TAG, "checkSmsReceiveState | false");;
                return;
            }

            // When the device does not need the app to parse SMS, the message is left to the
            // system database and nothing more is done.
            if (!SmsSenderFactory.isNeadParseSms()) {
                Logger.d(TAG, "onReceive Sms not nead ,use system database.");
                return;
            }

            Uri result = null;
            result = handleSmsReceived(context, intent);
            Logger.d(TAG, "uri = " + result);
            // Only a successful insert forwards the intent, with the stored message Uri as data
            // and RECEIVE_SMS set to true.
            if (result != null) {
                intent.setData(result);
                intent.putExtra(RECEIVE_SMS, true);
                intent.setClass(context, SmsReceiverService.class);
                context.startService(intent);
                // Aborting stops lower-priority receivers of an ordered broadcast from getting
                // this SMS.
                abortBroadcast();
            }
            return;
        }
        intent.setClass(context, SmsReceiverService.class);
        context.startService(intent);
    }

    /**
     * Picks a helper for this device and intent, and returns the Uri of the inserted message, or
     * null when nothing was stored.
     */
    private Uri handleSmsReceived(Context context, Intent intent) {
        return SmsHelperFactory.createSmsHelper(context, intent).insertMessage(context, intent);
    }
}
