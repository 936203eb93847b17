/*
 * Wraps one platform SmsMessage decoded by SmsCreater and exposes a fixed set of its read
 * accessors; every getter forwards straight to the wrapped message, so values and nulls are
 * whatever SmsMessage returns.
 */
package com.iflytek.util.mms;

import android.telephony.SmsMessage;

/**
 * 按指定制式（GSM或CDMA）从PDU解析出的一条短信（一个分段），
 * 供双模手机在广播不带正确制式时使用。由SmsCreater创建。
 */
public class SmsMessageExtend {

	/**
	 * Set once by the package-private constructor; getMessagesFromIntent filters out null parses
	 * before wrapping, so on that path it is never null.
	 */
	private final SmsMessage mMessage;

	SmsMessageExtend(SmsMessage message) {
		mMessage = message;
	}

	/** 发送方地址 */
	public String getOriginatingAddress() {
		return mMessage.getOriginatingAddress();
	}

	/** 发送方地址（邮件网关短信时为邮件地址） */
	public String getDisplayOriginatingAddress() {
		return mMessage.getDisplayOriginatingAddress();
	}

	/** 短信内容 */
	public String getMessageBody() {
		return mMessage.getMessageBody();
	}

	/** 显示用的短信内容（邮件网关短信时为邮件正文） */
	public String getDisplayMessageBody() {
		return mMessage.getDisplayMessageBody();
	}

	/** 协议标识（TP-PID） */
	public int getProtocolIdentifier() {
		return mMessage.getProtocolIdentifier();
	}

	/** 伪主题（邮件网关短信的主题，没有时为空串或null） */
	public String getPseudoSubject() {
		return mMessage.getPseudoSubject();
	}

	/** 短信中心地址 */
	public String getServiceCenterAddress() {
		return mMessage.getServiceCenterAddress();
	}

	/** 是否设置了回复路径 */
	public boolean isReplyPathPresent() {
		return mMessage.isReplyPathPresent();
	}

	/** 短信类别（CLASS_0为即显短信） */
	public SmsMessage.MessageClass getMessageClass() {
		return mMessage.getMessageClass();
	}

	/** 是否为替换收件箱中同地址同协议短信的“替换短信” */
	public boolean isReplace() {
		return mMessage.isReplace();
	}
}
