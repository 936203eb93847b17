/*
 * Reports no-result and error outcomes to observers with a tip title. On success it hands the
 * recognizer result and the stored browser filter result to the browser launcher.
 */
package com.iflytek.viafly.handle.impl.website;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.filter.interfaces.FilterResult;

import unnamed.LauncherManager;

public class WebsiteFunctionResultHandler extends WebsiteResultHandler {

    @Override
    public void showNoResult() {
        notifyObservers(getString(R.string.tip), getString(R.string.custom_title_no_result));
    }

    @Override
    public void showStatusError(FilterResult filterResult, String errMsg) {
        notifyObservers(getString(R.string.tip), errMsg);
    }

    @Override
    protected void updateWebSiteUI() {
        LauncherManager.startBrowser(mContext, mRecognizerResult, mBrowserFilterResult);
    }
}
