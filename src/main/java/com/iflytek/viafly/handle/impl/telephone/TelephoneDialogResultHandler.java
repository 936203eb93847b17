/*
 * Runs the voice-dialog flow for a phone call. It resolves the spoken contact and asks the user to
 * choose when several match. It then announces the call by speech and a call widget, and dials
 * after the announcement or after a fixed delay unless cancelled. mCallHandleState records where
 * the flow is, and the TTS completion callback uses it to choose between restarting recognition,
 * dialling, or handing off to the ContactInteractionHandler. HandleBlackboard holds the retry
 * count, intent type and candidate contacts across turns. mCancelFlag, set by cancelTask, stops
 * the delayed dial, and stops post-speech handling while the retry count is zero.
 */
package com.iflytek.viafly.handle.impl.telephone;

import android.os.Handler;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.dialogmode.handleTask.HandleTask.CancelReason;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper.TTSContentType;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;
import com.iflytek.viafly.dialogmode.ui.telephone.WidgetCallView;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;
import com.iflytek.viafly.handle.entities.HandleBlackboard;
import com.iflytek.viafly.handle.entities.IntentType;
import com.iflytek.viafly.handle.util.ContactInteractionHandler;
import com.iflytek.viafly.handle.util.HandleResultUtil;

import java.util.ArrayList;

import unnamed.ContactRecord;
import unnamed.LogUtil2;
import unnamed.FlySetting;
import unnamed.SpeechHandler;
import unnamed.TextMarkup;

/**
 * 结果处理（对话框实现）
 */
public class TelephoneDialogResultHandler extends TelephoneResultHandler {

    /**
     * Starts at call_get_contact, which handleAfterSpeak sends to its final branch, where the
     * interaction handler or a disambiguation recognition takes over.
     */
    private CallHandleState mCallHandleState = CallHandleState.call_get_contact;
    /**
     * Prompt mode read from the recognizer result; the value 1 marks a new session and resets the
     * retry count to 0.
     */
    private int mResultPromptMode;
    private DialogModeHandlerContext mDialogModeHandlerContext;
    private SpeechHandler mSpeechHandler;
    private ITtsListener mITtsListener;
    /**
     * Set to true by cancelTask; the delayed dial Runnable and onPlayCompletedCallBack read it.
     */
    boolean mCancelFlag = false;
    private String mDialName;
    String mDialNumber;
    /**
     * Milliseconds between scheduling the call widget and dialling, used only outside speech
     * dialog mode.
     */
    private static final long DELAY_CALL_TIME = 3000;

    /**
     * 拨打电话过程的状态标记
     */
    enum CallHandleState {
        /**
         * After speech ends, call_simple and call_error_contact both restart recognition,
         * prepare_call_dial dials, and call_get_contact and call_dial fall to the interaction
         * branch.
         */
        call_simple, call_get_contact, prepare_call_dial, call_error_contact, call_dial
    }

    private CallHandleState getHandleState() {
        return mCallHandleState;
    }

    /**
     * Runs when a TTS utterance finishes and picks the next step from mCallHandleState; in
     * prepare_call_dial the announcement is over, so the container is hidden and the number
     * dialled.
     */
    private void handleAfterSpeak(int utteranceId) {
        if (getHandleState() == CallHandleState.call_simple) {
            reStartCallReco("telephone", mSpeechHandler);
        }
        else if (getHandleState() == CallHandleState.prepare_call_dial) {
            mHandlerHelper.getContainer().hide();

            mCallContactUtil.callNumber(mDialNumber);

            // Moving to call_dial means a later utterance completion falls to the final branch
            // instead of dialling again.
            setCallHandleState(CallHandleState.call_dial);
        }
        else if (getHandleState() == CallHandleState.call_error_contact) {
            reStartCallReco("telephone", mSpeechHandler);
        }
        else {

            // 表明是待干涉讲述,并且只有第一次询问才进入
            if (mContactInteractionHandler != null && HandleBlackboard.getRetryCount() == 0) {
                // 处理播放完成之后的操作
                mContactInteractionHandler.onPlayCompletedCallBack(utteranceId);
            }
            else if (1 == HandleBlackboard.getRetryCount()) {
                // 并且仅识别一次消歧
                mSpeechHandler.startRecognize(null, HandleBlackboard.getSpeechIntent());
            }
        }
    }

