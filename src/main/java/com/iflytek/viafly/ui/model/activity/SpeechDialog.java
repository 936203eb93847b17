/*
 * Runs one voice recognition turn and routes its result. onCreate turns the "local_scene" and
 * "web_scene" extras into speechIntent with an engine-type bit mask; setView creates the speech
 * service and SpeechHandler and hands that intent to the DialogSpeechView and HeadsetManager. Once
 * the service reports ready, onSpeechInit starts recognition, and handleLastResult sends the first
 * result to the news screen, back to a test caller, to a launcher handler that reports through
 * update, or to the Home activity. Pausing closes the dialog, and finish cancels a recognition
 * that is still running.
 */
package com.iflytek.viafly.ui.model.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.iflytek.android.viafly.news.Home;
import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.handle.entities.HandleBlackboard;
import com.iflytek.viafly.handle.entities.HandlerContext;
import com.iflytek.viafly.handle.entities.HandlerResult;
import com.iflytek.viafly.handle.entities.HandlerType;
import com.iflytek.viafly.news.ui.NewsActivity;
import com.iflytek.viafly.ui.model.view.DialogSpeechView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import unnamed.BroadcastSender;
import unnamed.FlySetting;
import unnamed.HeadsetManager;
import unnamed.IflyAudioManager;
import unnamed.LauncherManager;
import unnamed.LocationHelper;
import unnamed.Logger;
import unnamed.MessageDialog;
import unnamed.OrderManagerHolder;
import unnamed.SpeechContent;
import unnamed.SpeechHandler;
import unnamed.SpeechToast;
import unnamed.SpeechViewCallback;
import unnamed.TtsResManager;

/**
 * 语音识别窗口
 *
 */
