/*
 * Handles the contacts domain in dialog mode, where each recognition turn ends in a spoken answer
 * and usually a card. afterFilterResult picks up the dialog context, the TTS listener and the
 * speech handler, and handleSuccess then chooses one scene. That scene is creating a contact,
 * opening the contact list, resolving the user's choice from an earlier "which contact" question,
 * or searching. Conversation state is carried between turns through HandleBlackboard: the intent
 * type tells the next turn whether a contact name was being asked for, and the stored contact list
 * lets the number-selection step map numbers back. Answers are shown after ADD_ANSWER_TIME and
 * cards after ADD_CARD_TIME, so the spoken answer appears before the card.
 */
package com.iflytek.viafly.handle.impl.contacts;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.dialogmode.handleTask.HandleTask.CancelReason;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;
import com.iflytek.viafly.dialogmode.ui.contact.WidgetContactCreateView;
import com.iflytek.viafly.dialogmode.ui.contact.WidgetContactSearchListView;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;
import com.iflytek.viafly.handle.entities.HandleBlackboard;
import com.iflytek.viafly.handle.entities.IntentType;
import com.iflytek.viafly.handle.util.ContactInteractionHandler;
import com.iflytek.viafly.handle.util.HandleResultUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ContactRecord;
import unnamed.Logger;
import unnamed.SpeechHandler;

/**
 * 联系人结果处理（对话模式）：查找联系人并显示其号码卡片（点左边拨打、右边发短信），
 * 多个联系人时先询问是哪一个；新建联系人时显示新建卡片；编辑联系人时打开编辑界面。
 */
public class ContactsDialogResultHandler extends ContactsResultHandler {
    private static final long ADD_ANSWER_TIME = 1000;
    private static final long ADD_CARD_TIME = 1500;

    private DialogModeHandlerContext mDialogModeHandlerContext;
    private ContactInteractionHandler mContactInteractionHandler;
    private ITtsListener mITtsListener;
    private SpeechHandler mSpeechHandler;

    @Override
    public void afterFilterResult(FilterResult filterResult) {
        super.afterFilterResult(filterResult);
        // mHandlerContext must be a DialogModeHandlerContext here, since the cast is unchecked;
        // the TTS listener and speech handler taken from it are used by later answers and by
        // cancelTask.
        mDialogModeHandlerContext = (DialogModeHandlerContext) mHandlerContext;
        mITtsListener = mDialogModeHandlerContext.getTtsListener();
        mSpeechHandler = mDialogModeHandlerContext.getSpeechHandler();
        if (filterResult != null) {
            mRawText = filterResult.getRawText();
            createQuestionView(mRawText);
        }
    }

    @Override
    public boolean cancelTask(CancelReason reason) {
        super.cancelTask(reason);
        // A speech handler whose state is 0 is not asked to cancel; this method reports the cancel
        // as handled in every case.
        if (mSpeechHandler != null && mSpeechHandler.getState() != 0) {
            mSpeechHandler.enterCancelState();
        }
        return true;
    }

    @Override
    public void handleSuccess(FilterResult filterResult) {
        super.handleSuccess(filterResult);
        // The parent class keeps its own filter result; when that is not the result passed in,
        // this turn has nothing to act on and no scene is chosen.
        if (mContactFilterResult != filterResult) {
            return;
        }
        // This must run before the branches below, because it creates the interaction handler they
        // use and loads mLastIntentType from the blackboard.
        initContactInteraction();

        // The checks run in a fixed order: create-contact wins over the bare command, and both win
        // over a pending name question, which wins over a plain search.
        if (HandleResultUtil.isEnterNewContactScene(mContactFilterResult)) {
            showCreateContact();
        } else if (HandleResultUtil.isSimpleCommandScene(mContactFilterResult)) {
            // 只说了“联系人”：打开通讯录
            mContactUtil.intentToContacts();
            speakAnswer(getString(R.string.contact_open_contacts));
        } else if (mLastIntentType == IntentType.select_contact_name) {
            // 上一轮问了是哪一个联系人
            mContactSetList = HandleBlackboard.getContactSets();
            // The previous turn left its candidate list on the blackboard; the chosen item's name
            // is matched against that list, and when no candidate matches, the blackboard is
            // cleared and a new search starts from this turn's words.
            ContactItem item = mContactInteractionHandler.getSelectContactInfo(
                    IntentType.select_contact_name, mContactSetList, mContactFilterResult);
            ContactRecord record = item == null ? null : findContact(item.getName());
            if (record != null) {
                showContact(record);
            } else {
                HandleBlackboard.clear();
                searchContact();
            }
        } else {
            searchContact();
        }
    }

