/*
 * Holds the column positions used to read SMS and MMS fields from a cursor row, one public int per
 * field. The no-argument constructor assigns the fixed positions 0 to 21 from the COLUMN_
 * constants, for a cursor whose projection follows that order. The cursor constructor looks each
 * field up by column name instead, so it works with any projection. MessageItemCache builds one
 * per cursor and passes it with the cursor into MessageItem so reads use matching indexes.
 */
package com.iflytek.viafly.sms.util;

import android.database.Cursor;

public class SmsColumnsMap {
    /**
     * The cursor constructor never looks this field up by name, so there it stays 0.
     */
    public int mColumnMsgType;
    public int mColumnMsgId;
    public int mColumnThreadId;
    public int mColumnSmsAddress;
    public int mColumnSmsBody;
    public int mColumnSmsDate;
    // msg is read or unread.
    public int mColumnSmsRead;
    public int mColumnSmsType;
    public int mColumnSmsStatus;
    public int mColumnSmsLocked;
    public int mColumnSmsErrorCode;
    public int mColumnMmsSubject;
    public int mColumnMmsSubjectCharset;
    public int mColumnMmsDate;
    public int mColumnMmsRead;
    public int mColumnMmsMessageType;
    public int mColumnMmsMessageBox;
    public int mColumnMmsDeliveryReport;
    public int mColumnMmsReadReport;
    public int mColumnMmsErrorType;
    /**
     * Position of the mode column, looked up under the name "mode".
     */
    public int mColumnSmsMode; //网络模式
    /**
     * Position of the column looked up under the name "band".
     */
    public int mColumnSmsMode2; //更详细的网络模式

    /**
     * Positions for the fixed projection assumed by the no-argument constructor; they run without
     * gaps from 0 to 21, one per field above.
     */
    static final int COLUMN_MSG_TYPE = 0;
    static final int COLUMN_ID = 1;
    static final int COLUMN_THREAD_ID = 2;
    static final int COLUMN_SMS_ADDRESS = 3;
    static final int COLUMN_SMS_BODY = 4;
    static final int COLUMN_SMS_DATE = 5;
    static final int COLUMN_SMS_READ = 6;
    static final int COLUMN_SMS_TYPE = 7;
    static final int COLUMN_SMS_STATUS = 8;
    static final int COLUMN_SMS_LOCKED = 9;

    static final int COLUMN_SMS_ERROR_CODE = 10;
    static final int COLUMN_MMS_SUBJECT = 11;
    static final int COLUMN_MMS_SUBJECT_CHARSET = 12;
    static final int COLUMN_MMS_DATE = 13;
    static final int COLUMN_MMS_READ = 14;
    static final int COLUMN_MMS_MESSAGE_TYPE = 15;
    static final int COLUMN_MMS_MESSAGE_BOX = 16;
    static final int COLUMN_MMS_DELIVERY_REPORT = 17;
    static final int COLUMN_MMS_READ_REPORT = 18;
    static final int COLUMN_MMS_ERROR_TYPE = 19;
    static final int COLUMN_SMS_MODE = 20; //网络模式
    static final int COLUMN_SMS_MODE2 = 21;

    /**
     * Default layout for a fixed projection, where each field equals its COLUMN_ constant.
     * mColumnSmsRead is set to COLUMN_SMS_READ like the other fields.
     */
    public SmsColumnsMap() {
        this.mColumnMsgType = 0;
        this.mColumnMsgId = COLUMN_ID;
        this.mColumnThreadId = COLUMN_THREAD_ID;
        this.mColumnSmsAddress = COLUMN_SMS_ADDRESS;
        this.mColumnSmsBody = COLUMN_SMS_BODY;
        this.mColumnSmsDate = COLUMN_SMS_DATE;
        this.mColumnSmsRead = COLUMN_SMS_READ;

        this.mColumnSmsType = COLUMN_SMS_TYPE;
        this.mColumnSmsStatus = COLUMN_SMS_STATUS;
        this.mColumnSmsLocked = COLUMN_SMS_LOCKED;
        this.mColumnSmsErrorCode = COLUMN_SMS_ERROR_CODE;
        this.mColumnMmsSubject = COLUMN_MMS_SUBJECT;
        this.mColumnMmsSubjectCharset = COLUMN_MMS_SUBJECT_CHARSET;
        this.mColumnMmsDate = COLUMN_MMS_DATE;
        this.mColumnMmsRead = COLUMN_MMS_READ;
        this.mColumnMmsMessageType = COLUMN_MMS_MESSAGE_TYPE;
        this.mColumnMmsMessageBox = COLUMN_MMS_MESSAGE_BOX;
        this.mColumnMmsDeliveryReport = COLUMN_MMS_DELIVERY_REPORT;
        this.mColumnMmsReadReport = COLUMN_MMS_READ_REPORT;
        this.mColumnMmsErrorType = COLUMN_MMS_ERROR_TYPE;
        this.mColumnSmsMode = COLUMN_SMS_MODE; //网络模式

        this.mColumnSmsMode2 = COLUMN_SMS_MODE2;

    }

