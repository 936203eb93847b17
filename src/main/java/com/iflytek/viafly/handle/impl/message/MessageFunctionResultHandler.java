/*
 * Turns a recognized SMS command into a screen: the message list, the contact picker, the compose
 * screen, or the system SMS app. MessageResultHandler.handleSuccess first stores the
 * ListFilterResult and the message text. handleSuccess here then routes on the operation, the
 * entry type and the filter flags, and looks up contacts through mSmsContactUtil into
 * mContactSetList. Each update method wraps the outcome in Intent extras. Every screen launch
 * picks its task flags from the same wired-headset check.
 */
package com.iflytek.viafly.handle.impl.message;

import android.content.Intent;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.util.HandleResultUtil;
import com.iflytek.viafly.sms.ui.SmsContactActivity;
import com.iflytek.viafly.sms.ui.SmsListActivity;
import com.iflytek.viafly.sms.ui.SmsWriteActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactRecord;
import unnamed.IflyAudioManager;
import unnamed.FlySetting;
import unnamed.Logger;
import unnamed.SpeechToast;

public class MessageFunctionResultHandler extends MessageResultHandler {

    /**
     * Collects every contact record found by a name lookup in handleSuccess and is attached to
     * each MessageFunctionResult sent out; nothing in this class clears it, so repeated calls on
     * one instance keep appending.
     */
    private List mInteractionList = new ArrayList();

    @Override
    protected void initContactInteraction() {
    }

