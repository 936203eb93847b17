/*
 * Saves incoming SMS for the Samsung i909, choosing the parse mode from the broadcast action that
 * delivered the message. The same choice sets each row's "band" column: 0 for the SMS_RECEIVED
 * action and 1 otherwise.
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
 * i909短信保存类
 */
public class SmsHelperI909 extends SmsHelper {
    /**
     * 1 for SMS_RECEIVED, 2 for GSM_SMS_RECEIVED, and stays 0 for any other or a null action.
     */
    int mMode = 0;

    public SmsHelperI909(String aBroadcast) {
        if ("android.provider.Telephony.SMS_RECEIVED".equals(aBroadcast)) {
            mMode = 1;
        } else if ("android.provider.Telephony.GSM_SMS_RECEIVED".equals(aBroadcast)) {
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
        // Current time when the row is built; the row starts unread.
        values.put("date", new Long(System.currentTimeMillis()));//date
        values.put("read", 0);//read

        // Only mode 1 gives band 0; modes 2 and 0 both give band 1.
        if (mMode == 1) {
            values.put("band", 0);
        } else {
            values.put("band", 1);
        }

        SmsMessageExtend msg = (SmsMessageExtend) aSmsMessage;

        values.put("address", msg.getDisplayOriginatingAddress());
        values.put("protocol", msg.getProtocolIdentifier());
        // The subject column is written only for a non-empty pseudo subject.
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
        // Nothing is caught here, so a parse exception reaches the caller; the error code is
        // always passed as 0.
        SmsMessageExtend messages[] = SmsCreater.getMessagesFromIntent(aIntent, mMode);
        Uri messageUri = insertMessage(aContext, messages, 0);
        return messageUri;
    }
}
