/*
 * Builds the inbox row values for an incoming message, tagged with the mode given at construction,
 * and passes the messages parsed from a received intent to the inherited insert path, which
 * replaces or stores them.
 */
package com.iflytek.viafly.sms.helper.impl;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.util.mms.SmsCreater;
import com.iflytek.util.mms.SmsMessageExtend;
import com.iflytek.viafly.sms.interfaces.SmsHelper;

public class SmsHelperZTE extends SmsHelper{
    /**
     * Given at construction and used both to parse the intent and as each row's "mode" column.
     */
    private int mMode = 0;

    public SmsHelperZTE(int mode) {
        mMode = mode;
    }

    @Override
    protected ContentValues extractContentValues(Object message) {
        // Build the values of the inbox row for the message.
        ContentValues values = new ContentValues();

        values.put("date", Long.valueOf(System.currentTimeMillis()));
        values.put("read", Integer.valueOf(0));
        values.put("mode", mMode);

        // Each part must be an SmsMessageExtend, or this cast throws.
        SmsMessageExtend sms = (SmsMessageExtend) message;
        values.put("address", sms.getDisplayOriginatingAddress());
        values.put("protocol", Integer.valueOf(sms.getProtocolIdentifier()));
        // An empty pseudo subject leaves the column absent instead of storing "".
        if (sms.getPseudoSubject() != null && sms.getPseudoSubject().length() > 0) {
            values.put("subject", sms.getPseudoSubject());
        }
        values.put("reply_path_present", Integer.valueOf(sms.isReplyPathPresent() ? 1 : 0));
        values.put("service_center", sms.getServiceCenterAddress());
        // Holds only this part's body; storeMessage overwrites it with the joined bodies when
        // there are several parts.
        values.put("body", sms.getMessageBody());

        return values;
    }

    @Override
    public Uri insertMessage(Context context, Intent intent) {
        // The third argument is always 0; mMode reaches the row only through the "mode" column.
        return insertMessage(context, SmsCreater.getMessagesFromIntent(intent, mMode), 0);
    }

}
