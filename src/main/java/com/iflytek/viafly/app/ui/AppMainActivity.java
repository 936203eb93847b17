/*
 * Shows an address panel above an app result list and acts on a BrowserFilterResult. That result
 * comes either from the starting intent ("extra_app_param", read in parseIntent) or from a speech
 * result run through handleRecognizeResult. handleIntent then launches a single matching app,
 * fills the result list (in edit mode for "edit"), or opens the browser for "search". Speech input
 * goes through SpeechDialog, whose result onActivityResult stores in mRecognizerResult; messages
 * 1011 and 1012 then filter that result and call handleIntent. While a search is running, message
 * 1031 advances the panel's progress bar. Any other message stops the timer that
 * showSearchProgress started and resets the progress.
 */
package com.iflytek.viafly.app.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.filter.factory.RecognizeFilterFactory;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;
import com.iflytek.viafly.surf_internet.ui.BrowserActivity;
import com.iflytek.viafly.ui.model.activity.BaseAddressPanelActivity;
import com.iflytek.viafly.ui.model.activity.SpeechDialog;
import com.iflytek.viafly.ui.model.view.AddressPanelView;

import java.util.ArrayList;
import java.util.Timer;

import unnamed.ActivityRefreshTask;
import unnamed.AppItem;
import unnamed.AppItemListener;
import unnamed.AppManager;
import unnamed.AppSpeechHandler;
import unnamed.ErrorCodeMapper;
import unnamed.Logger;

