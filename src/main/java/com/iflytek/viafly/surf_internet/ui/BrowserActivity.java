/*
 * Shows web search results in a BrowserMainView under an address panel, and lets the user start
 * new searches by text or by voice. parseIntent fills browserData either from a ready brief item
 * or from a filter result, and can pause for a location dialog first. onCreate and onNewIntent
 * then speak the result through routeIntent and load it through showResult. New recognition
 * results arrive as handler messages and pass through filterRecognizeResult, which either replaces
 * browserData or hands an app intent to another screen. The progress bar is first advanced by a
 * 200 ms timer, then driven by real page progress, which stops the timer. Static accessors at the
 * end let listener and timer helper classes reach this activity's state.
 */
package com.iflytek.viafly.surf_internet.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.app.ui.AppMainActivity;
import com.iflytek.viafly.filter.factory.RecognizeFilterFactory;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.surf_internet.entites.BrowserBaseData;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;
import com.iflytek.viafly.ui.model.activity.BaseAddressPanelActivity;
import com.iflytek.viafly.ui.model.activity.SpeechDialog;
import com.iflytek.viafly.ui.model.view.AddressPanelView;

import java.util.ArrayList;
import java.util.Timer;

import unnamed.AppItem;
import unnamed.AppManager;
import unnamed.AppSpeechHandler;
import unnamed.BrowserDismissListener;
import unnamed.BrowserPageListener;
import unnamed.BrowserSpeechHandler;
import unnamed.BrowserTimeoutTask;
import unnamed.ErrorCodeMapper;
import unnamed.FilterAnswerResult;
import unnamed.LocatProgressDialog;
import unnamed.Logger;

/**
 * 网站activity类，用于网页浏览显示<br>
 * 网页搜索结果经WebView显示，含AddressPanelView显示进度条
 */
public class BrowserActivity extends BaseAddressPanelActivity implements BrowserPageListener
{
    // 从跳转activity中获取的结果数据
    private BrowserFilterResult currentFilterResult;
    /**
     * Never null: it starts as an empty instance, and each later assignment takes either validated
     * data or an attach result built from a non-null filter result. Because of this, code that
     * reads browserData.scene cannot throw before any intent has been parsed.
     */
    private BrowserBaseData browserData = new BrowserBaseData();

    private BrowserSpeechHandler resultHandler;
    private BrowserMainView mainView;

    /**
     * Gates the 1031 auto-progress ticks. stopProgressTimer clears it, so ticks that are already
     * queued do nothing.
     */
    private boolean autoProgress = true;
    /**
     * True while the location dialog is pending. parseIntent resets it to false on each call, so
     * only the latest intent decides.
     */
    private boolean dialogShowing = false;

    /**
     * 解析处理识别结果，存结果到browserData中
     */
    private BrowserBaseData attachBrowserData(BrowserFilterResult filterResult)
    {
        // Maps focus to scene, raw text to showText and search URL to url. A null input gives
        // null, which isValidData then rejects.
        Logger.d("BrowserActivity", "attachBrowserData()");

        BrowserBaseData bData = null;
        if(filterResult != null)
        {
            bData = new BrowserBaseData();
            bData.scene = filterResult.getFocus();
            bData.showText = filterResult.getRawText();
            bData.url = filterResult.getSearchUrl();
        }
        return bData;
    }

    /**
     * 判断数据是否合理
     */
    private boolean isValidData(BrowserBaseData bData)
    {
        // Each of the three fields must be non-null. Empty strings still count as valid.
        if(bData != null && bData.scene != null && bData.showText != null && bData.url != null)
        {
            return true;
        }
        return false;
    }

