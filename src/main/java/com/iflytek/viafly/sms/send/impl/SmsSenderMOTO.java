/*
 * Chooses a sending route from the states of the two SIMs. With both READY, it loads
 * com.motorola.telephony.SecondarySmsManager by reflection, writes the message to the outbox, and
 * sends it with a broadcast PendingIntent for SmsSendReceiver. With exactly one READY, it calls
 * the inherited sendMessage, passing 1 when only the main SIM is ready and 2 when only the second
 * is. With neither ready, it returns without storing or sending anything. Each condition queries
 * the telephony manager again, so the states are read afresh for every test.
 */
package com.iflytek.viafly.sms.send.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.util.system.SimState;
import com.iflytek.viafly.sms.interfaces.SmsSender;
import com.iflytek.viafly.sms.transaction.SmsSendReceiver;
import com.iflytek.viafly.sms.util.IflySmsManager;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;
import com.iflytek.viafly.util.telephony.interfaces.Telephony;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

import unnamed.Logger;

public class SmsSenderMOTO extends SmsSender
{
    private static final String TAG = "ViaFly_SmsSenderMOTO";

    /**
     * The constructor keeps an mContext that is already set and assigns the given context only
     * when the field is null.
     */
    public SmsSenderMOTO(Context context)
    {
        if (null == mContext)
            mContext = context;
    }

    @Override
    public void sendMessageByGSM(String pAddress, String mesg, long threadId)
    {
        // 双卡双通
        if ((SimState.READY == IflyTelMgrFactory.getTelephonyManager().getMainSimState())
                && (SimState.READY == IflyTelMgrFactory.getTelephonyManager().getSecondSimState()))
        {
            try
            {
                Class smsMgrClazz = Class.forName("com.motorola.telephony.SecondarySmsManager");
                Method getDefaultMethod = smsMgrClazz.getDeclaredMethod("getDefault");
                getDefaultMethod.setAccessible(true);
                // getDefault must be static here; the empty array fills the ignored receiver slot
                // and no arguments are passed.
                Object objSmsMgr = getDefaultMethod.invoke(new Object[0]);
                // A thread id of 0 or less is replaced by the thread for {pAddress}, which is
                // created if absent.
                if (threadId <= 0)
                {
                    threadId = Telephony.Threads.getOrCreateThreadId(mContext, new HashSet<String>(Arrays.asList(pAddress)));
                }
                Logger.d(TAG, "threadId = " + threadId);
                Uri uri = com.iflytek.viafly.util.telephony.interfaces.Telephony.Sms.Outbox
                        .addMessageDoubleSIM(mContext.getContentResolver(), pAddress, mesg, null, System
                                .currentTimeMillis(), false, threadId, 2);
                // Relies on the row just inserted being the newest message in the thread.
                long messageid = IflySmsManager.getInstance().getLatestMessageId(threadId);
                Intent send = new Intent("com.iflytek.android.apps.action.SMS_SEND_ACTION", uri, mContext, SmsSendReceiver.class);
                intentPutPhoneExtra(send, threadId, messageid, pAddress);
                // Request code 0 and flags 0 let matching PendingIntents be reused; the outbox URI
                // is the data that separates one message from another.
                PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0, send, 0);
                Method smsSender = smsMgrClazz.getDeclaredMethod("sendTextMessage", String.class, String.class, String.class,
                        PendingIntent.class, PendingIntent.class);
                smsSender.setAccessible(true);
                // Uses the five-argument overload with a null delivery intent, so only the sent
                // broadcast reaches SmsSendReceiver.
                smsSender.invoke(objSmsMgr, pAddress, null, mesg, sentPI, null);
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (ClassNotFoundException e)
            {
                // Devices without the Motorola class end up here and the message stays unsent,
                // although by then nothing has been written to the outbox.
                e.printStackTrace(); 
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
        // 单待
        else if ((SimState.READY == IflyTelMgrFactory.getTelephonyManager().getMainSimState())
                && (SimState.READY != IflyTelMgrFactory.getTelephonyManager().getSecondSimState()))
        {
            // The caller's threadId goes through unresolved here, since the thread lookup happens
            // only in the dual-SIM branch.
            sendMessage(mContext, pAddress, mesg, threadId, true, 1);
        }
        else if ((SimState.READY != IflyTelMgrFactory.getTelephonyManager().getMainSimState())
                && (SimState.READY == IflyTelMgrFactory.getTelephonyManager().getSecondSimState()))
        {
            // Second SIM ready and main not: the same delegation, but with 2 in place of 1.
            sendMessage(mContext, pAddress, mesg, threadId, true, 2);
        }
    }
}
