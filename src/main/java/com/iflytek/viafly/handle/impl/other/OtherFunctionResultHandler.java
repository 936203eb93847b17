/*
 * Reports empty and failed results to observers under the tip title, and opens web content for the
 * browser results handed down by OtherResultHandler.
 */
package com.iflytek.viafly.handle.impl.other;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.filter.interfaces.FilterResult;

import unnamed.LauncherManager;
import unnamed.SearchLauncher;

public class OtherFunctionResultHandler extends OtherResultHandler {

    @Override
    public void showNoResult() {
        notifyObservers( this.getString(R.string.tip), this.getString(R.string.custom_title_no_result));
    }

    @Override
    public void showStatusError(FilterResult result, String content) {
        notifyObservers( this.getString(R.string.tip), content);
    }

    @Override
    protected void updateWebPageUI() {
        // A null or empty search URL falls back to a search over the raw recognized text with the
        // channel and search name; any other URL opens the browser directly.
        if (mBrowserFilterResult.getSearchUrl() != null && !mBrowserFilterResult.getSearchUrl().equals("")) {
            LauncherManager.startBrowser(mContext,mRecognizerResult,mBrowserFilterResult);
        } else {
            SearchLauncher.launchSearch(mBrowserFilterResult.getRawText(), mChannel, mContext,mBrowserFilterResult.getSearchName());
        }
    }
}
