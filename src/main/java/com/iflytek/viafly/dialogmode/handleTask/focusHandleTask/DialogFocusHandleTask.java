/*
 * Presents a dialogue answer: it shows the answer text, plays it as a cached file, a remote URL or
 * TTS, and attaches a replay/share controller. handleFocusResult must run first, because it stores
 * the answer entry, recognizer result and controller that the click handler, TTS callbacks and
 * browser jump all read. For the "recipe" topic, a hidden picture view is shown only after a HEAD
 * request to the loading URL returns 200. When the answer has a summary URL, that page is loaded
 * inline, and any navigation away from it is redirected to BrowserActivity. mPlayBy records the
 * playback route, and the TTS callbacks act only when it is 0, 2 or 3.
 */
package com.iflytek.viafly.dialogmode.handleTask.focusHandleTask;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.mmp.core.webcore.BrowserCore;
import com.iflytek.mmp.core.webcore.BrowserCoreListener;
import com.iflytek.viafly.dialogmode.handleTask.HandleTask;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper;
import com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.base.AbsFocusHandleTask;
import com.iflytek.viafly.dialogmode.ui.WidgetShare;
import com.iflytek.viafly.dialogmode.ui.web.WidgetWebviewContainer;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;
import com.iflytek.viafly.handle.entities.HandleBlackboard;
import com.iflytek.viafly.handle.impl.ResultHandler;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;
import com.iflytek.viafly.surf_internet.ui.BrowserActivity;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.CurrentTaskHolder;
import unnamed.FilterAnswerResult;
import unnamed.Logger;
import unnamed.ConfigManager2;
import unnamed.DensityUtil;
import unnamed.PlayState;
import unnamed.PowerAccessorProvider;
import unnamed.ReplayShareController;
import unnamed.ResultEntry;
import unnamed.TtsResManager;

/*
 * @Title: DialogFocusHandleTask.java
 * @Description:
 * 
 * 对话结果的处理：显示答案，播放答案（音频或tts），支持分享和重播；
 * 菜谱显示图片，带有原始网页链接时显示网页，跳转到其它链接时打开浏览器。
 */
public class DialogFocusHandleTask extends AbsFocusHandleTask implements BrowserCoreListener{
	/**
	 * The debug tag.
	 */
	private static final String TAG = DialogFocusHandleTask.class.getSimpleName();

	/**
	 * Route codes stored in mPlayBy; 0 means no route recorded yet.
	 */
	private static final int PLAY_BY_MEDIAPLAYER = 1;
	private static final int PLAY_BY_NETTTS = 2;
	private static final int PLAY_BY_LOCALTTS = 3;
	
	
	private PowerAccessorProvider iflyPowerManager;
	
	/** 分享和重播机制的ui控制类 */
	public ReplayShareController mShareAndPlayHandler;
	
	/**
	 * Answer entry taken from the filter result's second item; its title, URL, icon URL and
	 * summary drive display, playback, the recipe picture and the inline page.
	 */
	private ResultEntry answerDialogueItem;
	
	/**
	 * Topic text of the filter result, compared with the answer view so callbacks from another
	 * topic's answer are ignored; the value "recipe" enables the picture view.
	 */
	private String mTopic;
	
	/**
	 * mPlayBy:
	 * 1 by mediaplayer
	 * 2 by网络tts
	 * 3 by集成tts, local
	 * */
	private int mPlayBy = 0;
	
	/*百科和菜谱图*/
	private BrowserCore webView;
	/** 重播相关代码 */
	private String mOriginalWebPageUrl;
	/**
	 * Created only when the answer has a summary URL; stays null otherwise, which onPageStarted
	 * checks.
	 */
	private WidgetWebviewContainer mWebViewContainer;
	/**
	 * Raw text and recognizer result are kept for startBrowserActivity, which passes them on to
	 * the browser.
	 */
	private String mRawText;
	private RecognizerResult mRecognizerResult;

    /**
     * Set when the play button is clicked and sent as the object of error messages to the
     * controller.
     */
    private boolean mStopOrPlayButtonClicked;

	
	/** 菜谱图片尺寸 */
	private static final int RECIPE_PIC_WIDTH = 285;
	/**
	 * Passed directly to LayoutParams, so these are pixels; only the bottom margin is converted
	 * from dip.
	 */
	private static final int RECIPE_PIC_HEIGHT = 285;
	
	FilterAnswerResult dialogueFilterResult;


