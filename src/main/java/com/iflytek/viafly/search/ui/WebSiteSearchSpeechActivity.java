/*
 * Handles spoken requests to open a website and accepts two result focuses. A "website" focus
 * opens a named site in BrowserActivity, and an "other" focus runs a general search as the
 * web-page screen does. For "website", a site name without a URL becomes a search-engine query on
 * that name. A result with no name opens a fixed home page in whichever app handles ACTION_VIEW.
 * Live results go through showResults and intent-supplied results through filterSpeechInit, and
 * the open helpers share browserResult. onCreate also shows an instruction check box tied to a
 * stored setting when mFinishFlag is false.
 */
package com.iflytek.viafly.search.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.search.ui.model.SearchSpeechActivity;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;
import com.iflytek.viafly.surf_internet.ui.BrowserActivity;

import java.util.ArrayList;

import unnamed.FlySetting;
import unnamed.LogUtil;
import unnamed.SearchLauncher;
import unnamed.SpeechSceneExtractor;
import unnamed.SpeechToast;
import unnamed.WebConstructionCheckListener;

public class WebSiteSearchSpeechActivity extends SearchSpeechActivity {
    @Override
    protected void sendSpeechMessage() {
        mSpeechHandler.startRecognize(null, mSpeechIntent);
    }

    @Override
    protected void setSpeechIntent(Intent intent) {
        // The scene sent is "websearch", while the focuses accepted later are "website" and
        // "other".
        intent.putExtra("engine_type", 16);
        intent.putExtra("web_scene", "websearch");
    }

    @Override
    protected void showWebView(WebView wv) {
        wv.loadUrl("file:///android_asset/web/open_website.html");
    }

