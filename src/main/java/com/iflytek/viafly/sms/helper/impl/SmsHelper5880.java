/*
 * Builds the values of an SMS row for the Coolpad 5880 and saves incoming messages. The broadcast
 * intent is parsed with a mode derived from the network type given to the constructor. That
 * network type is also written, unchanged, to each row's "network_type" column.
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
 * 酷派5880短信保存类
 */
public class SmsHelper5880 extends SmsHelper {
    private static final String TAG = "ViaFly_SmsUtil5880";
    /**
     * Parse mode passed to SmsCreater; stays 0 when the network type is neither 1 nor 2.
     */
    private int mMode;
    private int mNetWorkType;

    /**
     * When built by SmsHelperFactory, aNetWorkType is the "phoneIdKey" extra; 1 maps to mode 1 and
     * 2 to mode 2.
     */
    public SmsHelper5880(int aNetWorkType) {
        mNetWorkType = aNetWorkType;
        if (1 == mNetWorkType) {
            mMode = 1;
        } else if (2 == mNetWorkType) {
            mMode = 2;
        }
    }

    @Override
    protected ContentValues extractContentValues(Object aSmsMessage) {
        ContentValues values = new ContentValues();
        // The date is taken when the row is built, not from the message, and the row starts
        // unread.
        values.put("date", new Long(System.currentTimeMillis()));//date
        values.put("read", 0);//read

        SmsMessageExtend msg = (SmsMessageExtend) aSmsMessage;
        values.put("address", msg.getDisplayOriginatingAddress());
        values.put("protocol", msg.getProtocolIdentifier());
        // The subject column is written only for a non-empty pseudo subject and is left out
        // otherwise.
        if (msg.getPseudoSubject() != null && msg.getPseudoSubject().length() > 0) {
            values.put("subject", msg.getPseudoSubject());
        }
        values.put("reply_path_present", msg.isReplyPathPresent() ? 1 : 0);
        values.put("service_center", msg.getServiceCenterAddress());
        values.put("body", msg.getMessageBody());
        // Stores the raw constructor value, unlike mMode, which may be 0.
        values.put("network_type", mNetWorkType);
        return values;
    }

    @Override
    public Uri insertMessage(Context aContext, Intent aIntent) {
        // errorCode is 0 when the extra is absent and is passed on along with the messages.
        int errorCode = aIntent.getIntExtra("errorCode", 0);

        Logger.d(TAG, "insertMessage errorCode " + errorCode);
        SmsMessageExtend[] msgs = null;
        // A parse failure is only logged; msgs stays null and is still handed to the inherited
        // insertMessage.
        try {
            msgs = SmsCreater.getMessagesFromIntent(aIntent, mMode);
        } catch (Exception e) {
            Logger.e(TAG, "getMessagesFromIntent error.", e);
        }
        Uri messageUri = insertMessage(aContext, msgs, errorCode);

        Logger.e(TAG, "insertMessage messageUri." + messageUri);
        return messageUri;
    }
}