public final class SpeechDialog extends BaseDialog implements
		SpeechServiceUtil.ISpeechInitListener, Observer, SpeechViewCallback {
	private static final String TAG = "ViaFly_SpeechDialog";
	private String title;
	private String localScene;
	private String webScene;

	private String[] waveImageNames = { "image.dlg_wave0",
			"image.dlg_wave1", "image.dlg_wave2", "image.dlg_wave3" };

	/**
	 * 2 marks a start with no scenes (set in onCreate); it is copied onto each dispatched result
	 * as its entry type, which update tests.
	 */
	private int fromWhere;

	/**
	 * When true, results and error codes go back to the caller through setResult instead of being
	 * acted on.
	 */
	private boolean startFromTest = false;

	private String extraDataKey = "com.iflytek.viafly.EXTRA_DATA";

	private SpeechServiceUtil speechService;

	private SpeechHandler speechStateHandler;

	private Intent speechIntent;
	
	private boolean fromInnerModuleJump = false;

	/**
	 * Returns silently if TTS is not ready. It does not finish this dialog; onPause closes it once
	 * the news screen comes to the front.
	 */
	private void launchNews() {
		if (!TtsResManager.getInstance().isTtsReady()) {
			Logger.d(TAG, "tts is not inits");
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, NewsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	// 启动Home Activity
	private void launchHome(RecognizerResult result) {
		Intent newIntent = new Intent(this, Home.class);
		// Passes the recognizer result and the send time, then closes this dialog.
		newIntent.putExtra("com.iflytek.android.viafly.news.EXTRA_DATA", result);
		newIntent.putExtra("com.iflytek.android.viafly.news.EXTRA_DATA_TIME",
				System.currentTimeMillis());
		newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(newIntent);
		this.finish();
	}

	@Override
	public void finish() {
		// State 0 is treated as idle; any other state is cancelled first so recognition does not
		// outlive the window.
		if (speechStateHandler != null
				&& speechStateHandler.getState() != 0) {
			Logger.d(TAG,
					"------------>> finish()1 enterCancelState");
			speechStateHandler.enterCancelState();
		} else {
			Logger.d(TAG,
					"------------>> finish()2 MODE_IDLE");
		}
		super.finish();
	}

	@Override
	public void handleLastResult(ArrayList values) {
		// Only the Home launch sets finish; every other branch returns early. An empty list or a
		// null first result falls through to post what=8 with arg1=10 to the handler.
		boolean finish = false;

		if (values.size() > 0) {
			Logger.d(TAG, "--------------------has result");
			if (values.size() > 0) {
				// Only the first candidate is used.
				RecognizerResult result = (RecognizerResult) values.get(0);
				if (result != null && "news".equals(result.mFocus)) {
					launchNews();
					return;
				}

				if (result != null) {
					// 启动Home activity，把结果传递过去，并关闭当前窗口（语音对话框）
					// 说测试的时候直接返回结果给test
					if (startFromTest) {
						Intent intent = new Intent();
						intent.putExtra(extraDataKey, result);
						setResult(RESULT_OK, intent);
						finish();
						return;
					}
					// A launcher match takes precedence over the headset and widget checks; this
					// dialog is added as observer so the HandlerResult arrives in update.
					if(LauncherManager.getInstance().queryLauncher(result) != null) {
						HandleBlackboard.setFromInnerModuleJump(this.fromInnerModuleJump);
						result.setEntryType(this.fromWhere);
						HandlerContext context = new HandlerContext(this);
						context.addObservers(this);
						LauncherManager.dispatchResult(context, HandlerType.GridMode, result);
						return;
					} else if(IflyAudioManager.getInstance(
							getApplicationContext()).isWiredHeadsetOn()
							&& FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET")) {
						// With a wired headset on and the headset setting enabled, an unmatched
						// result is spoken as unsupported and the dialog closes.
						SpeechToast.peekInstance().speak("暂不支持此功能");
						finish();
						return;
					}
					
					// Started from the widget, an unmatched result keeps the dialog open with an
					// unsupported notice and a confirm button instead of opening Home.
					if (fromWhere == 2) {
						mDialogView.getMainTitle().setText(R.string.home_app_name);
						((DialogSpeechView)mDialogView).getPromptView().setVisibility(View.VISIBLE);
						((DialogSpeechView)mDialogView).getPromptView().setText("暂不支持此功能");
						
						((DialogSpeechView) mDialogView).getSingleCancelButton()
						.setVisibility(View.VISIBLE);
						
						((DialogSpeechView) mDialogView).getSingleCancelButton()
						.setText(R.string.btn_confirm);
						return;
					}
					launchHome(result);
					finish = true;
				}
			}
		}

		if (!finish) {
			Message msg = speechStateHandler.obtainMessage(
					8,
					10, 0);
			speechStateHandler.sendMessage(msg);
		}
	}

	@Override
	public void handleParticalResult(ArrayList partical) {

	}

	@Override
	public void onClick(View v) {
		Logger.d(TAG, "-------->> onClick()");
		// Message 9 is sent only while recognition is not idle; finish then checks the state again
		// itself.
		if (v == mDialogView.getRightButton()) {
			if (speechStateHandler.getState() != 0) {
				speechStateHandler
						.sendEmptyMessage(9);
			}
			finish();
		} else if (v == mDialogView.getSingleCancelButton()) {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle arg0) {

		Logger.d(TAG, "------------->> onCreate()");
		// 获取其他模块传递过来的场景
		title = getIntent().getStringExtra("title");
		localScene = getIntent().getStringExtra("local_scene");
		webScene = getIntent().getStringExtra("web_scene");
		fromWhere = getIntent().getIntExtra("from_where",
				0);
		startFromTest = getIntent().getBooleanExtra("start_from_test", false);

		// Order status 1 shows the order info dialog and returns at once, skipping all recognition
		// setup.
		if (1 == OrderManagerHolder.getManager().getOrderStatus()) {
			MessageDialog messageDialog = new MessageDialog(this);
			messageDialog.showOrderInfoDialog();
			return;
		}

		speechIntent = new Intent();
		// Bit 0x01 selects the local engine and 0x10 the web engine: local only gives 1, web only
		// 16, both 17.
		int engineType = 0;
		// 设置本地的场景
		if (localScene != null) {
			speechIntent.putExtra("local_scene", localScene);
			engineType |= 1;
		}

		// 设置云端的场景
		if (webScene != null) {
			speechIntent.putExtra("web_scene", webScene);
			engineType |= 0x10;
			
			if ("message".equals(webScene)) {
				speechIntent.putExtra("vad_end_time",1200);
			}
			
		}

		// 如果都不存在，即是从Widget启动的状态，那么将会识别所有的结果
		if (localScene == null && webScene == null) {
			// With neither scene the mask is forced to 17 with "all" for both scenes, the title
			// becomes the please-speak prompt and fromWhere becomes 2.
			title = getString(R.string.please_speak);
			engineType = 17;
			speechIntent.putExtra("web_scene", "all");
			speechIntent.putExtra("local_scene", "all");
			
			fromWhere = 2;
		}

		// setView passes this same intent object to the view and headset manager, so it must be
		// complete before then.
		speechIntent.putExtra("engine_type", engineType);
		
		super.onCreate(arg0);
		
		if (fromWhere == 2) {
			Logger.d(TAG, "onCreate start from widget,start locating.");
			LocationHelper.getInstance(this).startLocating();
		}

		BroadcastSender.getInstance(this).sendBroadcast("com.iflytek.android.viafly.news.NEWS_TTS_STOP_ACTION");
	}

	@Override
	protected void onDestroy() {
		Logger.d(TAG,
				"------------>>> onDestroy()");
		if (HeadsetManager.getInstance().isKeyUp()) {
			HeadsetManager.getInstance().setKeyUp(false);
		}
		// Relies on setView having run, since speechService is created there.
		speechService.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Logger.d(TAG,
				"------------>> onPause()");
		super.onPause();
		finish();
	}

	@Override
	public void onSpeechInit() {
		Logger.d(TAG,
				"----------------------SpeechService Ok");
		// Starts recognition only after the service reports ready, using the intent built in
		// onCreate.
		speechStateHandler.startRecognize(null, speechIntent);
	}

	@Override
	protected void registerListener() {
		mDialogView.getRightButton().setOnClickListener(this);
		mDialogView.getSingleCancelButton().setOnClickListener(this);

	}

	@Override
	protected void setView() {

		speechService = new SpeechServiceUtil(this, this);

		// waveImageNames are theme keys for the four level images used by the handler.
		speechStateHandler = new SpeechHandler(this, waveImageNames,
				speechService);
		speechStateHandler.setTag(this.getClass().getSimpleName());

		mDialogView = new DialogSpeechView(this, speechStateHandler,
				speechIntent);
		((DialogSpeechView) mDialogView).setSpeechViewListener(this);
		if (title != null) {
			mDialogView.getMainTitle().setText(title);
		}

		HeadsetManager.getInstance().setListenerAndIntent(speechStateHandler,
				speechIntent);
	}

	@Override
	public void speechViewUpdateInCancelState() {
	}

	@Override
	public boolean speechViewUpdateInErrorState(int errorType, int errorCode,
			int i) {
		// A test caller gets error code i as its result code. The test and headset cases may each
		// call finish; false is returned in every case.
		if (startFromTest) {
			setResult(i);
			finish();
		}
		if (IflyAudioManager.getInstance(this).isWiredHeadsetOn()
				&& FlySetting.getInstance().getBoolean(
						"com.iflytek.viafly.IFLY_IS_HEADSET")) {
			finish();
		}
		return false;
	}

	@Override
	public void speechViewUpdateInInitState() {
	}

	@Override
	public void speechViewUpdateInRecodingState() {
		// title is null here only when no "title" extra was given and a scene was.
		mDialogView.getMainTitle().setText(title);
	}

	@Override
	public void speechViewUpdateInSNState(SpeechContent content) {
	}

	/**
	 * 更新界面
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			HandlerResult result = (HandlerResult) data;
		    String title = result.getMessageTitle();
		    String text = result.getMessageSummary();
		    RecognizerResult r = result.getRecognizerResult();
		
			// By Java precedence this reads: entry type 2 AND (entry mode 1 OR speech-mode setting
			// OR (wired headset AND headset setting)). When it holds the summary is spoken and the
			// dialog closes; otherwise title and summary are shown with a confirm button. data
			// must be a HandlerResult with a non-null recognizer result.
			if (r.getEntryType() == 2  && 
				(r.getEntryMode() == 1 || 
				FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE")	||
				IflyAudioManager.getInstance(getApplicationContext()).isWiredHeadsetOn() && 
				FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET"))) {
				   SpeechToast.peekInstance().speak(text);
				   finish();
		    } else {
			   DialogSpeechView dialogSpeechView = (DialogSpeechView) mDialogView;
			   dialogSpeechView.getMainTitle().setText(title);
			   dialogSpeechView.getPromptView().setVisibility(View.VISIBLE);
			   dialogSpeechView.getPromptView().setText(text);
			   dialogSpeechView.getProgressBar().setVisibility(View.GONE);
			   dialogSpeechView.getRecordView().setVisibility(View.GONE);
			   dialogSpeechView.getSingleCancelButton().setVisibility(View.VISIBLE);
			   dialogSpeechView.getSingleCancelButton().setText(R.string.btn_confirm);
			   dialogSpeechView.getLevel2FootBar().setVisibility(View.GONE);
		   }
		}
	}

	@Override
	public void speechViewUpdateInWaitingResultState() {
	}

	@Override
	public void speechViewUpdateAfterResult() {
	}

}