    /**
     * 处理界面显示业务逻辑 展示网页内容加载
     */
    private void showResult(BrowserBaseData bData)
    {
        if(isFinishing() || bData == null)
        {
            // UI not available
            return;
        }
        Logger.d("BrowserActivity", "handleResult()| " + bData.toString());

        // If there is no URL, no page load starts; only the finished state is shown, which resets
        // the bar.
        if(bData.url == null)
        {
            showFinishStatus();
        }
        else
        {
            mainView.loadUrlPage(bData.url);
        }

        // The address text is read from the browserData field, not from the bData argument.
        if(browserData.showText != null)
        {
            mAddressPanel.setAddressContent(browserData.showText);
        }
    }

    /**
     * 界面状态处理： 初始状态，可开始识别
     */
    private void showInitStatus()
    {
        Logger.d("BrowserActivity", "onInitStatus()");

        if(!isFinishing())
        {
            // Puts the screen back to idle before a new search: it hides the keyboard, drops the
            // edit focus, stops any page load and sets the bar to 0.
            hideInputMethod();
            mAddressPanel.getAddressEditText().clearFocus();
            if(mainView.isLoading())
            {
                mainView.stopLoading();
            }
            mAddressPanel.setProgress(0);
        }
    }
    private void showLoadingStatus()
    {
        Logger.d("BrowserActivity", "onLoadingStatus()");
        if(!isFinishing())
        {
            // Called from onPageStarted.
            mAddressPanel.setSpeechButtonVisible(true);
        }
    }
    /**
     * 界面状态处理：完成状态，展示加载结果
     */
    private void showFinishStatus()
    {
        Logger.d("BrowserActivity", "onFinishStatus()");
        if(!isFinishing())
        {
            // Finished state means progress 0, so a completed page leaves an empty bar, not a full
            // one.
            mAddressPanel.setProgress(0);
        }
    }
    /**
     * 初始化resultHandler
     */
    private void initResultHandler()
    {
        // onCreate builds this before calling routeIntent, which uses it.
        resultHandler = new BrowserSpeechHandler(BrowserActivity.this, null);
    }
    /**
     * 关闭并移除进度条显示之定时器，更新进度条至100后执行
     */
    private void stopProgressTimer()
    {
        if(mTimer != null)
        {
            // The Timer is discarded after cancel and recreated on demand by initAddressPanel.
            mTimer.cancel();
            mTimer = null;
            autoProgress = false;
            Logger.d("BrowserActivity", "---->> stop auto update progress timer | success!");
        }
    }
    /**
     * 将意图分发给app处理
     */
    private boolean dealAppResult()
    {
        Logger.d("BrowserActivity", "dealAppResult()");
        // Requires currentFilterResult to be non-null. The method returns true only for a "search"
        // operation that has a non-empty URL; every other path returns false, including the paths
        // that leave for an app.
        if(currentFilterResult.getOperation() != null)
        {
            if(currentFilterResult.getOperation().equals("search"))
            {
                Logger.d("BrowserActivity", "operation is search");
                if(currentFilterResult.getSearchUrl() != null && currentFilterResult.getSearchUrl().length() > 0)
                {
                    // The new browserData comes from the filter result, so the caller can load its
                    // URL.
                    browserData = attachBrowserData(currentFilterResult);
                    return true;
                }
            }
            else
            {
                if(currentFilterResult.getSearchName() != null)
                {
                    // 意图需跳转app处理
                    String appName = currentFilterResult.getSearchName();
                    ArrayList<AppItem> appItems = AppManager.getInstance().search(appName);
                    // Launches directly only when the search yields exactly one item whose version
                    // code equals "0". Otherwise the whole filter result goes to AppMainActivity.
                    if(appItems != null && appItems.size() == 1 && "0".equals(appItems.get(0).getVersionCode()))
                    {
                        // 提示用户并打开应用
                        if(resultHandler != null && resultHandler.shouldUseVoiceInput(null))
                        {
                            new AppSpeechHandler(this, null).speakOpenApp(appItems.get(0).getAppName());
                        }
                        // The launch happens whether or not the spoken prompt was played.
                        AppManager.getInstance().launchApp(appItems.get(0));
                    }
                    else
                    {
                        Intent appJumpIntent = new Intent(this, AppMainActivity.class);
                        appJumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        appJumpIntent.putExtra("extra_app_param", currentFilterResult);
                        startActivity(appJumpIntent);
                    }
                    // The browser closes after either app path, and the false result tells the
                    // caller there is no page to show.
                    finish();
                }
            }
        }
        return false;
    }
    /**
     * 实现接口方法： 页面加载进度变化
     */
    @Override
    public void onLoadProgress(int progress)
    {
        // Each progress callback just re-applies the finished state, which resets the bar to 0.
        showFinishStatus();
    }
    /**
     * 实现接口方法： 加载页面完成之后变化
     */
    @Override
    public void onPageFinished(WebView view, String url)
    {
        showFinishStatus();
    }
    /**
     * 实现接口方法： 页面加载开始
     */
    @Override
    public void onPageStarted(String url)
    {
        // Records the page actually being loaded, for example after a redirect or a link tap.
        browserData.url = url;
        showLoadingStatus();
    }
    /**
     * 实现接口方法： 浏览器 页面加载错误
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        showFinishStatus();
    }
    /**
     * 实现接口方法： 网页加载进度变化
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        // The bar never moves backwards. With the panel at 30, a report of 20 is ignored, while a
        // report of 45 stops the timer and posts 1032 with arg1 set to 45.
        if(newProgress < mAddressPanel.getProgress())
        {
            Logger.d("BrowserActivity", "--------->> browser's loading progress < addressView's progress");
            return;
        }
        stopProgressTimer();

        if(newProgress == 100)
        {
            // At 100 the bar is reset to 0 instead of filled.
            showFinishStatus();
        }
        else
        {
            mHandler.sendMessage(mHandler.obtainMessage(1032, newProgress, 0));
        }
    }
    /**
     * 实现接口方法： 用户取消浏览网页
     */
    @Override
    public void onNavigationCancelled()
    {
        finish();
    }
    /**
     * 实现父类方法： 提交网页自由搜索文本地址
     */
    @Override
    protected void startSearch(String addressText)
    {
        Logger.d("BrowserActivity", "clickGo() | address_text =" + addressText);

        if(resultHandler != null)
        {
            // Cancels any ongoing speech before the search.
            resultHandler.cancelSpeech();
        }
        showInitStatus();

        // If speech is not ready, the state is still reset but no search is sent.
        if(mSpeechReady)
        {
            // 文本搜索
            String scene = browserData.scene;
            // The "website" and "other" scenes search as "websearch"; any other scene, including
            // null, is passed on unchanged. showIdle applies the same mapping.
            if("website".equals(browserData.scene) || "other".equals(browserData.scene))
            {
                scene = "websearch";
            }
            mSpeechUtil.searchText(scene, addressText, mRecognitionListener);
            Logger.d("BrowserActivity", "---->> start txt search... | scene=" + mFocusType
                    + ", search_text=" + addressText);

            // Starts the timer-driven progress while waiting for the text search result.
            initAddressPanel();
        }
        else
        {
            Logger.d("BrowserActivity", "------>> mIsSpeechInitOk=" + mSpeechReady
                    + " -> return");
        }
    }

