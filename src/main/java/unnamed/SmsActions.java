/*
 * Builds name strings as static fields; all but one are prefixed with the app's package name, so
 * they differ from one package to another. Every field stays null until init runs, so init must be
 * called with a Context before any field is read.
 */
package unnamed;

import android.content.Context;

public class SmsActions {

    public static String smsNotification;

    public static String smsCount;

    public static String smsSendThreadId;

    public static String smsSendFailedThreadId;

    public static String smsSendMsgId;

    public static String smsSendFailedMsgId;

    public static String updateSmsList;

    public static String msgOrderSuccess;

    public static String startOrder;

    public static String inboxConfirmUri;

    public static String msgQueryOrder;

    public static String queryOrderNumber;

    public static void init(Context context) {
        String pkg = context.getPackageName();
        smsSendThreadId = pkg + ".SMS_SEND_THREAD_ID";
        smsSendMsgId = pkg + ".SMS_SEND_MSG_ID";
        smsSendFailedMsgId = pkg + ".SMS_SEND_FAILED_MSG_ID";
        smsNotification = pkg + ".SMS_NOTIFICATION";
        smsCount = pkg + ".SMS_COUNT";
        smsSendFailedThreadId = pkg + ".SMS_SEND_FAILED_THREAD_ID";
        updateSmsList = pkg + ".UPDATE_SMS_LIST";
        msgOrderSuccess = pkg + ".MSG_ORDER_SUCCESS";
        startOrder = pkg + ".START_ORDER";
        // Unlike the rest, this is a fixed content URI with no package prefix.
        inboxConfirmUri = "content://inbox/confirm";
        msgQueryOrder = pkg + ".MSG_QUERY_ORDER";
        queryOrderNumber = pkg + ".QUERY_ORDER_NUMBER";
    }
}
