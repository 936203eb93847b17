package com.iflytek.viafly.sms.interfaces;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;

import com.iflytek.viafly.sms.factory.SmsSenderFactory;
import com.iflytek.viafly.sms.transaction.SmsSendReceiver;
import com.iflytek.viafly.sms.util.IflySmsManager;
import com.iflytek.viafly.util.telephony.entities.IflyTelMgrConstant;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;
import com.iflytek.viafly.util.telephony.interfaces.Telephony;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.Logger;
import unnamed.StringUtils;

/**
 * Sends text messages through SmsManager, optionally recording them in the outbox first.
 */
public abstract class SmsSender {

    /**
     * Callback for the outcome of sending a message, reported as an int state.
     */
    public interface SmsMessageSenderListener {
        public void receiveSmsSendState(int state);
    }

    private static final String TAG = "ViaFly_SmsSender";

    private static final AtomicInteger sSentRequestCode = new AtomicInteger();

    /**
     * extra keys carrying the message body of an sms intent
     */
    protected static final String EXTRA_NORMAL = "sms_body";
    protected static final String EXTRA_OMS = "key_message_body";

	protected static final String URI_NORMAL = "sms:";
	protected static final String URI_I9000 = "smsto:";

	protected Context mContext;

	/**
	 * 70 is the character limit of one SMS part in UCS-2 encoding.
	 */
	protected static final int MAX_MESSAGE_SIZE = 70;

	/**
	 * the projection of columns in sms table which will be used to query
	 * specific sevice-center to send messages
	 */
	protected static final String[] SERVICE_CENTER_PROJECTION = new String[] {
			"reply_path_present", "service_center" };

	/**
	 * the index of the column REPLY_PATH_PRESENT according to the projection
	 */
	protected static final int COLUMN_REPLY_PATH_PRESENT = 0;

	/**
	 * the index of the column SERVICE_CENTER according to the projection
	 */
	protected static final int COLUMN_SERVICE_CENTER = 1;

	/**
	 * the action name of sending a short message
	 */
	protected static final String SMS_SEND_ACTION = "SMS_SEND_ACTION";

	/**
	 * the action name of delivering a short message
	 */
	protected static final String SMS_DELIVERRED_ACTION = "SMS_DELIVERED_ACTION";

