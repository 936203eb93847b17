/*
 * Shows a tip as an answer card built without a filter result, then speaks it after the same delay
 * used for adding the view.
 */
package com.iflytek.viafly.dialogmode.handleTask.tipHandleTask;

import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper;
import com.iflytek.viafly.dialogmode.handleTask.tipHandleTask.base.TipHandleTask;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;

/**
 * 提示以答案卡片加到对话页，稍后朗读；出错提示按“无结果”朗读.
 */
public class NormalTipHandleTask extends TipHandleTask {

    @Override
    public void handleTask(String tips, boolean isError) {
        // A null or empty tip adds nothing and leaves mAnswerView unchanged.
        if (tips == null || tips.length() == 0) {
            return;
        }
        WidgetViaFlyAnswerView answerView = mHandlerHelper.createWidgetAnswerView(null);
        answerView.setAnswerText(tips);
        mAnswerView = answerView;
        // For errors, adding the view and speaking are two separate delayed calls, and the
        // delayedTTS call is the one that carries the no_result content type; normal tips use the
        // combined add-and-speak call.
        if (isError) {
            mHandlerHelper.delayedAddChildView(answerView, ADD_ANSWER_DELAYED_TIME);
            mHandlerHelper.delayedTTS(tips, mTtsListener, ADD_ANSWER_DELAYED_TIME,
                    TaskHandlerHelper.TTSContentType.no_result, 0);
        } else {
            mHandlerHelper.delayedAddChildViewAndSpeek(answerView, tips, mTtsListener,
                    ADD_ANSWER_DELAYED_TIME, 0);
        }
    }
}