    /**
     * Every missing column is silently skipped, leaving that field at 0, which is the index of the
     * first column. Reads through such a field get column 0's data instead of failing.
     * mColumnSmsRead and mColumnMmsRead both come from the "read" column.
     */
    public SmsColumnsMap(Cursor cursor) {
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when the name is absent. Each
            // lookup has its own try, so one missing column does not stop the rest.
            this.mColumnMsgId = cursor.getColumnIndexOrThrow("_id");
        } catch (IllegalArgumentException e) {
        }
        try {
            this.mColumnThreadId = cursor.getColumnIndexOrThrow("thread_id");
        } catch (IllegalArgumentException e) {
        }
        try {
            this.mColumnSmsAddress = cursor.getColumnIndexOrThrow("address");
        } catch (IllegalArgumentException e) {
        }
        try {
            this.mColumnSmsBody = cursor.getColumnIndexOrThrow("body");
        } catch (IllegalArgumentException e) {
        }
        try {
            this.mColumnSmsDate = cursor.getColumnIndexOrThrow("date");
        } catch (IllegalArgumentException e) {
        }
        try {
            this.mColumnSmsType = cursor.getColumnIndexOrThrow("type");
        } catch (IllegalArgumentException e) {
            this.mColumnSmsType = 0;
        }
        try {
            this.mColumnSmsStatus = cursor.getColumnIndexOrThrow("status");
        } catch (IllegalArgumentException e) {
        }
        try {
            this.mColumnSmsLocked = cursor.getColumnIndexOrThrow("locked");
        } catch (IllegalArgumentException e) {
        }
        try {
            this.mColumnSmsErrorCode = cursor.getColumnIndexOrThrow("error_code");
        } catch (IllegalArgumentException e) {
        }
        try {
            this.mColumnMmsSubject = cursor.getColumnIndexOrThrow("sub");
        } catch (IllegalArgumentException e) {
        }
        try {
            this.mColumnMmsSubjectCharset = cursor.getColumnIndexOrThrow("sub_cs");
        } catch (IllegalArgumentException e) {
        }
        try {
            // Looked up under the same "date" name as mColumnSmsDate, so the two fields always end
            // up equal.
            this.mColumnMmsDate = cursor.getColumnIndexOrThrow("date");
        } catch (IllegalArgumentException e) {
        }

        try {
            this.mColumnSmsRead = cursor.getColumnIndexOrThrow("read");
        } catch (IllegalArgumentException e) {
        }
        try {
            this.mColumnMmsRead = cursor.getColumnIndexOrThrow("read");
        } catch (IllegalArgumentException e) {
        }
        try {
            // The remaining names m_type, msg_box, d_rpt, rr, err_type, mode and band are each
            // looked up on their own, in the same way as the fields above.
            this.mColumnMmsMessageType = cursor.getColumnIndexOrThrow("m_type");
        } catch (IllegalArgumentException e) {
        }
        try {
            this.mColumnMmsMessageBox = cursor.getColumnIndexOrThrow("msg_box");
        } catch (IllegalArgumentException e) {
        }
        try {
            this.mColumnMmsDeliveryReport = cursor.getColumnIndexOrThrow("d_rpt");
        } catch (IllegalArgumentException e) {
        }
        try {
            this.mColumnMmsReadReport = cursor.getColumnIndexOrThrow("rr");
        } catch (IllegalArgumentException e) {
        }
        try {
            this.mColumnMmsErrorType = cursor.getColumnIndexOrThrow("err_type");
        } catch (IllegalArgumentException e) {
        }
        try {
            // Example: for a cursor with columns _id, thread_id, address, body, date, read in that
            // order, mColumnMsgId is 0, mColumnSmsBody is 3, both read fields are 5, and
            // mColumnSmsMode stays 0, so it points at _id.
            this.mColumnSmsMode = cursor.getColumnIndexOrThrow("mode");//网络模式
        } catch (IllegalArgumentException e) {
        }
        try {
            this.mColumnSmsMode2 = cursor.getColumnIndexOrThrow("band");
        } catch (IllegalArgumentException e) {
        }

    }
}
