/*
 * Saves incoming SMS on dual-mode Motorola phones, using the "from" value for both the parse mode
 * and each row's "mode" column. Parsing always uses getModeValue, while the stored column depends
 * on the model: XT806 and XT800 Plus store the opposite number, and other models store the raw
 * "from" string.
 */
package com.iflytek.viafly.sms.helper.impl;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.util.mms.SmsCreater;
import com.iflytek.util.mms.SmsMessageExtend;
import com.iflytek.viafly.sms.interfaces.SmsHelper;
import com.iflytek.viafly.util.telephony.entities.IflyTelMgrConstant;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

/**
 * 摩托罗拉双模短信保存类
 */
public class SmsHelperMOTO extends SmsHelper {
    /**
     * When built by SmsHelperFactory this is the non-empty "from" extra.
     */
    private String mFrom;

    public SmsHelperMOTO(String aFrom) {
        mFrom = aFrom;
    }

    /**
     * Case-insensitive: "cdma" or "CDMA" gives 1, and any other value, including null, gives 2.
     */
    private int getModeValue(String aFrom) {
        if ("CDMA".equalsIgnoreCase(aFrom)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Opposite of getModeValue: "CDMA" gives 2, everything else 1.
     */
    private int getModeValueXT800Plus(String aFrom) {
        if ("CDMA".equalsIgnoreCase(aFrom)) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Same mapping as for the XT800 Plus.
     */
    private int getModeValueXT806(String aFrom) {
        if ("CDMA".equalsIgnoreCase(aFrom)) {
            return 2;
        } else {
            return 1;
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

        // Example: on an XT806 with from "CDMA" the row gets mode 2, while the message was parsed
        // with mode 1 by getModeValue.
        if (IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.MOTOXT806)) {
            values.put("mode", getModeValueXT806(mFrom));
        } else if (IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.MOTOXT800PLUS)) {
            values.put("mode", getModeValueXT800Plus(mFrom));
        } else {
            // Stores the string itself, so on these models the column holds text rather than a
            // number.
            values.put("mode", mFrom);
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
        // Parse exceptions are not caught here, and the error code is always 0.
        SmsMessageExtend messages[] = SmsCreater.getMessagesFromIntent(aIntent, getModeValue(mFrom));
        Uri messageUri = insertMessage(aContext, messages, 0);
        return messageUri;
    }
}