    /**
     * 用户在号码卡片上选了号码：记下联系人和号码，拨号或短信的处理据此找到所选号码。
     */
    public void updateBlackboardToSelectNumber() {
        // Each key is a number with every '&' removed and each value is the stored form, e.g. a
        // stored "12&34" is keyed "1234", so a plain number can be mapped back to its stored form.
        HashMap<String, String> numbers = new HashMap<String, String>();
        if (mContactSetList != null) {
            for (Object item : mContactSetList) {
                ArrayList phoneNumbers = ((ContactRecord) item).getPhoneNumbers();
                if (phoneNumbers == null) {
                    continue;
                }
                for (Object number : phoneNumbers) {
                    numbers.put(((String) number).replaceAll("&", ""), (String) number);
                }
            }
        }
        // After this the blackboard intent is select_contact_number, with the current contact list
        // and the number map attached.
        HandleResultUtil.updateHandleBlackboard("contacts", mContactSetList,
                IntentType.select_contact_number, null, numbers, 0, null, null, null);
    }

    private void searchContact() {
        queryContactInfo(mContactUtil, true);
        // queryContactInfo is expected to fill mContactSetList; when the check fails, the
        // no-result answer is spoken and no card is shown.
        if (!mContactUtil.checkContactResult(mContactSetList)) {
            showNoResult();
            return;
        }
        if (HandleResultUtil.isEnterEditContactScene(mContactFilterResult)) {
            // In the edit scene only the first contact and its first number are used to open the
            // editor, and the blackboard is cleared so no follow-up question is pending.
            ContactRecord record = (ContactRecord) mContactSetList.get(0);
            String number = (String) record.getPhoneNumbers().get(0);
            mContactUtil.intentToContact(false, record.getName(), number);
            speakAnswer(getString(R.string.contact_open_edit) + record.getName());
            HandleBlackboard.clear();
        } else if (mContactSetList.size() == 1) {
            showContact((ContactRecord) mContactSetList.get(0));
        } else {
            // 多个联系人，询问是哪一个
            mContactInteractionHandler.setContactInfo(mContactSetList);
            // With two or more contacts, the interaction handler asks which one is meant;
            // onPlayCompletedCallBack later hands the end of that prompt back to it.
            mContactInteractionHandler.handle();
        }
    }

    /**
     * Matches on the exact full name and returns the first record found; returns null for a null
     * name or when no list exists.
     */
    private ContactRecord findContact(String name) {
        if (name == null || mContactSetList == null) {
            return null;
        }
        for (Object item : mContactSetList) {
            ContactRecord record = (ContactRecord) item;
            if (name.equals(record.getName())) {
                return record;
            }
        }
        return null;
    }

    /** 显示联系人和号码卡片，每项为“号码类型`号码” */
    private void showContact(ContactRecord record) {
        List<String> entries = new ArrayList<String>();
        ArrayList phoneNumbers = record.getPhoneNumbers();
        HashMap extras = record.getExtras();
        if (phoneNumbers != null) {
            for (Object number : phoneNumbers) {
                // Labels are looked up in the record's extras by the number itself; a number
                // without a label gives an entry starting with the separator, e.g. "`123" rather
                // than "mobile`123".
                Object label = extras == null ? null : extras.get(number);
                entries.add((label == null ? "" : label) + "`" + number);
            }
        }
        // The list is replaced by this single record, so the blackboard and a later
        // updateBlackboardToSelectNumber see only the contact on the card.
        mContactSetList = new ArrayList();
        mContactSetList.add(record);
        HandleResultUtil.updateHandleBlackboard("contacts", mContactSetList, IntentType.normal,
                null, null, 0, null, null, null);

        speakAnswer(getString(R.string.contact_found) + record.getName());
        WidgetContactSearchListView card = new WidgetContactSearchListView(
                mDialogModeHandlerContext, record, entries);
        card.setLayoutParams(mHandlerHelper.createCommonLayoutParams());
        mHandlerHelper.delayedAddChildView(card, ADD_CARD_TIME);
    }

