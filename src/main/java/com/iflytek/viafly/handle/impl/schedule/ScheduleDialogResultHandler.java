/*
 * Handles schedule reminders in dialog mode as a two-round voice exchange. On a create request
 * showCreateUI shows the reminder card, speaks the time with a confirm-or-cancel question, and
 * posts the item, grammar, recognizer intent and select_schedule_confirm onto HandleBlackboard.
 * When that speech ends, onPlayCompletedCallBack starts listening for the reply unless the task
 * was cancelled. afterFilterResult then copies the blackboard's intent type into mIntentType, so
 * handleSuccess treats the next result as the answer and either saves the reminder or drops it.
 * Other results pass through DialogResultHandlerBridge and then the ScheduleResultHandler
 * dispatch.
 */
package com.iflytek.viafly.handle.impl.schedule;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.viafly.dialogmode.handleTask.HandleTask.CancelReason;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper.TTSContentType;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;
import com.iflytek.viafly.dialogmode.ui.remind.WidgetRemindView;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;
import com.iflytek.viafly.handle.entities.HandleBlackboard;
import com.iflytek.viafly.handle.entities.IntentType;
import com.iflytek.viafly.handle.impl.DialogResultHandlerBridge;
import com.iflytek.viafly.schedule.entities.ScheduleItem;

import unnamed.LexiconNameProvider;
import unnamed.BroadcastSender;
import unnamed.Logger;
import unnamed.ReminderFilterResult;
import unnamed.ScheduleHelper;
import unnamed.SpeechHandler;
import unnamed.TextMarkup;
import unnamed.TimeFormatter;

/**
 * 云端日程提醒结果处理器（对话方式）
 */
public class ScheduleDialogResultHandler extends ScheduleResultHandler {

    private static final String TAG                   = "ScheduleDialogResultHandler";

    private DialogModeHandlerContext  mDialogModeHandlerContext;
    private SpeechHandler             mSpeechHandler;
    private IntentType                mIntentType;
    private Intent                    mSpeechIntent;
    /**
     * Set by cancelTask or an interrupted playback so onPlayCompletedCallBack does not start
     * listening for the confirm reply.
     */
    private boolean                   mCancelFlag     = false;

    /**
     * 添加一条提醒记录。
     * 
     * @param item
     *            新提醒
     * @return 如果成功添加，返回true；否则返回false。
     */
    private boolean addRemind(ScheduleItem item) {
        boolean success = false;
        // Returns false without saving when the item fails isRemindLegal; otherwise stores it
        // through ScheduleHelper and returns true.
        if (!isRemindLegal(item)) {
            success = false;
        }
        else {
            Context context = mContext.getApplicationContext();
            ScheduleHelper.getInstance(context).addRemind2(item);
            success = true;
        }
        return success;
    }

    private boolean isRemindLegal(ScheduleItem item) {
        // An empty content is the only case that tells the user through a toast; an expired
        // trigger time returns false silently, and the caller then shows the remind_dated text for
        // either failure.
        if (item.getContent().length() == 0) {
            Toast.makeText(
                    mContext,
                    mContext.getString(R.string.r_remind_content_empty),
                    Toast.LENGTH_LONG).show();
            Logger.d(TAG, "isRemindLegal()| return false");
            return false;
        }
        if (TimeFormatter.isExpired(item.getTriggerTime())) {
            return false;
        }
        Logger.d(TAG, "isRemindLegal()| return true");
        return true;
    }

    /**
     * Publishes what the reply round needs: the grammar for recognition, the pending intent type,
     * the recognizer intent and the focus.
     */
    private void updateBlackboard(
            String[] grammar,
            IntentType intentType,
            Intent speechIntent,
            String focus) {
        HandleBlackboard.setGrammar(grammar);//识别网络语法
        HandleBlackboard.setIntentType(intentType);//语音交互事件类型
        HandleBlackboard.setSpeechIntent(speechIntent);//语音识别intent
        HandleBlackboard.setFocus(focus);//识别焦点
    }

    /**
     * Starts recognition with the intent built in showCreateUI and broadcasts the cover-layer
     * action; mSpeechIntent must already be set.
     */
    private void voiceConfirmOrCancel() {
        mSpeechHandler.startRecognize(null, mSpeechIntent);
        BroadcastSender.getInstance(mContext).sendBroadcast(
                "com.iflytek.viafly.unicom.SHOW_COVER_LAYER");
    }

