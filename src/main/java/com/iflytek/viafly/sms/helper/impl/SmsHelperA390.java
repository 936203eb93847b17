/*
 * Saves incoming SMS for the A390 and, through SmsHelperFactory, also for the CP5880, 5832 and
 * CP5832 models. insertMessage parses the broadcast in mode 1 and passes the messages with the
 * intent's error code to the inherited insert. extractContentValues turns one SmsMessageExtend
 * into the row's column values.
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
 * 联大a390短信保存类
 */
public class SmsHelperA390 extends SmsHelper {

    private static final String TAG = "ViaFly_SmsHelperA390";

    /**
     * 需要把SmsMessage 转换到Map数值
     *
     * @param aSmsMessage
     */
    @Override
    protected ContentValues extractContentValues(Object aSmsMessage) {

        ContentValues values = new ContentValues();
        // Stamped with the current time when the row is built and marked unread.
        values.put("date", new Long(System.currentTimeMillis()));//date
        values.put("read", 0);//read

        // Anything other than an SmsMessageExtend fails here with ClassCastException.
        SmsMessageExtend msg = (SmsMessageExtend) aSmsMessage;
        values.put("address", msg.getDisplayOriginatingAddress());
        values.put("protocol", msg.getProtocolIdentifier());

        // The subject column is written only for a non-empty pseudo subject.
        if (msg.getPseudoSubject() != null && msg.getPseudoSubject().length() > 0) {
            values.put("subject", msg.getPseudoSubject());
        }

        // The boolean is stored as 1 or 0.
        values.put("reply_path_present", msg.isReplyPathPresent() ? 1 : 0);
        values.put("service_center", msg.getServiceCenterAddress());
        values.put("body", msg.getMessageBody());
        return values;
    }

    @Override
    public Uri insertMessage(Context aContext, Intent aIntent) {
        int errorCode = aIntent.getIntExtra("errorCode", 0);
        Logger.d(TAG, "insertMessage errorCode " + errorCode);
        SmsMessageExtend[] msgs = null;
        try {
            // Mode 1 is fixed here, unlike the helpers that take it from the broadcast action.
            msgs = SmsCreater.getMessagesFromIntent(aIntent, 1);
        } catch (Exception e) {
            // The error is only logged; msgs stays null and the insert is still attempted.
            Logger.e(TAG, "getMessagesFromIntent error.", e);
        }

        Uri messageUri = insertMessage(aContext, msgs, errorCode);
        Logger.e(TAG, "insertMessage messageUri." + messageUri);

        return messageUri;
    }
}
