/*
 * Runs speech recognition for app search on top of SearchSpeechActivity and routes each recognizer
 * result. filterSpeechInit handles a result passed in the intent, and showResults handles a result
 * from recognition in this screen. Each result is filtered into a BrowserFilterResult. A single
 * installed match with version code "0" is opened directly, and other names go to AppMainActivity
 * with the filter result as "extra_app_param". A "search" operation with a URL opens
 * BrowserActivity from filterSpeechInit but goes to AppMainActivity from showResults. Everything
 * else ends in a no-result dialog. setSpeechIntent and sendSpeechMessage configure and start
 * recognition in the "app" scene.
 */
package com.iflytek.viafly.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.search.ui.model.SearchSpeechActivity;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;
import com.iflytek.viafly.surf_internet.ui.BrowserActivity;

import java.util.ArrayList;

import unnamed.AppItem;
import unnamed.AppManager;
import unnamed.AppSpeechHandler;
import unnamed.FlySetting;
import unnamed.InstructionCheckListener;
import unnamed.Logger;

public class AppSpeechActivity extends SearchSpeechActivity
{
    /**
     * Created at the start of onCreate, before super.onCreate runs.
     */
    private AppSpeechHandler speechHelper = null;
    
    private void initSpeechHelper()
    {
        speechHelper = new AppSpeechHandler(this, null);
    }
    