	/**
	*function:根据url分割截取转发服务器上原有的文件名
	*parameter:url链接
	*return:文件名，无法截取时为空串
	*/
	private String getFileName(String strURL){
		// The URL is split on the fixed prefix (split treats it as a regex). A URL starting with
		// the prefix splits into an empty first piece and the remainder, e.g. prefix + "a/b.mp3"
		// gives "a/b.mp3". A URL without it gives one piece and returns "".
		String fileName = "";
		String strAllParam = strURL;
		String[] arrTempParam = strAllParam.split("http://res.example/");
		if(null != arrTempParam && arrTempParam.length == 2)
			fileName = arrTempParam[1];
		return fileName;
	}

	/**
	*function:访问url获取http状态码
	*parameter:url链接
	*return:http状态码,如200
	*/
	private int getRespStatus(String strURL) {
		// Returns -1 when the request throws. It is a blocking HEAD request, so callers must run
		// it off the UI thread, as onPageStarted does.
		int status = -1;
		try {
			HttpHead request = new HttpHead(strURL);
			HttpResponse response = new DefaultHttpClient().execute(request);
			status = response.getStatusLine().getStatusCode();
		} catch (Exception e) {
			Logger.w(TAG, "getRespStatus error", e);
		}
		Logger.i(TAG, "getRespStatus end, status is " + status);
		return status;
	}
	
	private String getShareContentText(){
		String str = "我说：“" + dialogueFilterResult.getRawText() + "”";
		str += "，TA回答：“" + mAnswerView.getAnswerText() + "”";
		// Texts of 90 or more characters are cut to 90 plus "...", e.g. 120 characters become 93;
		// exactly 90 also gains the suffix.
		if(str.length() >= 90){
			str = str.substring(0, 90) + "...";
		}
		return str;
	}
	
	private String getShareText() {
		String strShareText = "";
		//对话
		String strTopicText = "#语音助理%s#很有意思。%s 快去http://download.example/app.apk 免费下载体验吧（分享自@示例账号 ）";
		// Without a filter result the share text is empty; otherwise the topic phrase and quoted
		// exchange fill the two %s slots.
		if(null != dialogueFilterResult && dialogueFilterResult instanceof FilterAnswerResult){
			strShareText = String.format(strTopicText, getShareTopicText(dialogueFilterResult.getText()),getShareContentText());
		}
		return strShareText;
	}
	
	/**
	 * 
	* function:获取topic专属分享文本
	* parameter:topic名称
	* return:分享文本中的topic部分
	 */
	private  String getShareTopicText(String topic){
		// The first matching keyword wins in this order, so a topic containing both 笑话 and 故事
		// yields 讲笑话; null or unmatched topics give "".
		String strShareTopicText = "";
		if(null == topic){
			strShareTopicText = "";
		} else if (topic.contains("笑话")) {
			strShareTopicText = "讲笑话";
		} else if (topic.contains("脑筋急转弯")) {
			strShareTopicText = "脑筋急转弯";
		} else if (topic.contains("背首诗")) {
			strShareTopicText = "背首诗";
		} else if (topic.contains("背唐诗")) {
			strShareTopicText = "背唐诗";
		} else if (topic.contains("背宋词")) {
			strShareTopicText = "背宋词";
		} else if (topic.contains("故事")) {
			strShareTopicText = "讲故事";
		} else if (topic.contains("历史上的今天")) {
			strShareTopicText = "";
		} else if (topic.contains("namecard")) {
			strShareTopicText = "";
		} else {
			strShareTopicText = "";
		}
		return strShareTopicText;
	}
	
	private void pause() {
        // Route 0 means playback may be on either channel, so both the player and the speech are
        // stopped.
        if(1 == mPlayBy){
            mHandlerHelper.stopPlayer();
        } else if(2 == mPlayBy || 3 == mPlayBy) {
            mHandlerHelper.stopSpeak();
        } else if (mPlayBy == 0) {
            mHandlerHelper.stopPlayer();
            mHandlerHelper.stopSpeak();
        }
	}
	
