/*
 * Sends one SMS through a hidden nine-parameter sendTextMessage overload of
 * android.telephony.SmsManager, which it reaches by reflection. Before sending, it writes the
 * message to the outbox. The outbox URI, thread id, latest message id and address go into a
 * broadcast PendingIntent for SmsSendReceiver, and that intent is passed as the sent intent. Every
 * reflection failure is printed and swallowed, so the caller gets no error signal.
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

public class SmsSenderI909 extends SmsSender
{
    private static final String TAG = "ViaFly_SmsSenderI909";

    /**
     * An mContext that is already set is kept; the given context is stored only while the field is
     * still null.
     */
    public SmsSenderI909(Context context)
    {
        if (null == mContext)
            mContext = context;
    }

    @Override
    public void sendMessageByGSM(String pAddress, String mesg, long threadId)
    {
        try
        {
            Class smsMgrClazz = Class.forName("android.telephony.SmsManager");
            Method getDefaultMethod = smsMgrClazz.getDeclaredMethod("getDefault");
            getDefaultMethod.setAccessible(true);
            // The empty array fills the receiver slot, which reflection ignores for the static
            // getDefault, so no arguments are passed.
            Object objSmsMgr = getDefaultMethod.invoke(new Object[0]);

            // A non-positive id means no conversation was given, so the thread for the one-address
            // set {pAddress} is looked up or created; for example, threadId 0 becomes that
            // recipient's thread id.
            if (threadId <= 0)
            {
                threadId = Telephony.Threads.getOrCreateThreadId(mContext, new HashSet<String>(Arrays.asList(pAddress)));
            }
            Logger.d(TAG, "threadId = " + threadId);
            Uri uri = com.iflytek.viafly.util.telephony.interfaces.Telephony.Sms.Outbox
                    .addMessageDoubleSIM(mContext.getContentResolver(), pAddress, mesg, null, System
                            .currentTimeMillis(), false, threadId, 2);
            // Relies on the row just inserted being the newest message in that thread.
            long messageid = IflySmsManager.getInstance().getLatestMessageId(threadId);
            Intent send = new Intent("com.iflytek.android.apps.action.SMS_SEND_ACTION", uri, mContext, SmsSendReceiver.class);
            intentPutPhoneExtra(send, threadId, messageid, pAddress);
            // Request code 0 and flags 0 mean a PendingIntent with the same action, data and
            // component is reused, and extras don't count in that match, so the per-message outbox
            // URI is what keeps each message's intent distinct.
            PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0, send, 0);

            Method smsSender = smsMgrClazz.getDeclaredMethod("sendTextMessage", String.class, String.class, String.class,PendingIntent.class, PendingIntent.class, boolean.class, int.class,int.class, int.class);
            smsSender.setAccessible(true);
            // The boxed false, 0, 0 and 1 are unwrapped by reflection to fit the boolean.class and
            // int.class parameters looked up above.
            smsSender.invoke(objSmsMgr,pAddress,null,mesg,sentPI,null,false,0,0,1);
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
