package com.iflytek.viafly.sms.interfaces;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsMessage;
import android.util.Log;

import com.iflytek.util.mms.SmsCreater;
import com.iflytek.util.mms.SmsMessageExtend;
import com.iflytek.viafly.util.telephony.interfaces.Telephony;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.OrderManagerHolder;
import unnamed.StringUtils;

/**
 * Stores incoming messages in the inbox; subclasses decide how one message part maps to column
 * values.
 */
public abstract class SmsHelper {

	/**
	 * Columns queried when looking for an inbox message to replace.
	 */
	private static final String[] REPLACE_PROJECTION = new String[] {
			"_id", "address", "protocol" };
	/**
	 * The index of the ID column from the projection in REPLACE_PROJECTION*.
	 */
	private static final int REPLACE_COLUMN_ID = 0;

	/**
	 * The extracted phone number of incoming message.
	 */
	private String mAddress;

	private void displayClassZeroMessage(Context context, SmsMessage sms) {
		Log.e("", " Class Zero Message ******");
	}

	protected abstract ContentValues extractContentValues(Object message);

	public abstract Uri insertMessage(Context context, Intent intent);

	/**
	 * Returns a two-element list: the sender address, then the joined body of all parts.
	 */
	private List getSmsAddrBodyFormMSGS(Context context, Object[] messages) {
		List result = new ArrayList();

		/*
		 * Build the message body.
		 */
		StringBuilder body = new StringBuilder();
		int count = messages.length;
		String addr = null;
		for (int i = 0; i < count; ++i) {
			// The address is only taken from SmsMessageExtend parts, so for plain SmsMessage
			// arrays it stays null; with several parts the last one wins.
			if (messages[i] instanceof SmsMessage) {
				final SmsMessage sms = (SmsMessage) messages[i];
				if (sms == null || sms.getDisplayMessageBody() == null) {
					continue;
				}
				body.append(sms.getDisplayMessageBody());
			} else {
				final SmsMessageExtend sms = (SmsMessageExtend) messages[i];
				if (sms != null && sms.getDisplayMessageBody() != null) {
					body.append(sms.getDisplayMessageBody());
				}
				// This line runs even when sms is null, unlike the body check above.
				addr = sms.getDisplayOriginatingAddress();
				mAddress = addr;
			}
		}

		result.add(addr);
		result.add(body.toString());
		return result;
	}

	private boolean isNeedFilterMessage(Context context, Object[] messages) {
		List list = getSmsAddrBodyFormMSGS(context, messages);
		// Relies on the list order from getSmsAddrBodyFormMSGS: index 0 is the address, index 1
		// the body.
		return OrderManagerHolder.getManager().handleSmsResult((String) list.get(0), (String) list.get(1));
	}

