/*
 * Shared string keys for intent actions, extras and broadcasts, plus two SIM mode codes, used by
 * the receiver, the observers, the service and the notifications. Senders and receivers match
 * these values by exact string, so changing one breaks every component built against the old
 * value. The notification code reads the gallery, new-flag and send-failed keys; the observers use
 * SMS_RECEIVE, SMS_OBSERVER_ITEM and ACTION_SMS_OBSERVER_CHANGED.
 */
package com.iflytek.viafly.sms.transaction;

public class SmsConstant {
    /**
     * Extra keys put on intents; EXTRA_SMS_GALLERY carries the parcelable list of unread items and
     * EXTRA_SMS_NEW_FLAG marks that list as newly arrived.
     */
    public static final String EXTRA_SMS_MODE = "com.iflytek.android.viafly.news.sms.EXTRA_SMS_MODE";
    public static final String EXTRA_SMS_FLAG = "com.iflytek.android.viafly.news.sms.EXTRA_SMS_FLAG";
    public static final String EXTRA_SMS_ITEMS = "com.iflytek.android.viafly.news.sms.EXTRA_SMS_ITEMS";
    public static final String EXTRA_SMS_GALLERY = "com.iflytek.android.viafly.news.sms.EXTRA_SMS_GALLERY";
    public static final String EXTRA_SMS_CONTACTITEM = "com.iflytek.android.viafly.news.sms.EXTRA_SMS_CONTACTITEM";
    public static final String EXTRA_SMS_NUMBERS = "com.iflytek.android.viafly.news.sms.EXTRA_SMS_NUMBERS";
    public static final String EXTRA_SMS_CONTENT = "com.iflytek.android.viafly.news.sms.EXTRA_SMS_CONTENT";
    public static final String EXTRA_SMS_NEW_FLAG = "com.iflytek.android.viafly.news.sms.EXTRA_SMS_NEW_FLAG";
    public static final String EXTRA_SMS_SPEECH_REPLY = "com.iflytek.android.viafly.news.sms.EXTRA_SMS_SPEECH_REPLY";
    public static final String EXTRA_MESSAGE_ITEM = "com.iflytek.android.viafly.news.sms.EXTRA_MESSAGE_ITEM";
    public static final String EXTRA_SMS_READ_STATUS = "com.iflytek.android.viafly.news.sms.EXTRA_SMS_READ_STATUS";

    /**
     * Action strings for intents and broadcasts; SMS_RECEIVE is broadcast on every incoming
     * message, before the receive setting is checked.
     */
    public static final String ACTION_SPEECH_SERVICE = "com.iflytek.android.viafly.news.SPEECH_SERVICE";
    public static final String UPDATE_SMS_LIST = "com.iflytek.android.viafly.news.sms.UPDATE_SMS_LIST";
    public static final String SMS_RECEIVE = "com.iflytek.android.viafly.news.sms.SMS_RECEIVE";
    public static final String SMS_RECEIVE_CARD_CONT = "com.iflytek.android.viafly.news.sms.SMS_RECEIVE_CARD_CONT";
    public static final String SMS_NOTIFICATION = "com.iflytek.android.viafly.news.sms.SMS_NOTIFICATION";
    public static final String SMS_OBSERVER_ITEM = "com.iflytek.android.viafly.news.sms.SMS_OBSERVER_ITEM";
    public static final String START_READ_RECEIVE_SMS = "com.iflytek.android.viafly.news.sms.START_READ_RECEIVE_SMS";
    public static final String END_READ_RECEIVE_SMS = "com.iflytek.android.viafly.news.sms.END_READ_RECEIVE_SMS";
    /**
     * Action and extra keys for the send-failure broadcast, carrying the failure count and the
     * thread and message ids.
     */
    public static final String SMS_SEND_FAILED_NOTIFICATION = "com.iflytek.android.viafly.news.sms.SMS_SEND_FAILED_NOTIFICATION";
    public static final String SMS_SEND_FAILED_COUNT = "com.iflytek.android.viafly.news.sms.SMS_SEND_FAILED_COUNT";
    public static final String SMS_SEND_FAILED_THREAD_ID = "com.iflytek.android.viafly.news.sms.SMS_SEND_FAILED_THREAD_ID";
    public static final String SMS_SEND_FAILED_MSG_ID = "com.iflytek.android.viafly.news.sms.SMS_SEND_FAILED_MSG_ID";
    public static final String SMS_SEND_MSG_ID = "com.iflytek.android.viafly.news.SMS_SEND_MSG_ID";
    public static final String SMS_SEND_THREAD_ID = "com.iflytek.android.viafly.news.sms.SMS_SEND_THREAD_ID";
    public static final String CANCEL_SHOW_NOTIFICATION = "com.iflytek.android.viafly.news.sms.CANCEL_SHOW_NOTIFICATION";
    public static final String ACTION_SMS_OBSERVER_CHANGED = "com.iflytek.android.viafly.news.sms.ACTION_SMS_OBSERVER_CHANGED";
    public static final String STOP_READ = "com.iflytek.android.viafly.news.sms.STOP_READ";

    /**
     * Numeric SIM mode codes; only 1 and 2 are defined.
     */
    public static final int SIM_MODE_CDMA = 1;
    public static final int SIM_MODE_GSM = 2;

    public static final String MSG_STOP_SMS_REPLY = "com.iflytek.android.viafly.news.MSG_STOP_SMS_REPLY";

}
