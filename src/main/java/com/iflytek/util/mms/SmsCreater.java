/*
 * Turns the PDUs in an SMS-received broadcast into SmsMessageExtend segments. It decodes them in a
 * format the caller forces (CDMA or GSM) or in the broadcast's own format, and looks up the
 * conversation thread for a sender through the platform's Telephony.Threads.
 */
package com.iflytek.util.mms;

import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 从短信广播中创建SmsMessageExtend，并为收到的短信取得会话ID
 */
public class SmsCreater {

	/** 模式：CDMA制式（3GPP2）解析 */
	private static final int MODE_CDMA = 1;
	/** 模式：GSM制式（3GPP）解析 */
	private static final int MODE_GSM = 2;

	/**
	 * 从短信广播的"pdus"中解析出各个分段
	 *
	 * @param intent
	 *            短信广播
	 * @param mode
	 *            1按CDMA解析，2按GSM解析，其他值按广播的"format"（没有时按手机默认制式）
	 * @return 解析出的分段；没有pdus或都无法解析时返回null
	 */
	public static SmsMessageExtend[] getMessagesFromIntent(Intent intent, int mode) {
		// Each element of "pdus" should be a byte[] holding one segment; a missing or empty array
		// returns null here, not an empty array.
		Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
		if (pdus == null || pdus.length == 0) {
			return null;
		}
		String format;
		if (mode == MODE_CDMA) {
			format = SmsMessage.FORMAT_3GPP2;
		} else if (mode == MODE_GSM) {
			format = SmsMessage.FORMAT_3GPP;
		} else {
			// Any mode other than 1 or 2 ends up here; if the broadcast also has no "format",
			// format stays null and the one-argument createFromPdu below is used.
			format = intent.getStringExtra("format");
		}

		List<SmsMessageExtend> list = new ArrayList<SmsMessageExtend>();
		for (Object pdu : pdus) {
			if (!(pdu instanceof byte[])) {
				continue;
			}
			// A PDU that fails to parse gives null and is dropped, so the result can hold fewer
			// segments than pdus.
			SmsMessage sms = (format != null)
					? SmsMessage.createFromPdu((byte[]) pdu, format)
					: SmsMessage.createFromPdu((byte[]) pdu);
			if (sms != null) {
				list.add(new SmsMessageExtend(sms));
			}
		}
		if (list.isEmpty()) {
			return null;
		}
		return list.toArray(new SmsMessageExtend[list.size()]);
	}

	/**
	 * 取得与该地址的会话ID，没有时新建
	 *
	 * @param context
	 *            Context
	 * @param address
	 *            对方号码
	 * @return 会话ID
	 */
	public static long getOrCreateThreadId(Context context, String address) {
		return Telephony.Threads.getOrCreateThreadId(context, address);
	}
}
