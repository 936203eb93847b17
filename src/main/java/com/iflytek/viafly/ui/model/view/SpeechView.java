/*
 * A horizontal voice-input bar that inflates main_speech_view and acts as the SpeechUiCallback of
 * a SpeechHandler. The handler moves it through states. Init swaps the start panel for the
 * speaking panel and stores the controller and intent. The SN state and the waiting state show a
 * progress panel and disable the left button. Recording shows the recorder image and enables the
 * left button. After a result or a cancel, the start panel returns. Each state change is forwarded
 * to an optional SpeechViewCallback. Taps on the left and cancel buttons become empty messages to
 * the handler. Errors appear as dialogs, or as spoken toasts when a wired headset is on.
 */
package com.iflytek.viafly.ui.model.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.customView.XButton;
import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.skin.customView.XLinearLayout;
import com.iflytek.viafly.skin.customView.XTextView;

import java.util.ArrayList;

import unnamed.SpeechToast;
import unnamed.SpeechDeleteListener;
import unnamed.SpeechReuploadListener;
import unnamed.SpeechSkipUploadListener;
import unnamed.SpeechViewCallback;
import unnamed.Logger;
import unnamed.FlySetting;
import unnamed.IflyAudioManager;
import unnamed.SpeechHandler;
import unnamed.SpeechUiCallback;
import unnamed.SpeechContent;
import unnamed.DensityUtil;

public class SpeechView extends XLinearLayout implements android.view.View.OnClickListener, SpeechUiCallback {

    /**
     * The Context from the constructor, used to inflate the layout, convert dp values, read
     * strings, build dialogs and reach the audio manager.
     */
    private Context context;

    /**
     * Optional; every use is null-checked. In updateUIInErrorState a null listener suppresses all
     * error UI.
     */
    private SpeechViewCallback listener;

    private XLinearLayout startPanel, speakingPanel;
    private XLinearLayout leftButton;
    private XImageView separator;
    private XButton cancelButton;
    private XImageView recorder;
    private LinearLayout progressPanel;
    private XTextView prompt;

    /**
     * Stays null until updateUIInInitState stores a controller; the intent below follows the same
     * rule.
     */
    private SpeechContent controller;
    private SpeechHandler handler;

    private Intent intent;

    /**
     * Time in milliseconds of the last accepted click. It starts at 0, so the first click always
     * passes the 500 ms check.
     */
    private long lastClickTime;

    public SpeechView(Context context) {
        super(context);
        this.context = context;
        // initViews must run before bindListeners, because bindListeners uses the button fields it
        // fills.
        initViews();
        bindListeners();
    }

