/*
 * Handles a spoken general web-page search under the "other" scene. A result with that focus is
 * filtered into a BrowserFilterResult and, if it carries raw recognized text, passed to
 * openResultPage. openResultPage opens BrowserActivity when the filter supplied a search URL.
 * Otherwise it has SearchLauncher search the raw text with the filter's channel and search name.
 * showResults covers live recognition and finishes the activity after launching, while
 * filterSpeechInit covers a result passed in the launching intent.
 */
package com.iflytek.viafly.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.search.ui.model.SearchSpeechActivity;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;
import com.iflytek.viafly.surf_internet.ui.BrowserActivity;

import java.util.ArrayList;

import unnamed.LogUtil;
import unnamed.SearchLauncher;
import unnamed.SpeechSceneExtractor;

public class WebPageSearchSpeechActivity extends SearchSpeechActivity {

    @Override
    protected void sendSpeechMessage() {
        mSpeechHandler.startRecognize(null, mSpeechIntent);
    }

    @Override
    protected void setSpeechIntent(Intent intent) {
        // The "other" scene string is the same value showResults requires as the focus.
        intent.putExtra("engine_type", 16);
        intent.putExtra("web_scene", "other");
    }

    @Override
    protected void showWebView(WebView wv) {
        wv.loadUrl("file:///android_asset/web/search_website.html");
    }

    @Override
    protected void showResults(ArrayList<RecognizerResult> results) {
        if (results.size() == 0) {
            LogUtil.d("ViaFly_BaseSpeechActivity", "results size is 0");
            showNoResultDialog(this);
        } else {
            RecognizerResult result = results.get(0);
            String focus = result.mFocus;
            // Only a focus exactly equal to "other" continues, and anything else shows the
            // no-result dialog.
            if (focus == null || focus.equals("") || !("other").equals(focus)) {
                showNoResultDialog(this);
            } else {
                createFilter(result);
                browserResult = (BrowserFilterResult) filter
                        .filterRecognizeResult(result);

                // The raw text, not the URL, decides whether something opens. openResultPage then
                // chooses between the browser and a search.
                if (browserResult.getRawText() != null) {
                    openResultPage(browserResult.getChannel(), null);
                    finish();
                } else {
                    showNoResultDialog(this);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(this.getString(R.string.webpage_title));
    }

    @Override
    protected boolean filterSpeechInit(Intent intent) {
        // Returns false when the intent, its parceled result or the filtered raw text is missing;
        // no dialog is shown in the last case. An empty focus shows a dialog and returns true, and
        // so does a successful launch.
        if (null == mContext) {
            mContext = getApplicationContext();
        }
        if (intent != null) {
            result = intent.getParcelableExtra("com.iflytek.android.viafly.news.EXTRA_DATA");
            if (result == null) {
                return false;
            }
            // Any non-empty focus goes on to filtering here, and the "fail" status is never
            // checked on this path.
            if (result.mFocus == null || result.mFocus.equals("")) {
                intentShowNoResultDialog(mContext, mContext.getResources().getString(R.string.tip),
                        mContext.getResources().getString(R.string.custom_title_no_result));
                return true;
            }

            createFilter(result);
            browserResult = (BrowserFilterResult) filter
                    .filterRecognizeResult(result);

            if (browserResult.getRawText() != null) {
                openResultPage(browserResult.getChannel(), intent);
                return true;
            }
        }
        return false;
    }

    private void openResultPage(final String channel, Intent intent) {
        // Only a null URL counts as missing. An empty URL string still goes to BrowserActivity.
        if (browserResult.getSearchUrl() == null) {
            // SearchLauncher gets the raw text, the channel and the search name, and starts the
            // search with the application context.
            SearchLauncher.launchSearch(browserResult.getRawText(), channel, getApplicationContext(), browserResult.getSearchName());
        } else {
            Intent i = new Intent(this, BrowserActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("com.iflytek.viafly.browser.EXTRA_FILTER_RESULT", browserResult);
            i.putExtra("com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE",
                    SpeechSceneExtractor.getSpeechScene(intent));
            startActivity(i);
        }
    }
}
