/*
 * Runs voice input for sending an SMS. onCreate builds the instruction checkbox, a divider and a
 * web page into the middle layout, setSpeechIntent sets the recognizer to the message scene, and
 * sendSpeechMessage starts recognition. handleLastResult then checks the first result, lets
 * queryContactbyResult filter it into mContactFilterResult, and reads that field to start either
 * ContactsActivity or SmsContactActivity before finishing. queryContactbyResult must therefore run
 * before mContactFilterResult is read. Most SpeechViewCallback methods are left empty.
 */
package com.iflytek.viafly.sms.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.contacts.ui.ContactsActivity;
import com.iflytek.viafly.filter.factory.RecognizeFilterFactory;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.ui.model.activity.BaseSpeechActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactManager;
import unnamed.FlySetting;
import unnamed.HomeNewsUtil;
import unnamed.IflyAudioManager;
import unnamed.ListFilterResult;
import unnamed.Logger;
import unnamed.SpeechContent;
import unnamed.SpeechViewCallback;
import unnamed.WebViewFactory;
import unnamed.WebViewFactory2;

public class SmsSpeechActivity extends BaseSpeechActivity implements View.OnClickListener,
        SpeechViewCallback
{
    private WebView mWebView;
    /**
     * Set by queryContactbyResult on each non-null result and read by handleLastResult right
     * afterwards.
     */
    private ListFilterResult mContactFilterResult;
    private ImageView mImageView;

    private void initView(final Context context)
    {
        mSpeechView.setVisibility(View.VISIBLE);
        mInstructionCheckBox.setVisibility(View.VISIBLE);
        mInstructionTextView.setVisibility(View.VISIBLE);

        // The stored flag is the opposite of the box: a stored true shows it unchecked, and the
        // listener below writes back the negation of the new state.
        if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.sms_is_need_constrution"))
        {
            mInstructionCheckBox.setChecked(false);
        }
        else
        {
            mInstructionCheckBox.setChecked(true);
        }

        mInstructionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, 
                    final boolean isChecked)
            {
                if (isChecked)
                {
                    FlySetting.getInstance().putBoolean("com.iflytek.viafly.sms_is_need_constrution", false);
                }
                else
                {
                    FlySetting.getInstance().putBoolean("com.iflytek.viafly.sms_is_need_constrution", true);
                }
            }
        });

        mImageView = new ImageView(context);
        mImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mImageView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(
                "image.list_item_divider", 0));

        // Below SDK level 7 the web view comes from WebViewFactory2; otherwise it comes from
        // WebViewFactory.
        if (HomeNewsUtil.getSdkVersion() < 7)
        {
            mWebView = WebViewFactory2.createWebView(context);
        }
        else
        {
            mWebView = WebViewFactory.createWebView(context);
        }

        // The divider is added before the web view, so it comes first in the middle layout.
        mMiddleLayout.addView(mImageView);
        mMiddleLayout.addView(mWebView);

        mWebView.loadUrl("file:///android_asset/web/message.html");
    }

    /**
     * Returns false for a null result, for a filter result with neither items nor extras, or when
     * a non-empty item list matches no contact; otherwise it returns true. Exactly one item with
     * exactly one extra passes without any contact lookup. Example: two numbers as items with null
     * extras go to getContactsByNumbers, and an empty or null list back gives false. Null items
     * with extras present also give true.
     */
    private boolean queryContactbyResult(final RecognizerResult result)
    {
        boolean ret = true;
        if (null == result)
        {
            ret = false;
        }
        else
        {
            // The factory picks the filter for this result; the cast to ListFilterResult throws if
            // the filter returns another type.
            mContactFilterResult = (ListFilterResult) RecognizeFilterFactory.createFilterInstance(
                    result).filterRecognizeResult(result);

            if (mContactFilterResult.getItems() == null
                    && mContactFilterResult.getExtras() == null)
            {
                ret = false;
            }
            else if (mContactFilterResult.getItems() != null
                    && 1 == mContactFilterResult.getItems().size()
                    && mContactFilterResult.getExtras() != null
                    && 1 == mContactFilterResult.getExtras().size())
            {
                ret = true;
            }
            else
            {
                final List<String> list = mContactFilterResult.getItems();
                if (list != null)
                {
                    if (list.size() > 0)
                    {
                        final List<String> contactList = ContactManager.getInstance()
                                .getContactsByNumbers(true, list);
                        if (null == contactList || contactList.size() == 0)
                        {
                            return false;
                        }
                    }
                }
                ret = true;
            }
        }
        return ret;
    }

    @Override
    protected boolean filterSpeechInit(final Intent intent)
    {
        // Always returns false without reading the intent.
        return false;
    }

    @Override
    public void handleLastResult(final ArrayList results)
    {
        Logger.d("ViaFly_BaseSpeechActivity", "handleLastResult | results size = "
                + (results == null ? 0 : results.size()));
        if (results == null || results.size() == 0)
        {
            Logger.d("ViaFly_BaseSpeechActivity", "results size is 0");
            return;
        }
        // Only the first recognizer result is used; later ones are ignored.
        final RecognizerResult result = (RecognizerResult) results.get(0);
        if (result == null)
        {
            showNoResultDialog(this);
            return;
        }

        String focus = result.mFocus;

        if (focus.equals(""))
        {
            showNoResultDialog(this);
            return;
        }

        // Only the message and contacts focuses go on. Anything else shows the no-result dialog,
        // and the activity stays open.
        if (!"message".equals(focus) && !"contacts".equals(focus))
        {
            showNoResultDialog(this);
        }
        else if (queryContactbyResult(result))
        {
            // A send over the message channel goes to ContactsActivity, but only when the filter
            // produced at least one item. Every other operation goes to SmsContactActivity.
            if (mContactFilterResult.getOperation() != null
                    && mContactFilterResult.getOperation().equals("send")
                    && mContactFilterResult.getChannel() != null
                    && mContactFilterResult.getChannel().equals("message"))
            {
                if (mContactFilterResult.getItems() != null
                        && mContactFilterResult.getItems().size() > 0)
                {
                    final Intent intent = new Intent(SmsSpeechActivity.this,
                            ContactsActivity.class);
                    intent.setFlags(872415232);
                    intent.putExtra("com.iflytek.android.viafly.news.EXTRA_DATA", result);
                    startActivity(intent);
                }
            }
            else
            {
                final Intent intent = new Intent(SmsSpeechActivity.this, SmsContactActivity.class);
                // The flag set differs only when a wired headset is plugged in and the headset
                // setting is on.
                if (IflyAudioManager.getInstance(mContext).isWiredHeadsetOn()
                        && FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET"))
                {
                    intent.setFlags(335544320);
                }
                else
                {
                    intent.setFlags(872415232);
                }
                intent.putExtra("com.iflytek.android.viafly.news.EXTRA_DATA", result);
                startActivity(intent);
            }
            // Runs for every successful contact query, including a send with no items, where no
            // activity was started.
            finish();
        }
        else
        {
            // A failed query, such as numbers that match no contact, shows the no-contact dialog
            // instead.
            showNoContactDialog();
        }
    }

    @Override
    public void handleParticalResult(final ArrayList results)
    {
        Logger.d("ViaFly_BaseSpeechActivity", "handleParticalResult");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setTitle(getString(R.string.sms_title));
        initView(this);
    }

    @Override
    protected void sendSpeechMessage()
    {
        mSpeechHandler.startRecognize(null, mSpeechIntent);
    }

    @Override
    protected void setSkin()
    {
        super.setSkin();
    }

    @Override
    protected void setSpeechIntent(final Intent intent)
    {
        // Both the local and web scene are set to message, the same name handleLastResult accepts
        // as a focus.
        intent.putExtra("engine_type", 17);
        intent.putExtra("local_scene", "message");
        intent.putExtra("web_scene", "message");
        intent.putExtra("vad_end_time", 1200);
    }

    @Override
    public void speechViewUpdateAfterResult()
    {
    }

    @Override
    public void speechViewUpdateInCancelState()
    {
    }

    @Override
    public boolean speechViewUpdateInErrorState(final int errCode, final int vid, final int iatErrCode)
    {
        // Every error only logs iatErrCode and returns false; errCode and vid are not read.
        Logger.d("ViaFly_BaseSpeechActivity", "speechViewUpdateInErrorState | error = " + iatErrCode);
        return false;
    }

    @Override
    public void speechViewUpdateInInitState()
    {

    }

    @Override
    public void speechViewUpdateInRecodingState()
    {

    }

    @Override
    public void speechViewUpdateInSNState(final SpeechContent speechContent)
    {

    }

    @Override
    public void speechViewUpdateInWaitingResultState()
    {
    }

    /**
     * Overload taking a value. It is not marked as an override and does nothing.
     */
    public void speechViewUpdateInRecodingState(final int value)
    {

    }
}
