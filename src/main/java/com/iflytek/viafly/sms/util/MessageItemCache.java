/*
 * Keeps two static stores of SMS MessageItem objects: an access-ordered map from message id to
 * item, capped at 100 entries, and a list of newly received items with a flag saying new ones
 * arrived. Whichever accessor first finds the map null creates it, and every later use of the map
 * locks on the map itself. The new-message list and its flag lock on mMsgBufflock instead. A
 * lookup builds an item from the caller's cursor row only when the id is missing, so a cached item
 * is returned as it is even if the cursor holds newer data.
 */
package com.iflytek.viafly.sms.util;

import android.content.Context;
import android.database.Cursor;

import com.iflytek.viafly.sms.transaction.IflyMessageNotification;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import unnamed.Logger;

/**
 * 保存sms的键值对（messageItemId，messageItem）缓存，以及新收到消息的缓冲
 */
public class MessageItemCache {
    private static final int CACHE_SIZE = 100;
    private static final String SMS_TYPE = "sms";
    private static final String TAG = "ViaFly_MessageItemCache";
    /**
     * Keys are the long message ids boxed to Long. The map is null until initMessageCache runs, so
     * each accessor checks it before using it as a lock.
     */
    private static LinkedHashMap mMessageItemCache;
    /**
     * Items are kept in arrival order, so index 0 passed to getNewMsg(int) is the oldest buffered
     * message.
     */
    private static ArrayList mMsgBuff = new ArrayList();
    /**
     * Every method here reads or writes mMsgBuff and mHaveNewMsg only while holding this lock.
     */
    private static final Object mMsgBufflock = new Object();

    // mHaveNewMsg变量用来判断是否有新的消息产生
    private static boolean mHaveNewMsg = false;

