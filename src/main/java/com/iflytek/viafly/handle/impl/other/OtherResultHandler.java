/*
 * Checks that an incoming result is a BrowserFilterResult with recognized text, records its
 * channel, and hands off to the subclass's updateWebPageUI.
 */
package com.iflytek.viafly.handle.impl.other;

import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.impl.ResultHandler;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;

import unnamed.Logger;

/**
 *   「其他」模块结果处理器
 */
public abstract class OtherResultHandler extends ResultHandler {

    protected static final String TAG = "Via_OtherResultHandler";
    protected String mChannel;
    protected BrowserFilterResult mBrowserFilterResult;

    @Override
    public void handleSuccess(FilterResult result) {
        // A null result is only logged; no observer is notified.
        if (result == null) {
			Logger.d(TAG, "result is null");
            return;
        }
        if (!(result instanceof BrowserFilterResult)) {
			Logger.d(TAG, "result is not other instance");
            showNoResult();
            return;
        }
        mBrowserFilterResult = (BrowserFilterResult) result;
        // Without raw text nothing is shown, and mChannel keeps its previous value.
        if (mBrowserFilterResult.getRawText() == null) {
            return;
        }
        // Set before the subclass call because updateWebPageUI reads mChannel.
        mChannel = mBrowserFilterResult.getChannel();
        updateWebPageUI();
    }

    /**
     * 抽象函数，由子类实现网页显示的选择
     */
    protected abstract void updateWebPageUI();
}