    @Override
    public void afterFilterResult(FilterResult result) {
        super.afterFilterResult(result);

        // The cast is unchecked, so this handler expects a dialog-mode context.
        mDialogModeHandlerContext = (DialogModeHandlerContext) mHandlerContext;
        mSpeechHandler = mDialogModeHandlerContext.getSpeechHandler();
        // Captured here, before handleSuccess, so the value reflects the previous round:
        // select_schedule_confirm after a confirm prompt, otherwise normal or null.
        mIntentType = HandleBlackboard.getIntentType();

        // A new bridge is made for every result and given the same afterFilterResult call, so the
        // dialog view and this handler work from the same input.
        mResultHandlerBridge = new DialogResultHandlerBridge(mHandlerContext,
                mRecognizerResult);

        mResultHandlerBridge.afterFilterResult(result);
    }

    @Override
    public boolean cancelTask(CancelReason reason) {
        // A non-zero state means recognition is active, so it is cancelled before the flag is set.
        if (mSpeechHandler.getState() != 0) {//取消语音交互
            mSpeechHandler.enterCancelState();
        }
        mCancelFlag = true; //取消标志
        return super.cancelTask(reason);
    }

    /**
     * 处理识别结果；若正处于确认/取消的语音交互中，则按用户的回答处理。
     * 
     * @param filterResult
     * 
     **/
    @Override
    public void handleSuccess(FilterResult filterResult) {
        // Only select_schedule_confirm has a reply path; any other non-normal intent type leaves
        // the result unhandled.
        if (mIntentType != null && mIntentType != IntentType.normal) {
            // 继续语音交互
            if (mIntentType == IntentType.select_schedule_confirm) {
                Logger.d( TAG,"----------------------->>> select confirm or cancel");
                String content = filterResult.getRawText();
                Logger.d( TAG, "----------------------->>> select " + content);
                // The raw text is compared after removing its first full-width period, so the
                // confirm word followed by "。" still matches; null becomes an empty string and
                // falls to the last branch.
                content = content == null ? "" : content.replaceFirst("。", "");
                if (mContext.getString(R.string.voice_interation_confirm).equals(
                        content)) {
                    String tmp = null;
                    // The item is the blackboard object stored by showCreateUI in the previous
                    // round; either message is shown and spoken after 500 ms, then the blackboard
                    // is cleared so later results start fresh.
                    boolean success = addRemind((ScheduleItem) HandleBlackboard.getObject());
                    if (success) {
                        tmp = "提醒新建成功";
                    }
                    else {
                        tmp = mContext.getString(R.string.remind_dated);
                    }
                    WidgetViaFlyAnswerView answerView = new WidgetViaFlyAnswerView(
                            mContext,
                            mHandlerContext.getCurrentResultHandler(),
                            mDialogModeHandlerContext.getWidgetContainer(),
                            null);
                    answerView.setAnswerText(tmp);
                    mHandlerHelper.delayedAddChildViewAndSpeek(
                            answerView,
                            tmp,
                            mDialogModeHandlerContext.getTtsListener(),
                            500L,
                            0);
                    HandleBlackboard.clear();
                }
                else if (mContext.getString(R.string.voice_interation_cancel)
                        .equals(content)) {
                    Logger.d( TAG, "----------------------->>> cancel");
                    String tmp = "操作已取消";

                    WidgetViaFlyAnswerView answerView = new WidgetViaFlyAnswerView(
                            mContext,
                            mHandlerContext.getCurrentResultHandler(),
                            mDialogModeHandlerContext.getWidgetContainer(),
                            null);
                    answerView.setAnswerText(tmp);
                    mHandlerHelper.delayedAddChildViewAndSpeek(
                            answerView,
                            tmp,
                            mDialogModeHandlerContext.getTtsListener(),
                            500L,
                            0);
                    HandleBlackboard.clear();
                }
                else {
                    // A reply that is neither confirm nor cancel is treated as a new request:
                    // state is reset and the method calls itself, which now takes the normal
                    // branch because mIntentType is null.
                    HandleBlackboard.clear();
                    mSpeechIntent = null;
                    mIntentType = null;
                    handleSuccess(filterResult);
                }
            }
        }
        else {
            // The bridge runs first, then the parent dispatch on operation, which calls
            // showCreateUI or showViewUI.
            mResultHandlerBridge.handleSuccess(filterResult);
            super.handleSuccess(filterResult);
        }
    }

    @Override
    public void onInterruptedCallback() {
        Logger.d( TAG, "------------------------->>>onInterruptedCallback()");
        mCancelFlag = true;
        super.onInterruptedCallback();
    }

    @Override
    public void onPlayBeginCallBack() {
        super.onPlayBeginCallBack();
    }

