/*
 * Shows a speech recognition dialog on top of DialogView. initView adds a prompt text, a result
 * text, a recording image and a spinner to the dialog body. startSpeech registers this view as the
 * SpeechHandler's UI callback. The updateUIIn…State methods switch which widgets show, and they
 * set the left button's label and whether it is enabled. A left-button click picks its action by
 * comparing that label with string resources. Each state update is also passed on to an optional
 * SpeechViewCallback. speechHandler and intent must be set through startSpeech before a click or
 * an error update arrives.
 */
package com.iflytek.viafly.ui.model.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.ThemeManager;

import java.util.ArrayList;

import unnamed.DensityUtil;
import unnamed.FlySetting;
import unnamed.HomeNewsUtil;
import unnamed.IflyAudioManager;
import unnamed.SpeechContent;
import unnamed.SpeechHandler;
import unnamed.SpeechToast;
import unnamed.SpeechUiCallback;
import unnamed.SpeechViewCallback;

/**
 * 录音dialog
 */
public class DialogSpeechView extends DialogView implements View.OnClickListener,
		SpeechUiCallback {
	private TextView promptView;
	private TextView textView;
	private ImageView recordView;
	private ProgressBar progressBar;
	/**
	 * Optional. Every use checks for null first.
	 */
	private SpeechViewCallback speccViewListener;
	private SpeechHandler speechHandler;
	/**
	 * Starts at 0, so the first click always passes the 500 ms debounce.
	 */
	private long lastClickTime;
	/**
	 * Shared Intent for startRecognize. onClick writes its is_reupload extra before each action.
	 */
	private Intent intent;

	/**
	 * super(context) chains through DialogView to initView, so the body widgets exist before
	 * startSpeech registers this view with the handler.
	 */
	public DialogSpeechView(Context context, SpeechHandler speechHandler,
			Intent intent) {
		super(context);
		this.startSpeech(speechHandler, intent);
	}

	/**
	 * This constructor leaves speechHandler and intent null until startSpeech is called.
	 */
	public DialogSpeechView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void setButtonListener() {
		leftButton.setOnClickListener(this);
	}

	public void setSpeechViewListener(SpeechViewCallback listener) {
		speccViewListener = listener;
	}

	public void startSpeech(SpeechHandler speechHandler, Intent intent) {
		this.speechHandler = speechHandler;
		// From here the handler holds a reference back to this view as its SpeechUiCallback.
		this.speechHandler.setUiCallback(this);
		this.intent = intent;
	}

	public TextView getPromptView() {
		return promptView;
	}

	@Override
	protected void initView() {
		super.initView();
		// 内容区
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DensityUtil.dip2px(context, 45.0F));
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		mainTitle.setLayoutParams(layoutParams);
		// Inflating into body with attach returns body itself, so the lookups below search only
		// the panel just added.
		View dialog_Layout = LayoutInflater
				.from(context).inflate(R.layout.speech_dialog_panel, body);

		promptView = (TextView) dialog_Layout
				.findViewById(R.id.speech_dialog_panel_prompt);
		textView = (TextView) dialog_Layout
				.findViewById(R.id.speech_dialog_panel_textview);
		recordView = (ImageView) dialog_Layout
				.findViewById(R.id.speech_dialog_panel_recoder);
		progressBar = (ProgressBar) dialog_Layout
				.findViewById(R.id.speech_dialog_panel_progressbar);
		// Switches the footer from the single cancel button to the three-button bar whose left
		// button this class drives.
		singleCancelButton.setVisibility(View.GONE);
		level2FootBar.setVisibility(View.VISIBLE);
		setButtonListener();
	}

	public ImageView getRecordView() {
		return recordView;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void handleLastResult(ArrayList result) {
		if (speccViewListener != null)
			speccViewListener.handleLastResult(result);
	}

	public void handleParticalResult(ArrayList result) {
		if (speccViewListener != null)
			speccViewListener.handleParticalResult(result);
	}

	/**
	 * The debounce works as in the address panel: a click less than 500 ms after the last accepted
	 * one is dropped. The label set by the last state update decides the action. speak_over and
	 * btn_retryshuo clear is_reupload, and btn_retry sets it to true before recognition restarts.
	 */
	public void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime < 500L) {
			Log.d("DialogSpeechView", "------------>>click Too much !");
			return;
		} else
			lastClickTime = System.currentTimeMillis();
		if (v == leftButton) {
			if (leftButton.getText().equals(
					context.getString(R.string.speak_over))) {
				intent.putExtra("is_reupload", false);
				speechHandler.sendEmptyMessage(4);
			} else if (leftButton.getText().equals(
					context.getString(R.string.open_network))) {
				intent.putExtra("is_reupload", false);
				HomeNewsUtil.openNetworkSettings(context);
			} else if (leftButton.getText().equals(
					context.getString(R.string.btn_retryshuo))) {
				intent.putExtra("is_reupload", false);
				speechHandler.startRecognize(null, intent);
			} else if (leftButton.getText().equals(
					context.getString(R.string.btn_retry))) {
				intent.putExtra("is_reupload", true);
				speechHandler.startRecognize(null, intent);
			}
		}
	}

	/**
	 * Re-enables the left button that was disabled during init and while waiting for a result.
	 */
	public void updateUIAfterResult() {
		textView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		this.leftButton.setEnabled(true);
		this.leftButton.setTextColor(themeManager
				.loadColor("dlg_text_normal", 0));
	}

	public void updateUIInCancelState() {
		if (speccViewListener != null) {
			speccViewListener.speechViewUpdateInCancelState();
		}
	}

	/**
	 * A non-zero handler state first triggers message 9. The listener then gets the first say: if
	 * it returns true, none of the default texts below are set. The default texts change only
	 * while the view is attached (getWindowToken non-null). In headset mode (a wired headset is on
	 * and the IFLY_IS_HEADSET setting is true), the message is spoken through SpeechToast and the
	 * listener is called again instead of the dialog text being changed.
	 */
	public void updateUIInErrorState(int errorState, int errorMessageId,
			int errorCode) {
		if (this.speechHandler.getState() != 0) {
			speechHandler.sendEmptyMessage(9);// 结束本次识别
		}
		textView.setVisibility(View.GONE);
		promptView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		recordView.setVisibility(View.GONE);
		this.leftButton.setEnabled(true);
		this.leftButton.setTextColor(themeManager
				.loadColor("dlg_text_normal", 0));
		if (speccViewListener == null
				|| (!speccViewListener.speechViewUpdateInErrorState(errorState,
						errorMessageId, errorCode))) {
			// Holds the text of errorMessageId, which only the last branch uses.
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append(context.getString(errorMessageId));

			// On the first 800008 the IFLY_FIRST_ERROR flag is cleared and the user is offered
			// open_network. Every later 800008 shows custom_title_error_result, hides the left
			// button and puts btn_confirm on the right.
			if (800008 == errorCode) {
				if (getWindowToken() != null) {
					if (FlySetting.getInstance().getBoolean(
							"IFLY_FIRST_ERROR")) {
						FlySetting.getInstance().putBoolean(
								"IFLY_FIRST_ERROR", false);
						if (IflyAudioManager.getInstance(context)
								.isWiredHeadsetOn()
								&& FlySetting.getInstance().getBoolean(
										"com.iflytek.viafly.IFLY_IS_HEADSET")) {
							SpeechToast.peekInstance().speak(
									context.getString(R.string.error_summary_no_network));
							if (speccViewListener != null)
								speccViewListener.speechViewUpdateInErrorState(
										errorState, errorMessageId, errorCode);
						} else {
							mainTitle.setText(R.string.home_app_name);
							promptView.setText(context
									.getString(R.string.error_summary_no_network));
							this.leftButton.setText(R.string.open_network);
							rightButton.setText(R.string.i_know);
						}
					} else {
						if (IflyAudioManager.getInstance(context)
								.isWiredHeadsetOn()
								&& FlySetting.getInstance().getBoolean(
										"com.iflytek.viafly.IFLY_IS_HEADSET")) {
							SpeechToast.peekInstance().speak(
									context.getString(R.string.custom_title_error_result));
							if (speccViewListener != null)
								speccViewListener.speechViewUpdateInErrorState(
										errorState, errorMessageId, errorCode);
						} else {
							mainTitle.setText(R.string.home_app_name);
							promptView.setText(context
									.getString(R.string.custom_title_error_result));
							this.leftButton.setVisibility(View.GONE);
							rightButton.setText(R.string.btn_confirm);
						}
					}
				}
			} else {
				if (getWindowToken() != null) {
					// For example, 15000 gives btn_retry, so the next click retries with
					// is_reupload true. 10118, 20000 and 500 all go to the else branch, whose
					// btn_retryshuo retry sets is_reupload false.
					if (10118 != errorCode && errorCode > 10000
							&& errorCode < 20000) {
						if (IflyAudioManager.getInstance(context)
								.isWiredHeadsetOn()
								&& FlySetting.getInstance().getBoolean(
										"com.iflytek.viafly.IFLY_IS_HEADSET")) {
							SpeechToast.peekInstance().speak(
									context.getString(R.string.error_summary));
							if (speccViewListener != null)
								speccViewListener.speechViewUpdateInErrorState(
										errorState, errorMessageId, errorCode);
						} else {
							mainTitle.setText(R.string.home_app_name);
							promptView.setText(context
									.getString(R.string.error_summary));
							this.leftButton.setText(R.string.btn_retry);
						}
					} else {
						if (IflyAudioManager.getInstance(context)
								.isWiredHeadsetOn()
								&& FlySetting.getInstance().getBoolean(
										"com.iflytek.viafly.IFLY_IS_HEADSET")) {
							SpeechToast.peekInstance().speak(strBuilder.toString());
							if (speccViewListener != null)
								speccViewListener.speechViewUpdateInErrorState(
										errorState, errorMessageId, errorCode);
						} else {
							// setText(int) treats errorState as a string resource id.
							mainTitle.setText(errorState);
							promptView.setText(strBuilder);
							this.leftButton.setText(R.string.btn_retryshuo);
						}
					}
				}
			}
		}

	}

	/**
	 * Resets the wave image to dlg_wave0 and labels the button speak_over, but keeps it disabled
	 * until recording starts.
	 */
	public void updateUIInInitState(SpeechContent content, Intent intent) {
		textView.setVisibility(View.VISIBLE);
		mainTitle.setText(R.string.initing);
		promptView.setVisibility(View.GONE);
		recordView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		recordView.setBackgroundDrawable(ThemeManager.getInstance()
				.getDrawable("image.dlg_wave0", 0));
		this.leftButton.setText(R.string.speak_over);

		this.leftButton.setEnabled(false);// 初始化阶段禁用左边按钮
		this.leftButton.setTextColor(themeManager.loadColor("dlg_text_disabled",
				0));
		if (speccViewListener != null) {
			speccViewListener.speechViewUpdateInInitState();
		}
	}

	/**
	 * The enabled speak_over label makes the next left click send message 4 to the handler.
	 */
	public void updateUIInRecodingState() {
		textView.setVisibility(View.VISIBLE);
		mainTitle
				.setText(context.getResources().getString(R.string.please_speak));
		promptView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		recordView.setVisibility(View.VISIBLE);
		this.leftButton.setText(R.string.speak_over);
		this.leftButton.setEnabled(true);// 开始录音后按钮可用
		this.leftButton.setTextColor(themeManager
				.loadColor("dlg_text_normal", 0));
		if (speccViewListener != null) {
			speccViewListener.speechViewUpdateInRecodingState();
		}
	}

	/**
	 * Only a non-null drawable changes the wave image, hides the prompt and restores the normal
	 * text color. A null one just keeps the result text visible.
	 */
	public void updateUIInRecodingState(Drawable drawable) {
		textView.setVisibility(View.VISIBLE);
		if (drawable != null) {
			recordView.setBackgroundDrawable(drawable);
			promptView.setVisibility(View.GONE);
			this.leftButton.setTextColor(themeManager
					.loadColor("dlg_text_normal", 0));
		}
	}

	/**
	 * The view itself changes nothing for this state and only passes the content on to the
	 * listener.
	 */
	public void updateUIInSNState(SpeechContent content) {
		if (speccViewListener != null)
			speccViewListener.speechViewUpdateInSNState(content);
	}

	/**
	 * Disables the left button and shows the spinner until updateUIAfterResult or an error update
	 * re-enables the button.
	 */
	public void updateUIInWaitingResultState() {
		textView.setVisibility(View.VISIBLE);
		mainTitle.setText(R.string.recognizing);
		promptView.setVisibility(View.GONE);
		this.leftButton.setEnabled(false);// 等待识别结果时禁用左边按钮
		this.leftButton.setTextColor(themeManager.loadColor("dlg_text_disabled",
				0));
		recordView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		if (speccViewListener != null) {
			speccViewListener.speechViewUpdateInWaitingResultState();
		}
	}
}
