/*
 * Handles website-search results. handleSuccess checks the filter result and keeps it in
 * mBrowserFilterResult. When the result has a search name but no URL, it builds a search URL from
 * that name. It calls the subclass hook updateWebSiteUI only once a URL exists. When there is no
 * search name, intentWebSite may speak the result's tip and then opens a fixed start page in a
 * browser activity. Subclasses read mBrowserFilterResult inside the hook, so it must be assigned
 * before the hook runs.
 */
package com.iflytek.viafly.handle.impl.website;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.impl.ResultHandler;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;

import unnamed.FlySetting;
import unnamed.IflyAudioManager;
import unnamed.Logger;
import unnamed.SearchLauncher;
import unnamed.SpeechToast;

public abstract class WebsiteResultHandler extends ResultHandler {

    private static final String TAG = "WebsiteResultHandler";

    protected BrowserFilterResult mBrowserFilterResult;

    @Override
    public void handleSuccess(FilterResult filterResult) {
        if (filterResult == null) {
            Logger.d(TAG, "result is null");
            return;
        }
        // A result of any other type is reported as no result, not as an error.
        if (!(filterResult instanceof BrowserFilterResult)) {
            Logger.d(TAG, "result is not website instance");
            showNoResult();
            return;
        }

        mBrowserFilterResult = (BrowserFilterResult) filterResult;
        if (null != mBrowserFilterResult.getSearchName()) {
            if (mBrowserFilterResult.getSearchUrl() == null) {

                String searchUrl = SearchLauncher.getSearchUrl();
                // The name is URI-encoded and appended to the search prefix, so a name "a b"
                // yields the prefix followed by "a%20b".
                String url = searchUrl
                        + Uri.encode(mBrowserFilterResult.getSearchName());
                Uri searchUri = Uri.parse(url);
                mBrowserFilterResult.setSearchUrl(searchUri.toString());
            }
        } else {
            String errMsg = mBrowserFilterResult.getTip();
            Logger.d(TAG, "tip = " + errMsg);
            intentWebSite(errMsg);
        }
        // Without a name, the result may still carry its own URL; in that case both the start page
        // and the hook run, otherwise only the start page opens.
        if (null != mBrowserFilterResult.getSearchUrl()) {
            updateWebSiteUI();
        }
    }

    protected abstract void updateWebSiteUI();

    protected void intentWebSite(String tip) {
        // The tip is spoken only when entry mode is 1, speech mode is on, or a wired headset is
        // plugged in and the headset setting is on.
        if (mRecognizerResult.getEntryMode() == 1
                || FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE")
                || (IflyAudioManager.getInstance(mContext).isWiredHeadsetOn()
                && FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET")))
        {
            SpeechToast.peekInstance().speak(tip);
        }
        String links = "http://www.hao123.com/";
        Uri uri = Uri.parse(links);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK allows starting from a non-activity context; CLEAR_TOP with SINGLE_TOP reuses
        // an existing instance brought to the top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Launch failures are logged or printed and not rethrown, so result handling continues
        // when no activity can open the page.
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