    private void showCreateContact() {
        // A pending question from an earlier turn is dropped first, so the next turn is not read
        // as an answer to it.
        HandleBlackboard.clear();
        ContactItem item = getInsertNewContactItem(mContactFilterResult);
        speakAnswer(getString(R.string.contact_create_confirm));
        WidgetContactCreateView card = new WidgetContactCreateView(mDialogModeHandlerContext, item);
        card.setLayoutParams(mHandlerHelper.createCommonLayoutParams());
        mHandlerHelper.delayedAddChildView(card, ADD_CARD_TIME);
    }

    private void speakAnswer(String text) {
        mAnswerView = mHandlerHelper.createWidgetAnswerView(mContactFilterResult);
        // Bracketed segments without nested brackets are removed from the displayed text only; the
        // full text, brackets included, is passed on for speaking, e.g. "[x]Found" shows "Found".
        mAnswerView.setAnswerText(text.replaceAll("\\[[^\\[\\]]*\\]", ""));
        mHandlerHelper.delayedAddChildViewAndSpeek(mAnswerView, text, mITtsListener,
                ADD_ANSWER_TIME, 0);
    }

    @Override
    protected void initContactInteraction() {
        // The handler is created once and reused on later turns; it holds the filter result it was
        // built with.
        if (mContactInteractionHandler == null) {
            mContactInteractionHandler = new ContactInteractionHandler(mHandlerContext,
                    "contacts", mHandlerHelper, mContactFilterResult);
        }
        // The intent type left by the previous turn is read before this turn changes the
        // blackboard, and null is treated as normal.
        mLastIntentType = HandleBlackboard.getIntentType();
        // A prompt mode of 1 resets the blackboard's retry count to 0.
        if (mRecognizerResult.getPromptMode() == 1) {
            HandleBlackboard.setRetryCount(0);
        }
        if (mLastIntentType == null) {
            mLastIntentType = IntentType.normal;
        }
    }

    @Override
    protected boolean isCreateQuestionView() {
        return true;
    }

    @Override
    public void onPlayCompletedCallBack(int utteranceId) {
        super.onPlayCompletedCallBack(utteranceId);
        // 询问是哪一个联系人后，接着听用户回答
        if (mCancelReason == null && mContactInteractionHandler != null
                && HandleBlackboard.getIntentType() == IntentType.select_contact_name) {
            mContactInteractionHandler.onPlayCompletedCallBack(utteranceId);
        }
    }

    @Override
    public void showNoResult() {
        if (mHandlerHelper == null || mContext == null) {
            return;
        }
        String name = null;
        // The first recognized item, when present, is passed as the name in the no-result message;
        // before the interaction handler exists, a fixed string is used instead.
        if (mContactFilterResult != null && mContactFilterResult.getItems() != null
                && mContactFilterResult.getItems().size() > 0) {
            name = (String) mContactFilterResult.getItems().get(0);
        }
        String tip = mContactInteractionHandler != null
                ? mContactInteractionHandler.getNoResultContent(name)
                : getString(R.string.custom_title_no_contact);
        Logger.d(TAG, "showNoResult | " + tip);
        speakAnswer(tip);
        // Clearing after speaking means the next turn starts with no pending contact question.
        HandleBlackboard.clear();
    }

    @Override
    public void showStatusError(FilterResult filterResult, String error) {
        // Nothing is spoken once the activity is finishing or the helper is gone.
        if (mHandlerHelper == null || mHandlerHelper.activityIsFinishing()) {
            return;
        }
        speakAnswer(error);
    }
}