    @Override
    protected void showResults(ArrayList<RecognizerResult> results) {
        if (results.size() == 0) {
            LogUtil.d("ViaFly_BaseSpeechActivity", "results size is 0");
            showNoResultDialog(this);
        } else {
            RecognizerResult result = results.get(0);
            // createFilter runs before the focus check, so it is called even for results that are
            // then rejected.
            createFilter(result);
            String focus = result.mFocus;
            if (focus != null && !focus.equals("")
                    && ("website").equals(focus)) {
                browserResult = (BrowserFilterResult) filter
                        .filterRecognizeResult(result);

                // With a name and no URL, the encoded name is appended to SearchLauncher's search
                // URL. For example, the name "news site" is appended as "news%20site".
                if (browserResult.getSearchName() != null) {
                    if (browserResult.getSearchUrl() == null) {
                        // No direct URL: search the site name with the search engine
                        Uri uri = Uri.parse(SearchLauncher.getSearchUrl() + Uri.encode(browserResult.getSearchName()));
                        browserResult.setSearchUrl(uri.toString());
                    }
                    if (browserResult.getSearchUrl() != null) {
                        openBrowser(null);
                        finish();
                    }
                } else {
                    openHomePage();
                    finish();
                }
            } else if (focus != null && !focus.equals("")
                    && ("other").equals(focus)) {
                browserResult = (BrowserFilterResult) filter
                        .filterRecognizeResult(result);

                // Only the raw text decides here. Without it nothing opens, no dialog is shown and
                // the activity stays open.
                if (browserResult.getRawText() != null) {
                    openResultPage(browserResult.getChannel(), null);
                    finish();
                }
            } else {
                // A null, empty or unrecognised focus shows the no-result dialog.
                showNoResultDialog(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(this.getString(R.string.website_title));
        // mFinishFlag is inherited and not set in this class. The instruction views are added only
        // while it is false.
        if (!mFinishFlag) {
            addPatchView(this);
        }
    }

    @Override
    protected boolean filterSpeechInit(Intent intent) {
        if (null == mContext) {
            mContext = getApplicationContext();
        }
        // Returns false when the intent or its parceled result is missing, when the focus is
        // neither "website" nor "other", or when an "other" result has no raw text. Each branch
        // that shows a dialog or opens something returns true.
        if (intent != null) {
            result = intent.getParcelableExtra("com.iflytek.android.viafly.news.EXTRA_DATA");
            if (result == null) {
                return false;
            }
            createFilter(result);
            if (result.mFocus == null || result.mFocus.equals("")) {
                intentShowNoResultDialog(mContext,
                        mContext.getResources().getString(R.string.tip),
                        mContext.getResources().getString(R.string.custom_title_no_result));
                return true;
            } else {
                if (result.mFocus.equals("website")) {
                    browserResult = (BrowserFilterResult) filter
                            .filterRecognizeResult(result);
                    // For both focuses, a "fail" status shows the filter's tip before anything
                    // opens.
                    if (browserResult.getStatus().equals("fail")) {
                        intentShowNoResultDialog(mContext, mContext.getResources().getString(R.string.tip),
                                browserResult.getTip());
                        return true;
                    }

                    if (browserResult.getSearchName() != null) {
                        if (browserResult.getSearchUrl() == null) {
                            // This is the same name-based search fallback as in showResults.
                            Uri uri = Uri.parse(SearchLauncher.getSearchUrl() + Uri.encode(browserResult.getSearchName()));
                            browserResult.setSearchUrl(uri.toString());
                        }
                        if (browserResult.getSearchUrl() != null) {
                            openBrowser(intent);
                            return true;
                        }
                    } else {
                        openHomePage();
                        // After the home page opens, the filter's tip is spoken unless
                        // mFromDialogFlag is set.
                        if (!mFromDialogFlag) {
                            SpeechToast.peekInstance().speak(browserResult.getTip());
                        }
                        return true;
                    }
                } else if (result.mFocus.equals("other")) {
                    browserResult = (BrowserFilterResult) filter
                            .filterRecognizeResult(result);
                    if (browserResult.getStatus().equals("fail")) {
                        intentShowNoResultDialog(mContext, mContext.getResources().getString(R.string.tip),
                                browserResult.getTip());
                        return true;
                    }
                    if (browserResult.getRawText() != null) {
                        openResultPage(browserResult.getChannel(), intent);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void openHomePage() {
        // The fixed address is opened with ACTION_VIEW, so the system picks the handling app
        // rather than BrowserActivity.
        Uri uri = Uri.parse("http://www.hao123.com/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void addPatchView(Context context) {
        // Makes the instruction check box and its text visible.
        mInstructionCheckBox.setVisibility(View.VISIBLE);
        mInstructionTextView.setVisibility(View.VISIBLE);
        FlySetting flySetting = FlySetting.getInstance();
        boolean replaceFalg = flySetting.getBoolean("com.iflytek.viafly.web_is_need_constrution");
        // The box is shown checked when the stored flag is false, the opposite of the stored
        // value. The state is set before the listener is attached so that the initial setChecked
        // does not trigger it.
        if (replaceFalg) {
            mInstructionCheckBox.setChecked(false);
        } else {
            mInstructionCheckBox.setChecked(true);
        }
        mInstructionCheckBox.setOnCheckedChangeListener(new WebConstructionCheckListener(
                WebSiteSearchSpeechActivity.this));
    }

    /**
     * Opens BrowserActivity in a new task with CLEAR_TOP and browserResult attached. A null intent
     * is passed from showResults for the speech-scene extra.
     */
    private void openBrowser(Intent intent) {
        Intent i = new Intent(this, BrowserActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("com.iflytek.viafly.browser.EXTRA_FILTER_RESULT", browserResult);
        i.putExtra("com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE",
                SpeechSceneExtractor.getSpeechScene(intent));
        startActivity(i);
    }

    private void openResultPage(final String channel, Intent intent) {
        // Unlike the web-page screen, an empty URL string also falls back to SearchLauncher here.
        if (browserResult.getSearchUrl() == null || browserResult.getSearchUrl().equals("")) {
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
