/*
 * Runs the voice-input screen for calling. It sets up telephone-scene recognition, shows an
 * instruction checkbox above a bundled HTML page, and routes the final recognition result. A
 * result with a telephone or contacts focus that matches a contact is forwarded to
 * CallContactActivity, and this screen then finishes. An empty focus, any other focus, or no
 * matching contact opens a dialog instead.
 */
package com.iflytek.viafly.call.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.filter.factory.RecognizeFilterFactory;
import com.iflytek.viafly.ui.model.activity.BaseSpeechActivity;
import com.iflytek.viafly.ui.model.view.PatchView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallSpeechCheckListener;
import unnamed.ContactManager;
import unnamed.FlySetting;
import unnamed.ListFilterResult;
import unnamed.Logger;
import unnamed.SpeechContent;

public class CallSpeechActivity extends BaseSpeechActivity {
    private static final String TAG = "ViaFly_BaseSpeechActivity";

    @Override
    protected boolean filterSpeechInit(Intent intent) {
        return false;
    }

    @Override
    public void handleLastResult(ArrayList results) {
        // results may be null here; handleResults checks it for null.
        Logger.d(TAG, "handleLastResult | results size = " + (results == null ? 0 : results.size()));
        handleResults(results);
    }

    @Override
    public void handleParticalResult(ArrayList results) {
        Logger.d(TAG, "handleParticalResult");
    }

    @Override
    public void speechViewUpdateInInitState() {

    }

    @Override
    public void speechViewUpdateInRecodingState() {

    }

    @Override
    public void speechViewUpdateAfterResult() {

    }

    @Override
    public void speechViewUpdateInSNState(SpeechContent speechContent) {

    }

    @Override
    public void speechViewUpdateInWaitingResultState() {

    }

    @Override
    public boolean speechViewUpdateInErrorState(int from, int category, int error) {
        Logger.d(TAG, "speechViewUpdateInErrorState | error = " + error);
        return false;
    }

    @Override
    public void speechViewUpdateInCancelState() {

    }

    @Override
    protected void sendSpeechMessage() {
        mSpeechHandler.startRecognize(null, mSpeechIntent);
    }

    @Override
    protected void setSkin() {
        super.setSkin();
    }

    @Override
    protected void setSpeechIntent(Intent intent) {
        intent.putExtra("engine_type", 17);
        intent.putExtra("local_scene", "telephone");
        intent.putExtra("web_scene", "telephone");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.call_title));

        initInstructionViews();
    }

    /**
     * 初始化语音页面语音说明控件
     */
    private void initInstructionViews() {
        mInstructionCheckBox.setVisibility(View.VISIBLE);
        mInstructionTextView.setVisibility(View.VISIBLE);

        // The checkbox is checked when the stored call_is_need_constrution flag is false, and
        // unchecked when it is true.
        if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.call_is_need_constrution")) {
            mInstructionCheckBox.setChecked(false);
        } else {
            mInstructionCheckBox.setChecked(true);
        }

        mInstructionCheckBox.setOnCheckedChangeListener(new CallSpeechCheckListener(this));

        PatchView patchView = new PatchView(CallSpeechActivity.this);
        mMiddleLayout.addView(patchView);
        // The instruction text is a local asset page shown in a PatchView added to the middle
        // layout.
        patchView.getWebView().loadUrl("file:///android_asset/web/call.html");
    }


    /**
     * 处理语音识别结果
     */
    private void handleResults(ArrayList results) {
        if (results == null || results.size() == 0) {
            Logger.d(TAG, "results size is 0");
            return;
        }
        // Only the first result is used, and nothing happens for an empty or null list.
        RecognizerResult result = (RecognizerResult) results.get(0);
        if (result != null) {
            String focus = result.mFocus;
            if (focus.equals("")) {
                this.showNoResultDialog(this);
            } else if ("telephone".equals(focus)
                    || "contacts".equals(focus)) {
                if (hasContact(result)) {
                    Intent contactList = new Intent(this, CallContactActivity.class);
                    // CLEAR_TOP with SINGLE_TOP means a CallContactActivity already on top
                    // receives this intent through onNewIntent, not onCreate.
                    contactList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    contactList.putExtra("com.iflytek.android.viafly.news.EXTRA_DATA", result);
                    startActivity(contactList);
                    finish();
                } else {
                    showNoContactDialog();
                }
            } else {
                this.showNoResultDialog(this);
            }
        } else {
            this.showNoResultDialog(this);
        }
    }

    private boolean hasContact(RecognizerResult result) {
        if (result == null) {
            return false;
        }
        // The filter result decides the outcome. If items and extras are both null, there is no
        // contact. Exactly one item and one extra count as a contact without a lookup. Otherwise a
        // non-empty item list must match at least one stored contact. For example, two numbers
        // with null extras are looked up, and a single match returns true. Null or empty items
        // with non-null extras also return true.
        ListFilterResult filterResult = (ListFilterResult) RecognizeFilterFactory.createFilterInstance(result)
                .filterRecognizeResult(result);
        if (filterResult.getItems() == null && filterResult.getExtras() == null) {
            return false;
        } else if (filterResult.getItems() != null && 1 == filterResult.getItems().size()
                && null != filterResult.getExtras() && 1 == filterResult.getExtras().size()) {
            return true;
        } else {
            List numberList = filterResult.getItems();
            if (numberList != null && numberList.size() > 0) {
                List list = ContactManager.getInstance()
                        .getContactsByNumbers(true, numberList);
                if (list == null || list.size() == 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