    /**
     * 返回选中的联系人
     */
    private void selectContactInfo() {
        // Asks the interaction handler which candidate the user picked, using the last intent type
        // and the filter result. A match starts the call announcement; no match clears the
        // blackboard and reruns handleSuccess on the same filter result.
        ContactItem item = mContactInteractionHandler.getSelectContactInfo(mLastIntentType, mContactSetList,
                mContactFilterResult);

        // 匹配的结果
        if (item != null) {
            mDialNumber = item.getNumber();
            mDialName = item.getName();

            // Display and spoken text are built the same way here; startUniqueCallTask instead
            // wraps the spoken part in a number tag.
            String displayText = mContext.getString(R.string.voice_interaction_dialog_call) + mDialName;
            String speakText = mContext.getString(R.string.voice_interaction_dialog_call) + mDialName;

            startCallTask(displayText, speakText);
        }
        else {
            HandleBlackboard.clear();
            handleSuccess(mContactFilterResult);
        }
    }

    final void setCallHandleState(CallHandleState state) {
        mCallHandleState = state;
    }

    /**
     * 准备拨打电话的流程 ---- 点击取消按钮后，不拨打电话
     * 
     * @param displayText
     * @param speakText
     */
    private void startCallTask(String displayText, String speakText) {
        // Set first, so that the TTS completion callback and cancelTask both see a pending dial.
        setCallHandleState(CallHandleState.prepare_call_dial);

        // 更新会话中保存的相关信息
        HandleResultUtil.updateHandleBlackboard("telephone", mContactSetList, IntentType.normal,
                null, null, 0, null, null, null);

        // dialog模式下播放
        mAnswerView = mHandlerHelper.createWidgetAnswerView(null);

        // Removes every bracketed tag that has no nested brackets, so speech markup is not shown;
        // for example "[tag]Call Li" becomes "Call Li".
        String displayRemoveTag = displayText.replaceAll("\\[[^\\[\\]]*\\]", "");
        mAnswerView.setAnswerText(displayRemoveTag);
        // The answer is added and spoken after 1000 ms; the call widget is added later, at 1500
        // ms.
        mHandlerHelper.delayedAddChildViewAndSpeek(mAnswerView, TextMarkup.prefixXk2Tag(speakText), mITtsListener,
                1000, 0);

        // Builds a one-number record for the widget and copies the label of any listed contact
        // with the same name; if several share the name, the last one's label wins.
        ContactRecord singleContact = new ContactRecord(mDialName, null);
        ArrayList<String> phoneNumberList = new ArrayList<String>();
        phoneNumberList.add(mDialNumber);
        singleContact.setPhoneNumbers(phoneNumberList);
        for (ContactRecord set : mContactSetList) {
            if (set == null || set.getName() == null) {
                continue;
            }
            if (mDialName.equals(set.getName())) {
                singleContact.setLabel(set.getLabel());
            }
        }

        WidgetCallView widget = new WidgetCallView(mDialogModeHandlerContext, singleContact);

        mHandlerHelper.delayedAddChildView(widget, 1500);

        // 如果是语音助手模式打电话
        if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SPEECH_DIALOG_MODE")) {
            // In speech dialog mode no Runnable is scheduled, so dialling waits for
            // handleAfterSpeak to run in prepare_call_dial.
            return;
        }

