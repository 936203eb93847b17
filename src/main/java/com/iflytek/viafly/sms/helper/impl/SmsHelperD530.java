/*
 * Saves incoming SMS for the Coolpad D530. insertMessage parses the broadcast in mode 1 and hands
 * the messages and the error code to the inherited insert, while extractContentValues builds each
 * row. Rows match those of the plain helper except for an extra "private_mode" column, always 1.
 */
package com.iflytek.viafly.sms.helper.impl;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.util.mms.SmsCreater;
import com.iflytek.util.mms.SmsMessageExtend;
import com.iflytek.viafly.sms.interfaces.SmsHelper;

import unnamed.Logger;

/**
 * 酷派D530短信保存类
 */
public class SmsHelperD530 extends SmsHelper {
    private static final String TAG = "ViaFly_SmsUtilD530";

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
        // Anything other than an SmsMessageExtend fails here with ClassCastException.
        SmsMessageExtend msg = (SmsMessageExtend) aSmsMessage;

        values.put("address", msg.getDisplayOriginatingAddress());
        values.put("protocol", msg.getProtocolIdentifier());
        // The subject column is written only when the pseudo subject is non-empty.
        if (msg.getPseudoSubject() != null && msg.getPseudoSubject().length() > 0) {
            values.put("subject", msg.getPseudoSubject());
        }
        // The boolean is stored as 1 or 0.
        values.put("reply_path_present", msg.isReplyPathPresent() ? 1 : 0);
        values.put("service_center", msg.getServiceCenterAddress());
        values.put("body", msg.getMessageBody());
        // 酷派D530专有字段
        values.put("private_mode", 1);
        return values;
    }

    @Override
    public Uri insertMessage(Context aContext, Intent aIntent) {
        // Defaults to 0 when the intent carries no "errorCode" extra.
        int errorCode = aIntent.getIntExtra("errorCode", 0);

        Logger.d(TAG, "insertMessage errorCode " + errorCode);
        SmsMessageExtend[] msgs = null;
        try {
            // Mode 1 is fixed; a parse exception is logged and leaves msgs null for the insert
            // below.
            msgs = SmsCreater.getMessagesFromIntent(aIntent, 1);
        } catch (Exception e) {
            Logger.e(TAG, "getMessagesFromIntent error.", e);
        }

        Uri messageUri = insertMessage(aContext, msgs, errorCode);
        Logger.e(TAG, "insertMessage messageUri." + messageUri);
        return messageUri;
    }
}
