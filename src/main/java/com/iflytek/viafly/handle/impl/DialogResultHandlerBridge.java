/*
 * Shows a filtered recognition result in dialog mode as widgets: afterFilterResult adds a question
 * view with the raw recognized text, handleSuccess builds an answer view from the result's tip and
 * adds it after 1000 ms, speaking it only for some focus values, and showStatusError adds and
 * speaks an answer view with an error message. The task helper and dialog context come from the
 * constructor, and only when the given context is a DialogModeHandlerContext; for any other
 * context both stay null.
 */
package com.iflytek.viafly.handle.impl;

import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;
import com.iflytek.viafly.dialogmode.ui.question.WidgetCustomerQuestionView;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;
import com.iflytek.viafly.handle.entities.HandlerContext;
import com.iflytek.viafly.handle.interfaces.IResultHandler;

/**
 * 对话框结果的桥接处理
 */
public class DialogResultHandlerBridge implements IResultHandler {

    // 识别结果
    private RecognizerResult mRecognizerResult;
    // 答案视图
    private WidgetViaFlyAnswerView mAnswerView;
    // 任务助手类对象
    private TaskHandlerHelper mHandlerHelper;
    // 对话框模式上下文对象
    private DialogModeHandlerContext mDialogModeHandlerContext;

    /**
     * 对话框模式的结果处理器
     * @param context       对话框模式上下文对象
     * @param recognizerResult
     */
    public DialogResultHandlerBridge(HandlerContext context,
            RecognizerResult recognizerResult) {

        // Kept so handleSuccess can choose by the result's focus whether the answer is spoken.
        this.mRecognizerResult = recognizerResult;
        // 保证上下文参数的合法性
        if (context instanceof DialogModeHandlerContext) {
            // The TTS listener used by handleSuccess and showStatusError comes from this dialog
            // context.
            this.mDialogModeHandlerContext = (DialogModeHandlerContext) context;
            // 对话框模式的TaskHandlerHelper
            this.mHandlerHelper = mDialogModeHandlerContext.getHandlerHelper();
        }
    }

    /**
     * Uses the filter's raw text, so the question shown is what was recognized, not the tip.
     */
    @Override
    public void afterFilterResult(FilterResult filterResult) {
        // 创建并添加用户问题视图，会显示用户所问的问题
        WidgetCustomerQuestionView widgetCustomerQuestionView = mHandlerHelper
                .createWidgetQuestionView();
        widgetCustomerQuestionView.setQuestionText(filterResult.getRawText());
        // 添加用户所问的视图
        mHandlerHelper.addChildView(widgetCustomerQuestionView);
    }

    /**
     * 返回回答视图
     *
     * @return 回答视图
     */
    public WidgetViaFlyAnswerView getAnswerView() {
        // Null until handleSuccess has run with a non-empty tip; later calls with an empty tip
        // keep the earlier view.
        return mAnswerView;
    }

    /**
     * Does nothing here; the bridge is driven through afterFilterResult, handleSuccess and
     * showStatusError.
     */
    @Override
    public void handle(HandlerContext context, RecognizerResult recognizerResult) {

    }

    /**
     * 按成功状态处理结果
     *
     * @param filterResult
     */
    @Override
    public void handleSuccess(FilterResult filterResult) {
        // 获取结果的提示
        String tip = filterResult.getTip();
        // A null or empty tip creates and adds no answer view.
        if (tip == null || tip.equals("")) {
            return;
        }
        mAnswerView = mHandlerHelper.createWidgetAnswerView(filterResult);
        mAnswerView.setTipText(tip);
        // For the foci dialog, translation, train, flight and restaurant the answer is added and
        // the tip spoken; for any other focus, for example music, the view is only added after
        // 1000 ms with no speech.
        if (mRecognizerResult.mFocus.equals("dialog")
                || mRecognizerResult.mFocus.equals("translation")
                || mRecognizerResult.mFocus.equals("train")
                || mRecognizerResult.mFocus.equals("flight")
                || mRecognizerResult.mFocus.equals("restaurant")) {

            // 拼装问题视图和回答视图，及处理回话和切换页面
            ITtsListener ttsListener = mDialogModeHandlerContext.getTtsListener();
            // Adds the view after 1000 ms and speaks the tip through the dialog context's TTS
            // listener.
            mHandlerHelper.delayedAddChildViewAndSpeek(mAnswerView, tip, ttsListener, 1000, 0);
        } else {
            // 延时将其添加以便视图的切换
            mHandlerHelper.delayedAddChildView(mAnswerView, 1000);
        }
    }

    /**
     * Empty: a result without content adds nothing in dialog mode.
     */
    @Override
    public void showNoResult() {

    }

    @Override
    public void showStatusError(FilterResult filterResult, String message) {
        // Once the activity is finishing, no error view is built or spoken.
        if(mHandlerHelper.activityIsFinishing() == true){
            return ;
        }
        WidgetViaFlyAnswerView answerView = mHandlerHelper.createWidgetAnswerView(filterResult);
        answerView.setTipText(message);
        // 拼装问题视图和回答视图，及处理回话和切换页面
        ITtsListener ttsListener = mDialogModeHandlerContext.getTtsListener();
        // Speaks the tip text read back from the view rather than the message argument directly.
        mHandlerHelper.delayedAddChildViewAndSpeek(answerView,answerView.getTipText() , ttsListener, 1000, 0);
    }
}