public class AppMainActivity extends BaseAddressPanelActivity implements
        AppItemListener
{
    private AppLocalSearchView localSearchView;
    /**
     * True while no search progress is running. showSearchProgress sets it false, and it becomes
     * true again on any message other than 1031 that finds mTimer set, or when the progress
     * reaches 100.
     */
    private boolean searchIdle = true;
    private AppSpeechHandler speechHelper;
    /**
     * Written by parseIntent and handleRecognizeResult and read by handleIntent, which takes the
     * operation from this field and not from its intent argument.
     */
    private BrowserFilterResult browserResult;
    
    private void startBrowser(BrowserFilterResult param)
    {
        Intent intent = new Intent(this, BrowserActivity.class);
        // These flags start or reuse the browser activity in a new task and clear the activities
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 成功识别语音,进入浏览器网页
        intent.putExtra("from_where", 64);
        intent.putExtra("com.iflytek.viafly.browser.EXTRA_FILTER_RESULT", param);
        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void notifySpeech(String text, int count, Intent from)
    {
        // Speaks the result count only when the helper exists, voice input applies to this intent,
        // and the inherited shouldSpeakResult check passes.
        if (speechHelper != null && speechHelper.shouldUseVoiceInput(from) && shouldSpeakResult())
        {
            speechHelper.speakFindResult(text, count);
        }
    }
    
    /**
     * <p>判断搜索是否空闲</p> 
     * @param mActivity
     * @return
     */
    public static boolean isSearchIdle(AppMainActivity mActivity)
    {
        return mActivity.searchIdle;
    }
    
    /**
     * <p>获取地址栏</p>
     * @param mActivity
     * @return
     */
    public static AddressPanelView getAddressPanel(AppMainActivity mActivity)
    {
        return mActivity.mAddressPanel;
    }
    
    /**
     * Does nothing when browserResult is null. The intent is used only to decide whether to speak.
     */
    private void handleIntent(Intent intent)
    {
        if (browserResult != null)
        {
            // 打开应用
            if (browserResult.getOperation().equals("launch"))
            {
                mAddressPanel.setAddressContent(browserResult.getRawText());
                // A null or empty search name shows the no-result dialog instead of searching.
                if (browserResult.getSearchName() == null
                        || browserResult.getSearchName().length() == 0)
                {
                    showNoResultDialog();
                }
                else
                {
                    ArrayList results = AppManager.getInstance().search(
                            browserResult.getSearchName());
                    // Exactly one match whose version code is the string "0" is launched directly.
                    // For example, two matches, or one match with any other version code, go to
                    // the list instead.
                    if (results != null && results.size() == 1
                            && "0".equals(((AppItem) results.get(0)).getVersionCode())){  
                        if (speechHelper != null
                                && speechHelper.shouldUseVoiceInput(intent))
                        {
                            speechHelper.speakOpenApp(((AppItem) results.get(0))
                                    .getAppName());
                        }
                        AppManager.getInstance().launchApp((AppItem) results.get(0));
                    }
                    else
                    {
                        // getResults is read after search has refilled the list, so the spoken
                        // count equals the number of rows shown.
                        localSearchView.search(browserResult.getSearchName());
                        notifySpeech(browserResult.getSearchName(),
                                localSearchView.getResults().size(), intent);
                    }
                }
            }
            else if (browserResult.getOperation().equals("search"))
            {
                if (browserResult.getSearchUrl() != null
                        && browserResult.getSearchUrl().length() > 0)
                {
                    // The activity finishes only after the browser is started. A null or empty URL
                    // does nothing at all.
                    startBrowser(browserResult);
                    finish();
                }
            }
            else if (browserResult.getOperation().equals("edit")) {
                // Same steps as "launch", but the list is shown in "edit" mode so that a tap edits
                // the app. A single match with version code "0" is still launched, not edited.
                mAddressPanel.setAddressContent(browserResult.getRawText());
                if (browserResult.getSearchName() == null
                        || browserResult.getSearchName().length() == 0)
                {
                    showNoResultDialog();
                }
                else
                {
                    ArrayList results = AppManager.getInstance().search(
                            browserResult.getSearchName());
                    if (results != null && results.size() == 1
                            && "0".equals(((AppItem) results.get(0)).getVersionCode())){  
                        if (speechHelper != null
                                && speechHelper.shouldUseVoiceInput(intent))
                        {
                            speechHelper.speakOpenApp(((AppItem) results.get(0))
                                    .getAppName());
                        }
                        AppManager.getInstance().launchApp((AppItem) results.get(0));
                    }
                    else
                    {
                        localSearchView.searchWithMode(browserResult.getSearchName(),"edit");
                        notifySpeech(browserResult.getSearchName(),
                                localSearchView.getResults().size(), intent);
                    }
                }
            }
        }
    }
    
    /**
     * <p>获取handler对象</p>
     * @param mActivity
     * @return
     */
    public static Handler getHandler(AppMainActivity mActivity)
    {
        return mActivity.mHandler;
    }
    
    private void initAddressPanel()
    {
        // Called from onCreate before handleIntent, so speechHelper exists when the first intent
        // is handled.
        speechHelper = new AppSpeechHandler(this, null);
    }
    
    /**
     * <p>显示无结果dialog</p>
     * 
     */
    @Override
    protected void showNoResultDialog()
    {
        Logger.debug("AppMainActivity", "showNoResultDialog()");
        // Skips the dialog once the activity is finishing.
        if (!isFinishing())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.tip)
                    .setMessage(getResources().getString(R.string.tip_no_result))
                    .setPositiveButton(R.string.btn_confirm, null);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            alertDialog.setOwnerActivity(this);
        }
    }
    
    @Override
    protected void handleMessage(Message msg)
    {
    	// Every message except the 1031 progress tick stops the timer. If a timer was running, the
    	// progress is set to 99 and then straight to 0, and the null mTimer lets
    	// showSearchProgress create a fresh Timer next time.
    	if(msg.what != 1031){
    		if (mTimer != null){
                searchIdle = true;
                mTimer.cancel();
                mTimer = null;
                
                // 识别进度设置
                mRecognizeState = 0;
                mAddressPanel.setProgress(99);
            }
	
	    	// 初始化识别进度
	        mAddressPanel.setProgress(0);
	        Logger.debug("AppMainActivity", "handleMsg() | stop auto update progress timer & set progress=0");
    	}
    	
        switch (msg.what)
        {
        case 1012:
            Logger.debug("AppMainActivity", "handleMsg() | msg = msg_result_speech");

            // browserResult is non-null whenever handleRecognizeResult returns true. Only this
            // message puts the raw text into the address panel before handling.
            if (handleRecognizeResult(mRecognizerResult))
            {
                mAddressPanel.setAddressContent(browserResult.getRawText());
                // A null intent means shouldUseVoiceInput decides whether to speak without an intent.
                handleIntent(null);
            }

            break;
        case 1011:
            Logger.debug("AppMainActivity", "handleMsg() | msg = msg_result_go");
            if (handleRecognizeResult(mRecognizerResult))
            {
                handleIntent(null);
            }
            break;
        case 1021:
            Logger.debug("AppMainActivity", "handleMsg() | msg = msg_error");
            // The mapper returns two string ids, the dialog title and the message. The numeric
            // code is added to the message in full-width parentheses.
            int[] strIds = ErrorCodeMapper.mapErrorCode(msg.arg1);
            showErrorDialog2(getString(strIds[0]), getString(strIds[1]) + "（" + msg.arg1 + "）");
            break;
        case 1031:
            //更新进度条
            Logger.debug("AppMainActivity", "handleMsg() | msg = msg_update_auto_progress");
            // Ticks are ignored once the search is idle. Each tick adds 10, so starting from 0 the
            // tenth tick reaches 100, which sets 99, marks the search idle and stops the timer.
            if (!searchIdle){
                mRecognizeState += 10;
                if (mRecognizeState >= 100)
                {
                    mAddressPanel.setProgress(99);
                    searchIdle = true;
                    mRecognizeState = 0;
                    mTimer.cancel();
                    mTimer = null;
                }
                else
                {
                    mAddressPanel.setProgress(mRecognizeState);
                }
            }
            break;
        }
    }
    
    @Override
    protected void initContentPanel(ViewGroup root)
    {
        // This activity is the listener, so tapping a result calls onItemLoaded.
        localSearchView = new AppLocalSearchView(this);
        localSearchView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        localSearchView.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(localSearchView);
        localSearchView.setListener(this);
    }
    
    @Override
    public void onItemLoaded(AppItem app)
    {
        // The click handler calls this before it launches or edits the app, so the activity
        // finishes on every tap, including taps that find no item.
        finish();
    }
    
    /**
     * <p>开始搜索</p>
     * @param recognizeString
     */
    @Override
    protected void startSearch(String recognizeString)
    {
        // Any speech still playing is stopped before a new search starts.
        if(speechHelper != null){
            speechHelper.cancelSpeech();
        }
        
        // When speech is not ready, nothing is searched and no progress is shown.
        if (mSpeechReady){
            showSearchProgress();
            mSpeechUtil.searchText("app", recognizeString, mRecognitionListener);
            Logger.debug("AppMainActivity", "start search the text=" + recognizeString);
        }
        else{
            Logger.debug("AppMainActivity", "------>> mIsSpeechInitOk=" + mSpeechReady + " -> return");            
        }
    }
    
    @Override
    protected void showErrorDialog2(String title, String message) {
        Logger.debug("AppMainActivity", "showErrorDialog()");
        if (!isFinishing()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.btn_confirm,
                            null);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
    
    @Override
    protected void collapsePanel()
    {
    }
    
    @Override
    protected boolean parseIntent(Intent intent)
    {
        // Returns true only when the intent carries a BrowserFilterResult. The scene defaults to 0
        // when "from_where" is missing.
        if (intent != null)
        {
            browserResult = (BrowserFilterResult) intent
                    .getParcelableExtra("extra_app_param");
            mRecognizeScene = intent.getIntExtra("from_where", 0);
            if (browserResult != null)
            {
                mFocusType = browserResult.getFocus();
                return true;
            }
        }
        return false;
    }
    
    protected boolean handleRecognizeResult(RecognizerResult result)
    {
        if (result != null)
        {
            // The factory picks a filter for this result, and that filter converts the result.
            FilterResult filterResult = RecognizeFilterFactory
                    .createFilterInstance(result).filterRecognizeResult(result);
            if (filterResult != null
                    && filterResult instanceof BrowserFilterResult)
            {
                browserResult = (BrowserFilterResult) filterResult;

                if (browserResult != null)
                {
                    // A "fail" status shows the filter's own tip. Any other status is accepted.
                    if ("fail".equals(browserResult.getStatus()))
                    {
                        showErrorDialog2(getString(R.string.tip),
                                browserResult.getTip());
                        return false;
                    }
                    else
                    {
                        return true;
                    }
                }
            }
        }
        // Reached for a null result or a filter result that is not a BrowserFilterResult, and
        // shows the generic no-result tip.
        showErrorDialog2(getString(R.string.tip),
                getString(R.string.custom_title_no_result));
        return false;
    }
    
    protected void showSearchProgress()
    {
        Logger.debug("AppMainActivity", "------->> showSearchProgressbar()");
        // handleMessage sets mTimer to null after cancelling it, so a cancelled Timer is never
        // scheduled again here.
        if (mTimer == null)
        {
            mTimer = new Timer();
        }
        
        // 识别进度设置
        mRecognizeState = 0;
        searchIdle = false;
        // The refresh task runs at once and then every 200 ms until the timer is cancelled.
        mTimer.schedule(new ActivityRefreshTask(this), 0, 200);
    }
    
    @Override
    protected void showListening()
    {
        // Clears the panel text while listening for speech.
        mAddressPanel.setAddressContent("");
    }
    
    @Override
    protected void showIdle()
    {
        if (speechHelper != null)
        {
            speechHelper.cancelSpeech();
        }
        
        // SpeechDialog runs with the app scenes, and its result comes back through
        // onActivityResult with request code 0.
        Intent intent = new Intent(this, SpeechDialog.class);
        intent.putExtra("title", getSpeechDialogTitle(mFocusType));
        intent.putExtra("web_scene", "app");
        intent.putExtra("local_scene", "app");
        intent.putExtra("from_where", 64);
        try
        {
            startActivityForResult(intent, 0);
            Logger.debug("AppMainActivity", "start speech dialog activity...");
        }
        catch (ActivityNotFoundException e)
        {
            Logger.warn("AppMainActivity",
                    "-------->> Couldn't find the Activity");
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger.debug("AppMainActivity", "onActivityResult()");
        switch (resultCode)
        {
        // -1 is Activity.RESULT_OK. Any other result code leaves mRecognizerResult as it was.
        case -1:
            if (data != null)
            {
                mRecognizerResult = data.getParcelableExtra("com.iflytek.android.viafly.news.EXTRA_DATA");
                if (mRecognizerResult == null)
                {
                    // An OK result without the extra is reported as no result.
                    // super.onActivityResult still runs afterwards.
                    showNoResultDialog();
                }
            }
            break;
        default:
            break;
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initAddressPanel();
        // The speech helper is set up first so that handleIntent can speak.
        handleIntent(getIntent());// 原始地址处理
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The operation comes from browserResult as it stands after super.onNewIntent, and the new
        // intent only decides whether to speak.
        handleIntent(intent);
    }
    
    @Override
    protected void onStop()
    {
        if (speechHelper != null)
        {
            // Stops any speech once the activity is no longer visible.
            speechHelper.cancelSpeech();
        }
        super.onStop();
    }
}
