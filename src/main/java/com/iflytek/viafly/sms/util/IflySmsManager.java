/*
 * Reads and writes the system SMS store through the application object's content resolver. It
 * turns the newest matching row of a query into a MessageItem, finds thread ids, and builds the
 * recent-conversation contact list. getInstance hands out one shared instance. startSmsObserver
 * and stopSmsObserver pair up around the two content observers. queryConversationInfo, called
 * directly or through asyncQueryConversationInfo on a worker thread, fills mConversationList, and
 * queryConversationList copies it out under the same lock.
 */
package com.iflytek.viafly.sms.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.android.viafly.news.ViaFlyApp;
import com.iflytek.viafly.sms.transaction.SmsConversationObserver;
import com.iflytek.viafly.sms.transaction.SmsObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ContactManager;
import unnamed.Logger;

/**
 * 短信数据库访问：未读/新收短信、会话线程、最近会话联系人，以及短信观察者的注册。
 */
public class IflySmsManager {
    private static final String TAG = "ViaFly_IflySmsManager";
    private static final Uri SMS_URI = Uri.parse("content://sms");
    private static final Uri INBOX_URI = Uri.parse("content://sms/inbox");

    private static IflySmsManager sInstance;

    /**
     * Only ever replaced as a whole, never changed in place, and guarded by this object's monitor;
     * it starts empty, so queryConversationList works before any query has run.
     */
    private List mConversationList = new ArrayList();
    /**
     * Non-null exactly while both observers are registered; the start and stop methods use it as
     * the registered flag.
     */
    private SmsObserver mSmsObserver;
    private SmsConversationObserver mConversationObserver;

    /**
     * 一个会话：最近一条短信的时间（毫秒的字符串），对方名字（无名字时为号码）
     */
    public static class ConversationInfo {
        public String mDate;
        public String mName;
        public boolean hasName;
    }

    /**
     * Created lazily under the class lock, so concurrent first calls still get one instance.
     */
    public static synchronized IflySmsManager getInstance() {
        if (sInstance == null) {
            sInstance = new IflySmsManager();
        }
        return sInstance;
    }

    /**
     * Every query goes through the application object, so this singleton holds no Activity.
     */
    private Context context() {
        return ViaFlyApp.getInstance();
    }

    /**
     * 注册短信库观察者（新短信朗读）和会话观察者（最近联系人）
     */
    public synchronized void startSmsObserver(Context context) {
        // A second call before stopSmsObserver returns here, so the observers are never registered
        // twice.
        if (mSmsObserver != null) {
            return;
        }
        // The application context outlives any Activity passed in, so the observers do not keep
        // that Activity alive.
        Context app = context.getApplicationContext();
        // Observer callbacks are posted to the main thread's looper.
        Handler handler = new Handler(Looper.getMainLooper());
        mSmsObserver = new SmsObserver(app, handler);
        mConversationObserver = new SmsConversationObserver(app, handler);
        app.getContentResolver().registerContentObserver(SMS_URI, true, mSmsObserver);
        app.getContentResolver().registerContentObserver(SMS_URI, true, mConversationObserver);
        Logger.d(TAG, "startSmsObserver");
    }

    /**
     * Unregisters through the application context's resolver, matching where startSmsObserver
     * registered; does nothing when the observers were never started.
     */
    public synchronized void stopSmsObserver(Context context) {
        if (mSmsObserver != null) {
            ContentResolver resolver = context.getApplicationContext().getContentResolver();
            resolver.unregisterContentObserver(mSmsObserver);
            resolver.unregisterContentObserver(mConversationObserver);
            mSmsObserver = null;
            mConversationObserver = null;
            Logger.d(TAG, "stopSmsObserver");
        }
    }

    /**
     * 最新一条未读收件箱短信，没有则为null
     */
    public MessageItem queryUnreadMessageItem() {
        return queryUnread(false);
    }

    /**
     * 酷派5880：同上，网络类型取自itemInfoid列
     */
    public MessageItem queryKUPAIUnreadMessageItem() {
        return queryUnread(true);
    }

    /**
     * Unread inbox rows are sorted newest first, so readFirst takes the latest unread one.
     */
    private MessageItem queryUnread(boolean kupai) {
        return readFirst(INBOX_URI, "read = 0", null, "date DESC", kupai);
    }

    /**
     * Takes the first row of whatever uri names, with no filter and no order, so a single-message
     * URI yields that message.
     */
    public MessageItem getIncomingMessageItem(Uri uri) {
        return readFirst(uri, null, null, null, false);
    }

    public MessageItem getKUPAIIncomingMessageItem(Uri uri) {
        return readFirst(uri, null, null, null, true);
    }