    /**
     * 在TTS播放结束后，该方法被调用
     */
    @Override
    public void onPlayCompletedCallBack(int code) {

        Logger.d( TAG,"------------------------->>>onPlayCompletedCallBack()");
        super.onPlayCompletedCallBack(code);
        // Listening starts only when the result succeeded, nothing cancelled the task, this round
        // was a normal one, and showCreateUI has just set select_schedule_confirm on the
        // blackboard; any other case clears the blackboard so no stale confirm state carries over.
        if (mFilterResult.getStatus().equals("success")) {
            //判断是否是用户交互造成的，如果是则不执行
            if (!mCancelFlag
                    && (mIntentType == null || mIntentType == IntentType.normal)
                    && HandleBlackboard.getIntentType() == IntentType.select_schedule_confirm) {
                voiceConfirmOrCancel();
            }
            else {
                HandleBlackboard.clear();
            }
        }
        else {
            HandleBlackboard.clear();
        }
    }

    @Override
    protected void showCreateUI(ReminderFilterResult reminderFilter) {
        Logger.d( TAG, "----------------------->>> showCreateUI()");

        ScheduleItem schedule = reminderFilter.getScheduleItem();
        // Stored for the reply round, where handleSuccess reads it back to save the reminder.
        HandleBlackboard.setObject(schedule); //将提醒对象放在黑板上
        WidgetRemindView remindView = new WidgetRemindView(
                mDialogModeHandlerContext);
        remindView.setLayoutParams(mHandlerHelper.createCommonLayoutParams());
        remindView.bindSchedule(schedule, mHandlerHelper.getContainer());
        // The card is added after 2500 ms while the question is spoken after 2000 ms, so speech
        // starts just before the card appears.
        mHandlerHelper.delayedAddChildView(
                remindView,
                2500L);

        String speakDataText = TextMarkup.prefixNumberTag(remindView.getDateTime())
        		+ "提醒您，确定还是取消？";
        mAnswerView = ((DialogResultHandlerBridge) mResultHandlerBridge).getAnswerView();
        // The spoken text keeps its bracketed markup, while the displayed text drops every [...]
        // span that has no nested brackets; for example "[x]9:00" would display as "9:00".
        mAnswerView.setAnswerText(speakDataText.replaceAll("\\[[^\\[\\]]*\\]", ""));
        // Speech only runs with a dialog-mode context; without one the answer text is still set
        // but nothing is spoken.
        if (mHandlerContext instanceof DialogModeHandlerContext) {
            ITtsListener ttsListener = ((DialogModeHandlerContext) mHandlerContext).getTtsListener(); 
            mHandlerHelper.delayedTTS(
                    speakDataText,
                    ttsListener,
                    2000L,
                    TTSContentType.normal,
                    0);
        }

        // The confirm and cancel words serve both as the local lexicon items in the recognizer
        // intent and as the blackboard grammar for the reply round.
        String[] grammar = {
                mContext.getString(R.string.voice_interation_confirm),
                mContext.getString(R.string.voice_interation_cancel) };
        //////////////////////////////////////////////////////////////////////////////////////////////
        ////////////////////////////////////语音识别的intent配置//////////////////////////////////////////
        //////////////////////////////////////////////////////////////////////////////////////////////
        mSpeechIntent = new Intent();
        mSpeechIntent.putExtra(
                "engine_type",
                17);
        mSpeechIntent.putExtra(
                "web_scene",
                "all");
        mSpeechIntent.putExtra(
                "local_scene",
                "schedule");
        mSpeechIntent.putExtra(
                "local_lexicon_item",
                grammar);
        mSpeechIntent.putExtra(
                "local_lexicon_name",
                LexiconNameProvider.getLexiconName());

        // Done last, after the speech intent exists, so onPlayCompletedCallBack sees
        // select_schedule_confirm together with a usable mSpeechIntent.
        updateBlackboard(grammar, IntentType.select_schedule_confirm,
                mSpeechIntent, "schedule");

    }

    @Override
    public void showNoResult() {
        // The bridge reports the failure in the dialog view first, then the parent handling runs.
        mResultHandlerBridge.showNoResult();
        super.showNoResult();
    }

    @Override
    public void showStatusError(FilterResult result, String content) {
        mResultHandlerBridge.showStatusError(result, content);
        super.showStatusError(result, content);
    }

    @Override
    protected void showViewUI(ReminderFilterResult reminderFilter) {
        startRemindListActivity(mContext, reminderFilter.getTip());
    }

}
