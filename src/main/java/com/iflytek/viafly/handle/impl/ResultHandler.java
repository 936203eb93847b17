/*
 * Abstract base for recognition result handlers. handle creates a TaskHandlerHelper, records the
 * context on HandleBlackboard, filters the RecognizerResult through a filter from
 * RecognizeFilterFactory, then calls handleSuccess, showStatusError or showNoResult depending on
 * focus and status. As an Observable it publishes HandlerResult objects through
 * notifyObservers(title, summary). cancelTask and createQuestionView use the helper that handle
 * creates, so they rely on handle having run first.
 */
package com.iflytek.viafly.handle.impl;

import android.content.Context;

import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.dialogmode.handleTask.HandleTask;
import com.iflytek.viafly.dialogmode.handleTask.HandleTask.CancelReason;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;
import com.iflytek.viafly.dialogmode.ui.question.WidgetCustomerQuestionView;
import com.iflytek.viafly.filter.factory.RecognizeFilterFactory;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;
import com.iflytek.viafly.handle.entities.HandleBlackboard;
import com.iflytek.viafly.handle.entities.HandlerContext;
import com.iflytek.viafly.handle.entities.HandlerResult;
import com.iflytek.viafly.handle.impl.telephone.TelephoneDialogResultHandler;
import com.iflytek.viafly.handle.interfaces.IResultHandler;
import com.iflytek.viafly.handle.interfaces.SpeechErrorCallback;

import java.util.Observable;

import unnamed.ContentController;
import unnamed.FlySetting;

/**
 * 识别反馈结果处理
 */
