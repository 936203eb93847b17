/*
 * Answers a reminder result. Only the create operation is handled: it shows a reminder card, sets
 * an answer line asking the user to confirm or cancel, and speaks that same line.
 */
package com.iflytek.viafly.dialogmode.handleTask.focusHandleTask;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper;
import com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.base.AbsFocusHandleTask;
import com.iflytek.viafly.dialogmode.ui.remind.WidgetRemindView;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.schedule.entities.ScheduleItem;

import unnamed.Logger;
import unnamed.ReminderFilterResult;

public class ScheduleFocusHandleTask extends AbsFocusHandleTask {
    private static final String TAG = ScheduleFocusHandleTask.class.getSimpleName();
    @Override
    public boolean handleFocusResult(RecognizerResult recognizerResult, FilterResult filterResult) {
        // Any operation other than create, including null, returns false with nothing shown.
        boolean showResult = false;
        // The filter result must be a ReminderFilterResult, or this cast throws
        // ClassCastException.
        ReminderFilterResult reminderFilterResult = (ReminderFilterResult) filterResult;
        String operation = reminderFilterResult.getOperation();
		Logger.d(TAG, "handleFocusResult operation:" + operation);
        if ("create".equals(operation)) {
            ScheduleItem item = reminderFilterResult.getScheduleItem();
            WidgetRemindView remindAnswer = new WidgetRemindView(null);
            remindAnswer.setLayoutParams(mHandlerHelper.createCommonLayoutParams());
            remindAnswer.bindSchedule(item, mHandlerHelper.getContainer());
            // The card is queued for 2500 ms and the speech for 2000 ms, so the question starts
            // before the card is added.
            mHandlerHelper.delayedAddChildView(remindAnswer, 2500);
            // The prompt is the card's date and time followed by a fixed question. mAnswerView
            // comes from the base class and must already exist here.
            mTip = remindAnswer.getDateTime() + "提醒您，确定还是取消？";
            mAnswerView.setAnswerText(mTip);
            mHandlerHelper.delayedTTS(mTip, mTtsListener, 2000, TaskHandlerHelper.TTSContentType.normal, 0);
            showResult = true;
        }
        return showResult;
    }
    
}
