/*
 * Handles a spoken stock query. Recognition uses the "stock" web scene, and a result whose focus
 * is "stock" is filtered into a BrowserFilterResult that opens in BrowserActivity. If the filter
 * gives a search name but no search URL, a URL is built by appending the encoded raw recognized
 * text to SearchLauncher's search URL, so the query becomes a general web search. Live results go
 * through showResults, and a result handed over in the launching intent goes through
 * filterSpeechInit. Both share browserResult with openBrowser.
 */
package com.iflytek.viafly.search.ui;

import android.content.Intent;
import android.net.Uri;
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

public class StockSearchSpeechActivity extends SearchSpeechActivity {

    @Override
    protected void sendSpeechMessage() {
        mSpeechHandler.startRecognize(null, mSpeechIntent);
    }

    @Override
    protected void setSpeechIntent(Intent intent) {
        // Engine 16 with the "stock" scene. This string must match the focus value accepted in
        // showResults.
        intent.putExtra("engine_type", 16);
        intent.putExtra("web_scene", "stock");
    }

    @Override
    protected void showWebView(WebView wv) {
        wv.loadUrl("file:///android_asset/web/search_stock.html");
    }

    @Override
    protected void showResults(ArrayList<RecognizerResult> results) {
        // An empty list is only logged on this path, and no dialog is shown.
        if (results.size() == 0) {
            LogUtil.d("ViaFly_BaseSpeechActivity", "results size is 0");
        } else {
            RecognizerResult result = results.get(0);
            String focus = result.mFocus;
            // Null, empty and any focus other than "stock" all lead to the no-result dialog.
            if (focus == null || focus.equals("") || !("stock").equals(focus)) {
                showNoResultDialog(this);
            } else {
                createFilter(result);
                browserResult = (BrowserFilterResult) filter
                        .filterRecognizeResult(result);

                // The search name only decides whether the fallback applies. The query itself is
                // the raw text, so raw text "a b" is appended as "a%20b". If both URL and name are
                // null, the dialog is shown and nothing opens.
                if (browserResult.getSearchUrl() == null) {
                    String searchName = browserResult
                            .getSearchName();
                    if (searchName == null) {
                        showNoResultDialog(this);
                    } else {
                        // No direct URL: search the raw text with the search engine
                        Uri uri = Uri.parse(SearchLauncher.getSearchUrl() + Uri.encode(browserResult.getRawText()));
                        browserResult.setSearchUrl(uri.toString());
                    }
                }
                // This is checked again because the fallback above may have just set the URL.
                if (browserResult.getSearchUrl() != null) {
                    openBrowser(null);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(this.getString(R.string.stock_title));
    }

    @Override
    protected boolean filterSpeechInit(Intent intent) {
        if (null == mContext) {
            mContext = getApplicationContext();
        }
        if (intent != null) {
            result = intent.getParcelableExtra("com.iflytek.android.viafly.news.EXTRA_DATA");
            if (result == null) {
                return false;
            }
            // An empty focus is rejected, but this path does not require the focus to equal
            // "stock".
            if (result.mFocus == null || result.mFocus.equals("")) {
                intentShowNoResultDialog(mContext, mContext.getResources().getString(R.string.tip),
                        mContext.getResources().getString(R.string.custom_title_no_result));
                return true;
            } else {
                createFilter(result);
                browserResult = (BrowserFilterResult) filter
                        .filterRecognizeResult(result);
                // A "fail" status is checked before any URL handling, and it shows the filter's
                // tip.
                if (browserResult.getStatus().equals("fail")) {
                    intentShowNoResultDialog(mContext, mContext.getResources().getString(R.string.tip),
                            browserResult.getTip());
                    return true;
                } else {
                    if (browserResult.getSearchUrl() == null) {
                        String searchName = browserResult
                                .getSearchName();
                        if (searchName == null) {
                            intentShowNoResultDialog(mContext, mContext.getResources().getString(R.string.tip), browserResult.getTip());
                            return true;
                        } else {
                            // This is the same raw-text fallback as in showResults, so the browser
                            // opens with a general search URL.
                            Uri uri = Uri.parse(SearchLauncher.getSearchUrl() + Uri.encode(browserResult.getRawText()));
                            browserResult.setSearchUrl(uri.toString());
                        }
                    }
                    if (browserResult.getSearchUrl() != null) {
                        openBrowser(intent);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Opens BrowserActivity in a new task with CLEAR_TOP and browserResult attached. The intent
     * argument is used only to derive the speech scene, and showResults passes null.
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
