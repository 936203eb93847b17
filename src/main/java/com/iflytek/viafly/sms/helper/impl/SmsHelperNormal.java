/*
 * Default helper for phones that match no special case. It parses the broadcast in mode 2, and if
 * the insert returns no Uri it re-parses in mode 1 and tries once more. Rows carry only the common
 * columns built by extractContentValues.
 */
package com.iflytek.viafly.sms.helper.impl;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.util.mms.SmsCreater;
import com.iflytek.util.mms.SmsMessageExtend;
import com.iflytek.util.system.SimType;
import com.iflytek.viafly.sms.interfaces.SmsHelper;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import unnamed.Logger;

/**
 * 一般手机短信广播对应的保存类
 */
public class SmsHelperNormal extends SmsHelper {
    private static final String TAG = "Via_SmsUtilNormal";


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
        int errorCode = aIntent.getIntExtra("errorCode", 0);
        Logger.d(TAG, "insertMessage errorCode " + errorCode);
        SmsMessageExtend[] msgs = null;
        try {
            // Mode 2 is tried first; a failure is only logged and leaves msgs null.
            msgs = SmsCreater.getMessagesFromIntent(aIntent, 2);
        } catch (Exception e) {
            Logger.e(TAG, "getMessagesFromIntent error.", e);
        }
        Uri messageUri = insertMessage(aContext, msgs, errorCode);

        // A null Uri counts as a failed insert and triggers exactly one retry.
        if (messageUri == null) {
            // 插入数据库失败，尝试另一种模式解析
            if (IflyTelMgrFactory.getTelephonyManager().getSimType() != SimType.China_Mobile) {
                try {
                    // A mode-1 failure is swallowed, leaving msgs as they were after the first
                    // parse.
                    msgs = SmsCreater.getMessagesFromIntent(aIntent, 1);
                } catch (Exception e) {

                }
            }
            // The result of this second attempt is returned even if it is null.
            messageUri = insertMessage(aContext, msgs, errorCode);
        }
        Logger.e(TAG, "insertMessage messageUri." + messageUri);
        return messageUri;
    }
}