    /**
     * 清空收到的新消息和notification
     */
    public static void clearNewMsg(final Context context) {
        // Clearing the list leaves mHaveNewMsg as it is; only resetHaveNewMsg sets it back to
        // false.
        synchronized (mMsgBufflock) {
            mMsgBuff.clear();
            // The notification is cancelled on its own thread, so this method returns without
            // waiting for the cancel, and the list is already empty when that thread starts.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    IflyMessageNotification.cancelNotification(context, -123);
                }
            }).start();
        }
    }

    /**
     * 清空已读缓存
     */
    public static void clearReadCache() {
        // Creates the map on first use so that the synchronized block below has a non-null
        // monitor.
        if (mMessageItemCache == null) {
            initMessageCache();
        }

        synchronized (mMessageItemCache) {
            mMessageItemCache.clear();
        }
    }

    /**
     * 获取messageItemCache
     */
    public static MessageItem getCachedMessageItem(
            Context context, long msgId, Cursor cursor) {
        if (mMessageItemCache == null) {
            initMessageCache();
        }

        synchronized (mMessageItemCache) {
            MessageItem messageItem = (MessageItem) mMessageItemCache.get(
                    msgId);

            // A miss is filled only when a cursor is given, open and positioned on a row;
            // otherwise null comes back. Example: a cursor fresh from a query sits before its
            // first row and fails isCursorValid until it is moved.
            if ((messageItem == null) && (cursor != null) && isCursorValid(cursor)) {
                try {
                    // Column indexes are resolved from this cursor's own column names, so any
                    // projection works; missing names fall back as SmsColumnsMap describes.
                    SmsColumnsMap map_cache = new SmsColumnsMap(cursor);
                    messageItem = new MessageItem(context, SMS_TYPE, cursor, map_cache);

                    // Once this put makes the map hold 101 entries, the least recently accessed
                    // entry is removed.
                    mMessageItemCache.put(msgId, messageItem);
                } catch (Exception e) {
                    Logger.e(TAG, "getCachedMessageItem: ", e);
                }
            }
            return messageItem;
        }
    }

    /**
     * 获取messageItemCache，并设置网络类型
     */
    public static MessageItem getKUPAICachedMessageItem(
            Context context, long msgId, String itemId, Cursor cursor) {
        if (mMessageItemCache == null) {
            initMessageCache();
        }

        synchronized (mMessageItemCache) {
            MessageItem messageItem = (MessageItem) mMessageItemCache.get(
                    msgId);

            if ((messageItem == null) && (cursor != null) && isCursorValid(cursor)) {
                try {
                    SmsColumnsMap map_cache = new SmsColumnsMap(cursor);
                    messageItem = new MessageItem(context, SMS_TYPE, cursor, map_cache);
                    // This is the only difference from getCachedMessageItem: the mode is set from
                    // itemId before storing, so items already cached keep whatever mode they had.
                    messageItem.setMode(IflySmsManager.getInstance().getNetWorkTypeFromItemId(
                            itemId));
                    mMessageItemCache.put(msgId, messageItem);
                } catch (Exception e) {
                    Logger.e(TAG, "getCachedMessageItem: ", e);
                }
            }
            return messageItem;
        }
    }

    /**
     * 得到newMsgBuff中下为index的messageItem
     *
     * @param index 下标
     */
    public static MessageItem getNewMsg(int index) {
        synchronized (mMsgBufflock) {
            MessageItem messgeItemTmp;
            try {
                // An index outside 0 to size minus 1 gives null instead of an exception.
                messgeItemTmp = (MessageItem) mMsgBuff.get(index);
            } catch (IndexOutOfBoundsException e) {
                Logger.d(TAG, e.toString());
                messgeItemTmp = null;
            }
            return messgeItemTmp;
        }
    }

    public static ArrayList getNewMsg() {
        synchronized (mMsgBufflock) {
            // Returns the live list, not a copy, so later inserts and clears show through to the
            // caller; the lock is released as soon as the reference is returned.
            return mMsgBuff;
        }
    }

    /**
     * 获取新消息数目
     */
    public static int getNewMsgCount() {
        synchronized (mMsgBufflock) {
            return mMsgBuff.size();
        }
    }

    /**
     * 获取最新的read messagItem
     */
    public static MessageItem getReadMessgeItem() {
        MessageItem lastestMessageItem = null;

        if (mMessageItemCache == null) {
            initMessageCache();
        }

        // With access order, iteration runs from least to most recently accessed, so the last read
        // item seen wins. Example: ids 5 (read), 7 (unread), 9 (read) accessed in that order give
        // 9; a later get on 5 makes 5 the answer.
        synchronized (mMessageItemCache) {
            Iterator iterator = mMessageItemCache.entrySet().iterator();

            while (iterator.hasNext()) {

                Map.Entry entry = (Map.Entry) iterator.next();

                MessageItem mi = (MessageItem) entry.getValue();

                if (mi.isRead()) {
                    lastestMessageItem = mi;
                }
            }
        }

        return lastestMessageItem;
    }

    /**
     * 获取新消息数据的联系人的数目
     */
    public static int getThreadCount() {
        // Counts distinct thread ids: three new messages from two conversations give 2, and an
        // empty buffer gives 0.
        Set set = new HashSet();
        synchronized (mMsgBufflock) {
            for (MessageItem item : (ArrayList<MessageItem>) mMsgBuff) {
                set.add(item.getThreadId());
            }
        }
        return set.size();
    }

    /**
     * 判断收到是否有新消息未读取
     */
    public static boolean haveNewMsg() {
        synchronized (mMsgBufflock) {
            return mHaveNewMsg;
        }
    }


    private static void initMessageCache() {
        // The third argument true selects access order, so get and put move an entry to the tail
        // and the head is always the least recently used.
        mMessageItemCache = new LinkedHashMap(10, 1.0F, true) {

            private static final long serialVersionUID = 6840653124349120070L;

            @Override
            protected boolean removeEldestEntry(Map.Entry eldest) {
                // Called after each put; when the size reaches 101 the head entry is dropped,
                // holding the map at 100.
                return size() > 100;
            }
        };
    }

    /**
     * 向mMsgBuff中插入一条新消息
     *
     * @param item
     * @return int 返回最新num
     */
    public static int insetNewMsg(MessageItem item) {
        // No duplicate check is made. Returns the size after adding, e.g. 3 when two items were
        // already buffered.
        synchronized (mMsgBufflock) {
            mMsgBuff.add(item);
            Logger.d(TAG, "insetNewMsg ok--" + mMsgBuff.size());
            int num = mMsgBuff.size();
            mHaveNewMsg = true;
            return num;

        }
    }

    private static boolean isCursorValid(Cursor cursor) {
        // An open cursor before its first row or after its last has no current row to read, so it
        // counts as invalid.
        return !(cursor.isClosed())
                && !(cursor.isBeforeFirst())
                && !(cursor.isAfterLast());
    }

    /**
     * 设定mHaveNewMsg为false
     */
    public static void resetHaveNewMsg() {
        synchronized (mMsgBufflock) {
            mHaveNewMsg = false;
        }
    }

    public static void setReadMessageItem(long msgId, boolean read) {
        if (mMessageItemCache == null) {
            initMessageCache();
        }

        synchronized (mMessageItemCache) {
            MessageItem messageItem = ((MessageItem) mMessageItemCache.get(msgId));

            // Only an item already in the cache is changed; an unknown id is ignored. The get
            // above already moves the entry to the most recent end.
            if (messageItem != null) {
                messageItem.setRead(read);

                mMessageItemCache.put(msgId, messageItem);
            }
        }
    }
}