    @Override
    protected boolean parseIntent(Intent intent)
    {
        Logger.d("BrowserActivity", "initIntent()");
        dialogShowing = false;
        if(intent == null)
        {
            Logger.d("BrowserActivity", "------>> intent = null");
            return false;
        }
        // 0 is used when the intent has no "from_where" extra.
        mRecognizeScene = intent.getIntExtra(
                "from_where",
                0);
        currentFilterResult = intent
                .getParcelableExtra("com.iflytek.viafly.browser.EXTRA_FILTER_RESULT");
        BrowserBaseData searchItem = intent
                .getParcelableExtra("com.iflytek.viafly.browser.EXTRA_BREIF_ITEM");
        // A valid brief item wins. The filter result is then stored, but not used for browserData,
        // focus type or the location check.
        if(isValidData(searchItem))
        {
            // 判断合理性
            browserData = searchItem;
            return true;
        }
        else
        {
            if(currentFilterResult == null)
            {
                Logger.d("BrowserActivity", "------>> SurfInternetItem = null -> return false");
                return false;
            }
        }

        // 增加搜索类型预设
        mFocusType = currentFilterResult.getFocus();
        // A null or empty focus falls back to "all".
        if(  mFocusType == null ||  mFocusType.length() == 0)
        {
            mFocusType = "all";
        }
        // 定位条件，弹出自定义gps位置界面，用户选择
        RecognizerResult recognizerResult = intent
                .getParcelableExtra("com.iflytek.viafly.browser.EXTRA_RECOGNIZE_RESULT");
        if(recognizerResult != null)
        {
            LocatProgressDialog customDialog = new LocatProgressDialog(BrowserActivity.this, recognizerResult);
            if(customDialog.isNeedShowLocating())
            {
                // Returns true without setting browserData. onCreate and onNewIntent see
                // dialogShowing and skip loading until BrowserDismissListener acts.
                dialogShowing = true;
                // 设置对话框消失监听响应
                customDialog.setOnDismissListener(new BrowserDismissListener(
                        this,
                        customDialog));
                customDialog.show();
                return true;
            }
        }

        BrowserBaseData bData = attachBrowserData(currentFilterResult);
        // The filter result must yield a non-null scene, raw text and URL; otherwise the intent is
        // rejected.
        if(isValidData(bData))
        {
            // 判断合理性
            browserData = bData;
            Logger.d("BrowserActivity", "------>> " + browserData.toString());
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    protected void initContentPanel(ViewGroup parent)
    {
        Logger.d("BrowserActivity", "setBody()");

        mainView = new BrowserMainView(this);
        mainView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mainView.setGravity(Gravity.CENTER_HORIZONTAL);

        parent.addView(mainView);
        // The listener link makes this activity receive the page and progress callbacks below.
        parent.setBackgroundResource(R.drawable.white);

        mainView.setListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Logger.d("BrowserActivity", "onConfigurationChanged()");
        try
        {
            // Exceptions thrown by the parent are logged and swallowed, so the keyboard handling
            // below still runs.
            super.onConfigurationChanged(newConfig);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // When the hardware keyboard is hidden, focus moves back to the page and the speech button
        // is shown again.
        if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
        {
            mainView.requestFocus();
            mAddressPanel.setSpeechButtonVisible(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Logger.d("BrowserActivity", "onCreate()");
        super.onCreate(savedInstanceState);

        initResultHandler();

        // 解析处理跳转intent
        if(dialogShowing)
        {
            // 显示地址栏默认搜索词
            if(browserData.showText != null)
            {
                mAddressPanel.setAddressContent(browserData.showText);
            }
            showFinishStatus();
        }
        else
        {
            // Speaks the result if voice output applies, then loads it.
            routeIntent(getIntent());
            showResult(browserData);
        }
    }

    @Override
    protected void onReset()
    {
        super.onReset();
        // onDestroy goes through this too, so the view cache is cleared on every destroy.
        mainView.clearCache();
    }

    @Override
    protected void onDestroy()
    {
        Logger.d("BrowserActivity", "onDestroy()");
        onReset();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Logger.d("BrowserActivity", "onKeyDown()");
        // Back first moves through the page history; it only reaches the default handling when
        // there is no earlier page.
        if((keyCode == KeyEvent.KEYCODE_BACK) && mainView.canGoBack())
        {
            mainView.goBack();
            return true;
        }
        // Use the default implementation when the webkit can't go back.
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if(dialogShowing)
        {
            // 显示地址栏默认搜索词
            if(browserData.showText != null)
            {
                mAddressPanel.setAddressContent(browserData.showText);
            }
            showFinishStatus();
        }
        else
        {
            // This reads getIntent(), not the intent argument.
            routeIntent(getIntent());
            showResult(browserData);
        }
    }

    @Override
    protected void onPause()
    {
        Logger.d("BrowserActivity", "onPause()");
        // Pairs with resumeTimers in onResume, so page timers stop while the activity is not in
        // the foreground.
        mainView.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        Logger.d("BrowserActivity", "onResume()");
        mainView.resumeTimers();
        mainView.enablePlatformNotifications();
        super.onResume();
    }

    /**
     * 使浏览视图获取焦点
     */
    @Override
    protected void collapsePanel()
    {
        // Only takes focus when the view is visible and does not already have it.
        if(mainView.isShown() && !mainView.hasFocus())
        {
            mainView.requestFocus();
            Logger.d("BrowserActivity", "-------->> dispatchTouchEvent()|mSurfBrowserView get Focus");
        }

        return;
    }
    /**
     * 将界面重置为初始状态 显示识别dialog
     */
    @Override
    protected void showIdle()
    {
        if(resultHandler != null)
        {
            resultHandler.cancelSpeech();
        }
        showInitStatus();
        Intent intent = new Intent(this, SpeechDialog.class);
        intent.putExtra("title", getSpeechDialogTitle(mFocusType));
        // Applies the same website/other to websearch mapping as startSearch before passing the
        // scene to the speech dialog.
        String scene = browserData.scene;
        if("website".equals(browserData.scene) || "other".equals(browserData.scene))
        {
            scene = "websearch";
        }
        intent.putExtra("web_scene",scene);
        intent.putExtra("from_where",
                256);
        try
        {
            // Request code 0. The dialog is started for a result, and both a missing activity and
            // any other failure are only logged.
            startActivityForResult(intent, 0);
            Logger.d("BrowserActivity", "start speech dialog activity...");
        }
        catch(ActivityNotFoundException e)
        {
            Logger.w("BrowserActivity", "-------->> Couldn't find the Activity");
            e.printStackTrace();
        }
        catch(Exception e2)
        {
            e2.printStackTrace();
        }
    }
    @Override
    protected void
            onStop()
    {
        Logger.d("BrowserActivity", "onStop()");
        if(resultHandler != null)
        {
            // Speech is cancelled and view notifications are turned off each time the activity
            // stops.
            resultHandler.cancelSpeech();
        }
        mainView.disablePlatformNotifications();
        super.onStop();
    }
    
    @Override
    protected void handleMessage(Message msg)
    {
        if(msg.what != 1031 && (browserData.scene == "app" || browserData.scene == "restaurant"))
        {
            stopProgressTimer();
            mAddressPanel.setProgress(0);
            Logger.d("BrowserActivity", "handleMsg() | get result when scene=app -> set progress=0");
        }

        switch(msg.what)
        {
            // Error message: the mapper gives a title resource in res[0] and a tip resource in
            // res[1], and the code is appended in full-width parentheses. For example, code 20001
            // ends the tip with "（20001）".
            case 1021:
                Logger.d("BrowserActivity", "handleMsg() |\u3000msg = msg_error");
                stopProgressTimer();

                showInitStatus();
                // 获取错误提示
                int error_code = msg.arg1;
                String error_title = "";
                String error_tip = "";
                int[] res = ErrorCodeMapper.mapErrorCode(error_code);
                // 设置对话框提示
                error_title = getString(res[0]);
                error_tip = getString(res[1]);
                error_tip += "\uff08" + error_code + "\uff09";
                // 显示对话框
                showErrorDialog(error_title, error_tip);
                break;
            // Result from the address bar: the page is shown if filtering accepts it, otherwise
            // the screen returns to idle.
            case 1011:
                Logger.d("BrowserActivity", "handleMsg() |\u3000msg = msg_result_go");
                if(filterRecognizeResult(mRecognizerResult))
                {
                    showResult(browserData);
                }
                else
                {
                    showInitStatus();
                }
                break;
            // Same as 1011, but the address bar is first filled with the recognized text, because
            // the query was spoken.
            case 1012:
                Logger.d("BrowserActivity", "handleMsg() |\u3000msg = msg_result_speech");
                if(filterRecognizeResult(mRecognizerResult))
                {
                    mAddressPanel.setAddressContent(browserData.showText);
                    showResult(browserData);
                }
                else
                {
                    showInitStatus();
                }
                break;

            case 1031:
                if(autoProgress && mAddressPanel != null)
                {
                    int addrProgress = mAddressPanel.getProgress();
                    // Each tick advances the bar by 2, so 40 becomes 42.
                    addrProgress += 2;
                    mAddressPanel.setProgress(addrProgress);
                    Logger.d("BrowserActivity", "handleMsg() | update auto progress = " + addrProgress);
                }
                break;
            case 1032:
                // The real page progress comes in arg1 from onProgressChanged.
                int progress = msg.arg1;
                if(mAddressPanel != null)
                {
                    mAddressPanel.setProgress(progress);
                    Logger.d("BrowserActivity", "handleMsg() | update loading progress = " + progress);
                }
                break;
        }
    }
    /**
     * 处理意图分发，跳转页面等分支处理
     */
    private void routeIntent(Intent intent)
    {
        // Speaks only when voice input applies, speech is allowed and a filter result exists. A
        // null focus would throw here.
        if(resultHandler != null && resultHandler.shouldUseVoiceInput(intent))
        {
            if(isSpeechAllowed() && currentFilterResult != null)
            {
                String type = currentFilterResult.getFocus();
                // The listed focus values and "stock" are spoken; any other focus stays silent.
                if(type.equals("app") || type.equals("flight") || type.equals("train") || type.equals("lbs")
                        || type.equals("other") || type.equals("map") || type.equals("website")
                        || type.equals("websearch") || type.equals("restaurant"))
                {
                    resultHandler.speakBrowserResult(currentFilterResult);
                }
                else if(type.equals("stock"))
                {
                    resultHandler.speakBrowserResult(currentFilterResult);
                }
            }
        }
    }
    /**
     * 对语义理解结果，所进行的处理
     */
    public boolean filterRecognizeResult(RecognizerResult recognizerResult)
    {
        Logger.d("BrowserActivity", "filterResult()");

        if(recognizerResult != null)
        {
            Logger.d("BrowserActivity", "result's focus=" + recognizerResult.mFocus);

            // Continues only when the result's focus matches mFocusType, with "website" and
            // "other" treated as a match in either order. For example, "website" against "other"
            // passes, while "website" against "stock" or a null mFocusType falls through to the
            // no-result dialog.
            if((mFocusType == null)
                    || ((!mFocusType.equals(recognizerResult.mFocus))
                            && ((!mFocusType.equals("website") || !recognizerResult.mFocus.equals("other")) && (!mFocusType.equals("other") || !recognizerResult.mFocus
                                    .equals("website")))))
            {
                // 场景不匹配
            }
            else
            {
                FilterResult filterResult = RecognizeFilterFactory.createFilterInstance(recognizerResult)
                        .filterRecognizeResult(recognizerResult);
                if(filterResult != null && filterResult instanceof FilterAnswerResult)
                {
                    FilterAnswerResult filterAnswerResult = (FilterAnswerResult) filterResult;
                    // An answer result is rebuilt as a browser result: its focus is kept, the
                    // first item's title becomes the raw text and the second item's URL becomes
                    // the search URL.
                    currentFilterResult = new BrowserFilterResult();
                    currentFilterResult.setFocus(filterAnswerResult.getFocus());
                    currentFilterResult.setRawText(filterAnswerResult.getFirst().getTitle());
                    currentFilterResult.setSearchUrl(filterAnswerResult.getSecond().getUrl());

                    BrowserBaseData bData = attachBrowserData(currentFilterResult);
                    if(isValidData(bData))
                    {
                        browserData = bData;
                        return true;
                    }
                    else
                    {
                        // This rejection returns without a dialog, unlike the fall-through at the
                        // end.
                        return false;
                    }
                }
                else if(filterResult != null && filterResult instanceof BrowserFilterResult)
                {
                    currentFilterResult = (BrowserFilterResult) filterResult;
                    if(currentFilterResult != null)
                    {
                        // A "fail" status shows the result's own tip instead of the generic
                        // no-result text.
                        if("fail".equals(currentFilterResult.getStatus()))
                        {
                            String tip=getString(R.string.tip);
                            String msg=currentFilterResult.getTip();
                            showErrorDialog(tip, msg);
                            return false;
                        }
                        else
                        {
                            // App intents leave through dealAppResult, whose result becomes the
                            // return value.
                            if(currentFilterResult.getFocus().equals("app"))
                            {
                                return dealAppResult();
                            }
                            else
                            {
                                // 正常正确的有价值的网址受理
                                BrowserBaseData bData = attachBrowserData(currentFilterResult);
                                if(isValidData(bData))
                                {
                                    // 判断合理性
                                    browserData = bData;
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // 无语义结果
        String tip=getString(R.string.tip);
        // Reached on a null result, a focus mismatch, an unknown result type, or invalid browser
        // data.
        String msg=getString(R.string.custom_title_no_result);
        showErrorDialog(tip, msg);
       
        return false;
    }
    /**
     * 地址栏-左侧按钮：停止加载
     */
    @Override
    protected void showListening()
    {
        Logger.d("BrowserActivity", "clickClear()");
        // The left button does two jobs: while a page is loading it stops it, otherwise it empties
        // the address bar.
        if(mainView.isLoading())
        {
            mainView.stopLoading();
            return;
        }
        else
        {
            // 清空地址栏搜索词
            mAddressPanel.setAddressContent("");
        }
    }
    /**
     * 启动定时器，自动更新进度条
     */
    protected void initAddressPanel()
    {
        Logger.d("BrowserActivity", "------->> showSearchProgressbar()");
        // The existing timer is reused when present, and autoProgress is turned back on so ticks
        // count again.
        if(mTimer == null)
        {
            mTimer = new Timer();
        }
        autoProgress = true;
        BrowserTimeoutTask timeoutTask = new BrowserTimeoutTask(BrowserActivity.this);
        // Runs the task immediately and then every 200 ms until stopProgressTimer cancels the
        // timer.
        mTimer.schedule(timeoutTask, 0, 200);
    }

    // 供定位对话框监听与进度定时任务访问本页状态
    public static void setDialogShowing(BrowserActivity activity, boolean showing)
    {
        activity.dialogShowing = showing;
    }

    public static BrowserBaseData getBrowserData(BrowserActivity activity)
    {
        return activity.browserData;
    }

    public static void handleResult(BrowserActivity activity, BrowserBaseData bData)
    {
        activity.showResult(bData);
    }

    public static void forwardIntent(BrowserActivity activity, Intent intent)
    {
        activity.routeIntent(intent);
    }

    public static AddressPanelView getAddressView(BrowserActivity activity)
    {
        return activity.mAddressPanel;
    }

    public static Handler getHandler(BrowserActivity activity)
    {
        return activity.mHandler;
    }

    public static void setAutoProgress(BrowserActivity activity, boolean auto)
    {
        activity.autoProgress = auto;
    }

    public static Timer getProgressTimer(BrowserActivity activity)
    {
        return activity.mTimer;
    }

    /**
     * Replaces the reference without cancelling the previous timer.
     */
    public static void setProgressTimer(BrowserActivity activity, Timer timer)
    {
        activity.mTimer = timer;
    }
}
