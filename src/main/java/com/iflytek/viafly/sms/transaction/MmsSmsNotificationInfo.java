/*
 * Holds the display data for one new-message notification and hands it to
 * IflyMessageNotification.updateNotification when delivered, with the unread list and flags
 * supplied at delivery time.
 */
package com.iflytek.viafly.sms.transaction;

import android.content.Context;
import android.content.Intent;

import com.iflytek.viafly.sms.util.MessageItem;

import java.util.ArrayList;

final class MmsSmsNotificationInfo {
    public Intent mClickIntent;
    public String mDescription;
    public int mIconResourceId;
    public CharSequence mTicker;
    public long mTimeMillis;
    public String mTitle;

    public MmsSmsNotificationInfo(Intent clickIntent, String description, int iconResourceId,
                           CharSequence ticker, long timeMillis, String title, ArrayList<MessageItem> unread_msgList) {
        mClickIntent = clickIntent;
        mDescription = description;
        mIconResourceId = iconResourceId;
        mTicker = ticker;
        mTimeMillis = timeMillis;
        mTitle = title;
    }

    /**
     * The ticker is passed only for a new message; otherwise null, so refreshing the notification
     * shows no scrolling text.
     */
    public void deliver(Context context, boolean isNew, ArrayList<MessageItem> unread_msgList,
                        int unread_count, boolean message_page_visible) {
        IflyMessageNotification.updateNotification(context, mClickIntent, mDescription, mIconResourceId,
                isNew, isNew ? mTicker : null, mTimeMillis, mTitle, unread_msgList, unread_count, message_page_visible);
    }
}
