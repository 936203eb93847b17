/*
 * Saves incoming SMS on the Motorola XT928, taking the parse mode from the broadcast action and
 * writing a matching value into each row's "mode" column. Its rows also carry "type" 1 and a
 * second date column, "date2".
 */
package com.iflytek.viafly.sms.helper.impl;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.util.mms.SmsCreater;
import com.iflytek.util.mms.SmsMessageExtend;
import com.iflytek.viafly.sms.interfaces.SmsHelper;

/**
 * 摩托罗拉XT928手机版，短信保存类
 */
public class SmsHelperXT928 extends SmsHelper {
    /**
     * 1 for SMS_RECEIVED, 2 for SMS_RECEIVED2, and stays 0 for any other or a null action.
     */
    private int mMode = 0;

    public SmsHelperXT928(String aBroadcast) {
        if ("android.provider.Telephony.SMS_RECEIVED".equals(aBroadcast)) {
            mMode = 1;
        } else if ("android.provider.Telephony.SMS_RECEIVED2".equals(aBroadcast)) {
            mMode = 2;
        }

    }

    /**
     * 需要把SmsMessage 转换到Map数值
     *
     * @param aSmsMessage
     */
    @Override
    protected ContentValues extractContentValues(Object aSmsMessage) {

        ContentValues values = new ContentValues();
        values.put("date", new Long(System.currentTimeMillis()));//date
        values.put("read", 0);//read

        // Mode 1 stores 0, while mode 2 and mode 0 both store 1.
        if (mMode == 1) {
            values.put("mode", 0);
        } else {
            values.put("mode", 1);
        }

        SmsMessageExtend msg = (SmsMessageExtend) aSmsMessage;

        values.put("address", msg.getDisplayOriginatingAddress());
        values.put("protocol", msg.getProtocolIdentifier());

        // type is always 1 for rows built here.
        values.put("type", 1);
        // Read from the clock separately, so it can differ from "date" by a few milliseconds.
        values.put("date2", new Long(System.currentTimeMillis()));//date
        if (msg.getPseudoSubject() != null && msg.getPseudoSubject().length() > 0) {
            values.put("subject", msg.getPseudoSubject());
        }

        values.put("reply_path_present", msg.isReplyPathPresent() ? 1 : 0);

        values.put("service_center", msg.getServiceCenterAddress());

        values.put("body", msg.getMessageBody());
        return values;
    }

    @Override
    public Uri insertMessage(Context aContext, Intent aIntent) {
        // No exception handling; the error code is always passed as 0.
        SmsMessageExtend messages[] = SmsCreater.getMessagesFromIntent(aIntent, mMode);
        Uri messageUri = insertMessage(aContext, messages, 0);
        return messageUri;
    }
}
