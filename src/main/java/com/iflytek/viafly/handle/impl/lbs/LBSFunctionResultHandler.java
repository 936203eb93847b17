/*
 * Opens life-service results in the browser and reports empty or failed results to observers as a
 * tip title plus a message.
 */
package com.iflytek.viafly.handle.impl.lbs;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;

import unnamed.LauncherManager;

/**
 *  生活服务主题列表展示
 *
 */
public class LBSFunctionResultHandler extends LBSResultHandler{

    @Override
    protected void showUI(BrowserFilterResult result) {
        LauncherManager.startBrowser(mContext, mRecognizerResult, result);
    }

    @Override
    public void showNoResult() {
        notifyObservers(this.getString(R.string.tip), this.getString(R.string.custom_title_no_result));
    }

    @Override
    public void showStatusError(FilterResult result, String errorType) {
        // The given error text, such as the tip passed from LBSResultHandler, becomes the message.
        notifyObservers(this.getString(R.string.tip),errorType);
    }

}
