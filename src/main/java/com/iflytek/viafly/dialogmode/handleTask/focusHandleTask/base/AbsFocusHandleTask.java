/*
 * Takes one recognized result through the dialog page. It picks a filter, shows what the user
 * said, and then either shows and speaks an error answer, or builds a tip answer view, lets the
 * subclass's handleFocusResult act, and adds the tip view only if the subclass left it in place.
 * mTip and mAnswerView are shared with subclasses, which may replace mAnswerView or change the tip
 * view's text before the final check.
 */
package com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.base;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.dialogmode.handleTask.AbsHandleTask;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;
import com.iflytek.viafly.dialogmode.ui.question.WidgetCustomerQuestionView;
import com.iflytek.viafly.filter.factory.RecognizeFilterFactory;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;

import unnamed.Logger;

/**
 * 领域任务基类：过滤识别结果，显示用户的问题，理解失败时显示并播报错误；成功时交给子类的
 * handleFocusResult，提示语视图（mTip、mAnswerView）在子类没有换掉它时显示。
 */
public abstract class AbsFocusHandleTask extends AbsHandleTask implements FocusHandleTask {
    private static final String TAG = AbsFocusHandleTask.class.getSimpleName();

    /** 本地合成每个字大约需要的毫秒数 */
    private static final long MILLIS_PER_CHAR = 300;

    /**
     * 处理过滤后的结果。
     *
     * @return 结果是否已处理
     */
    protected abstract boolean handleFocusResult(RecognizerResult recognizerResult,
            FilterResult filterResult);

    @Override
    public boolean handleTask(RecognizerResult result) {
        if (result == null) {
            return false;
        }
        // If no filter can be created, or filtering returns null, the result is left unhandled and
        // nothing is shown, not even the question.
        RecognizeFilter filter = RecognizeFilterFactory.createFilterInstance(result);
        FilterResult filterResult = filter == null ? null : filter.filterRecognizeResult(result);
        if (filterResult == null) {
            Logger.d(TAG, "handleTask | no filter result for focus " + result.mFocus);
            return false;
        }

        // 用户所说的话
        WidgetCustomerQuestionView questionView = mHandlerHelper.createWidgetQuestionView();
        questionView.setQuestionText(filterResult.getRawText());
        mHandlerHelper.addChildView(questionView);

        // Any status other than exactly "success", null included, is handled as an error.
        if (!"success".equals(filterResult.getStatus())) {
            String error = filterResult.getDescription();
            // The error text falls back from description to tip to a generic no-result string,
            // treating null and empty the same way.
            if (error == null || error.length() == 0) {
                error = filterResult.getTip();
            }
            if (error == null || error.length() == 0) {
                error = mContext.getString(R.string.custom_title_no_result);
            }
            mTip = error;
            mAnswerView = mHandlerHelper.createWidgetAnswerView(filterResult);
            mAnswerView.setAnswerText(error);
            mHandlerHelper.delayedAddChildViewAndSpeek(mAnswerView, error, mTtsListener,
                    ADD_ANSWER_DELAYED_TIME, 0);
            // On this path handleFocusResult is never called, and the method returns false even
            // though an answer was shown and spoken.
            return false;
        }

        // 服务端的提示语，子类可以改写、播报或换成自己的回答视图
        mTip = filterResult.getTip() == null ? "" : filterResult.getTip();
        WidgetViaFlyAnswerView tipView = mHandlerHelper.createWidgetAnswerView(filterResult);
        mAnswerView = tipView;
        if (mTip.length() > 0) {
            tipView.setAnswerText(mTip);
        }
        // tipView is kept in a local variable so the check below can tell whether the subclass
        // assigned a different view to mAnswerView.
        boolean handled = handleFocusResult(result, filterResult);

        // 子类没有换掉提示视图且它有文本时显示它
        String shown = tipView.getAnswerText();
        // The tip view is added only if mAnswerView still points to it and its text is non-empty,
        // which takes into account a subclass that cleared or rewrote the text.
        if (mAnswerView == tipView && shown != null && shown.length() > 0) {
            mHandlerHelper.delayedAddChildView(tipView, ADD_ANSWER_DELAYED_TIME);
            // 航班和火车的结果是网页，提示语由这里播报
            String focus = filterResult.getFocus();
            if ("flight".equals(focus) || "train".equals(focus)) {
                // Speech starts after a fixed 2000 ms rather than ADD_ANSWER_DELAYED_TIME.
                mHandlerHelper.delayedTTS(shown, mTtsListener, 2000,
                        TaskHandlerHelper.TTSContentType.normal, 0);
            }
        }
        return handled;
    }

    /**
     * 交给首页的网格模式处理（打开对应功能的界面），在提示语显示之后。
     */
    protected void handleLauncherResult(RecognizerResult recognizerResult) {
        mHandlerHelper.delayedLauncherResult(recognizerResult, ADD_ANSWER_DELAYED_TIME);
    }

    /**
     * 播报 text 所需的大致时间：开始播报前的 2 秒加每字 300 毫秒。
     */
    protected long getDelayedTime(String text) {
        int length = text == null ? 0 : text.length();
        // Example: a 10-character text gives 2000 + 10 × 300 = 5000 ms; null or empty text gives
        // 2000.
        return 2000 + length * MILLIS_PER_CHAR;
    }
}
