/*
 * Base task that keeps the context, TTS listener and a helper created in initTask. It tracks TTS
 * playback state from the speaker callbacks and handles cancellation. cancelTask works only for
 * the current task: it records the reason and stops speech and the player. If the main answer view
 * is still playing, it also adds a cancel card. initTask must run before cancelTask or
 * showCancelView, because both use the helper.
 */
package com.iflytek.viafly.dialogmode.handleTask;

import android.content.Context;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;

import unnamed.CurrentTaskHolder;
import unnamed.Logger;
import unnamed.ReplayShareController;
import unnamed.ContentController;

/**
 * task基类，顶层，所有的task都要继承它
 */
public abstract class AbsHandleTask implements HandleTask {

    /**
     * Delay passed to delayedTTS before the cancel tip is spoken.
     */
    public static final long ADD_ANSWER_DELAYED_TIME = 1000;
    private final static String TAG = AbsHandleTask.class.getSimpleName();
    /**
     * Set only in initTask and null before it, so cancelling an uninitialized task that is current
     * fails on stopSpeak.
     */
    public TaskHandlerHelper mHandlerHelper;
    /*
     * 上下文
     */
    protected Context mContext;
    protected ITtsListener mTtsListener;
    protected String mTip = "";  //退出tip
    /**
     * 根据 speaker的回调，设置的当前TTS播放状态，初始化状态为init。
     */
    public TTSState currentTTSState = TTSState.init;
    /*
     * 取消task的原因
     */
    protected CancelReason mCancelReason = null;

    /**
     * 主answerView
     */
    public WidgetViaFlyAnswerView mAnswerView; // content中的一个子widget

    @Override
    public boolean cancelTask(CancelReason reason) {
        // Any instance other than the current task returns false and leaves its reason and
        // playback untouched.
        if (this != CurrentTaskHolder.getCurrentTask()) {
            return false;
        }

        // A null reason is stored as other, so getCancelReason is non-null right after a
        // successful cancel.
        if (reason == null) {
            // use default reason
            mCancelReason = CancelReason.other;
        } else {
            mCancelReason = reason;
        }

        // 终端正在播放TTS，则停止播放
        mHandlerHelper.stopSpeak();
        // 正在播放语音，则停止播放
        mHandlerHelper.stopPlayer();

        // The cancel card is shown only when a main answer view exists and is still playing;
        // the reason must already be set, because showCancelView reads it.
        if (mAnswerView != null && mAnswerView.isPlaying()) {
            mAnswerView.stop();
            showCancelView();
        }

        return true;
    }

    @Override
    public CancelReason getCancelReason() {
        return mCancelReason;
    }

    public ReplayShareController getShareAndPlayHandler() {
        // default return null
        return null;
    }

    @Override
    public void initTask(Context context, ContentController container,
                         SpeechServiceUtil util, ITtsListener callBack) {

        this.mContext = context;
        this.mHandlerHelper = new TaskHandlerHelper(context, container, util, this, callBack);
        this.mTtsListener = callBack;
    }

    /**
     * The three speaker callbacks only update currentTTSState and start no other work.
     */
    @Override
    public void onInterruptedCallback() {
        setTTSState(TTSState.interrupted);
    }

    @Override
    public void onPlayBeginCallBack() {
        setTTSState(TTSState.playing);
    }

    @Override
    public void onPlayCompletedCallBack(int code) {
        setTTSState(TTSState.complete);
    }

    @Override
    public void setCancelReason(CancelReason reason) {
        mCancelReason = reason;
    }

    /**
     * The new state is written to the public field and then logged at error level.
     */
    protected void setTTSState(TTSState newState) {
        currentTTSState = newState;
        Logger.e(TAG, "setTTSState end, newState is " + currentTTSState);
    }

    /* 取消任务后，展示答案卡片 */
    protected void showCancelView() {
        // The card is built with a null argument and shows the localized cancel string.
        WidgetViaFlyAnswerView cancelView = mHandlerHelper.createWidgetAnswerView(null);
        cancelView.setAnswerText(mContext.getResources().getString(R.string.action_cancel));
        mHandlerHelper.addChildView(cancelView);

        // Only a cancel-button press speaks the tip; reasons such as activity_stop or other add
        // the card silently.
        if (CancelReason.cancelButton_down == mCancelReason) {
            TaskHandlerHelper.TTSContentType ttsContentType = TaskHandlerHelper.TTSContentType.cancelTip;
            mHandlerHelper.delayedTTS(cancelView.getAnswerText(), mTtsListener, ADD_ANSWER_DELAYED_TIME,
                    ttsContentType, 0);
        }
    }

    public static enum TTSState {
        init, playing, complete, interrupted
    }
}
