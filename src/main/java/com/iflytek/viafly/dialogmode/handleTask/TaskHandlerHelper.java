/*
 * Schedules the dialog screen's views, speech, calls and launcher results for a HandleTask,
 * posting each step to a Handler so it can run after a delay. Text to speak goes from the public
 * delayedTTS, which picks engine parameters and markup by content type and engine type, to the
 * private delayedTTS, and then to tts, which decides at run time whether to speak from the
 * view-pattern setting and the task's cancel reason. Views go into the shared ContentController.
 * mCurrentTtsListener is the shared state: it changes each time a non-null listener is used to
 * speak, and stopSpeak passes it back to the speech service.
 */
package com.iflytek.viafly.dialogmode.handleTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.util.system.SimState;
import com.iflytek.viafly.dialogmode.handleTask.HandleTask.CancelReason;
import com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.DialogFocusHandleTask;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;
import com.iflytek.viafly.dialogmode.ui.question.WidgetCustomerQuestionView;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;
import com.iflytek.viafly.handle.entities.HandlerContext;
import com.iflytek.viafly.handle.impl.contacts.ContactsResultHandler;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import unnamed.CallDispatcher;
import unnamed.ContentController;
import unnamed.DensityUtil;
import unnamed.FlySetting;
import unnamed.LauncherManager;
import unnamed.Logger;
import unnamed.ReplayShareController;
import unnamed.TextMarkup;
import unnamed.TtsResManager;

public class TaskHandlerHelper {

    static final String TAG = TaskHandlerHelper.class.getSimpleName();

    /**
     * Margins in dip, used by createCommonLayoutParams for every answer and question view built
     * here.
     */
    public static final long TOP_MARGIN = 0;
    public static final long BOTTOM_MARGIN = 10;

    /**
     * Selects which cancel rule tts applies and which markup or parameters the speech methods add.
     */
    public static enum TTSContentType {
        normal, translation, weather, stocks, cancelTip, news, no_result, welcome, retry;
    }

    private static final int PAGE_GRID_MODE = 0;
    /**
     * Value of the main_view_pattern setting under which speech is allowed; any other value makes
     * tts stay silent.
     */
    private static final int PAGE_DIALOG_MODE = 1;
    /**
     * Fallback for msc_tts_web_time_out when a caller passes 0, and the fixed value used by the
     * public immediateTTS.
     */
    private static final int TTS_WEB_TIME_OUT = 3000;

    /**
     * Created with the no-argument constructor, so every posted Runnable runs on the Looper of the
     * thread that built this helper; that thread must have a Looper.
     */
    private Handler mHandler;

    Context mContext;

    private ContentController mContainer;

    SpeechServiceUtil mSpeechService;

    HandleTask mTask;

    /**
     * Listener that stopSpeak hands to the speech service; replaced whenever speech starts with a
     * non-null listener.
     */
    ITtsListener mCurrentTtsListener;

    public TaskHandlerHelper(Context context, ContentController baseWidgetContainer,
            SpeechServiceUtil speechServiceUtil, HandleTask task, ITtsListener ttsListener) {
        mHandler = new Handler();
        mContext = context;
        mContainer = baseWidgetContainer;
        mSpeechService = speechServiceUtil;
        mTask = task;
        mCurrentTtsListener = ttsListener;
    }

    public TaskHandlerHelper(HandlerContext context) {
        mHandler = new Handler();
        // Any other HandlerContext leaves every field except mHandler null.
        if (context instanceof DialogModeHandlerContext) {
            DialogModeHandlerContext dialogModeContext = (DialogModeHandlerContext) context;
            mContext = dialogModeContext.getContext();
            mContainer = dialogModeContext.getWidgetContainer();
            mSpeechService = dialogModeContext.getSpeechServiceUtil();
            mTask = dialogModeContext.getCurrentResultHandler();
            mCurrentTtsListener = dialogModeContext.getTtsListener();
        }
    }

    /**
     * 根据网络的情况调整播放时间.
     *
     * @param delayTime 需要调整的时间
     */
    private long adjustDelayedTimeByNetwork(long delayTime) {

        // On Wi-Fi, 1500 is taken off the delay, so 2000 becomes 500 and 1000 becomes 0 after the
        // clamp. Off Wi-Fi the result is 0 for any input.
        if (isWifi()) {
            delayTime = delayTime - 500 - 1000;
        } else {
            delayTime = 0;
        }
        if (delayTime < 0) {
            delayTime = 0;
        }
        return delayTime;
    }