	/**
	 * Handle a message type that replaces an existing in the inbox. If no
	 * existing messages is found, then this is treated like a normal message.
	 *
	 * @param context
	 *            Your application's context.
	 * @param messages
	 *            The parts of the incoming message.
	 * @param mode
	 *            Passed on to storeMessage.
	 */
	private Uri replaceMessage(Context context, Object[] messages, int mode) {
		// Only the first part supplies address and protocol; they must be present or the query
		// arguments fail.
		ContentValues values = extractContentValues(messages[0]);

		String where = "address = ? AND protocol = ?";
		String[] selectionArgs = new String[] { values.getAsString("address"),
				Integer.toString(values.getAsInteger("protocol").intValue()) };

		Cursor cursor = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI, REPLACE_PROJECTION,
				where, selectionArgs, null);
		if (cursor != null) {
			try {
				// Only the first matching row is replaced; its values are overwritten, not merged
				// with later parts.
				if (cursor.moveToFirst()) {
					long messageId = cursor.getLong(REPLACE_COLUMN_ID);
					Uri messageUri = ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, messageId);

					context.getContentResolver().update(messageUri, values, null, null);

					return messageUri;
				}
			} finally {
				cursor.close();
			}
		}
		// Also reached when the query returns null, so a replace with no match stores a new row.
		return storeMessage(context, messages, mode);
	}

	/**
	 * Store an ordinary phone message, or a class 0 message not replacing an
	 * existing message.
	 *
	 * @param context
	 *            Your application context.
	 * @param messages
	 *            The parts of the incoming message.
	 * @param mode
	 *            Not used here.
	 */
	private Uri storeMessage(Context context, Object[] messages, int mode) {
		ContentValues values = extractContentValues(messages[0]);

		// Body
		int count = messages.length;
		// A single part keeps the body set by extractContentValues; several parts are joined in
		// array order, skipping null parts and null bodies.
		if (count != 1) {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < count; ++i) {
				if (messages[i] instanceof SmsMessage) {
					final SmsMessage sms = (SmsMessage) messages[i];
					if (sms == null || sms.getDisplayMessageBody() == null) {
						continue;
					}
					body.append(sms.getDisplayMessageBody());
				} else {
					final SmsMessageExtend sms = (SmsMessageExtend) messages[i];
					if (sms == null || sms.getDisplayMessageBody() == null) {
						continue;
					}
					body.append(sms.getDisplayMessageBody());
				}
			}
			values.put("body", body.toString());
		}

		Long threadId = values.getAsLong("thread_id");
		String address = values.getAsString("address");

		// A row is inserted only with a known address; a missing thread id (null or 0) is looked
		// up or created from that address, otherwise null is returned.
		if ((threadId == null || threadId == 0) && (null != address)) {
			values.put("thread_id", SmsCreater.getOrCreateThreadId(context, address));
			return context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
		} else {
			Log.e("", "storeMessage null address");
			return null;
		}

	}

	/**
	 * insert message and return the Uri inserted
	 *
	 * @param context
	 * @param smsMessages
	 *            the message parts to be inserted
	 * @param mode
	 *            passed on to replaceMessage or storeMessage
	 * @return Uri of the inserted smsMessage
	 */
	protected Uri insertMessage(Context context, SmsMessage[] smsMessages, int mode) {
		SmsMessage sms;

		Uri smsUri = null;
		sms = smsMessages[0];
		// Class 0 messages are never stored and return null.
		if (sms.getMessageClass() == SmsMessage.MessageClass.CLASS_0) {
			displayClassZeroMessage(context, sms);
		} else if (sms.isReplace()) {
			smsUri = replaceMessage(context, smsMessages, mode);
		} else {
			smsUri = storeMessage(context, smsMessages, mode);
		}
		return smsUri;
	}

	/**
	 * Store an incoming message unless it is a class 0 message, its sender is
	 * not a plain number or it is filtered out.
	 *
	 * @param context
	 *            Your application context.
	 * @return inserted uri of the message.
	 */
	protected Uri insertMessage(Context context, SmsMessageExtend[] messages, int mode) {
		SmsMessageExtend sms;

		Uri smsUri = null;
		// Null or empty input returns null without touching the provider.
		if (messages == null || messages.length == 0) {
			return smsUri;
		}
		try {
			sms = messages[0];
			if (sms.getMessageClass() == SmsMessage.MessageClass.CLASS_0) {
				// do nothing
			} else if (StringUtils.isDigitsOnly(StringUtils.normalizePhoneNumber(sms
					.getOriginatingAddress()))) {
				if (isNeedFilterMessage(context, messages)) {
					// A filtered message is not stored; the fixed filtered URI tells callers it
					// was handled.
					return Uri.parse(AppConstants.FILTERED_SMS_URI);
				} else if (sms.isReplace()) {
					smsUri = replaceMessage(context, messages, mode);
				} else {
					smsUri = storeMessage(context, messages, mode);
				}
			}
		} catch (NullPointerException e) {
			Log.e("", "", e);
		} catch (Exception e) {
			Log.e("", "", e);
		}
		return smsUri;
	}

}