	/**
	 * get the specific service-center from the sms table according to thread-id
	 *
	 * @param threadId
	 *            current thread-id to the conversation with receiver
	 * @return null: if no messages exist in the thread or no valid
	 *         service-center set
	 */
	private String getOutgoingServiceCenter(long threadId) {
		// Looks at the newest message of the thread only; its service center is used only when
		// reply_path_present is 1.
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(Telephony.Sms.CONTENT_URI,
					SERVICE_CENTER_PROJECTION, "thread_id = " + threadId, null,
					"date DESC");

			if (cursor == null) {
				return null;
			}

			if (cursor.moveToFirst()) {
				// check the service-center firstly
				boolean isServiceCenterValid = (1 == cursor
						.getInt(COLUMN_REPLY_PATH_PRESENT));

				if (isServiceCenterValid == true) {
					return cursor.getString(COLUMN_SERVICE_CENTER);
				}

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}

    final void sendTextMessage(String destAddress, String scAddress,
            String text, Uri uri, long threadId, long msgId) {
        final SmsManager smsManager = SmsManager.getDefault();
        // A long text is split into parts; one sent intent is made per part so the lists match in
        // size.
        final ArrayList<String> smsMessages = smsManager.divideMessage(text);
        final int count = smsMessages.size();
        final ArrayList<PendingIntent> deliveries = new ArrayList<PendingIntent>(
                count);
        final ArrayList<PendingIntent> sents = new ArrayList<PendingIntent>(
                count);
        final int requestCode = sSentRequestCode.getAndIncrement();

        for (int i = 0; i < count; ++i) {
            final Intent sent = new Intent("com.iflytek.android.apps.action.SMS_SEND_ACTION",
                    uri, mContext, SmsSendReceiver.class);
            intentPutPhoneExtra(sent, threadId, msgId, destAddress);
            // Each sent intent carries the thread id, message id and number so SmsSendReceiver can
            // match the result.
            sents.add(PendingIntent.getBroadcast(mContext, requestCode, sent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // The deliveries list is empty, so no delivery reports are asked for.
        smsManager.sendMultipartTextMessage(destAddress, scAddress,
                smsMessages, sents, deliveries);
    }

    /**
     * enter the sms conversation activity
     * 
     * user can send, receive and check sms messages in this activity
     */
    public void enterSmsConversation(Context context) {
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("vnd.android-dir/mms-sms");
            context.startActivity(intent);
        }
    }

	protected void intentPutPhoneExtra(Intent intent, Long threadId,
			Long msgId, String phoneNumbers) {
		intent.putExtra("com.iflytek.android.viafly.news.sms.SMS_SEND_THREAD_ID", threadId);
		intent.putExtra("com.iflytek.android.viafly.news.SMS_SEND_MSG_ID", msgId);
		intent.putExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_NUMBERS", phoneNumbers);
	}

    /**
     * send a message
     * 
     * @param context
     *            current activity context
     * @param number
     *            the phone which want to send message to
     * @param message
     *            the sending message
     * @param threadId
     *            the thread id corresponding to current conversation , when it
     *            is not greater than 0, Threads.getOrCreateThreadId is used to
     *            get the thread id
     * @param saveToOutbox
     *            flag to decide whether the sending message should be saved in
     *            out box. TRUE: the message will be saved to out box, and
     *            receiver can get the message in conversation activity.
     *            FALSE: not saved to out box.
     * @param subId
     *            sim id decide which sim to select
     * @return TRUE: the parameters are valid and sending was attempted
     */
    public boolean sendMessage(Context context, String number, String message,
            long threadId, boolean saveToOutbox, int subId) {
        // param healthy, check
        if (number == null || number.length() == 0) {
            Logger.d(TAG, "number is null or length is 0");
            return false;
        }

        if (message == null || message.length() == 0) {
            Logger.d(TAG, "message is null or length is 0");
            return false;
        }

        Logger.d(TAG, "send message = " + message + " send number = " + number);
        String phoneModel = IflyTelMgrFactory.getPhoneModel();
        // On this model the message goes through the system composer instead, and nothing is
        // stored.
        if (phoneModel.equals(IflyTelMgrConstant.SAMSUNGW899)) {
            SmsSenderFactory.getSmsSender().sendSmsIntent(context, number,
                    message);
        } else {
            String phoneNumber = StringUtils.normalizePhoneNumber(number);

            // A threadId of 0 or below means unknown, so the thread is found or created from the
            // single normalized number.
            if (threadId <= 0) {
                Set<String> recipents = new HashSet<String>(Arrays.asList(
                        phoneNumber).subList(0, 1));
                threadId = Telephony.Threads.getOrCreateThreadId(mContext, recipents);
            }
            Logger.d(TAG, "threadId = " + threadId);
            Uri uri = null;
            long msgId = 0;
            // Null here lets SmsManager use the default service center.
            String outgoingServiceCenter = getOutgoingServiceCenter(threadId);
            try {
                if (saveToOutbox) {
                    // Dual-SIM mode stores the SIM id with the outbox row.
                    if (!IflyTelMgrFactory.isNormalMode()) {
                        uri = Telephony.Sms.Outbox.addMessageDoubleSIM(
                                mContext.getContentResolver(), phoneNumber,
                                message, null, System.currentTimeMillis(),
                                false, threadId, subId);
                    } else {
                        uri = Telephony.Sms.Outbox.addMessage(mContext.getContentResolver(),
                                phoneNumber, message, null,
                                System.currentTimeMillis(), false, threadId);
                    }
                    // get the msgId after add new msg.
                    msgId = IflySmsManager.getInstance().getLatestMessageId(
                            threadId);
                }

                // This model sends on a separate thread, so sendMessage returns before sending
                // starts.
                if (phoneModel.equals(IflyTelMgrConstant.KUPAI_D530)) {
                    // on kupai devices, send msg in another thread
                    SendThread sendThread = new SendThread(this, message,
                            phoneNumber, outgoingServiceCenter, uri, threadId,
                            msgId);
                    sendThread.start();
                } else {
                    sendTextMessage(phoneNumber, outgoingServiceCenter,
                            message, uri, threadId, msgId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // True only means the arguments were valid and sending was tried, not that it succeeded.
        return true;
    }

	/**
	 * number is the phone you want to send message to
	 *
	 * message is the sending message
	 *
	 * threadId is the thread id of the conversation
	 */
	public abstract void sendMessageByGSM(
			String number, String message, long threadId);

	/**
	 * Open the system sms composer with the given number and message.
	 *
	 * @param context
	 * @param number
	 * @param message
	 */
	public void sendSmsIntent(Context context, String number, String message) {
		try {
			if (context != null) {
				String phoneModelName = IflyTelMgrFactory.getPhoneModel();
				// These models take the smsto: scheme; all others use sms:.
				String uriString =  (phoneModelName.equals(IflyTelMgrConstant.SAMSUNGI9000)
				        || phoneModelName.equals(IflyTelMgrConstant.SAMSUNGI909))  
                                            ? URI_I9000 : URI_NORMAL;
				Logger.d(TAG, "send nubmers = " + number);
				Uri uri = Uri.parse(uriString
                        + (number == null ? "" : number));
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				// The body goes under both extra keys since composers read either one.
				if (null != message) {
					intent.putExtra(EXTRA_NORMAL, message);
					intent.putExtra(EXTRA_OMS, message);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