public abstract class ResultHandler extends Observable implements HandleTask,
		IResultHandler , SpeechErrorCallback {

	/**
	 * Only this exact status goes to handleSuccess; null or any other status takes the error path.
	 */
	protected static final String STATUS_SUCCESS = "success";

	protected static final String STATUS_FAILED = "fail";

    // 任务助手类
    public TaskHandlerHelper mHandlerHelper;

	protected IResultHandler mResultHandlerBridge;

	protected Context mContext;
	// 识别结果
	protected RecognizerResult mRecognizerResult;
	// 结果过滤器
	protected FilterResult mFilterResult;
	// 答案视图
	protected WidgetViaFlyAnswerView mAnswerView;
	// 问题视图
	protected WidgetCustomerQuestionView mCustomerQuestionView;
	// 任务取消原因
	protected HandleTask.CancelReason mCancelReason;
	// 上下文对象，注意：不可修改
	protected HandlerContext mHandlerContext;

	@Override
	public void afterFilterResult(FilterResult filterResult) {

        // The blackboard is cleared when the focus changes between two results, so state from an
        // earlier topic is not carried over. A null filterResult leaves the blackboard as it is.
        if (filterResult != null && HandleBlackboard.getFocus() != null
                && !filterResult.getFocus().equals(HandleBlackboard.getFocus())) {
            HandleBlackboard.clear();
        }
	}

	/**
	 * Always returns true. The cancel view is shown only when an answer view is still playing, the
	 * context is in dialog mode and the handler is not a telephone handler.
	 */
	@Override
	public boolean cancelTask(HandleTask.CancelReason cancelReason) {
		// 记录取消任务原因
		mCancelReason = cancelReason;
		// 终止播放
		mHandlerHelper.stopSpeak();
		// 停止媒体播放
		mHandlerHelper.stopPlayer();
		// 是否界面还在播放中
		if (mAnswerView != null && mAnswerView.isPlaying()) {
			mAnswerView.stop();
			// 判断当前是否为对话模式
			if (mHandlerContext instanceof DialogModeHandlerContext) {
				if (this instanceof TelephoneDialogResultHandler) {
					// 若为电话意图则不需要显示用户打断语句
					return true;
				}
				DialogModeHandlerContext dialogModeHandlerContext = (DialogModeHandlerContext) mHandlerContext;
                // The cancel view is spoken through the dialog context's TTS listener, using the
                // reason just recorded.
                mHandlerHelper.showCancelView(mCancelReason,
                        dialogModeHandlerContext.getTtsListener());
            }
		}
		return true;
	}

	/**
	 * Uses mContext, so it relies on handle having set the context.
	 */
	private WidgetCustomerQuestionView createWidgetQuestionView(TaskHandlerHelper handlerHelper) {
        WidgetCustomerQuestionView questionView = new WidgetCustomerQuestionView(mContext);
        questionView.setLayoutParams(handlerHelper.createCommonLayoutParams());
        return questionView;
	}

	/**
	 * Does nothing before handle has created the helper; a null question still adds a view, just
	 * without text.
	 */
	protected void createQuestionView(String question) {
		// 存在于任务管理器中，则生成问题控件以插入到问答页面中
		if (mHandlerHelper != null)
        {
            mCustomerQuestionView = createWidgetQuestionView(mHandlerHelper);
            if (question != null) {
                mCustomerQuestionView.setQuestionText(question);
            }
            // 添加用户所问的视图
            mHandlerHelper.addChildView(mCustomerQuestionView);
		}
	}

	@Override
	public HandleTask.CancelReason getCancelReason() {
		return mCancelReason;
	}

    /**
     * 返回上下文信息
     * @return
     */
    public HandlerContext getHandlerContext(){
        return  mHandlerContext;
    }

	/**
	 * Returns null when no context is set yet, for example before handle.
	 */
	protected String getString(int id) {

		return (mContext != null) ? mContext.getResources().getString(id)
				: null;
	}

	@Override
	public void handle(HandlerContext context, RecognizerResult result) {
		// Null arguments return at once, leaving helper, context and result from any earlier call
		// untouched.
		if (context == null || result == null)
			return;

        // 初始化上下文对象并存放于HandleBlackboard
        mHandlerHelper = new TaskHandlerHelper(context);
        // Each call replaces the helper, context and result, so one handler instance reflects only
        // its latest call.
        this.mHandlerContext = context;
        // Compares references, so the blackboard is written only when a different context object
        // arrives.
        if (this.mHandlerContext != HandleBlackboard.getHandlerContext())
        {
            HandleBlackboard.setHandlerContext(this.mHandlerContext);
        }

        // 任务帮助类设置到上下文中
        mHandlerContext.setHandlerHelper(mHandlerHelper);

		mContext = mHandlerContext.getContext();
		mRecognizerResult = result;
		// 实例化一个结果过滤器
		mFilterResult = RecognizeFilterFactory.createFilterInstance(
				mRecognizerResult).filterRecognizeResult(mRecognizerResult);
		// This runs before the null check below, so it is also called with a null filter result.
		afterFilterResult(mFilterResult);

		// A null Android context or a null filter result ends in showNoResult.
		if (mContext == null || mFilterResult == null) {
			showNoResult();
			return;
		}

		String focus = mRecognizerResult.mFocus;
		// The recognizer's focus must be non-empty and equal the filter's focus; for example
		// recognizer focus dialog with filter focus train goes to showNoResult.
		if (focus == null || focus.length() <= 0
				|| !focus.equals(mFilterResult.getFocus())) {
			showNoResult();
			return;
		}

		String status = mFilterResult.getStatus();
		if (status != null && STATUS_SUCCESS.equals(status)) {
			// The success flag is stored before handleSuccess runs, so it is set even if
			// handleSuccess shows nothing.
			FlySetting.getInstance().putBoolean(
					"IFLY_IS_SUCCESS", true);

			handleSuccess(mFilterResult);
		} else {
			// For entry type 0 the flag is set to false and nothing is shown; other entry types
			// report the error.
			if (mRecognizerResult.getEntryType() == 0) {
				// 识别到其它面时不需要处理
				FlySetting.getInstance().putBoolean(
						"IFLY_IS_SUCCESS", false);
				return;
			}

			String error = mFilterResult.getDescription();
			String tip = mFilterResult.getTip();
			// The description is preferred over the tip; with description null and a non-null tip,
			// the tip is shown; with both null, showNoResult.
			if (error != null) {
				showStatusError(mFilterResult, error);
			} else if (tip != null) {
				showStatusError(mFilterResult, tip);
			} else {
				showNoResult();
			}
		}
	}

	@Override
	public void initTask(Context aContext, ContentController aController,
			SpeechServiceUtil speechUtil, ITtsListener iTtsListener) {

	}

	protected void notifyObservers(String title, String summary) {

		HandlerResult result = new HandlerResult();
		result.setMessageTitle(title);
		result.setMessageSummary(summary);
		result.setRecognizerResult(mRecognizerResult);

		// Observable.notifyObservers only notifies when the changed flag is set, and clears it
		// afterwards, so this must come first on every call.
		setChanged();

		notifyObservers(result);
	}

	@Override
	public void onInterruptedCallback() {

	}

	public void onMediaPlayEvent(String eventTag, int eventTag_) {

	}

	@Override
	public void onPlayBeginCallBack() {

	}

	@Override
	public void onPlayCompletedCallBack(int errorCode) {
		
	}

	@Override
	public void onSpeechError(int err) {

	}

	@Override
	public void setCancelReason(HandleTask.CancelReason cancelReason) {
		mCancelReason = cancelReason;
	}

	@Override
	public void showNoResult() {

	}

	@Override
	public void showStatusError(FilterResult filterResult, String error) {

	}
}