    /**
     * Shared by all four public readers: queries every column, wraps the first row in a
     * MessageItem and closes the cursor on every path. A null uri, a null or empty cursor and any
     * exception all give null.
     */
    private MessageItem readFirst(Uri uri, String selection, String[] args, String order, boolean kupai) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context().getContentResolver().query(uri, null, selection, args, order);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            MessageItem item = new MessageItem(context(), MessageItem.SMS_TYPE, cursor, new SmsColumnsMap(cursor));
            item.mMessageUri = Uri.withAppendedPath(SMS_URI, String.valueOf(item.mMsgId));
            int infoColumn = cursor.getColumnIndex("itemInfoid");
            // The network type is set only on the Kupai path and only when the provider exposes
            // itemInfoid; otherwise the mode stays as MessageItem set it.
            if (kupai && infoColumn >= 0) {
                item.setMode(getNetWorkTypeFromItemId(cursor.getString(infoColumn)));
            }
            return item;
        } catch (Exception e) {
            Logger.e(TAG, "query message failed: " + uri, e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 酷派的itemInfoid即卡号："1"为CDMA，"2"为GSM（见MessageItem.KUPAI_5880_*）
     */
    public String getNetWorkTypeFromItemId(String itemId) {
        // Any value other than the two MessageItem constants, including null, maps to null.
        if (MessageItem.KUPAI_5880_CDMA.equals(itemId) || MessageItem.KUPAI_5880_GSM.equals(itemId)) {
            return itemId;
        }
        return null;
    }

    /**
     * 会话中最大的短信id（刚写入发件箱的那条），没有则为-1
     */
    public long getLatestMessageId(long threadId) {
        // Ids are sorted descending, so the first row holds the largest _id in the thread; a
        // failed query also falls through to -1.
        Cursor cursor = null;
        try {
            cursor = context().getContentResolver().query(SMS_URI, new String[] {"_id"},
                    "thread_id = " + threadId, null, "_id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getLatestMessageId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * 取得（或新建）与这些号码的会话线程id；系统无法分配时用已有短信的线程，否则为0
     */
    public long getOrCreateThreadId(String[] numbers) {
        // The platform call takes a set, so duplicate numbers collapse; a null array or a platform
        // failure falls through to the lookup below.
        try {
            return android.provider.Telephony.Threads.getOrCreateThreadId(context(),
                    new HashSet<String>(Arrays.asList(numbers)));
        } catch (Exception e) {
            Logger.w(TAG, "getOrCreateThreadId", e);
        }
        Cursor cursor = null;
        try {
            // The fallback uses only the first number and takes the thread of its newest stored
            // message; an empty or null array fails inside this try, and 0 is returned.
            cursor = context().getContentResolver().query(SMS_URI, new String[] {"thread_id"},
                    "address = ?", new String[] {numbers[0]}, "date DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getOrCreateThreadId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 查询最近count个会话，转为联系人记录保存（queryConversationList取回）
     */
    public void queryConversationInfo(int count) {
        // Keyed by thread id in insertion order. Rows arrive newest first, so each thread keeps
        // its latest message and the map runs from the most recent thread down.
        LinkedHashMap threads = new LinkedHashMap();
        Cursor cursor = null;
        try {
            cursor = context().getContentResolver().query(SMS_URI,
                    new String[] {"thread_id", "address", "date"}, null, null, "date DESC");
            // Stops once count threads are collected; a count of zero or less yields an empty map.
            while (cursor != null && cursor.moveToNext() && threads.size() < count) {
                Long threadId = cursor.getLong(0);
                String address = cursor.getString(1);
                // Older rows of a thread already seen, and rows without an address, are skipped.
                if (threads.containsKey(threadId) || address == null) {
                    continue;
                }
                ConversationInfo info = new ConversationInfo();
                // Stored as the millisecond value in text; for example, 1000L becomes "1000".
                info.mDate = String.valueOf(cursor.getLong(2));
                String name = ContactManager.getInstance().getContactNameFromData(address);
                info.hasName = name != null;
                // Without a contact match, the number itself becomes the display name and hasName
                // stays false.
                info.mName = name != null ? name : address;
                threads.put(threadId, info);
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryConversationInfo", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs after the cursor is closed and outside the lock. Copying into a HashMap drops the
        // newest-first order of threads, and a null result is replaced below by an empty list.
        List list = ContactManager.getInstance().getConversationContacts(new java.util.HashMap(threads));
        // Only the swap is locked, so readers wait for the assignment, not for the query.
        synchronized (this) {
            mConversationList = list != null ? list : new ArrayList();
        }
    }

    public void asyncQueryConversationInfo(final int count) {
        // Each call starts its own thread; when calls overlap, whichever finishes last sets the
        // list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                queryConversationInfo(count);
            }
        }, "QueryConversation").start();
    }

    /**
     * 最近会话的联系人记录（ContactRecord，number为最近时间），未查询时为空表
     */
    public synchronized List queryConversationList() {
        // Returns a shallow copy, so callers may change the list without touching the stored one.
        return new ArrayList(mConversationList);
    }

    /**
     * 播放系统的新短信提示音
     */
    public void startRingTone() {
        try {
            // Uses the system's default notification sound; a missing ringtone is skipped, and any
            // failure is only logged.
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context(), uri);
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (Exception e) {
            Logger.e(TAG, "startRingTone", e);
        }
    }
}