    public SpeechView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        bindListeners();
    }

    // Accessors used by the dialog button listeners
    public static Context contextOf(SpeechView view) {
        return view.context;
    }

    public static Intent intentOf(SpeechView view) {
        return view.intent;
    }

    /**
     * Returns null until the handler has driven the view into the init state.
     */
    public static SpeechContent controllerOf(SpeechView view) {
        return view.controller;
    }

    public static SpeechHandler handlerOf(SpeechView view) {
        return view.handler;
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);

        // The 2 dp bottom padding is converted to pixels, so the gap scales with screen density.
        setPadding(0, 0, 0, DensityUtil.dipToPx(context, 2.0F));
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // Passing this as the root attaches the inflated children directly to this layout, so
        // findViewById below searches them.
        View view = LayoutInflater.from(context).inflate(R.layout.main_speech_view, this);
        startPanel = (XLinearLayout) view.findViewById(R.id.main_speech_view_start_panel);
        speakingPanel = (XLinearLayout) view.findViewById(R.id.main_speech_view_speaking_panel);
        leftButton = (XLinearLayout) view.findViewById(R.id.main_speech_view_left_btn);
        separator = (XImageView) view.findViewById(R.id.main_speech_view_separator);
        cancelButton = (XButton) view.findViewById(R.id.main_speech_view_cancel_btn);
        recorder = (XImageView) view.findViewById(R.id.main_speech_view_recorder);
        progressPanel = (LinearLayout) view.findViewById(R.id.main_speech_view_progressbar_panel);
        prompt = (XTextView) view.findViewById(R.id.main_speech_view_prompt);
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void showNoResultDialog() {
        // A dialog is only built while the view is attached to a window; when it is detached, the
        // no-result case is dropped silently.
        if (getWindowToken() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.custom_title_no_result);
            builder.setPositiveButton(R.string.btn_confirm, null);
            builder.show();
        }
    }

    public LinearLayout getStartPanel() {
        return startPanel;
    }

    public void setListener(SpeechViewCallback listener) {
        this.listener = listener;
    }

    public void setHandler(SpeechHandler handler) {
        this.handler = handler;
        // Registers this view for state callbacks. Call this before any click or recording state,
        // since onClick and updateUIInRecodingState dereference handler.
        this.handler.setUiCallback(this);
    }

    public XLinearLayout getSpeakingPanel() {
        return speakingPanel;
    }

    public XLinearLayout getLeftButton() {
        return leftButton;
    }

    public XImageView getSeparator() {
        return separator;
    }

    public XButton getCancelButton() {
        return cancelButton;
    }

    public XImageView getRecorder() {
        return recorder;
    }

    public LinearLayout getProgressPanel() {
        return progressPanel;
    }

    public XTextView getPrompt() {
        return prompt;
    }

    @Override
    public void handleLastResult(ArrayList results) {
        // An empty list is treated like null and shows the no-result dialog instead of reaching
        // the listener.
        if (results == null || results.size() == 0) {
            showNoResultDialog();
        } else {
            if (listener != null) {
                listener.handleLastResult(results);
            }
        }
    }

    @Override
    public void handleParticalResult(ArrayList results) {
        // Partial results reach the listener unchecked, even when null or empty, unlike final
        // results.
        if (listener != null) {
            listener.handleParticalResult(results);
        }
    }

    @Override
    public void onClick(View v) {
        Logger.d("Viafly_SpeechView", "--------->> onClick()");
        // 防止快速点击
        if (System.currentTimeMillis() - lastClickTime < 500) {
            Log.d("Viafly_SpeechView", "------------>>click Too much !");
            return;
        }
        // The time is updated only for accepted clicks. With an accepted click at t=1000 and a
        // rejected one at 1300, a tap at 1600 is accepted again.
        lastClickTime = System.currentTimeMillis();
        if (v == leftButton) {
            // Both buttons send argument-free messages; the handler decides what 4 and 9 do.
            handler.sendEmptyMessage(4);
        } else if (v == cancelButton) {
            handler.sendEmptyMessage(9);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("Viafly_SpeechView", "-------------->>>>onDetachedFromWindow");
    }

    @Override
    public void updateUIAfterResult() {
        // The result path and the cancel path restore the same panels and differ only in the
        // listener callback they fire.
        startPanel.setVisibility(View.VISIBLE);
        speakingPanel.setVisibility(View.GONE);
        if (listener != null) {
            listener.speechViewUpdateAfterResult();
        }
    }

    @Override
    public void updateUIInCancelState() {
        startPanel.setVisibility(View.VISIBLE);
        speakingPanel.setVisibility(View.GONE);
        if (listener != null) {
            listener.speechViewUpdateInCancelState();
        }
    }

    @Override
    public void updateUIInErrorState(int resId_title, int resId_summary, int err_code) {
        // A listener that returns true has handled the error itself. With no listener, the method
        // also returns before showing anything.
        if (listener == null || listener.speechViewUpdateInErrorState(resId_title, resId_summary, err_code)) {
            return;
        }
        StringBuilder content = new StringBuilder();
        // The summary text is used only in the final fallback branch, by both its dialog and its
        // spoken toast.
        content.append(context.getString(resId_summary));

        // This branch shows its dialogs only while getWindowToken is set, like the other error
        // paths.
        if (800008 == err_code) {
            Log.d("Viafly_SpeechView", "-------------->>>>> no_network");
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The flag is cleared on first use. The open-network prompt therefore appears once,
            // and later errors of this code get the generic error-result message.
            if (FlySetting.getInstance().getBoolean("IFLY_FIRST_ERROR")) {
                FlySetting.getInstance().putBoolean("IFLY_FIRST_ERROR", false);
                // When a wired headset is on and the headset setting is true, the message is
                // spoken instead of shown. This pattern repeats in every branch.
                if (IflyAudioManager.getInstance(context).isWiredHeadsetOn() &&
                        FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET")) {
                    SpeechToast.peekInstance().speak(getResources().getString(
                            R.string.error_summary_no_network));
                } else {
                    builder.setTitle(R.string.home_app_name);
                    builder.setMessage(context.getString(R.string.error_summary_no_network));
                    // The positive button hands this view to SpeechDeleteListener, which can reach
                    // its state through the static accessors.
                    builder.setPositiveButton(R.string.open_network, new SpeechDeleteListener(this));
                    builder.setNegativeButton(R.string.i_know, null);
                    if (getWindowToken() != null) {
                        builder.show();
                    }
                }
            } else {
                if (IflyAudioManager.getInstance(context).isWiredHeadsetOn() &&
                        FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET")) {
                    SpeechToast.peekInstance().speak(getResources().getString(
                            R.string.custom_title_error_result));
                } else {
                    builder.setTitle(R.string.home_app_name);
                    builder.setMessage(context.getString(R.string.custom_title_error_result));
                    builder.setNegativeButton(R.string.btn_confirm, null);
                    if (getWindowToken() != null) {
                        builder.show();
                    }
                }
            }
        } else {
            Log.d("Viafly_SpeechView", "-------------->>>>> other");
            if (getWindowToken() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                // Codes strictly between 10000 and 20000, except 10118, get the retry dialog. For
                // example, 10200 gets retry, while 10118 or 20001 fall through to the title and
                // summary dialog.
                if (10118 != err_code && err_code > 10000 && err_code < 20000) {
                    if (IflyAudioManager.getInstance(context).isWiredHeadsetOn() &&
                            FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET")) {
                        SpeechToast.peekInstance().speak(getResources().getString(R.string.error_summary));
                    } else {
                        builder.setTitle(R.string.home_app_name);
                        builder.setMessage(context.getString(R.string.error_summary));
                        builder.setPositiveButton(R.string.btn_retry, new SpeechReuploadListener(
                                this));
                        builder.show();
                    }
                } else {
                    if (IflyAudioManager.getInstance(context).isWiredHeadsetOn() &&
                            FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET")) {
                        SpeechToast.peekInstance().speak(content.toString());
                    } else {
                        // The caller's own title and summary resources are used only here.
                        builder.setTitle(resId_title);
                        builder.setMessage(content);
                        builder.setPositiveButton(R.string.btn_retryshuo,
                                new SpeechSkipUploadListener(this));
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    }
                }
            }

        }
    }

    @Override
    public void updateUIInInitState(SpeechContent controller, Intent intent) {
        // The listener is notified before controller and intent are replaced, so controllerOf
        // still returns the previous values during that callback.
        startPanel.setVisibility(View.GONE);
        speakingPanel.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.speechViewUpdateInInitState();
        }
        this.controller = controller;
        this.intent = intent;
    }

    @Override
    public void updateUIInRecodingState() {
        recorder.setVisibility(View.VISIBLE);
        progressPanel.setVisibility(View.GONE);

        recorder.setVisibility(View.VISIBLE);
        // The first skin name with index 0 gives the starting recorder frame. The one-argument
        // overload swaps frames later.
        recorder.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(
                handler.getSkinNames()[0], 0));
        prompt.setText(R.string.custom_title_sms);
        leftButton.setEnabled(true);

        if (listener != null) {
            listener.speechViewUpdateInRecodingState();
        }
    }

    @Override
    public void updateUIInRecodingState(Drawable drawable) {
        // A null frame is ignored, so the recorder keeps its last image.
        if (drawable != null) {
            recorder.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void updateUIInSNState(SpeechContent controller) {
        recorder.setVisibility(View.GONE);
        // New WRAP_CONTENT params with a 40 dp left margin replace whatever params the layout gave
        // the progress panel. The waiting state below repeats this.
        LinearLayout.LayoutParams paramsLeftMargin = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLeftMargin.leftMargin = DensityUtil.dipToPx(context, 40.0F);
        progressPanel.setLayoutParams(paramsLeftMargin);
        progressPanel.setVisibility(View.VISIBLE);
        prompt.setText(R.string.initing);
        leftButton.setEnabled(false);

        if (listener != null) {
            listener.speechViewUpdateInSNState(controller);
        }
    }

    @Override
    public void updateUIInWaitingResultState() {
        // The left button stays disabled until updateUIInRecodingState enables it again.
        leftButton.setEnabled(false);
        recorder.setVisibility(View.GONE);
        LinearLayout.LayoutParams paramsLeftMargin = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLeftMargin.leftMargin = DensityUtil.dipToPx(context, 40.0F);
        progressPanel.setLayoutParams(paramsLeftMargin);
        progressPanel.setVisibility(View.VISIBLE);
        prompt.setText(R.string.recognizing);
        if (listener != null) {
            listener.speechViewUpdateInWaitingResultState();
        }
    }

}
