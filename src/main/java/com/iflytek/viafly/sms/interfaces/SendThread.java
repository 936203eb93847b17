/*
 * Runs SmsSender.sendTextMessage on a separate thread with the values captured at construction, so
 * sendMessage returns without waiting for the hand-off to SmsManager.
 */
package com.iflytek.viafly.sms.interfaces;

import android.net.Uri;

class SendThread extends Thread {
	private String mMessage = null;
	private String mPhoneNum = null;
	private String mServiceCenter = null;
	private Uri mUri = null;
	private long mThreadId;
	private long mMessageId;
	/**
	 * Its mContext builds the sent intents.
	 */
	final SmsSender sender;

	public SendThread(SmsSender smssender, String message, String phoneNum,
			String serviceCenter, Uri uri, long threadId, long messageId) {
		super();
		sender = smssender;
		mMessage = message;
		mPhoneNum = phoneNum;
		mServiceCenter = serviceCenter;
		mUri = uri;
		mThreadId = threadId;
		mMessageId = messageId;
	}

	@Override
	public void run() {
		super.run();
		sender.sendTextMessage(mPhoneNum, mServiceCenter, mMessage, mUri,
				mThreadId, mMessageId);
	}
}