    /**
     * Opens the message list for a "find" request, carrying the looked-up contacts, the message
     * text and the entry mode for the list screen.
     */
    private void updataFindResult(String from) {
        Intent it = new Intent(mContext, SmsListActivity.class);
        it.putExtra(from, from);
        // With a wired headset plugged in and the headset setting on, SINGLE_TOP is left out, so a
        // matching activity already on top is recreated by CLEAR_TOP instead of getting the intent
        // through onNewIntent.
        if (IflyAudioManager.getInstance(mContext).isWiredHeadsetOn()
                && FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET")) {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // Message code 0 with mContactSetList as payload; mContactSetList is read here, so
        // handleSuccess must assign it before this call.
        MessageFunctionResult smsResult = createHandlerResult(0, mContactSetList, mSmsContactUtil.getSmsContent());
        smsResult.setInteractionList(mInteractionList);
        it.putExtra("com.iflytek.viafly.unicom.RESULT_HANDLER_DATA", smsResult);
        it.putExtra("com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE", mRecognizerResult.getEntryMode());
        mContext.startActivity(it);
    }

    /**
     * Opens the compose screen with only the raw recognizer result, reached when entry type is 32
     * and no contact lookup has run.
     */
    private void updateSmsWriteUI() {
        Intent it = new Intent(mContext, SmsWriteActivity.class);
        if (IflyAudioManager.getInstance(mContext).isWiredHeadsetOn()
                && FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET")) {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        it.putExtra("com.iflytek.viafly.unicom.RESULT_HANDLER_DATA", mRecognizerResult);
        mContext.startActivity(it);
    }

    /**
     * Speaks a prompt when the request came in entry mode 1, when the speech-mode setting is on,
     * or when a wired headset is in use with the headset setting on; a null tip falls back to the
     * voice_interaction_sms string.
     */
    protected void intentSystemSms(String tip) {
        if (this.mRecognizerResult.getEntryMode() == 1 || FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE")
                || (IflyAudioManager.getInstance(mContext).isWiredHeadsetOn() && FlySetting
                        .getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET"))) {
            if (tip == null) {
                tip = mContext.getString(R.string.voice_interaction_sms);
            }
            SpeechToast.peekInstance().speak(tip);
        }
        // The hand-off to the system SMS app happens in every case, whether or not anything was
        // spoken.
        mSmsContactUtil.intentToSms();
    }

    @Override
    protected boolean isCreateQuestionView() {
        return false;
    }

    protected void updateReceiverSmsUI(String name, String phone) {
    }

    /**
     * Opens the contact picker with the same payload shape as updataFindResult, used when the
     * lookup did not yield exactly one contact with one real number.
     */
    protected void updateUI() {
        Intent it = new Intent(mContext, SmsContactActivity.class);
        if (IflyAudioManager.getInstance(mContext).isWiredHeadsetOn()
                && FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET")) {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        MessageFunctionResult smsResult = createHandlerResult(0, mContactSetList, mSmsContactUtil.getSmsContent());
        smsResult.setInteractionList(mInteractionList);
        it.putExtra("com.iflytek.viafly.unicom.RESULT_HANDLER_DATA", smsResult);
        it.putExtra("com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE", mRecognizerResult.getEntryMode());
        mContext.startActivity(it);
    }

    protected void updateSendSmsUI(ArrayList smsItemList, String content) {
        Intent it = new Intent(mContext, SmsWriteActivity.class);
        if (IflyAudioManager.getInstance(mContext).isWiredHeadsetOn()
                && FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET")) {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // Null or empty lists and a null content are left out of the intent rather than sent as
        // empty extras, so the compose screen sees them as absent.
        if (smsItemList != null && smsItemList.size() > 0) {
            it.putParcelableArrayListExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_ITEMS", smsItemList);
        }
        if (content != null) {
            it.putExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_CONTENT", content);
        }
        it.putExtra("com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE", mRecognizerResult.getEntryMode());
        mContext.startActivity(it);
    }

    /**
     * Example: one ContactRecord holding the single number "12345" gives true; the same record
     * holding only the no_number placeholder gives false, as do two records or one record with two
     * numbers. Entries are cast to ContactRecord and numbers to String.
     */
    protected boolean isImmediateSendSmsScene(List contactSetsList) {
        boolean isEvent = false;
        // 只有一个联系人且只有一个有效号码时，直接进入写短信页面
        if (contactSetsList == null || contactSetsList.size() == 0) {
            return false; // 没有任何的联系人信息，肯定不走智能发送短信策略
        }
        if (1 == contactSetsList.size() && 1 == ((ContactRecord) contactSetsList.get(0)).getPhoneNumbers().size()
                && !((String) ((ContactRecord) contactSetsList.get(0)).getPhoneNumbers().get(0)).equals(mContext.getString(R.string.no_number))) {
            isEvent = true;
        }
        return isEvent;
    }
    

    /**
     * Packs the what code, payload and message text into a MessageFunctionResult; callers attach
     * the interaction list afterwards.
     */
    protected MessageFunctionResult createHandlerResult(int messageWhat, Object messageObj, String smsContent) {
        MessageFunctionResult result = new MessageFunctionResult();
        result.setMessageWhat(messageWhat);
        result.setMessageObj(messageObj);
        result.setSmsContent(smsContent);
        return result;
    }

    @Override
    public void showNoResult() {
        String title = mContext.getString(R.string.custom_title_no_contact);
        String contents =  mContext.getString(R.string.custom_title_no_contact);
        notifyObservers(title, contents);
    }

    @Override
    public void showStatusError(FilterResult result, String content) {
    }

    @Override
    public void handleSuccess(FilterResult result) {
        // Must run first: it creates mSmsContactUtil on the first call and stores the filter
        // result in mContactFilterResult with its title as the SMS content, and every branch below
        // reads both.
        super.handleSuccess(result);
        String table = mContactFilterResult.getOperation();
        // Order matters: a null operation with entry type 32 goes straight to compose, "find"
        // always goes to the list screen, and only then does entry type 32 win over the remaining
        // rules.
        if (table == null && this.mRecognizerResult.getEntryType() == 32) {
            this.updateSmsWriteUI();
            return;
        }
        else if ("find".equals(table)) {
            mContactSetList = mSmsContactUtil.getContactSetsByName(
                    mRecognizerResult,
                    mContactFilterResult.getItems(),
                    mContactFilterResult.getExtras());
            // Copied before the empty check, so the interaction list reflects the lookup whether
            // or not it passes.
            for (Object obj : mContactSetList) {
                mInteractionList.add(obj);
            }
            if (!mSmsContactUtil.checkContactResult(mContactSetList)) {
                showNoResult();
                return;
            }
            updataFindResult(table);
            return;
        }
        else if (mRecognizerResult.getEntryType() == 32) {
            this.updateSmsWriteUI();
            return;
        }

        // Remaining cases in priority order: a simple command opens the system SMS app with the
        // filter's tip, an enabled filter means several recipients, and otherwise a single
        // recipient is resolved by special number or by name.
        if (HandleResultUtil.isSimpleCommandScene(mContactFilterResult)) {
            Logger.d(TAG, "isSimpleCommandScene");
            intentSystemSms(mContactFilterResult.getTip());
        }
        else if (mContactFilterResult.isEnabled()) {
            // 对群发短信进行识别
            Logger.d( TAG, "send multiply message");
            // Builds one item per recipient from the filter items; a null or empty result shows
            // showNoResult instead of an empty compose screen.
            ArrayList smsItemList = mSmsContactUtil.getMutiSmsContactItems(mContactFilterResult.getItems());
            if (smsItemList == null || smsItemList.size() == 0) {
                showNoResult();
            }
            else {
                updateSendSmsUI(smsItemList, mSmsContactUtil.getSmsContent());
            }
        }
        else {
            if (HandleResultUtil.isSpecNumberScene(mContext, mSmsContactUtil, mContactFilterResult)) {
                // 加入对特殊号码如：119、110等号码的识别
                Logger.d(TAG, "isSpecNumberScene");
                // A special number becomes a one-element contact list and is not added to the
                // interaction list, since no name lookup took place.
                ContactRecord contactSet = mSmsContactUtil.getSpecContactSet(mContext, mContactFilterResult);
                mContactSetList = new ArrayList();
                mContactSetList.add(contactSet);
            }
            else {
                mContactSetList = mSmsContactUtil.getContactSetsByName(
                        mRecognizerResult,
                        mContactFilterResult.getItems(),
                        mContactFilterResult.getExtras());
                for (Object obj : mContactSetList) {
                    mInteractionList.add(obj);
                }
            }
            if (!mSmsContactUtil.checkContactResult(mContactSetList)) {
                // 未找到联系人
                showNoResult();
            }
            else {
                // One contact with one real number goes directly to compose with that recipient
                // filled in; anything else goes to the picker.
                if (isImmediateSendSmsScene(mContactSetList)) {
                    updateSendSmsUI(
                            mSmsContactUtil.getSmsContactItems(mContactSetList),
                            mSmsContactUtil.getSmsContent());
                }
                else {
                    updateUI();
                }
            }
        }
    }
}
