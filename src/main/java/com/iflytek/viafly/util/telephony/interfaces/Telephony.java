/*
 * Thin static helpers over the platform SMS provider. Threads forwards to the platform thread
 * lookup, and Sms changes a message's box through its type column. Outbox inserts a pending
 * outgoing message, adding a sub_id column in the dual-SIM form. The class and its nested classes
 * have private constructors and are used only through static members.
 */
package com.iflytek.viafly.util.telephony.interfaces;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.Set;

/**
 * 短信库的访问（系统短信内容提供者 content://sms），含双卡机型写入时带的卡号.
 */
public final class Telephony {

    private Telephony() {
    }

    /** 会话 */
    public static final class Threads {
        private Threads() {
        }

        /** 与该号码的会话 id，没有时新建. */
        public static long getOrCreateThreadId(Context context, String recipient) {
            // Pure delegation; no fallback happens here when the platform call fails.
            return android.provider.Telephony.Threads.getOrCreateThreadId(context, recipient);
        }

        public static long getOrCreateThreadId(Context context, Set<String> recipients) {
            // The set form asks for one thread shared by all the recipients.
            return android.provider.Telephony.Threads.getOrCreateThreadId(context, recipients);
        }
    }

    /** 短信 */
    public static final class Sms {
        public static final Uri CONTENT_URI = Uri.parse("content://sms");

        /** 信箱类型：2 已发送，5 发送失败，4 待发送（发件箱） */
        public static final int MESSAGE_TYPE_SENT = 2;
        public static final int MESSAGE_TYPE_OUTBOX = 4;
        public static final int MESSAGE_TYPE_FAILED = 5;

        private Sms() {
        }

        /** 把短信移到另一个信箱（改它的 type）. */
        public static boolean moveMessageToFolder(Context context, Uri uri, int folder) {
            // True only when exactly one row changed, so a missing message, or a URI matching
            // several rows, reports false. For example, folder MESSAGE_TYPE_FAILED sets type 5 on
            // that one row.
            if (uri == null) {
                return false;
            }
            ContentValues values = new ContentValues(1);
            values.put("type", folder);
            return context.getContentResolver().update(uri, values, null, null) == 1;
        }

        /** 收件箱 */
        public static final class Inbox {
            public static final Uri CONTENT_URI = Uri.parse("content://sms/inbox");

            private Inbox() {
            }
        }

        /** 发件箱：待发送的短信先写在这里 */
        public static final class Outbox {
            public static final Uri CONTENT_URI = Uri.parse("content://sms/outbox");

            private Outbox() {
            }

            public static Uri addMessage(ContentResolver resolver, String address, String body,
                    String subject, long date, boolean deliveryReport, long threadId) {
                return resolver.insert(CONTENT_URI,
                        values(address, body, subject, date, deliveryReport, threadId));
            }

            /** 双卡机型：另记发送所用的卡 subId. */
            public static Uri addMessageDoubleSIM(ContentResolver resolver, String address, String body,
                    String subject, long date, boolean deliveryReport, long threadId, int subId) {
                ContentValues values = values(address, body, subject, date, deliveryReport, threadId);
                // The only difference from addMessage is this extra column.
                values.put("sub_id", subId);
                return resolver.insert(CONTENT_URI, values);
            }

            private static ContentValues values(String address, String body, String subject,
                    long date, boolean deliveryReport, long threadId) {
                ContentValues values = new ContentValues(8);
                values.put("address", address);
                values.put("date", date);
                // Stored with read set to 1, so the message never counts among unread rows.
                values.put("read", 1);
                values.put("subject", subject);
                values.put("body", body);
                // Every row written here starts in the outbox; moveMessageToFolder can change this
                // type afterwards.
                values.put("type", MESSAGE_TYPE_OUTBOX);
                // The status column is written only when a delivery report is requested.
                if (deliveryReport) {
                    values.put("status", 32);
                }
                // Passing -1 leaves thread_id out of the row, so the provider fills it.
                if (threadId != -1L) {
                    values.put("thread_id", threadId);
                }
                return values;
            }
        }
    }
}