	/**
	* function:播放答案框数据
	* parameter:要播放的数据和是否立即播放，true立即播放，false延时播放
	* return:无
	*/
	private void play(final ResultEntry dialogueItem,final boolean forcePlay){
		String strURL = dialogueItem.getUrl();
		if(null != strURL && !strURL.equals("")){
			String strPath = Environment.getExternalStorageDirectory().getPath();
			// An empty file name from getFileName makes this the storage directory itself;
			// isDirectory then rejects it and playback falls through to the URL.
			final File file = new File(strPath + "//" + getFileName(strURL));
			if (file != null && file.exists() && !file.isDirectory()){
				// A cached file is played after a 2000 ms handler delay, matching the 2000 ms
				// delay of the other routes.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){    
		       	 	@Override    
		       	 	public void run() {   
						mHandlerHelper.delayedPlayAsync(file.getPath(), 0, forcePlay);
					}
				}, 2000);
			}else{
				// Engine type 0 streams the URL, and type 1 speaks the answer text instead; any
				// other engine type plays nothing here.
				if(TtsResManager.getInstance().getTtsEngineType() == 0){
					mHandlerHelper.delayedPlayAsync(strURL, 2000, forcePlay);
				} else if (1 == TtsResManager.getInstance().getTtsEngineType()) {
					if(forcePlay){
						mHandlerHelper.immediateTTS(mAnswerView.getAnswerText(), mTtsListener, TaskHandlerHelper.TTSContentType.normal);
					} else {
						mHandlerHelper.delayedTTS(mAnswerView.getAnswerText(), mTtsListener, 2000, TaskHandlerHelper.TTSContentType.normal, 20000);
					}
				}
			}
		}else{
            // With no audio URL, the answer text is spoken: at once when forced by a replay,
            // otherwise after 2000 ms.
            if(forcePlay){
                mHandlerHelper.immediateTTS(mAnswerView.getAnswerText(), mTtsListener, TaskHandlerHelper.TTSContentType.normal);
            } else {
                mHandlerHelper.delayedTTS(mAnswerView.getAnswerText(), mTtsListener, 2000, TaskHandlerHelper.TTSContentType.normal, 20000);
            }
		}
	}

	@Override
	public boolean handleFocusResult(RecognizerResult recognizerResult, FilterResult filterResult) {
		// The recognizer and filter results are stored first, because the callbacks and
		// startBrowserActivity rely on them later.
		mRecognizerResult = recognizerResult;
		dialogueFilterResult = (FilterAnswerResult)filterResult;
		answerDialogueItem = dialogueFilterResult.getSecond();
		// An answer without a title is reported handled but shows nothing, and the controller
		// stays null.
		if (answerDialogueItem == null || answerDialogueItem.getTitle() == null || answerDialogueItem.getTitle().equals("")) {
			return true;
		}
		
		mTopic = dialogueFilterResult.getText();
		mRawText = filterResult.getRawText();
		
		//如果是菜谱，创建图片view对象
		if("recipe".equals(mTopic)){
			//添加显示菜谱图片的webview
			webView = new BrowserCore(mContext);
			WebSettings webSettings = webView.getSettings();
			webView.setBackgroundColor(0); // 设置背景色
			 
			webView.loadUrl(answerDialogueItem.getIconUrl());
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(RECIPE_PIC_WIDTH,RECIPE_PIC_HEIGHT);
			layoutParam.bottomMargin = DensityUtil.dipToPx(mContext, 10);
			layoutParam.gravity = Gravity.CENTER;
			webView.setLayoutParams(layoutParam);
			
			// The picture view is added after 1000 ms but hidden at once; the listener makes
			// onPageStarted run the HEAD check that may reveal it.
			mHandlerHelper.delayedAddChildView(webView, 1000);
			webView.setVisibility(View.GONE);
			webView.addListener(this);
		}
		//创建答案显示view
		mAnswerView = mHandlerHelper.createWidgetAnswerView(filterResult);
		// The controller is bound to this answer view's share widget, and its play button is
		// routed to stopAndPlayBtnOnclick.
		mShareAndPlayHandler = new ReplayShareController(mContext, mHandlerHelper.getContainer(),mHandlerHelper);
		mShareAndPlayHandler.setReplayEnabled(true);
		WidgetShare widgetShare = mAnswerView.getWidgetShare();
		mShareAndPlayHandler.bindViews(widgetShare, mAnswerView);
		widgetShare.getPlayButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stopAndPlayBtnOnclick();
			}
		});
		mAnswerView.setAnswerText(answerDialogueItem.getTitle());

		// The share title is built after setAnswerText, because getShareContentText reads the
		// answer view's text.
		mShareAndPlayHandler.setShareTitle(getShareText());
		mHandlerHelper.delayedAddChildView(mAnswerView, 1000);

		iflyPowerManager = new PowerAccessorProvider(mContext);
		
		// Playback comes after the title is set, because the TTS routes speak mAnswerView's text.
		play(answerDialogueItem,false);
		
		//重播浏览
		String strWordPageUrl = answerDialogueItem.getSummary();
		// Without a summary URL, no inline page is shown and mWebViewContainer stays null.
		if(null == strWordPageUrl || strWordPageUrl.equals("")){
			return true;
		}
		mOriginalWebPageUrl = strWordPageUrl;
		mWebViewContainer = new WidgetWebviewContainer(mContext, mHandlerHelper.getContainer());
		mWebViewContainer.setLayoutParams(mHandlerHelper.createCommonLayoutParams());
		mWebViewContainer.webView.loadUrl(mOriginalWebPageUrl);
		mHandlerHelper.delayedAddChildView(mWebViewContainer, 2500);
		// Registering this task as listener lets onPageStarted catch links leaving the original
		// page; the container's own share widget is hidden.
		mWebViewContainer.webView.getBrowserCore().addListener(this);
		mWebViewContainer.webView.setFocusHandleTask(this);
		mWebViewContainer.getWidgetShare().setVisibility(View.GONE);
		
		return true;
	}

    @Override
    public void onInterruptedCallback() {
        Logger.d(TAG, "------------------------------>>>onInterruptedCallback(),mPlayBy is "  + mPlayBy);
        // Only routes 0, 2 and 3 are handled; other routes return before the base handling.
        if (2 != mPlayBy && 3 != mPlayBy && mPlayBy != 0) {
            Logger.i(TAG, "mPlayBy is not tts, so not handle the callback");
            return;
        }
        super.onInterruptedCallback();

        // The message goes to the controller only if the answer view still shows this task's
        // topic.
        if(null != mAnswerView  && null != mTopic && mAnswerView.isSameTopic(mTopic)){
            mShareAndPlayHandler.sendEmptyMessage(2);
        }
    }
	
	@Override
	public void onPlayBeginCallBack() {
		Logger.d(TAG, "------------>>> onPlayBeginCallBack,mPlayBy is " + mPlayBy);
		if (2 != mPlayBy && 3 != mPlayBy && mPlayBy != 0) {
			Logger.i(TAG, "mPlayBy is not tts, so not handle the callback");
			return;
		}

		super.onPlayBeginCallBack();

        if(null != mAnswerView  && null != mTopic && mAnswerView.isSameTopic(mTopic)){
            // A TTS start for this topic records the local TTS route, so pause() and later clicks
            // stop speech rather than the player.
            mPlayBy = PLAY_BY_LOCALTTS;//标记为tts播放
            mShareAndPlayHandler.sendEmptyMessage(1);
        }
	}

	@Override
	public void onPlayCompletedCallBack(int errorCode) {
		Logger.d(TAG, "------------>>> onPlayCompletedCallBack, errorCode is " + errorCode + " ,mPlayBy is " + mPlayBy);
		if (2 != mPlayBy && 3 != mPlayBy && mPlayBy != 0) {
			Logger.i(TAG, "mPlayBy is not tts, so not handle the callback");
			return;
		}

        super.onPlayCompletedCallBack(errorCode);
		if(null != mAnswerView  && null != mTopic && mAnswerView.isSameTopic(mTopic)){
			//播放正常
			if(errorCode == 0){
				mShareAndPlayHandler.sendEmptyMessage(2);
			} else {//播放异常,离开播放状态UI
				Message msg = mShareAndPlayHandler.obtainMessage();
				msg.what = 3;
				msg.arg1 = errorCode;
                msg.obj = mStopOrPlayButtonClicked;
				mShareAndPlayHandler.sendMessage(msg);
			}
		}
	}
	
	public void onMediaPlayEvent(String strTTsml, int event) {
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.i(TAG, "onPageStarted, new url is " + url);
		// The HEAD check applies only to the recipe picture view; events from the inline page view
		// go to the else branch.
		if ("recipe".equals(mTopic) && view == webView) {
			// Runs a HEAD request on a worker thread before deciding whether to
			// show the recipe picture.
			final WebView pageView = view;
			final String pageUrl = url;
			// The request runs on a new thread because getRespStatus blocks on the network.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final int urlStatusCode = getRespStatus(pageUrl);
					// The result is posted back to the view's thread, since visibility and loading
					// may only change there.
					pageView.post(new Runnable() {
						@Override
						public void run() {
							//菜谱，访问百科url，状态码是200，表示访问成功
							if (urlStatusCode == HttpStatus.SC_OK) {
								//设置为可显示
								webView.setVisibility(View.VISIBLE);
								mAnswerView.setLinkUrl(pageUrl);
							} else {
								//访问失败，停止加载
								pageView.stopLoading();
							}
						}
					});
				}
			}).start();
        } else {
            // Any URL not starting with the original page URL is stopped inline and opened in
            // BrowserActivity. For example, following a link from the original page to another
            // page opens the browser.
            if (mWebViewContainer != null && mOriginalWebPageUrl != null
                    && !url.startsWith(mOriginalWebPageUrl)) {
                mWebViewContainer.webView.getBrowserCore().stopLoading();
                startBrowserActivity(url);
            }
        }
	}
	
	@Override
	public void onBefortePageStarted(WebView view, String url) {}
	
	@Override
	public void onPageFinished(WebView view, String url) {}
	
	@Override
	public void onLoadResource(WebView view, String url) {}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {}
	
	/**
	 * 
	 * function: 跳转到浏览器
	 * parameter:url 跳转的链接地址，为空时使用原始网页地址
	 * return:是否成功跳转
	 */
	public boolean startBrowserActivity(String url){
		// A null or empty URL falls back to the original page URL.
		if(null == url || url.equals("")){
			url = mOriginalWebPageUrl;
		}
		Logger.i("TrainAndFlightFocusHandleTask", "startBrowserActivity begin, url is " + url);
		Intent intent = new Intent(mContext, BrowserActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		// The browser receives the URL, the raw text and the entry type of the stored recognizer
		// result, so handleFocusResult must have run first.
		BrowserFilterResult filterResult = new BrowserFilterResult();
		filterResult.setSearchUrl(url);
		filterResult.setRawText(mRawText);
		bundle.putParcelable("com.iflytek.viafly.browser.EXTRA_FILTER_RESULT", filterResult);
		filterResult.setFocus("dialog");
		bundle.putInt("from_where", mRecognizerResult.getEntryType());
		intent.putExtras(bundle);
		mContext.startActivity(intent);
		return true;
	}

	
	/**
	* function:分享和重播的按钮点击事件处理，播放中则停止，否则重新播放
	* parameter:无
	* return:无
	*/
	public void stopAndPlayBtnOnclick(){
		Logger.d(TAG, "------------------------>> shareAndPlayBtnOnclick begin");
        // The click makes this the current task and cancels the dialog-mode handler's running task
        // before deciding whether to replay or stop.
        mStopOrPlayButtonClicked = true;
        CurrentTaskHolder.setCurrentTask(this);
		if (HandleBlackboard.getHandlerContext() != null) {
			ResultHandler currentHandler = HandleBlackboard.getHandlerContext().getCurrentResultHandler();
			if (currentHandler != null) {
				if (currentHandler.getHandlerContext() instanceof DialogModeHandlerContext) {
					currentHandler.cancelTask(HandleTask.CancelReason.other);
				}
			}
		}

		//如果当前不是播放状态，且播放状态为非播放状态（错误状态），则继续播放走继续播放逻辑
		if(mShareAndPlayHandler.getState() != PlayState.playing && !mShareAndPlayHandler.isPlayingVisible()){
			//异常处理:如果当前无法联网，则离开播放状态UI
			if(!ConfigManager2.getInstance(mContext).isNetworkAvailable()){
				// When nothing is playing and there is no network, the error message is sent with
				// a fixed code instead of replaying.
				Message msg = mShareAndPlayHandler.obtainMessage();
				msg.what = 3;
				msg.arg1 = 800008;
                msg.obj = mStopOrPlayButtonClicked;
				mShareAndPlayHandler.sendMessage(msg);
			} else {
				//继续播放走播放逻辑
				mShareAndPlayHandler.showPlayingUi();
				// With an audio URL and route 1 or 0, playback is stopped and replayed immediately
				// through play; otherwise the answer text is spoken at once.
				String strURL = answerDialogueItem.getUrl();
				if(null != strURL && !strURL.equals("")){
					Logger.d(TAG, "------------------------>> mPlayBy="+mPlayBy);
					if(1 == mPlayBy || mPlayBy == 0){
						//此时，如果接入的是网络tts，那么，在任务保持中，且此时需要重新播放。那么仍然走重新播放流程
						pause();
						play(answerDialogueItem,true);
					} else {
						mHandlerHelper.immediateTTS(mAnswerView.getAnswerText(),mTtsListener, TaskHandlerHelper.TTSContentType.normal);
					}
				} else {
					mHandlerHelper.immediateTTS(mAnswerView.getAnswerText(),mTtsListener, TaskHandlerHelper.TTSContentType.normal);
				}
			}
		} else {
			// While playing, the click only stops the current route.
			pause();
		}
	}
    /**
     * Null until handleFocusResult builds the controller, and it stays null for answers without a
     * title.
     */
    @Override
    public ReplayShareController getShareAndPlayHandler() {
        return mShareAndPlayHandler;
    }

}
