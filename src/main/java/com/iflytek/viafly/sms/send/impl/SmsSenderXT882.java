/*
 * Sends an SMS through com.motorola.android.telephony.SecondarySmsManager, reached by reflection,
 * but only when both SIMs report READY. In any other SIM state, the call returns without writing
 * to the outbox or sending. The message is recorded in the outbox first. Its URI, thread id and
 * message id then travel in a broadcast PendingIntent for SmsSendReceiver, which is given as the
 * sent intent. Reflection failures are printed and swallowed.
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

public class SmsSenderXT882 extends SmsSender
{
    private static final String TAG = "ViaFly_SmsSenderXT882";

    /**
     * The given context is stored only when the inherited mContext is still null.
     */
    public SmsSenderXT882(Context context)
    {
        if (null == mContext)
        {
            mContext = context;
        }
    }

    @Override
    public void sendMessageByGSM(String pAddress, String mesg, long threadId)
    {
        // There is no else branch: with one SIM ready or none, the message is neither stored nor
        // sent.
        if ((SimState.READY == IflyTelMgrFactory.getTelephonyManager().getMainSimState())
                && (SimState.READY == IflyTelMgrFactory.getTelephonyManager().getSecondSimState()))
        {
            try
            {
                Class smsMgrClazz = Class.forName("com.motorola.android.telephony.SecondarySmsManager");
                Method getDefaultMethod = smsMgrClazz.getDeclaredMethod("getDefault");
                getDefaultMethod.setAccessible(true);
                // The Class object fills the receiver slot, which reflection ignores for a static
                // method; no arguments follow.
                Object obj = getDefaultMethod.invoke(smsMgrClazz);

                if (threadId <= 0)
                {
                    // For example, a threadId of 0 or -1 becomes the id of the thread for
                    // {pAddress}, created if missing.
                    threadId = Telephony.Threads.getOrCreateThreadId(mContext, new HashSet<String>(Arrays.asList(pAddress)));
                }
                Logger.d(TAG, "threadId = " + threadId);
                Uri uri = com.iflytek.viafly.util.telephony.interfaces.Telephony.Sms.Outbox
                        .addMessageDoubleSIM(mContext.getContentResolver(), pAddress, mesg, null, System
                                .currentTimeMillis(), false, threadId, 2);
                // Assumes the just-inserted outbox row is the newest message in that thread.
                long messageid = IflySmsManager.getInstance().getLatestMessageId(threadId);
                Intent send = new Intent("com.iflytek.android.apps.action.SMS_SEND_ACTION", uri, mContext, SmsSendReceiver.class);
                // These two extras are set by hand instead of through intentPutPhoneExtra, so no
                // recipient address is attached to this intent.
                send.putExtra("com.iflytek.android.viafly.news.sms.SMS_SEND_THREAD_ID", threadId);
                send.putExtra("com.iflytek.android.viafly.news.SMS_SEND_MSG_ID", messageid);
                // Flags 0 with request code 0 reuse any matching PendingIntent, and extras play no
                // part in that match, so the distinct outbox URI is what keeps messages apart.
                PendingIntent pendingintent = PendingIntent.getBroadcast(mContext, 0, send, 0);
                Method smsSender = smsMgrClazz.getDeclaredMethod("sendTextMessage", String.class, String.class, String.class,
                        PendingIntent.class, PendingIntent.class);
                smsSender.setAccessible(true);
                // Exceptions thrown inside the vendor call arrive wrapped in
                // InvocationTargetException and are only printed.
                smsSender.invoke(obj, pAddress, null, mesg, pendingintent, null);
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
