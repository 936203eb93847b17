/*
 * Relays call-related broadcasts to CallReceiverService. The cancel-call action stops the service
 * and the cancel-calling action starts it; both return early. The four phone-state actions, which
 * cover single and dual SIM, first update OrientationManager's in-call flag. They may then drop a
 * dual-SIM broadcast, and they rebroadcast the state. After that they fall through to the common
 * tail, which also handles any other action: it adds the incoming number to the intent and starts
 * the service with it.
 */
package com.iflytek.viafly.call.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.iflytek.viafly.util.telephony.entities.IflyTelMgrConstant;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import unnamed.BroadcastSender;
import unnamed.FlySetting;
import unnamed.Logger;
import unnamed.OrientationManager;

public class CallReceiver extends BroadcastReceiver
{
    private boolean receiverRegistered = false;

    /**
     * Holds the number last read from extras. When an intent has no extras, a value from an
     * earlier onReceive on this instance is forwarded instead.
     */
    private String incomingNumber = null;

    private Context context;

    /**
     * Resumes OrientationManager only when the orientation-launch setting is on and the manager is
     * not already active, so repeated phone-state broadcasts don't resume it again. The bare
     * getInstance call creates the instance before the static isActive check reads it.
     */
    private void launchOrientationIfNeeded(Context context)
    {
        if (FlySetting.getInstance().getBoolean(
                "com.iflytek.viafly.IFLY_IS_ORIENTATION_LAUNCH"))
        {
            OrientationManager.getInstance(context.getApplicationContext());
            if (!OrientationManager.isActive())
            {
                OrientationManager.getInstance(context.getApplicationContext())
                        .resume();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.context = context;
        if (intent.getAction().equals("com.iflytek.android.viafly.news.CANCEL_CALL_NOTIFY_ACTION"))
        {
            Logger.d("ViaFly_CallReceiver", "onReceive| CANCEL_CALL_NOTIFY_ACTION");
            // Reuses the received intent, retargeted at the service, as the stop request.
            intent.setClass(context, CallReceiverService.class);
            context.stopService(intent);
            return;
        }
        else if (intent.getAction().equals("com.iflytek.android.viafly.news.CANCEL_CALLING_NOTIFY_ACTION"))
        {
            intent.setClass(context, CallReceiverService.class);
            // Returning here keeps the common tail below from starting the service a second time
            // with the same intent.
            context.startService(intent);
            return;
        }
        else if (intent.getAction().equals("android.intent.action.PHONE_STATE")
                || intent.getAction().equals("android.intent.action.PHONE_STATE_2")
                || intent.getAction().equals("android.intent.action.PHONE_STATE2")
                || intent.getAction().equals("android.intent.action.DUAL_PHONE_STATE"))
        {
            // 将方向记忆服务激活
            launchOrientationIfNeeded(context);
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                Logger.d("ViaFly_CallReceiver" , "incoming number = " + bundle.getString("incoming_number"));
            }
            // Only RINGING marks the device in call for orientation handling; every other state,
            // such as OFFHOOK or IDLE, clears the mark.
            if (intent.getStringExtra("state").equals(
                    TelephonyManager.EXTRA_STATE_RINGING))
            {
                // 通知方向记忆接到来电
                OrientationManager.setInCall(true);
            }
            else
            {
                OrientationManager.setInCall(false);
            }
            String state = intent.getStringExtra("state");
            Logger.d("ViaFly_CallReceiver", "call receive  , state is " + state);
            
            // 主卡标志已置位时忽略双卡状态广播
            if (intent.getAction().equals("android.intent.action.DUAL_PHONE_STATE") && IflyTelMgrFactory.getTelephonyManager().getKuPaiMainCardFlag())
            {
                return;
            }
            // On the KUPAI_5880 model, a plain PHONE_STATE broadcast sets the main-card flag. Any
            // DUAL_PHONE_STATE broadcast that arrives after it is then dropped by the check above,
            // so the call is relayed only once.
            if(IflyTelMgrConstant.KUPAI_5880.equals(IflyTelMgrFactory.getPhoneModel()) && intent.getAction().equals("android.intent.action.PHONE_STATE"))
            {
                IflyTelMgrFactory.getTelephonyManager().setKuPaiMainCardFlag(true);
            }
            // Republishes the raw state string under the CALL_STATE extra for other listeners in
            // the app.
            BroadcastSender.getInstance(context).send("com.iflytek.android.viafly.news.call.CALL_RECEIVE",
                    "com.iflytek.android.viafly.news.call.CALL_STATE", state);
        }
        // Only logs; forwarding goes on regardless, and the service checks the same setting again
        // before speaking.
        if (!FlySetting.getInstance().getBoolean(
                "com.iflytek.viafly.auto_notify_call_setting"))
        {
            // 当前设置为非播报模式
            Logger.d("ViaFly_CallReceiver", "is not notify call mode");
        }

        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            incomingNumber = bundle.getString("incoming_number");
            Logger.d("ViaFly_CallReceiver", "incoming number = " + incomingNumber);
        }
        // The number is passed under the app's own key, which the service side reads.
        intent.putExtra("com.iflytek.android.viafly.news.call.INCOMING_CALL_NUMBER", incomingNumber);
        intent.setClass(context, CallReceiverService.class);

        context.startService(intent);
    }
}
