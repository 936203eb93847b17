/*
 * Sends one SMS through the vendor class com.yulong.android.telephony.CPSmsManager, loaded by
 * reflection. On builds without that class, the method only prints a ClassNotFoundException and
 * returns. Otherwise the message is first written to the outbox. Its URI, thread id, latest
 * message id and address are packed into a broadcast PendingIntent for SmsSendReceiver, which
 * becomes the sent intent of sendDualTextMessage.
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

public class SmsSenderKupai5880 extends SmsSender
{
    private static final String TAG = "ViaFly_SmsSenderKupai5880";

    /**
     * The given context is used only if the inherited mContext is still null.
     */
    public SmsSenderKupai5880(Context context)
    {
        if (null == mContext)
            mContext = context;
    }

    @Override
    public void sendMessageByGSM(String pAddress, String mesg, long threadId)
    {
        try
        {
            // The class is resolved at call time, so it is never linked on devices that lack it.
            Class smsMgrClazz = Class.forName("com.yulong.android.telephony.CPSmsManager");
            Method getDefaultMethod = smsMgrClazz.getDeclaredMethod("getDefault");
            getDefaultMethod.setAccessible(true);
            // The array sits in the receiver slot, so this works only if getDefault is static; no
            // arguments are passed.
            Object objSmsMgr = getDefaultMethod.invoke(new Object[0]);

            // When the caller passes 0 or less, the thread for the single recipient is found or
            // created instead.
            if (threadId <= 0)
            {
                threadId = Telephony.Threads.getOrCreateThreadId(mContext, new HashSet<String>(Arrays.asList(pAddress)));
            }
            Logger.d(TAG, "threadId = " + threadId);
            Uri uri = com.iflytek.viafly.util.telephony.interfaces.Telephony.Sms.Outbox
                    .addMessageDoubleSIM(mContext.getContentResolver(), pAddress, mesg, null, System
                            .currentTimeMillis(), false, threadId, 2);
            // Assumes the outbox row just added is the thread's newest message.
            long messageid = IflySmsManager.getInstance().getLatestMessageId(threadId);
            Intent send = new Intent("com.iflytek.android.apps.action.SMS_SEND_ACTION", uri, mContext, SmsSendReceiver.class);
            intentPutPhoneExtra(send, threadId, messageid, pAddress);
            // Every message uses the same request code and flags, so the distinct outbox URI is
            // what stops the PendingIntents from being shared.
            PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0, send, 0);
            Method smsSender = smsMgrClazz.getDeclaredMethod("sendDualTextMessage", String.class, String.class, String.class,
                    PendingIntent.class, PendingIntent.class, int.class);
            smsSender.setAccessible(true);
            // The last int parameter gets 2, boxed explicitly and unwrapped by reflection; a null
            // delivery intent means only the sent broadcast is wired up.
            smsSender.invoke(objSmsMgr, pAddress, null, mesg, sentPI, null, new Integer(2));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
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
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
    }
}
