/*
 * Contract for a dialog task. A task is initialized with a context, a content controller, a speech
 * utility and a TTS listener. It can be cancelled with a reason that it keeps for later lookup,
 * and it is told when speaker playback begins, completes or is interrupted.
 */
package com.iflytek.viafly.dialogmode.handleTask;

import android.content.Context;

import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.SpeechServiceUtil;

import unnamed.ContentController;

/**
 * 所有的task都要实现它
 */
public interface HandleTask {

    /**
     * 初始化Task
     */
    void initTask(Context context, ContentController viewHolder, SpeechServiceUtil speechUtil,
                  ITtsListener ttsListener);

    /**
     * 取消当前task
     */
    boolean cancelTask(CancelReason reason);

    /**
     * 设置任务取消原因
     */
    void setCancelReason(CancelReason reason);

    /**
     * 获得取消原因
     */
    CancelReason getCancelReason();

    /**
     * speaker播放开始时回调
     */
    void onPlayBeginCallBack();

    /**
     * speaker播放完成时回调
     */
    void onPlayCompletedCallBack(int code);

    /**
     * speaker被打断时回调
     */
    void onInterruptedCallback();

    /**
     * Reasons a task is cancelled. AbsHandleTask stores other when cancelTask receives null, and
     * it speaks the cancel tip only for cancelButton_down.
     */
    enum CancelReason {
        cancelButton_down, // cancelButton down
        switch_to_gridMode, // 点击launcher切换到grid状态
        speakButton_down,  // 点击说话进入听写状态了
        activity_destroy, // activity销毁
        activity_stop,
        shareButtonDown,  // 点击分享按钮
        other
    }

}
