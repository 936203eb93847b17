/*
 * Abstract base for speech-driven search screens. On creation, unless the base activity has set
 * mFinishFlag, it attaches a PatchView to the middle layout and hands that view's WebView to the
 * subclass through showWebView. Final recognition results are logged and passed unchanged to the
 * subclass's showResults, while partial results are only logged. The state-update callbacks do
 * nothing, so a subclass overrides only the ones it needs. createFilter stores a filter built by
 * the factory from a result in the shared filter field.
 */
package com.iflytek.viafly.search.ui.model;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.filter.factory.RecognizeFilterFactory;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;
import com.iflytek.viafly.ui.model.activity.BaseSpeechActivity;
import com.iflytek.viafly.ui.model.view.PatchView;

import java.util.ArrayList;

import unnamed.Logger;
import unnamed.SpeechContent;

public abstract class SearchSpeechActivity extends BaseSpeechActivity {
    /**
     * Holds the filter built by createFilter; it stays null until that method is called.
     */
    protected RecognizeFilter filter;
    protected RecognizerResult result;
    protected BrowserFilterResult browserResult;

    private void addPatchView(Context context) {
        PatchView patchView = new PatchView(this);
        mMiddleLayout.addView(patchView);
        // The subclass receives the WebView only after the patch view is already attached to
        // mMiddleLayout, so it can configure a view that is already in the hierarchy.
        showWebView(patchView.getWebView());
    }

    protected abstract void showWebView(WebView patchWebView);

    protected void createFilter(RecognizerResult result) {
        filter = RecognizeFilterFactory.createFilterInstance(result);
    }

    protected abstract void showResults(ArrayList<RecognizerResult> results);

    @Override
    @SuppressWarnings("rawtypes")
    public void handleLastResult(ArrayList results) {
        // results.size() is read for the log, so a null list throws here before it ever reaches
        // showResults.
        Logger.d("ViaFly_BaseSpeechActivity", "handleLastResult | results size = " + results.size());
        showResults(results);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void handleParticalResult(ArrayList partialResult) {
        Logger.d("ViaFly_BaseSpeechActivity", "handleParticalResult");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mFinishFlag belongs to the base activity. When it is set during super.onCreate, no patch
        // view is added and showWebView is never called.
        if (!mFinishFlag) {
            addPatchView(this);
        }
    }

    @Override
    public void setSkin() {
        super.setSkin();
    }

    @Override
    public void speechViewUpdateAfterResult() {
    }

    @Override
    public void speechViewUpdateInCancelState() {
    }

    @Override
    public boolean speechViewUpdateInErrorState(int request, int rqt, int sid) {
        Logger.d("ViaFly_BaseSpeechActivity", "speechViewUpdateInErrorState | error = " + sid);
        return false;
    }

    @Override
    public void speechViewUpdateInInitState() {
    }

    @Override
    public void speechViewUpdateInRecodingState() {
    }

    @Override
    public void speechViewUpdateInSNState(SpeechContent sn) {
    }

    @Override
    public void speechViewUpdateInWaitingResultState() {
    }
}