    private void delayedTTS(
            final String speechText,
            final String[] params,
            final ITtsListener listener,
            final long delayedTime,
            final TTSContentType contentType) {
        Logger.d(TAG, "delayedTTS begin, speechText is " + speechText + " ,delayedTime is "
                + delayedTime + " ,contentType is " + contentType.name());
        // 延时
        mHandler.postDelayed(new Runnable() {
            public void run() {
                tts(speechText, params, listener, contentType);
            }
        }, delayedTime);
    }

    private void immediateTTS(
            final String speechText,
            final ITtsListener listener,
            final TTSContentType type,
            final String[] params) {
        Logger.d(TAG, "immediateTTS begin, speechText is " + speechText + " ,contentType is "
                + type.name());
        // Unlike the delayed path, this goes straight to speak, without the view-pattern and
        // cancel-reason checks in tts.
        mHandler.post(new Runnable() {
            public void run() {
                // 保证适用单例时语音合成状态发生改变
                if (null != listener) {
                    mCurrentTtsListener = listener;
                }
                mSpeechService.speak(speechText, params, listener);
            }
        });
    }

    /**
     * 当前是否是Wifi
     *
     * @return true为Wifi状态
     */
    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as not
        // Wi-Fi.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void pause() {
    }

    final boolean needShowProgressBar(View view) {

        // True only for an answer view shown by a focus task; delayedAddChildView uses it to set
        // the replay controls first.
        return mTask instanceof DialogFocusHandleTask
                && view instanceof WidgetViaFlyAnswerView;
    }

    final void playAsync(String playBackUrl, boolean isForceTts) {

        // A forced TTS request only stops current speech and skips the mode checks.
        if (isForceTts) {
            stopSpeak();
            return;
        }

        boolean speachDialogMode = FlySetting.getInstance().getBoolean(
                "com.iflytek.viafly.IFLY_SPEECH_DIALOG_MODE");
        if (!speachDialogMode) {
            Logger.d(TAG, "speech dialog mode flag is false, return");
            return;
        }

        // In dialog pattern, an uncancelled task has its current speech stopped; a cancelled task
        // keeps speaking.
        if (PAGE_DIALOG_MODE == FlySetting.getInstance().getInt("com.iflytek.viafly.main_view_pattern")
                && mTask.getCancelReason() == null) {
            stopSpeak();
        }

    }

    public void rePlay(String viaFlyUrl) {

    }

    final void showNoResultDialog() {

        // Skipped while the activity is finishing, so no dialog is attached to a window that is
        // going away.
        if (activityIsFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.custom_title_no_result);
        builder.setPositiveButton(R.string.btn_confirm, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Casts mContext, so this needs the helper to have been built with an Activity.
        dialog.setOwnerActivity((Activity) mContext);
    }

    public void stopPlayer() {

    }

    public void stopSpeak() {
        mSpeechService.stopSpeak(mCurrentTtsListener);
    }

    final void tts(String speechText, String[] params, ITtsListener listener,
            TTSContentType contentType) {
        Logger.i(TAG, "tts begin, speechText is " + speechText + " ,contentType is "
                + contentType.name());

        boolean isTTSFlag = true;
        int patternFlag = FlySetting.getInstance().getInt("com.iflytek.viafly.main_view_pattern");
        // In dialog pattern, cancelTip is muted only after a speakButton_down cancel; news is
        // muted by any cancel except activity_stop; no_result and retry are always spoken; every
        // other type is muted by any cancel.
        if (PAGE_DIALOG_MODE == patternFlag) {
            if (contentType == TTSContentType.cancelTip) {
                if (mTask.getCancelReason() == CancelReason.speakButton_down) {
                    isTTSFlag = false;
                }
            } else if (contentType == TTSContentType.news) {
                if (mTask.getCancelReason() != null
                        && mTask.getCancelReason() != CancelReason.activity_stop) {
                    isTTSFlag = false;
                }
            } else if (contentType == TTSContentType.no_result || contentType == TTSContentType.retry) {
                // 无结果和重试时始终播报
                isTTSFlag = true;
            } else {
                Logger.d(TAG, "get cancel reason = " + mTask.getCancelReason());
                if (mTask.getCancelReason() != null) {
                    isTTSFlag = false;
                }
            }
        } else {
            // 列表模式下不播报TTS
            isTTSFlag = false;
        }
        if (isTTSFlag) {
            // 保证适用单例时语音合成状态发生改变
            if (null != listener) {
                mCurrentTtsListener = listener;
            }
            mSpeechService.speak(speechText, params, listener);
        }
    }

    public boolean activityIsFinishing() {
        if (mContext != null) {
            // Also casts mContext to Activity; a null context counts as not finishing.
            return ((Activity) mContext).isFinishing();
        }
        return false;
    }

    public void addChildView(View view) {
        mContainer.setView(view);
    }

    public LinearLayout.LayoutParams createCommonLayoutParams() {

        // FILL_PARENT is the older name for MATCH_PARENT, so views span the container width and
        // wrap their height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int topMargin = (int) DensityUtil.dip2px(mContext, TOP_MARGIN);
        int buttomMargin = (int) DensityUtil.dip2px(mContext, BOTTOM_MARGIN);
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = buttomMargin;
        return layoutParams;
    }

    public WidgetViaFlyAnswerView createWidgetAnswerView(
            FilterResult filterResult) {

        WidgetViaFlyAnswerView viaFlyAnswerView = new WidgetViaFlyAnswerView(
                mContext, mTask, mContainer, filterResult);
        viaFlyAnswerView.setLayoutParams(createCommonLayoutParams());
        // A tap anywhere on the answer view cancels the task with cancelButton_down, and tts then
        // mutes later speech except cancelTip, news, no_result and retry.
        viaFlyAnswerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTask.cancelTask(CancelReason.cancelButton_down);
            }

        });
        return viaFlyAnswerView;
    }

    public WidgetCustomerQuestionView createWidgetQuestionView() {

        WidgetCustomerQuestionView questionView = new WidgetCustomerQuestionView(
                mContext);
        questionView.setLayoutParams(createCommonLayoutParams());
        return questionView;
    }

    public void delayStartCall(final String number, final long delayedTime) {

        mHandler.postDelayed(new Runnable() {
            public void run() {

                // The SIM choice is read when the call fires, not when it is scheduled.
                int simChoice = FlySetting.getInstance().getInt(
                        "com.iflytek.viafly.IFLY_SIM_CHOICE");

                if (SimState.READY == IflyTelMgrFactory
                        .getTelephonyManager().getMainSimState()
                        && SimState.READY == IflyTelMgrFactory
                        .getTelephonyManager().getSecondSimState()) {

                    // With both SIMs ready, choice 0 dials with "cdma" and 1 with "gsm"; any other
                    // value places no call.
                    if (simChoice == 0) {
                        CallDispatcher.dialWithSim(mContext, number,
                                "cdma");
                    } else if (simChoice == 1) {
                        CallDispatcher.dialWithSim(mContext, number,
                                "gsm");
                    }
                } else {
                    // Used when either SIM is not ready.
                    CallDispatcher.getInstance().dial(mContext, number); // 根据情况调用拨号
                }
            }
        }, delayedTime);
    }

    public void delayedAddChildView(final View view, long delayedTime) {

        mHandler.postDelayed(new Runnable() {
            public void run() {

                if (needShowProgressBar(view)) {

                    // Reached only when needShowProgressBar holds, so mTask is a
                    // DialogFocusHandleTask here.
                    AbsHandleTask absHandleTask = (AbsHandleTask) mTask;
                    ReplayShareController replayShareController = absHandleTask
                            .getShareAndPlayHandler();
                    if (replayShareController != null) {

                        boolean speachDialogMode = FlySetting.getInstance()
                                .getBoolean("com.iflytek.viafly.IFLY_SPEECH_DIALOG_MODE");
                        // The replay controls show the playing state only if speech dialog mode is
                        // on and the task has not been cancelled; otherwise they are reset.
                        if (!speachDialogMode || mTask.getCancelReason() != null) {
                            replayShareController.resetUi();
                        } else {
                            replayShareController.showPlayingUi();
                        }
                    }
                }
                // The view is added after the controller state is set, whether or not a controller
                // exists.
                addChildView(view);
            }
        }, delayedTime);
    }

    public ContentController getContainer() {
        return mContainer;
    }

    public HandleTask getTask() {
        return mTask;
    }

    public void delayedAddWelcomeTipViewAndSpeek(final View view, final String speekText,
            final ITtsListener listener, long delayedTime, int webTimeOut) {
        // The view appears at delayedTime and speech is scheduled 1000 later, but the public
        // delayedTTS may shorten that. With the online engine, delayedTime 2000 gives 3000, cut to
        // 1500 on Wi-Fi or 0 off Wi-Fi, so speech can begin before the view is added.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                addChildView(view);
            }
        }, delayedTime);
        if (speekText != null && !speekText.equals("")) {
            delayedTTS(speekText, listener, delayedTime + 1000, TTSContentType.welcome, webTimeOut);
        }
    }

    public void delayedAddChildViewAndSpeek(final View view, final String speekText,
            final ITtsListener listener, long delayedTime, int webTimeOut) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                addChildView(view);
            }
        }, delayedTime);
        if (speekText != null && !speekText.equals("")) {
            // Normal type means a cancelled task stays silent in dialog pattern.
            delayedTTS(speekText, listener, delayedTime + 1000, TTSContentType.normal, webTimeOut);
        }
    }

    public void showCancelView(CancelReason cancelReason, ITtsListener listener) {
        // A null FilterResult is passed, and the view is added at once rather than posted.
        WidgetViaFlyAnswerView viaFlyAnswerView = createWidgetAnswerView(null);
        viaFlyAnswerView.setAnswerText(mContext.getResources().getString(R.string.action_cancel));
        addChildView(viaFlyAnswerView);
        // Only a cancel-button cancel is announced; cancelTip passes the tts check for every
        // reason except speakButton_down.
        if (CancelReason.cancelButton_down == cancelReason) {
            delayedTTS(viaFlyAnswerView.getAnswerText(), listener, 1000,
                    TTSContentType.cancelTip, 20000);
        }
    }

    public void launcherResult(RecognizerResult recognizerResult) {
        boolean handleGridModeResult = LauncherManager.getInstance()
                .handleGridMode(mContext, recognizerResult);
        // handleGridMode returns false when the launcher could not use the result; the user then
        // sees the no-result dialog.
        if (!handleGridModeResult) {
            showNoResultDialog();
        }
    }

    public void delayedLauncherResult(final RecognizerResult recognizerResult,
            final long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                boolean handleGridModeResult = false;
                try {
                    // Returning here exits run, so a cancelled task gets neither launcher handling
                    // nor the no-result dialog.
                    if (mTask.getCancelReason() != null) {
                        Logger.i(TAG, "mIsCanceled is true, so not handle launcherResult");
                        return;
                    }
                    handleGridModeResult = LauncherManager.getInstance()
                            .handleGridMode(mContext, recognizerResult);
                    stopPlayer();
                    stopSpeak();// 取消获取结果前的tts
                } catch (Exception e) {
                    Logger.w(TAG, "postLauncher error", e);
                }
                if (!handleGridModeResult) {
                    showNoResultDialog();
                }
            }
        }, delayMillis);
    }

    public void delayedAddRetryViewAndSpeak(final View view, final String speekText,
            final ITtsListener listener, long delayedTime, int webTimeOut) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                addChildView(view);
            }
        }, delayedTime);
        if (speekText != null && !speekText.equals("")) {
            // Retry speech is never muted by a cancel reason in dialog pattern, so a retry prompt
            // is heard even after cancellation.
            delayedTTS(speekText, listener, delayedTime + 1000, TTSContentType.retry, webTimeOut);
        }
    }

    public void delayedPlayAsync(final String playBackUrl, long delayTime, boolean isForceTts) {
        // Off Wi-Fi this is always 0, so playAsync is posted to run as soon as possible.
        long adjustDelayedTime = adjustDelayedTimeByNetwork(delayTime);
        Logger.i(TAG, "delayedPlayAsync begin, adjustDelayedTime is " + adjustDelayedTime);
        mHandler.postDelayed(new Runnable() {
            public void run() {
                playAsync(playBackUrl, isForceTts);
            }
        }, adjustDelayedTime);
    }

    public void delayedTTS(final String speechText, final ITtsListener listener, long delayedTime,
            TTSContentType contentType, int webTimeOut) {
        boolean speachDialogMode = FlySetting.getInstance().getBoolean(
                "com.iflytek.viafly.IFLY_SPEECH_DIALOG_MODE");
        // With speech dialog mode off nothing is spoken, yet the listener still becomes the one
        // stopSpeak uses.
        if (!speachDialogMode) {
            Logger.d(TAG, "speech dialog mode flag is false, return");
            if (null != listener) {
                mCurrentTtsListener = listener;
            }
            return;
        }

        String[] params = null;
        String tempSpeechText = speechText;
        if (contentType == TTSContentType.translation) {
            // Parameters are flat key/value pairs; translation uses its own role and skips the
            // markup and bracket-stripping steps, but its delay still goes through the network
            // adjustment.
            params = new String[]{
                    "type",
                    Integer.toString(1),
                    "msc_role",
                    "catherine"
            };
            delayedTime = adjustDelayedTimeByNetwork(delayedTime);
        } else {
            // 如果是本地tts则使用本地语法标记
            if (TtsResManager.getInstance().getTtsEngineType() == 1) {
                if (contentType == TTSContentType.news) {
                    tempSpeechText = TextMarkup.prefixXk0Tag(TextMarkup.wrapZTag(tempSpeechText));
                } else if (contentType == TTSContentType.welcome) {
                    tempSpeechText = TextMarkup.prefixXk0Tag(tempSpeechText);
                }
            } else {
                // Only 0 is replaced by the default; any other value, including a negative one, is
                // passed on unchanged.
                if (webTimeOut == 0) {
                    webTimeOut = TTS_WEB_TIME_OUT;
                }

                // Contacts results add msc_read_number "2" to the otherwise identical parameter
                // list.
                if (mTask instanceof ContactsResultHandler) {
                    params = new String[]{
                            "type",
                            Integer.toString(1),
                            "msc_role",
                            "vixy",
                            "msc_tts_web_time_out",
                            Integer.toString(webTimeOut),
                            "msc_read_number",
                            "2",
                    };
                } else {
                    params = new String[]{
                            "type",
                            Integer.toString(1),
                            "msc_role",
                            "vixy",
                            "msc_tts_web_time_out",
                            Integer.toString(webTimeOut),

                    };
                }
                delayedTime = adjustDelayedTimeByNetwork(delayedTime);
                // Removes every bracketed tag that holds no bracket, so "[x0][k0]Hello" becomes
                // "Hello".
                tempSpeechText = tempSpeechText.replaceAll("\\[[^\\[\\]]*\\]", "");
            }
        }
        delayedTTS(tempSpeechText, params, listener, delayedTime, contentType);
    }

    public void immediateTTS(String speechText, ITtsListener listener, TTSContentType type) {
        // Unlike the delayed path, this ignores the speech dialog mode flag and the network delay
        // and speaks through the private immediateTTS.
        String[] params = null;
        // 如果是本地tts则使用本地语法标记
        if (type == TTSContentType.translation) {
            params = new String[]{
                    "type",
                    Integer.toString(1),
                    "msc_role",
                    "catherine"
            };
        } else {
            if (TtsResManager.getInstance().getTtsEngineType() == 1) {
                if (type != TTSContentType.weather) {
                    // Every type but weather gets the prefix, and news then gets "[z1]" in front,
                    // so news text becomes "[z1][x0][k0]" followed by the original text.
                    speechText = "[x0][k0]" + speechText;
                }
                if (type == TTSContentType.news) {
                    speechText = "[z1]" + speechText;
                }
            } else {
                // Online-engine parameters always use the fixed TTS_WEB_TIME_OUT, and the bracket
                // tags are stripped just as in delayedTTS.
                params = new String[]{
                        "type",
                        Integer.toString(1),
                        "msc_role",
                        "vixy",
                        "msc_tts_web_time_out",
                        Integer.toString(TTS_WEB_TIME_OUT)
                };
                speechText = speechText.replaceAll("\\[[^\\[\\]]*\\]", "");
            }

        }
        immediateTTS(speechText, listener, type, params);
    }
}