        // 延时以后执行拨打电话的任务
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 未取消时才拨打电话
                if (!mCancelFlag) {
                    // Runs on the looper of the thread that created the Handler, 3000 ms later; a
                    // cancel before then leaves the call unplaced.
                    mHandlerHelper.getContainer().hide();

                    mCallContactUtil.callNumber(mDialNumber);

                    setCallHandleState(CallHandleState.call_dial);
                }
            }
        }, DELAY_CALL_TIME);

    }

    /**
     * 唯一联系人的消息提示，先提示，后拨打电话。
     * 
     * @param contactSet
     */
    private void startUniqueCallTask(ContactRecord contactSet) {
        // A null record ends the flow, with nothing spoken or shown.
        if (contactSet == null) {
            return;
        }

        String displayMark = "";
        // Precondition: the record has at least one number, since only the first one is dialled.
        mDialNumber = contactSet.getPhoneNumbers().get(0);
        // When the name equals the unknown-contact resource string, the number is shown and
        // announced in place of that placeholder name.
        if (contactSet.getName().equals(mContext.getString(R.string.unknown_contact))) {
            mDialName = contactSet.getPhoneNumbers().get(0);
            displayMark = mDialName;
        }
        else {
            mDialName = contactSet.getName();
            displayMark = mDialName;
        }

        String displayText = mContext.getString(R.string.voice_interaction_dialog_call) + displayMark;
        // The number tag is applied only to the spoken text; the displayed text keeps the plain
        // name or number.
        String speakText = mContext.getString(R.string.voice_interaction_dialog_call) + TextMarkup.wrapNumberTag(displayMark);

        startCallTask(displayText, speakText);
    }

    @Override
    public void afterFilterResult(FilterResult result) {

        super.afterFilterResult(result);
        // The cast requires a DialogModeHandlerContext; the TTS listener and speech handler taken
        // from it are reused for every prompt in this task.
        mDialogModeHandlerContext = (DialogModeHandlerContext) mHandlerContext;
        mITtsListener = mDialogModeHandlerContext.getTtsListener();
        mSpeechHandler = mDialogModeHandlerContext.getSpeechHandler();
        mRawText = result.getRawText();
        createQuestionView(mRawText);
    }

    @Override
    public boolean cancelTask(CancelReason reason) {

        LogUtil2.d(TAG, "cancel task");
        super.cancelTask(reason);

        // A non-zero speech state is cancelled through enterCancelState; state 0 is left as it is.
        if (mSpeechHandler.getState() != 0) {
            mSpeechHandler.enterCancelState();
        }

        // 设置为true，当前的任务就中断了，再也不TTS 播放问答
        // 如果正在准备拨打电话时点击取消，不执行拨打电话的任务
        if (null != reason && getHandleState() == CallHandleState.prepare_call_dial && !mCancelFlag) {
            // Runs only for a non-null reason during a pending dial, and only once, because later
            // calls find mCancelFlag already true.
            mHandlerHelper.getContainer().hide();

            // 创建界面
            WidgetViaFlyAnswerView answerView = mHandlerHelper.createWidgetAnswerView(null);
            // 创建cancel字符串对应的TTS 播报
            String cancelText = mContext.getString(R.string.voice_interaction_cancel).replaceAll(
                    "\\[[^\\[\\]]*\\]", "");
            answerView.setAnswerText(cancelText);
            mHandlerHelper.delayedAddChildView(answerView, 1000);

            // 表明是点击了取消，需要加入取消的语音提示
            if (reason == CancelReason.cancelButton_down) {
                // Only the cancel button adds a spoken tip, at 2000 ms, after the text view added
                // at 1000 ms; other reasons cancel silently.
                mHandlerHelper.delayedTTS(cancelText, mITtsListener, 2000, TTSContentType.cancelTip, 0);
            }
        }
        // Set on every cancel, with or without a reason, so the delayed dial is skipped.
        mCancelFlag = true;
        return true;
    }

    @Override
    public void handleSuccess(FilterResult result) {

        // The base call creates the dialer and stores mContactFilterResult, which every branch
        // below reads.
        super.handleSuccess(result);

        // 初始化待干涉处理器
        initContactInteraction();

        // 补充条件-重新寻找
        if (HandleBlackboard.getRetryCount() > 0 && mContactInteractionHandler != null) {
            // A retry in progress with an existing handler restarts the choose task instead of
            // querying contacts again.
            mContactInteractionHandler.reStartContactChooseTask("telephone");
        }
        else {
            if (mContactInteractionHandler.checkSimpleScene(mContactFilterResult)) {
                // A simple scene only sets call_simple and resets the blackboard, so the next TTS
                // completion restarts recognition.
                setCallHandleState(CallHandleState.call_simple);
                HandleResultUtil.updateHandleBlackboard("telephone", null, IntentType.normal, null,
                        null, 0, null, null, null);
            }
            else {
                // 表示为正常干涉
                switch (mLastIntentType) {
                    case normal:
                        LogUtil2.d(TAG, "last intent type is normal");

                        // 普通干涉，获取联系人列表
                        queryContactInfo(mCallContactUtil, true);

                        // 没有找到联系人，将状态设置为 call_error_contact
                        if (!mCallContactUtil.checkContactResult(mContactSetList)) {
                            // call_error_contact makes the completion of the no-result prompt
                            // restart recognition.
                            setCallHandleState(CallHandleState.call_error_contact);
                            showNoResult();
                            return;
                        }

                        // 能匹配多个联系人，提供选择列表
                        if (!isUniqueContact(mContactSetList)) {
                            // Several matches go to the interaction handler, which asks the user
                            // to choose.
                            mContactInteractionHandler.setContactInfo(mContactSetList);
                            mContactInteractionHandler.handle();
                        }
                        else {
                            // 只有一个联系人，自动拨打
                            startUniqueCallTask(mContactSetList.get(0));
                        }
                        break;

                    case select_contact_name:
                        LogUtil2.d(TAG, "last intent type is select contact name");

                        // 选择联系人， 获取联系人列表
                        mContactSetList = HandleBlackboard.getContactSets();
                        mContactInteractionHandler.setContactInfo(mContactSetList);

                        // handle 未处理时，返回选中的联系人
                        if (!mContactInteractionHandler.handle()) {
                            selectContactInfo();
                        }
                        break;

                    case select_contact_number:
                        LogUtil2.d(TAG, "last intent type is select contact number");

                        // 选择联系人， 获取联系人列表
                        mContactSetList = HandleBlackboard.getContactSets();

                        // 返回匹配值
                        selectContactInfo();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void initContactInteraction() {
        // Created only on first use; later calls reuse it with the filter result it was given when
        // created.
        if (mContactInteractionHandler == null) {
            mContactInteractionHandler = new ContactInteractionHandler(mHandlerContext,
                    "telephone", mHandlerHelper, mContactFilterResult);
        }

        // 当前干涉类型
        mLastIntentType = HandleBlackboard.getIntentType();

        // 获取识别的类型
        mResultPromptMode = mRecognizerResult.getPromptMode();

        // 表明创建了一个新的会话
        if (mResultPromptMode == 1) {
            // 由于是全新的, 所以将次数设置为 0
            HandleBlackboard.setRetryCount(0);
        }

        // Defaults to normal when the blackboard has no intent type, so handleSuccess then takes
        // the normal branch.
        if (null == mLastIntentType) {
            mLastIntentType = IntentType.normal;
        }
    }

    @Override
    protected boolean isCreateQuestionView() {
        // Returns true, the opposite of the function handler.
        return true;
    }

    /**
     * 被打断回调
     */
    @Override
    public void onInterruptedCallback() {
        super.onInterruptedCallback();
        LogUtil2.d(TAG, "onInterruptedCallback");
    }

    /**
     * 播放开始回调
     */
    @Override
    public void onPlayBeginCallBack() {
        super.onPlayBeginCallBack();
        // The interaction handler gets the playback-start event only on the first attempt, when
        // the retry count is 0.
        if (mContactInteractionHandler != null && HandleBlackboard.getRetryCount() == 0) {
            mContactInteractionHandler.onPlayBeginCallBack();
        }
        else {
            LogUtil2.d(TAG, "onPlayBeginCallBack");
        }
    }

    /**
     * 播放完成回调
     */
    @Override
    public void onPlayCompletedCallBack(int utteranceId) {
        super.onPlayCompletedCallBack(utteranceId);
        // A cancel during the first attempt swallows the completion; when the retry count is above
        // zero, the post-speech step still runs after a cancel.
        if (mCancelFlag && HandleBlackboard.getRetryCount() == 0) {
            LogUtil2.d(TAG, "onPlayCompletedCallBack | mCancelFlag true");
        }
        else {
            this.handleAfterSpeak(utteranceId);
        }
    }

    /**
     * 识别错误回调
     */
    @Override
    public void onSpeechError(int err) {

        super.onSpeechError(err);

        LogUtil2.d(TAG, "onSpeechError | errorCode = " + err);

        // A recognition error restarts contact choosing whenever the interaction handler exists.
        if (mContactInteractionHandler != null) {
            mContactInteractionHandler.reStartContactChooseTask("telephone");
        }
    }

    @Override
    public void showNoResult() {
        WidgetViaFlyAnswerView answerView = mHandlerHelper.createWidgetAnswerView(mContactFilterResult);
        String name = null;
        // Uses the first recognized item as the name in the tip, or null when there are no items.
        if (mContactFilterResult.getItems() != null && mContactFilterResult.getItems().size() > 0) {
            name = (String) mContactFilterResult.getItems().get(0);
        }
        String tip = mContactInteractionHandler.getNoResultContent(name);
        // The displayed text has bracketed tags removed, while the spoken text keeps them.
        answerView.setAnswerText(tip.replaceAll("\\[[^\\[\\]]*\\]", ""));
        mHandlerHelper.delayedAddChildViewAndSpeek(answerView, tip, mITtsListener, 1000, 0);

        // Resets the telephone entry on the blackboard to IntentType.normal with no contacts.
        HandleResultUtil.updateHandleBlackboard("telephone", null, IntentType.normal, null,
                null, 0, null, null, null);
    }

    @Override
    public void showStatusError(FilterResult result, String tipresult) {

    }
}
