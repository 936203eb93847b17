/*
 * Shows stock results by opening a browser instead of a dialog. Empty or failed results go to
 * observers as a tip title with a message. A usable result hands the recognizer result and the
 * browser filter result to the launcher.
 */
package com.iflytek.viafly.handle.impl.stock;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.filter.interfaces.FilterResult;

import unnamed.LauncherManager;

/**
 * 结果处理（弹页面实现）
 */

public class StockFunctionResultHandler extends StockResultHandler {

    @Override
    public void showNoResult() {
        notifyObservers(getString(R.string.tip), getString(R.string.custom_title_no_result));
    }

    @Override
    public void showStatusError(FilterResult result, String tipresult) {
        notifyObservers(getString(R.string.tip), tipresult);
    }

    @Override
    protected void updateStockUI() {

        LauncherManager.startBrowser(mContext, mRecognizerResult, mBrowserFilterResult);
    }
}
