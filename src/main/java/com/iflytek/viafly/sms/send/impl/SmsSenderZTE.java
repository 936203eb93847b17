/*
 * Sends one SMS through a hidden eight-parameter sendTextMessage overload on
 * android.telephony.SmsManager, found by reflection, without checking SIM state first. The message
 * is written to the outbox before sending. The outbox URI, thread id, latest message id and
 * address go into a broadcast PendingIntent for SmsSendReceiver, which serves as the sent intent.
 * Reflection failures are printed and swallowed, so the caller learns nothing of them.
 */
package com.iflytek.viafly.sms.send.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.viafly.sms.interfaces.SmsSender;
import com.iflytek.viafly.sms.transaction.SmsSendReceiver;
import com.iflytek.viafly.sms.util.IflySmsManager;
import com.iflytek.viafly.util.telephony.interfaces.Telephony;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

import unnamed.Logger;

public class SmsSenderZTE extends SmsSender
{
    private static final String TAG = "ViaFly_SmsSenderZTE";

    /**
     * The given context is stored only when the inherited mContext is still null.
     */
    public SmsSenderZTE(Context context)
    {
        if (null == mContext)
            mContext = context;
    }

    @Override
    public void sendMessageByGSM(String pAddress, String mesg, long threadId)
    {
        try
        {
            // 获取SmsManager对象
            Class smsMgrClazz = Class.forName("android.telephony.SmsManager");
            Method getDefaultMethod = smsMgrClazz.getDeclaredMethod("getDefault");
            getDefaultMethod.setAccessible(true);
            // The empty array fills the receiver slot, which reflection ignores for the static
            // getDefault.
            Object objSmsMgr = getDefaultMethod.invoke(new Object[0]);

            // When the caller passes 0 or less, the thread for {pAddress} is found or created
            // instead.
            if (threadId <= 0)
            {
                threadId = Telephony.Threads.getOrCreateThreadId(mContext, new HashSet<String>(Arrays.asList(pAddress)));
            }
            Logger.d(TAG, "threadId = " + threadId);
            Uri uri = com.iflytek.viafly.util.telephony.interfaces.Telephony.Sms.Outbox
                    .addMessageDoubleSIM(mContext.getContentResolver(), pAddress, mesg, null, System
                            .currentTimeMillis(), false, threadId, 2);
            // Assumes the row just inserted is the newest one in the thread.
            long messageid = IflySmsManager.getInstance().getLatestMessageId(threadId);
            Intent send = new Intent("com.iflytek.android.apps.action.SMS_SEND_ACTION", uri, mContext, SmsSendReceiver.class);
            intentPutPhoneExtra(send, threadId, messageid, pAddress);
            // Request code 0 and flags 0 reuse a matching PendingIntent; the outbox URI in its
            // data is what tells messages apart.
            PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0, send, 0);
            Method smsSender = smsMgrClazz.getDeclaredMethod("sendTextMessage", String.class, String.class, String.class,
                    PendingIntent.class, PendingIntent.class, int.class, int.class, int.class);
            smsSender.setAccessible(true);
            // The three trailing int parameters get the autoboxed values 0, 0 and 2. If the exact
            // int.class signature is absent, NoSuchMethodException is raised only after the outbox
            // row has been written.
            smsSender.invoke(objSmsMgr, pAddress, null, mesg, sentPI, null, 0, 0,
                    2);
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
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
    }
}