    private void startMainActivity(int entry_mode)
    {
        // AppMainActivity reads "extra_app_param" in parseIntent to get this filter result.
        Intent intent = new Intent(this, AppMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_app_param", browserResult);
        intent.putExtra("com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE", entry_mode);
        startActivity(intent);
    }
    
    private void addPatchView(Context context)
    {
        mInstructionCheckBox.setVisibility(View.VISIBLE);
        mInstructionTextView.setVisibility(View.VISIBLE);
        
        // A stored true leaves the instruction box unchecked, and any other value checks it.
        if (FlySetting.getInstance().getBoolean(
                "com.iflytek.viafly.seerchapp_is_need_constrution"))
        {
            mInstructionCheckBox.setChecked(false);
        }
        else
        {
            mInstructionCheckBox.setChecked(true);
        }
        mInstructionCheckBox.setOnCheckedChangeListener(new InstructionCheckListener(this));
    }
    
    // this application itself is not launched; the no result dialog is shown instead
    private void openApp(AppItem app)
    {
        // Any package name ending with this application's package name, this app included, shows
        // the no-result dialog instead of being launched.
        if (app.getPackageName().endsWith(this.getApplication().getPackageName()))
        {
            intentShowNoResultDialog(this, null, null);
        }
        else
        {
            AppManager.getInstance().launchApp(app);
        }
    }
    
    private void startBrowserActivity(int entry_mode)
    {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.iflytek.viafly.browser.EXTRA_FILTER_RESULT", browserResult);
        intent.putExtra("com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE", entry_mode);
        startActivity(intent);
    }
    
    @Override
    protected void showWebView(WebView webView)
    {
        webView.loadUrl("file:///android_asset/web/search_app.html");
    }
    
    @Override
    protected void showResults(ArrayList results)
    {
        // Only the first recognizer result is used. An empty list is logged and nothing is shown.
        if (results.size() == 0)
        {
            Logger.debug("ViaFly_BaseSpeechActivity", "results size is 0");
            return;
        }
        else
        {
            RecognizerResult recognizerResult = (RecognizerResult)results.get(0);
            
            String focus = recognizerResult.mFocus;
            if (focus != null && !focus.equals(""))
            {
                // A focus other than "app" has no app result here.
                if (!"app".equals(focus))
                {
                    showNoResultDialog(this);
                }
                else
                {
                    createFilter(recognizerResult);
                    browserResult = (BrowserFilterResult)filter.filterRecognizeResult(recognizerResult);
                    if (browserResult.getOperation() != null)
                    {
                        // A search URL goes to AppMainActivity, whose handleIntent opens the
                        // browser for the "search" operation.
                        if (browserResult.getOperation().equals("search"))
                        {
                            Logger.debug("ViaFly_BaseSpeechActivity", "operation is search");
                            if (browserResult.getSearchUrl() == null)
                            {
                                Logger.debug("ViaFly_BaseSpeechActivity", "search url is null");
                                showNoResultDialog(this);
                            }
                            else
                            {
                                startMainActivity(recognizerResult.getEntryMode());
                                finish();
                            }
                        }
                        else if (browserResult.getSearchName() != null)
                        {
                            String searchName = browserResult.getSearchName();
                            ArrayList list = AppManager.getInstance().search(
                                    searchName);
                            // Uses the same rule as AppMainActivity: only one match with version
                            // code "0" is opened here, and anything else is passed on for listing.
                            if (list != null && list.size() == 1
                                    && "0".equals(((AppItem) list.get(0)).getVersionCode()))
                            {
                                openApp((AppItem)list.get(0));
                                finish();
                            }
                            else
                            {
                                startMainActivity(recognizerResult.getEntryMode());
                                finish();
                            }
                        }
                        else
                        {
                            showNoResultDialog(this);
                        }
                    }
                    else
                    {
                        showNoResultDialog(this);
                    }
                }
            }
            else
            {
                showNoResultDialog(this);
            }
        }
    }
    
    @Override
    protected boolean filterSpeechInit(Intent intent)
    {
        // Falls back to the application context when no context has been set.
        if (mContext == null)
        {
            mContext = getApplicationContext();
        }
        
        if (intent != null)
        {
            // Returns false when the intent has no recognizer result, and true whenever this
            // method has routed the result or shown a dialog.
            result = intent.getParcelableExtra("com.iflytek.android.viafly.news.EXTRA_DATA");
            if (result == null)
            {
                return false;
            }
            else
            {
                // An empty or null focus gives no result before any filter is created.
                if (result.mFocus == null || result.mFocus.equals(""))
                {
                    intentShowNoResultDialog(mContext, mContext.getResources().getString(
                                R.string.tip),
                            mContext.getResources().getString(R.string.custom_title_no_result));
                    return true;
                }
                else
                {
                    createFilter(result);
                    FilterResult filterResult = filter.filterRecognizeResult(result);
                    // A missing or non-browser filter result returns false without showing a
                    // dialog.
                    if (filterResult == null || !(filterResult instanceof BrowserFilterResult))
                    {
                        return false;
                    }
                    else
                    {
                        browserResult = (BrowserFilterResult)filterResult;
                        // A "fail" status shows the filter's tip and counts as handled.
                        if (browserResult.getStatus().equals("fail"))
                        {
                            intentShowNoResultDialog(mContext, mContext.getResources().getString(
                                    R.string.tip), browserResult.getTip());
                            return true;
                        }
                        
                        if (browserResult.getOperation() != null)
                        {
                            if (browserResult.getOperation().equals("search"))
                            {
                                Logger.debug("ViaFly_BaseSpeechActivity", "operation is search");
                                if (browserResult.getSearchUrl() == null)
                                {
                                    Logger.debug("ViaFly_BaseSpeechActivity", "search url is null");
                                    intentShowNoResultDialog(
                                            mContext,
                                            mContext.getResources().getString(R.string.tip),
                                            mContext.getResources().getString(
                                                    R.string.custom_title_no_result));
                                    return true;
                                }
                                else
                                {
                                    // On this path the browser opens directly rather than through
                                    // AppMainActivity.
                                    startBrowserActivity(result.getEntryMode());
                                    return true;
                                }
                            }
                            else if (browserResult.getSearchName() != null)
                            {
                                String searchName = browserResult.getSearchName();
                                ArrayList results = AppManager.getInstance().search(searchName);
                                if (results != null
                                        && results.size() == 1
                                        && "0".equals(((AppItem) results.get(0)).getVersionCode()))
                                {
                                    // The app name is spoken only when voice input applies to the
                                    // intent and mFromDialogFlag is false.
                                    if ((speechHelper != null) && speechHelper.shouldUseVoiceInput(intent)
                                            && !mFromDialogFlag)
                                    {
                                        speechHelper.speakOpenApp(((AppItem) results.get(0)).getAppName());
                                    }
                                    openApp((AppItem)results.get(0));
                                    return true;
                                }
                                else
                                {
                                    startMainActivity(result.getEntryMode());
                                    return true;
                                }
                            }
                            else
                            {
                                // An operation other than "search" with no search name shows the
                                // filter's tip.
                                intentShowNoResultDialog(mContext, mContext.getResources().getString(
                                        R.string.tip), browserResult.getTip());
                                return true;
                            }
                        }
                        else
                        {
                            intentShowNoResultDialog(mContext, mContext.getResources().getString(
                                    R.string.tip), mContext.getResources().getString(
                                    R.string.custom_title_no_result));
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    @Override
    protected void setSpeechIntent(Intent intent)
    {
        // Sets the recognition engine type and uses "app" for both the local and web scenes.
        intent.putExtra("engine_type", 17);
        intent.putExtra("local_scene", "app");
        intent.putExtra("web_scene", "app");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The helper is created before super.onCreate so that it already exists while the base
        // setup runs.
        initSpeechHelper();
        
        super.onCreate(savedInstanceState);
        setTitle(this.getString(R.string.app_title));
        
        // The instruction views are set up only when mFinishFlag is false.
        if (!mFinishFlag)
        {
            addPatchView(this);
        }
    }
    
    @Override
    protected void sendSpeechMessage()
    {
        // Starts recognition with the intent prepared earlier, passing null as the first argument.
        mSpeechHandler.startRecognize(null, mSpeechIntent);
    }
    
}
