/*
 * Drives the voice dialog for sending a text message across several spoken turns. Each call to
 * handleSuccess reads the intent type that the previous turn left on HandleBlackboard and moves
 * the dialog one step forward: resolving the recipient, asking for the content, then asking
 * whether to send or cancel. Each step shows and speaks a prompt, records its stage in
 * mSmsHandleState, and stores the next expected intent, keyword list and recognition intent on the
 * blackboard. When the prompt finishes playing, onPlayCompletedCallBack uses that stage to start
 * the matching recognition, whose result brings control back into handleSuccess.
 */
package com.iflytek.viafly.handle.impl.message;

import android.content.Intent;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.dialogmode.handleTask.HandleTask.CancelReason;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;
import com.iflytek.viafly.dialogmode.ui.sms.WidgetSmsInputView;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;
import com.iflytek.viafly.handle.entities.HandleBlackboard;
import com.iflytek.viafly.handle.entities.IntentType;
import com.iflytek.viafly.handle.util.ContactInteractionHandler;
import com.iflytek.viafly.handle.util.HandleResultUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BroadcastSender;
import unnamed.ContactRecord;
import unnamed.LexiconNameProvider;
import unnamed.Logger;
import unnamed.SpeechHandler;

public class MessageDialogResultHandler extends MessageResultHandler {
    /**
     * Taken from the dialog context in afterFilterResult, so this field and the speech handler
     * below can only be used after that call.
     */
    private ITtsListener mITtsListener;

    private DialogModeHandlerContext mDialogModeHandlerContext;

    private SpeechHandler mSpeechHandler;

    /**
     * Prompt mode of the current recognition result; a value of 1 resets the blackboard retry
     * count in initContactInteraction.
     */
    private int mResultPromptMode;

    private WidgetSmsInputView mSmsInputView;

    /**
     * Set by cancelTask; once set, a finished prompt starts no follow-up recognition while the
     * retry count is 0.
     */
    private boolean mCancelFlag = false;

    /**
     * Stage of the message dialog; handleAfterSpeak reads it to decide which listening step starts
     * once the current prompt finishes.
     */
    enum SmsHandleState {
        sms_simple, sms_get_contact, sms_get_content, sms_send_choose, sms_send_ok, sms_send_cancel, sms_error_contact,
    }

    private SmsHandleState mSmsHandleState = SmsHandleState.sms_get_contact;

    /**
     * Recipients as ContactItem objects; startConfirmSendSmsTask casts each element to read its
     * number. In the content and send-confirm turns it is replaced by the list kept on the
     * blackboard.
     */
    private List mItemList = new ArrayList();

    @Override
    public void afterFilterResult(FilterResult filterResult) {
        super.afterFilterResult(filterResult);
        // The cast assumes this handler runs in dialog mode, where the context supplies the TTS
        // listener and speech handler.
        mDialogModeHandlerContext = (DialogModeHandlerContext) mHandlerContext;
        mITtsListener = mDialogModeHandlerContext.getTtsListener();
        mSpeechHandler = mDialogModeHandlerContext.getSpeechHandler();
        mRawText = filterResult.getRawText();
        // No question view is created while the user is dictating message content or when the
        // receiver card flag is set; see isCreateQuestionView.
        if (isCreateQuestionView()) {
            createQuestionView(mRawText);
        }
    }

    @Override
    public boolean cancelTask(CancelReason cancelReason) {
        Logger.d("Via_MessageResultHandler", "cancelTask");
        // Only a speech handler that reports a nonzero state is moved into its cancel state.
        if (mSpeechHandler.getState() != 0) {
            mSpeechHandler.enterCancelState();
        }
        mCancelFlag = true;
        return super.cancelTask(cancelReason);
    }

