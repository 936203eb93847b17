/*
 * Throttles content-change callbacks for SMS conversations and, at most once per ten-minute
 * window, asks IflySmsManager to load up to ten conversations asynchronously. A change arriving
 * inside the window is dropped, not deferred.
 */
package com.iflytek.viafly.sms.transaction;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.iflytek.viafly.sms.util.IflySmsManager;

import unnamed.Logger;

public class SmsConversationObserver extends ContentObserver {
    private static final String TAG = "ViaFly_SmsConversationObserver";

    public static final int MAX_CONVERSATION_SIZE = 10;

    private long mLastChangeTime = 0;
    /**
     * 600 * 1000 ms is 600000 ms, ten minutes.
     */
    private static final long WAIT_CHANGE_TIME = 600 * 1000;

    public SmsConversationObserver(Context context, Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        Logger.d(TAG, "onChange | Conversation");

        // mLastChangeTime starts at 0, so the first change always triggers a query; later ones
        // within ten minutes return early.
        if (System.currentTimeMillis() - mLastChangeTime < WAIT_CHANGE_TIME) {
            Logger.d(TAG, "onChange too much");
            return;
        }
        mLastChangeTime = System.currentTimeMillis();
        IflySmsManager.getInstance().asyncQueryConversationInfo(MAX_CONVERSATION_SIZE);
    }
}
