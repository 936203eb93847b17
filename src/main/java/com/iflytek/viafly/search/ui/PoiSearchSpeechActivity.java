/*
 * Handles a spoken point-of-interest search. It asks the recognizer for the "lbs" web scene and
 * opens a matching result's search URL in BrowserActivity. A result arrives either from live
 * recognition in showResults or already parceled in the launching intent, which filterSpeechInit
 * handles. Both paths call createFilter, run filterRecognizeResult and keep the outcome in the
 * inherited browserResult field, which openBrowser then attaches to the browser intent. A result
 * with the wrong focus or no URL ends in a no-result dialog.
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
import unnamed.SpeechSceneExtractor;

public class PoiSearchSpeechActivity extends SearchSpeechActivity {

    @Override
    protected void sendSpeechMessage() {
        mSpeechHandler.startRecognize(null, mSpeechIntent);
    }

    @Override
    protected void setSpeechIntent(Intent intent) {
        // Engine type 16 and the "lbs" scene go together with the "lbs" focus check in
        // showResults, so they must change together.
        intent.putExtra("engine_type", 16);
        intent.putExtra("web_scene", "lbs");
    }

    @Override
    protected void showWebView(WebView wv) {
        wv.loadUrl("file:///android_asset/web/search_poi.html");
    }

    @Override
    protected void showResults(ArrayList<RecognizerResult> results) {
        // Only the first result is used, and an empty list shows the no-result dialog.
        if (results.size() == 0) {
            LogUtil.d("ViaFly_BaseSpeechActivity", "results size is 0");
            showNoResultDialog(this);
        } else {
            RecognizerResult result = results.get(0);
            String focus = result.mFocus;
            // Null and empty focus are rejected first. The equals check then rejects any other
            // value, so a "stock" focus also gets the dialog.
            if (focus == null || focus.equals("") || !("lbs").equals(focus)) {
                showNoResultDialog(this);
            } else {
                // createFilter is called before filter is read so that the filter is built for
                // this result. The cast expects the filter to return a BrowserFilterResult.
                createFilter(result);
                browserResult = (BrowserFilterResult) filter
                        .filterRecognizeResult(result);
                // This path does not look at the status string. A non-null search URL alone opens
                // the browser, and then the activity finishes.
                if (browserResult.getSearchUrl() != null) {
                    openBrowser(null);
                    finish();
                } else {
                    LogUtil.d("ViaFly_BaseSpeechActivity", "poi url size is 0");
                    showNoResultDialog(this);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(this.getString(R.string.poi_title));
    }

    @Override
    protected boolean filterSpeechInit(Intent intent) {
        // finishFlag stays false when there is no intent or no parceled result. It turns true as
        // soon as a result is found, whether a dialog or the browser follows.
        boolean finishFlag = false;
        if (null == mContext) {
            // The dialogs below read their strings through mContext, so it falls back to the
            // application context when it is unset.
            mContext = getApplicationContext();
        }
        if (intent != null) {
            result = intent.getParcelableExtra("com.iflytek.android.viafly.news.EXTRA_DATA");
            if (result == null) {
                return finishFlag;
            }
            finishFlag = true;

            if (result.mFocus == null || result.mFocus.equals("")) {
                intentShowNoResultDialog(mContext,
                        mContext.getResources().getString(R.string.tip),
                        mContext.getResources().getString(R.string.custom_title_no_result));
            } else {
                createFilter(result);
                browserResult = (BrowserFilterResult) filter
                        .filterRecognizeResult(result);
                // A "fail" status and a missing URL both show the filter's tip. Only a non-fail
                // result that has a URL opens the browser.
                if (browserResult.getStatus().equals("fail")) {
                    intentShowNoResultDialog(mContext, mContext.getResources().getString(R.string.tip),
                            browserResult.getTip());
                } else if (browserResult.getSearchUrl() != null) {
                    openBrowser(intent);
                } else {
                    intentShowNoResultDialog(mContext, mContext.getResources().getString(R.string.tip), browserResult.getTip());
                }
            }
        }
        return finishFlag;
    }

    /**
     * Starts BrowserActivity in a new task, clearing any activities above it, with browserResult
     * attached. The intent argument only feeds the speech-scene extra, and showResults passes null
     * for it.
     */
    private void openBrowser(Intent intent) {
        Intent i = new Intent(this, BrowserActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("com.iflytek.viafly.browser.EXTRA_FILTER_RESULT", browserResult);
        i.putExtra("com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE",
                SpeechSceneExtractor.getSpeechScene(intent));
        startActivity(i);
    }

}
