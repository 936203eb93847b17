/*
 * Sends an SMS only when both SIMs are READY. It obtains an android.telephony.SmsManager through a
 * hidden getDefault(boolean) overload and sends through a seven-parameter sendTextMessage
 * overload, both found by reflection. Before sending, it writes the message to the outbox. The
 * outbox URI, thread id, message id and address are wrapped in a broadcast PendingIntent for
 * SmsSendReceiver. In any other SIM state the call does nothing, and every reflection failure is
 * printed and swallowed.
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

public class SmsSenderXT928 extends SmsSender
{
    private static final String TAG = "ViaFly_SmsSenderXT928";

    /**
     * An mContext that is already set wins; the argument is used only while the field is null.
     */
    public SmsSenderXT928(Context context)
    {
        if (null == mContext)
            mContext = context;
    }

    @Override
    public void sendMessageByGSM(String pAddress, String mesg, long threadId)
    {
        if ((SimState.READY == IflyTelMgrFactory.getTelephonyManager().getMainSimState())
                && (SimState.READY == IflyTelMgrFactory.getTelephonyManager().getSecondSimState()))
        {
            try
            {
                Class smsMgrClazz = Class.forName("android.telephony.SmsManager");
                // Looks up getDefault(boolean), not the no-argument form; a build without it
                // throws NoSuchMethodException here, before anything is stored.
                Method getDefaultMethod = smsMgrClazz.getDeclaredMethod("getDefault", boolean.class);
                getDefaultMethod.setAccessible(true);
                Object aobj[] = new Object[1];
                aobj[0] = Boolean.valueOf(false);
                // false is the single boolean argument, and the class object sits in the ignored
                // receiver slot of this static call.
                Object obj = getDefaultMethod.invoke(smsMgrClazz, aobj);

                // A threadId of 0 or less is swapped for the thread matching {pAddress}, which is
                // created if there is none.
                if (threadId <= 0)
                {
                    threadId = Telephony.Threads.getOrCreateThreadId(mContext, new HashSet<String>(Arrays.asList(pAddress)));
                }
                Logger.d(TAG, "threadId = " + threadId);
                Uri uri = com.iflytek.viafly.util.telephony.interfaces.Telephony.Sms.Outbox
                        .addMessageDoubleSIM(mContext.getContentResolver(), pAddress, mesg, null, System
                                .currentTimeMillis(), false, threadId, 2);
                // Relies on the outbox row just written being the thread's latest message.
                long messageid = IflySmsManager.getInstance().getLatestMessageId(threadId);
                Intent send = new Intent("com.iflytek.android.apps.action.SMS_SEND_ACTION", uri, mContext, SmsSendReceiver.class);
                intentPutPhoneExtra(send,threadId,messageid,pAddress);
                // The request code and flags are the same for every message; the outbox URI in the
                // intent's data keeps each PendingIntent separate.
                PendingIntent pendingintent = PendingIntent.getBroadcast(mContext, 0, send, 0);
                Method smsSender = smsMgrClazz.getDeclaredMethod("sendTextMessage", String.class, String.class, String.class,
                        PendingIntent.class, PendingIntent.class ,String.class, int.class);
                smsSender.setAccessible(true);
                // The two extra parameters receive a null String and the int 1, which reflection
                // unwraps from the boxed Integer to match int.class.
                Object otherArgs[] = new Object[2];
                otherArgs[0] = null;
                otherArgs[1] = Integer.valueOf(1);
                smsSender.invoke(obj, pAddress, null, mesg, pendingintent, null, otherArgs[0], otherArgs[1]);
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
}
