/*
 * Receives sent and delivered results for outgoing SMS. A sent result reads the message Uri,
 * thread id, message id and recipients from the intent. On success it moves the message to folder
 * 2 and tells the listener. On any other code it records the id in a static failure list, moves
 * the message to folder 5 and posts a notification counting the list. Delivery results are only
 * logged. The listener and failure list are static, set and cleared by setSmsMessageSendListener
 * and resetFailedCount.
 */
package com.iflytek.viafly.sms.transaction;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.sms.interfaces.SmsSender.SmsMessageSenderListener;
import com.iflytek.viafly.util.telephony.interfaces.Telephony.Sms;

import java.util.ArrayList;

import unnamed.ContactManager;
import unnamed.Logger;

/**
 * The Class SmsSendReceiver.
 */
public class SmsSendReceiver extends BroadcastReceiver {

	/** The Constant TAG. */
	private static final String TAG = "SmsSendReceiver";

	/** The Constant SEND_SUCCESS. */
	public static final int SEND_SUCCESS = 0;

	/** The Constant SEND_GENERIC_FAILURE. */
	public static final int SEND_GENERIC_FAILURE = 1;

	/**
	 * The Constant SMS_SEND_ACTION.
	 */
	public static final String SMS_SEND_ACTION = "com.iflytek.android.apps.action.SMS_SEND_ACTION";

	/**
	 * The Constant SMS_DELIVERRED_ACTION.
	 */
	public static final String SMS_DELIVERRED_ACTION = "com.iflytek.android.apps.action.SMS_DELIVERRED_ACTION";

	/** The m sms message sender listener. */
	private static SmsMessageSenderListener mSmsMessageSenderListener;

	/**
	 * Holds the ids of the messages that failed; its size is the count shown in the failure
	 * notification until resetFailedCount clears it.
	 */
	private static ArrayList mFailedMsgIdList = new ArrayList();

	/**
	 * Returns the shared list object itself, so callers see and can change the failure count.
	 */
	public static ArrayList getFailedMsgIdList() {
		return mFailedMsgIdList;
	}

	public static void resetFailedCount() {
		mFailedMsgIdList.clear();
	}

	/**
	 * Sets the sms message send listener.
	 *
	 * @param smsMessageSenderListener the new sms message send listener
	 */
	public static void setSmsMessageSendListener(
			SmsMessageSenderListener smsMessageSenderListener) {
		// One listener at a time; a new one replaces the old, and null stops callbacks since each
		// call site checks for null.
		mSmsMessageSenderListener = smsMessageSenderListener;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String display_friend = context.getResources().getString(
				R.string.sms_send_to);
		String display_success = context.getResources().getString(
				R.string.sms_send_success);

		Uri mUri = intent.getData();

		// Missing extras read as 0.
		long threadid = intent.getLongExtra(
				"com.iflytek.android.viafly.news.sms.SMS_SEND_THREAD_ID", 0);
		long msgId = intent.getLongExtra(
				"com.iflytek.android.viafly.news.SMS_SEND_MSG_ID", 0);
		String mFriendList = intent
				.getStringExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_NUMBERS");
		// The contact name replaces the numbers when the lookup returns one; otherwise the raw
		// numbers stay.
		String nicklestr = ContactManager.getInstance()
				.getContactNameFromData(mFriendList);
		if (nicklestr != null)
			mFriendList = nicklestr;

		if (intent.getAction().equals(SMS_SEND_ACTION)) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				Logger.d(TAG, "message send SUCCESS");
				Sms.moveMessageToFolder(context, mUri, 2);
				if (mSmsMessageSenderListener != null)
					mSmsMessageSenderListener.receiveSmsSendState(SEND_SUCCESS);
				display_success = new StringBuilder(display_friend).append(
						mFriendList).append(display_success).toString();
				break;

			// Generic failure and every other non-OK code share this branch.
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			default:
				// msgId is boxed to Long, so repeated failures of one id count once: ids 7, 7, 9
				// give a count of 2.
				if (!mFailedMsgIdList.contains(msgId)) {
					mFailedMsgIdList.add(msgId);
				}
				// Without a Uri there is no folder move or notification, though the id is still
				// counted.
				if (mUri != null) {
					Logger.d(TAG, "message send failed");
					Sms.moveMessageToFolder(context, mUri, 5);

					IflyMessageNotification.notifySendFailed(context,
							mFailedMsgIdList.size(), threadid, msgId);
				} else {
					Logger.d(TAG, "message send failed | not notify");
				}
				if (mSmsMessageSenderListener != null) {
					mSmsMessageSenderListener
							.receiveSmsSendState(SEND_GENERIC_FAILURE);
				}
				break;
			}
		} else if (intent.getAction().equals(SMS_DELIVERRED_ACTION)) {
			// Codes not listed pass through the switch with no log.
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				Logger.d(TAG, "message deliverred success");
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				Logger.d(TAG, "message deliverred failure");
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				Logger.d(TAG, "message deliverred ERROR_RADIO_OFF");
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				Logger.d(TAG, "message deliverred ERROR_NULL_PDU");
				break;
			}
		}
	}
}