    @Override
    public void handleSuccess(FilterResult filterResult) {
        super.handleSuccess(filterResult);
        // Must run first: it sets mContent, mLastIntentType and the contact interaction handler
        // that every branch below relies on.
        initContactInteraction();
        // Clears the receiver card flag so that later turns see it unset.
        if (HandleBlackboard.isReceiverCardFlag()) {
            HandleBlackboard.setReceiverCardFlag(false);
        }
        // A pending retry hands control back to the contact chooser instead of moving the dialog
        // forward.
        if (HandleBlackboard.getRetryCount() > 0 && mContactInteractionHandler != null) {
            mContactInteractionHandler.reStartContactChooseTask("message");
        } else {
            // Simple scene: no message flow starts. The blackboard is reset to a normal intent,
            // and after the prompt handleAfterSpeak restarts general recognition.
            if (mContactInteractionHandler.checkSimpleScene(mContactFilterResult)) {
                setSmsHandleState(SmsHandleState.sms_simple);
                HandleResultUtil.updateHandleBlackboard("message", null, IntentType.normal, null,
                        null, 0, null, null, null);
            } else if (!checkMutiSmsScene()) {
                switch (mLastIntentType) {
                    case normal:
                        Logger.d("Via_MessageResultHandler", "last intent type is normal");
                        // First turn: look up the spoken name, then branch on the contact set. No
                        // match gives an error prompt, exactly one match goes straight to the
                        // content or send step, and several matches go to the interactive chooser.
                        queryContactInfo(mSmsContactUtil, true);
                        // 处理多联系人的情况：问询
                        if (!checkMutiSmsScene()) {
                            if (!mSmsContactUtil.checkContactResult(mContactSetList)) {
                                setSmsHandleState(SmsHandleState.sms_error_contact);
                                showNoResult();
                            } else if (isUniqueContact(mContactSetList)) {
                                startUniqueSmsTask((ContactRecord) mContactSetList.get(0));
                            } else {
                                setSmsContactInfo();
                                mContactInteractionHandler.handle();
                            }
                        }
                        break;
                    case sms_content: {
                        Logger.d("Via_MessageResultHandler", "last intent type is sms content");
                        // Recipients chosen in an earlier turn come back from the blackboard; the
                        // recognized text becomes the message body and is appended to the open
                        // input view.
                        mItemList = (List) HandleBlackboard.getObject();
                        mContent = mRecognizerResult.mContent;
                        if (HandleBlackboard.getInputView() != null) {
                            HandleBlackboard.getInputView().appendSmsResult(mContent);
                        }
                        startSendSmsChooseTask(mItemList, mContent);
                    }
                        break;
                    case select_contact_number:
                        Logger.d("Via_MessageResultHandler", "last intent type is select contact number");
                        // The contact sets and any content saved before the chooser prompt are
                        // restored, then the spoken choice picks one contact.
                        mContactSetList = HandleBlackboard.getContactSets();
                        mContent = HandleBlackboard.getSmsContent();
                        selectContactInfo();
                        break;
                    case select_contact_name:
                        Logger.d("Via_MessageResultHandler", "last intent type is select contact name");
                        mContactSetList = HandleBlackboard.getContactSets();
                        mContent = HandleBlackboard.getSmsContent();
                        setSmsContactInfo();
                        // If the chooser has no further question to ask (handle returns false),
                        // the answer is taken as a selection.
                        if (!mContactInteractionHandler.handle()) {
                            selectContactInfo();
                        }
                        break;
                    case select_sms_send_confirm: // 处理发短信的情况：发送||重新输入||取消
                        Logger.d("Via_MessageResultHandler", "last intent type is select sms send");
                        startSmsSendTask();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns true whenever the filter result is enabled, whether or not any recipients were
     * found, so in that case callers do not continue with the single-recipient flow.
     */
    private boolean checkMutiSmsScene() {
        if (mContactFilterResult.isEnabled()) {
            Logger.d("Via_MessageResultHandler", "send multiply message");
            ArrayList mutiSmsContactItems =
                    mSmsContactUtil.getMutiSmsContactItems(mContactFilterResult.getItems());
            // A null or empty list gives the no-result prompt instead of an empty send.
            if (mutiSmsContactItems != null && mutiSmsContactItems.size() != 0) {
                sendMutiSms(mutiSmsContactItems, mContent);
            } else {
                showNoResult();
            }
            return true;
        }
        return false;
    }

    private void sendMutiSms(ArrayList list, String content) {
        // Without content the user is asked to dictate it; with content the send-or-cancel step
        // follows directly.
        if (content == null) {
            startSmsContentTask(list);
        } else {
            startSendSmsChooseTask(list, content);
        }
    }

    /**
     * Uses only the first phone number of the record; for a record with two numbers, the message
     * goes to the first one listed.
     */
    private void startUniqueSmsTask(ContactRecord mContactRecord) {
        if (mContactRecord != null) {
            ContactItem mContactItem = new ContactItem();
            mContactItem.setName(mContactRecord.getName());
            mContactItem.setNumber((String) mContactRecord.getPhoneNumbers().get(0));
            mItemList.add(mContactItem);
            startSmsFollowUpTask();
        }
    }

    private void selectContactInfo() {
        // A null selection means the answer matched no offered contact, so the whole dialog
        // restarts from the current filter result.
        if (mContactInteractionHandler.getSelectContactInfo(mLastIntentType, mContactSetList,
                        mContactFilterResult) != null) {
            mItemList.add(
                    mContactInteractionHandler.getSelectContactInfo(mLastIntentType, mContactSetList, mContactFilterResult));
            startSmsFollowUpTask();
        } else {
            reStartHandle();
        }
    }

    /**
     * Clears the shared blackboard state and the collected recipients, then reruns handleSuccess;
     * if the cleared blackboard reports no intent type, initContactInteraction treats the turn as
     * normal.
     */
    private void reStartHandle() {
        HandleBlackboard.clear();
        mItemList.clear();
        handleSuccess(mContactFilterResult);
    }

    @Override
    protected void initContactInteraction() {
        // The filter result title is taken as the message content and may be null; a null value
        // later routes to the content prompt.
        mContent = mContactFilterResult.getTitle();
        // Created once and reused across the turns handled by this instance.
        if (null == mContactInteractionHandler) {
            mContactInteractionHandler =
                    new ContactInteractionHandler(mHandlerContext, "message", mHandlerHelper,
                            mContactFilterResult);
        }
        mLastIntentType = HandleBlackboard.getIntentType();
        mResultPromptMode = mRecognizerResult.getPromptMode();
        if (mResultPromptMode == 1) {
            HandleBlackboard.setRetryCount(0);
        }
        // Defaults to normal so the switch in handleSuccess always has a case to take.
        if (null == mLastIntentType) {
            mLastIntentType = IntentType.normal;
        }
    }

    private void setSmsContactInfo() {
        mContactInteractionHandler.setContactInfo(mContactSetList);
        // Content is passed on only when it is known, so the chooser can carry it across its own
        // turns.
        if (null != mContent) {
            mContactInteractionHandler.setSmsContent(mContent);
        }
    }

    private void startSmsSendTask() {
        // Content and recipients must be read here, before the confirm or cancel step clears the
        // blackboard.
        mContent = HandleBlackboard.getSmsContent();
        mItemList = (List) HandleBlackboard.getObject();
        // Only the first recognized item is compared with the send keyword, the two confirm
        // keywords and the cancel keyword; any other word restarts the dialog, and an empty item
        // list does nothing.
        if (mContactFilterResult.getItems() != null && mContactFilterResult.getItems().size() > 0) {
            String temp = (String) mContactFilterResult.getItems().get(0);
            if (temp.equals(mContext.getString(R.string.voice_interation_send))
                    || temp.equals(mContext.getString(R.string.voice_interation_confirm))
                    || temp.equals(mContext.getString(R.string.voice_interation_confirm2))) {
                startConfirmSendSmsTask();
            } else if (temp.equals(mContext.getString(R.string.voice_interation_cancel))) {
                startCancelSendSmsTask();
            } else {
                reStartHandle();
            }
        }
    }

    private void startCancelSendSmsTask() {
        setSmsHandleState(SmsHandleState.sms_send_cancel);
        WidgetViaFlyAnswerView answerView = mHandlerHelper.createWidgetAnswerView(null);
        // The displayed text drops every bracketed segment such as "[x]", while the spoken text
        // keeps the full string; every prompt in this class follows this pattern.
        answerView.setAnswerText(mContext.getString(R.string.voice_interation_sms_cancel).replaceAll(
                "\\[[^\\[\\]]*\\]", ""));
        mHandlerHelper.delayedAddChildViewAndSpeek(answerView, mContext.getString(R.string.voice_interation_sms_cancel),
                mITtsListener, 500, 0);
        if (HandleBlackboard.getInputView() != null) {
            // false tells the input view that the message was cancelled.
            HandleBlackboard.getInputView().notifySmsFinish(false);
        }
        // Clearing the blackboard and the cached input view ends the dialog, so the next request
        // starts fresh.
        HandleBlackboard.clear();
        HandleResultUtil.setInputViewToCache(null);
    }

    private void startConfirmSendSmsTask() {
        setSmsHandleState(SmsHandleState.sms_send_ok);
        WidgetViaFlyAnswerView answerView = mHandlerHelper.createWidgetAnswerView(null);
        answerView.setAnswerText(mContext.getString(R.string.voice_interation_sms_send).replaceAll("\\[[^\\[\\]]*\\]", ""));
        mHandlerHelper.delayedAddChildViewAndSpeek(answerView, mContext.getString(R.string.voice_interation_sms_send),
                mITtsListener, 500, 0);
        if (HandleBlackboard.getInputView() != null) {
            HandleBlackboard.getInputView().notifySmsFinish(true);
        }
        HandleBlackboard.clear();
        HandleResultUtil.setInputViewToCache(null);

        // Collects each recipient's number in list order; two items give a two-element number list
        // that is sent with the content.
        List temp = new ArrayList();
        if (mItemList.size() > 0) {
            for (ContactItem item : (List<ContactItem>) mItemList) {
                temp.add(item.getNumber());
            }
        }
        mSmsContactUtil.startSendSms(temp, mContent);
    }

    /**
     * Starts recognition with the send-or-cancel settings, then broadcasts the cover-layer action.
     */
    private void startSendSmsReco() {
        mSpeechHandler.startRecognize(null, getSendSmsSpeechIntent());
        BroadcastSender.getInstance(mContext).sendAction("com.iflytek.viafly.unicom.SHOW_COVER_LAYER");
    }

    private Intent getSendSmsSpeechIntent() {
        // The same four keywords that startSmsSendTask compares against, supplied here as the
        // local lexicon items.
        String[] defaultList =
                new String[] { mContext.getString(R.string.voice_interation_send),
                        mContext.getString(R.string.voice_interation_confirm),
                        mContext.getString(R.string.voice_interation_confirm2),
                        mContext.getString(R.string.voice_interation_cancel) };
        Intent mIntent = new Intent();
        mIntent.putExtra("engine_type", 17);
        mIntent.putExtra("web_scene", "all");
        mIntent.putExtra("local_scene", "message");
        mIntent.putExtra("local_lexicon_item", defaultList);
        mIntent.putExtra("local_lexicon_name", LexiconNameProvider.getLexiconName());
        return mIntent;
    }

    private void showSmsInputView(List list, String defaultMsg) {
        mSmsInputView = new WidgetSmsInputView((DialogModeHandlerContext) mHandlerContext, mSmsContactUtil, list,
                defaultMsg);
        // Added after a 1500 ms delay and cached through HandleResultUtil for later turns.
        mHandlerHelper.delayedAddChildView(mSmsInputView, 1500);
        HandleResultUtil.setInputViewToCache(mSmsInputView);
    }

    private void startSendSmsChooseTask(List list, String defaultMsg) {
        if (HandleBlackboard.getInputView() == null) {// 没有输入界面，创建之
            showSmsInputView(list, defaultMsg);
        }
        setSmsHandleState(SmsHandleState.sms_send_choose);
        WidgetViaFlyAnswerView answerView = mHandlerHelper.createWidgetAnswerView(null);
        // With receiver card content set, the prompt names that receiver before asking whether to
        // send; otherwise a generic send-content prompt is used.
        String statusContent =
                (HandleBlackboard.getReceiverCardContent() != null) ? (HandleBlackboard.getReceiverCardContent() + mContext
                        .getString(R.string.voice_interation_receive_send_content)) : mContext
                        .getString(R.string.voice_interation_send_content);
        answerView.setAnswerText(statusContent.replaceAll("\\[[^\\[\\]]*\\]", ""));
        mHandlerHelper.delayedAddChildViewAndSpeek(answerView, statusContent, mITtsListener, 1000, 0);
        String[] defaultList =
                new String[] { mContext.getString(R.string.voice_interation_send),
                        mContext.getString(R.string.voice_interation_confirm),
                        mContext.getString(R.string.voice_interation_confirm2),
                        mContext.getString(R.string.voice_interation_cancel) };
        // Records the send-confirm intent, keywords, recipients, content and recognition intent so
        // that the next turn reaches startSmsSendTask.
        HandleResultUtil.updateHandleBlackboard("message", mContactSetList,
                IntentType.select_sms_send_confirm, defaultList, list, 0, null, mContent, getSendSmsSpeechIntent());
    }

    private void startSmsFollowUpTask() {
        // Makes the same choice as sendMutiSms, applied to the collected recipient list.
        if (mContent == null) {
            startSmsContentTask(mItemList);
        } else {
            startSendSmsChooseTask(mItemList, mContent);
        }
    }

    private void startSmsContentTask(List list) {
        setSmsHandleState(SmsHandleState.sms_get_content);
        WidgetViaFlyAnswerView answerView = mHandlerHelper.createWidgetAnswerView(null);
        answerView.setAnswerText(mContext.getString(R.string.voice_interation_speech_sms).replaceAll("\\[[^\\[\\]]*\\]",
                ""));
        mHandlerHelper.delayedAddChildViewAndSpeek(answerView, mContext.getString(R.string.voice_interation_speech_sms),
                mITtsListener, 1000, 0);
        // The input view starts with an empty message, which the next turn fills in.
        showSmsInputView(list, "");
        // The sms_content intent routes the next turn to the content case in handleSuccess.
        HandleResultUtil.updateHandleBlackboard("message", mContactSetList, IntentType.sms_content,
                null, list, 0, null, null, getSmsContentSpeechIntent());
    }

    private void startSmsContentReco() {
        mSpeechHandler.startRecognize(null, getSmsContentSpeechIntent());
        BroadcastSender.getInstance(mContext).sendAction("com.iflytek.viafly.unicom.SHOW_COVER_LAYER");
    }

    private Intent getSmsContentSpeechIntent() {
        Intent mIntent = new Intent();
        // Dictation settings differ from the send-or-cancel ones: they carry no keyword lexicon
        // and set a fixed end-of-speech time.
        mIntent.putExtra("engine_type", 16);
        mIntent.putExtra("web_scene", "sms");
        mIntent.putExtra("vad_end_time", 1200);
        return mIntent;
    }

    private void setSmsHandleState(SmsHandleState state) {
        mSmsHandleState = state;
    }

    private SmsHandleState getHandleState() {
        return mSmsHandleState;
    }

    @Override
    protected boolean isCreateQuestionView() {
        return (IntentType.sms_content != HandleBlackboard.getIntentType())
                && !HandleBlackboard.isReceiverCardFlag();
    }

    @Override
    public void onInterruptedCallback() {
        super.onInterruptedCallback();
        Logger.d("Via_MessageResultHandler", "onInterruptedCallback");
    }

    @Override
    public void onPlayBeginCallBack() {
        super.onPlayBeginCallBack();
        // Playback start is forwarded to the contact chooser only when no retry is pending.
        if (mContactInteractionHandler != null && HandleBlackboard.getRetryCount() == 0) {
            mContactInteractionHandler.onPlayBeginCallBack();
        } else {
            Logger.d("Via_MessageResultHandler", "onPlayBeginCallBack");
        }
    }

    @Override
    public void onPlayCompletedCallBack(int statusCode) {
        super.onPlayCompletedCallBack(statusCode);
        // After a cancel, a finished prompt starts nothing unless a retry is pending.
        if (mCancelFlag && HandleBlackboard.getRetryCount() == 0) {
            Logger.d("Via_MessageResultHandler", "onPlayCompletedCallBack | mCancelFlag true");
            return;
        }
        handleAfterSpeak(statusCode);
    }

    private void handleAfterSpeak(int statusCode) {
        // Picks the recognition to start from the stage set by the last prompt: a general restart,
        // the send-or-cancel keywords, or dictation; a cancelled send starts nothing.
        if (getHandleState() == SmsHandleState.sms_simple) {
            reStartCallReco("message", mSpeechHandler);
        } else if (getHandleState() == SmsHandleState.sms_send_choose) {
            startSendSmsReco();
        } else if (getHandleState() == SmsHandleState.sms_send_cancel) {
            // nothing more to do once sending is cancelled
        } else if (getHandleState() == SmsHandleState.sms_get_content) {
            startSmsContentReco();
        } else if (getHandleState() == SmsHandleState.sms_error_contact
                && HandleBlackboard.getReceiverCardContent() == null) {
            reStartCallReco("message", mSpeechHandler);
        } else {
            // Remaining stages, including sms_send_ok and sms_get_contact, defer to the contact
            // chooser when no retry is pending, or repeat the stored recognition intent on the
            // first retry; any other retry count starts nothing.
            if (mContactInteractionHandler != null && HandleBlackboard.getRetryCount() == 0) {
                mContactInteractionHandler.onPlayCompletedCallBack(statusCode);
            } else if (1 == HandleBlackboard.getRetryCount()) {
                mSpeechHandler.startRecognize(null, HandleBlackboard.getSpeechIntent());
            }
        }
    }

    @Override
    public void onSpeechError(int errorCode) {
        super.onSpeechError(errorCode);
        Logger.d("Via_MessageResultHandler", "onSpeechError | errorCode = " + errorCode);
        // 进入重识别流程
        if (mContactInteractionHandler != null) {
            mContactInteractionHandler.reStartContactChooseTask("message");
        }
    }

    @Override
    public void showNoResult() {
        WidgetViaFlyAnswerView answerView = mHandlerHelper.createWidgetAnswerView(mContactFilterResult);
        String mContactName = null;
        if (mContactFilterResult.getItems() != null && mContactFilterResult.getItems().size() > 0) {
            mContactName = (String) mContactFilterResult.getItems().get(0);
        }
        String statusContent = null;
        // A receiver card turn gets a fixed no-receiver prompt; otherwise the chooser builds the
        // message from the first spoken name, which may be null.
        if (HandleBlackboard.getReceiverCardContent() != null) {
            statusContent = mContext.getString(R.string.voice_interaction_no_receiver);
        } else {
            statusContent = mContactInteractionHandler.getNoResultContent(mContactName);
        }
        answerView.setAnswerText(statusContent.replaceAll("\\[[^\\[\\]]*\\]", ""));
        mHandlerHelper.delayedAddChildViewAndSpeek(answerView, statusContent, mITtsListener, 1000, 0);
        // Resets the expected intent to normal so the next utterance starts a new request.
        HandleResultUtil.updateHandleBlackboard("message", null, IntentType.normal, null, null, 0,
                null, null, null);
    }

    @Override
    public void showStatusError(FilterResult filterResult, String answer) {

    }
}
