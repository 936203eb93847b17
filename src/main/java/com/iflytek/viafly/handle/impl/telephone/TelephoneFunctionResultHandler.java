/*
 * Handles call requests by opening a call activity instead of a dialog. handleSuccess picks one of
 * three paths from the filter result. A find operation lists contacts by name. A simple command
 * opens the system dialer, with an optional spoken tip. Otherwise, a spoken number or a name
 * lookup fills mContactSetList, and a contact that can be called directly is marked for auto-dial.
 * updateUI then packs the contacts, the auto-dial fields and mInteractionList into a
 * TelephoneFunctionResult and starts CallContactActivity.
 */
package com.iflytek.viafly.handle.impl.telephone;

import android.content.Intent;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.call.ui.CallContactActivity;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.util.HandleResultUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallDispatcher;
import unnamed.ContactRecord;
import unnamed.IflyAudioManager;
import unnamed.LogUtil2;
import unnamed.FlySetting;
import unnamed.SpeechToast;

/**
 * 电话（弹界面实现）
 */
public class TelephoneFunctionResultHandler extends TelephoneResultHandler {
    private boolean mAutoDialFlag = false;
    private String mAutoDialName;
    private String mAutoDialNumber;
    /**
     * Kept for the life of the handler and only appended to, so repeated handleSuccess calls on
     * one instance add up their entries.
     */
    private List mInteractionList = new ArrayList();

    // 获取HandlerResult
    protected TelephoneFunctionResult createHandlerResult(int what, Object obj, boolean autoDial,
            String autoDialName, String autoDialNumber) {
        // updateUI passes 0 as what and the contact list as the message object.
        TelephoneFunctionResult handlerResult = new TelephoneFunctionResult();
        handlerResult.setMessageWhat(what);
        handlerResult.setMessageObj(obj);
        handlerResult.setAutoDial(autoDial);
        handlerResult.setAutoDialName(autoDialName);
        handlerResult.setAutoDialNumber(autoDialNumber);

        return handlerResult;
    }

    @Override
    public void handleSuccess(FilterResult result) {

        super.handleSuccess(result);

        String operation = mContactFilterResult.getOperation();
        LogUtil2.d(TAG, "--------------->>>operation:" + operation);

        // A find request shows its matches without running the auto-dial check.
        if (operation != null && operation.equals("find")) {
            mContactSetList = mCallContactUtil.getContactSetsByName(mRecognizerResult,
                    mContactFilterResult.getItems(), mContactFilterResult.getExtras());
            for (ContactRecord contact : mContactSetList) {
                mInteractionList.add(contact);
            }
            // An empty or rejected list shows the no-contact notice and opens nothing.
            if (!mCallContactUtil.checkContactResult(mContactSetList)) {
                showNoResult();
                return;
            }
            else {
                updateUI(mContactFilterResult.getOperation());
            }
        }
        else if (HandleResultUtil.isSimpleCommandScene(mContactFilterResult)) {
            LogUtil2.d(TAG, "isSimpleCommandScene");
            // 直接拨号调用系统界面
            intentSystemDial(mContactFilterResult.getTip());
        }
        else {
            // A spoken number becomes a single built record, which is not added to
            // mInteractionList, unlike name lookups.
            if (HandleResultUtil.isSpecNumberScene(mContext, mCallContactUtil,
                    mContactFilterResult)) {
                LogUtil2.d(TAG, "isSpecNumberScene");
                // 直接号码拨号 构造ContactSet
                ContactRecord contactSet = mCallContactUtil.getSpecContactSet(mContext,
                        mContactFilterResult);
                mContactSetList = new ArrayList();
                mContactSetList.add(contactSet);
            }
            else {
                mContactSetList = mCallContactUtil.getContactSetsByName(mRecognizerResult,
                        mContactFilterResult.getItems(), mContactFilterResult.getExtras());
                for (ContactRecord contact : mContactSetList) {
                    mInteractionList.add(contact);
                }
            }
            // 判断获取结果、显示界面、或提示错误
            if (!mCallContactUtil.checkContactResult(mContactSetList)) {
                showNoResult();
                return;
            }
            else {

                // 判断是否可以直接拨打
                if (mCallContactUtil.canCallDirectly(mContactSetList)) {
                    // Auto-dial uses the first contact and its first number; for example, one
                    // match with numbers [A, B] dials A.
                    mAutoDialFlag = true;
                    mAutoDialName = mContactSetList.get(0).getName();
                    mAutoDialNumber = mContactSetList.get(0).getPhoneNumbers().get(0);
                }
                updateUI(mContactFilterResult.getOperation());
            }
        }
    }

    @Override
    protected void initContactInteraction() {

    }

    protected void intentSystemDial(String tipresult) {

        // The tip is spoken when the entry mode is 1, when speech mode is on, or when a wired
        // headset is plugged in with the headset setting on; the dialer opens in every case.
        if (mRecognizerResult.getEntryMode() == 1
                || FlySetting.getInstance().getBoolean(
                        "com.iflytek.viafly.IFLY_SPEECH_MODE")
                || (IflyAudioManager.getInstance(mContext).isWiredHeadsetOn()
                        && FlySetting
                                .getInstance()
                                .getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET"))) {
            String ttsStr;
            // A null tip falls back to the generic dial prompt.
            if (null == tipresult) {
                ttsStr = mContext.getString(R.string.voice_interaction_dial);
            }
            else {
                ttsStr = tipresult;
            }
            SpeechToast.peekInstance().speak(ttsStr);
        }

        CallDispatcher.getInstance().dial(mContext, "");
    }

    @Override
    protected boolean isCreateQuestionView() {
        // Returns false, the opposite of the dialog handler.
        return false;
    }

    @Override
    public void showNoResult() {
        // The same string serves as both title and message.
        notifyObservers(mContext.getString(R.string.custom_title_no_contact),
                mContext.getString(R.string.custom_title_no_contact));
    }

    @Override
    public void showStatusError(FilterResult result, String tipresult) {

    }

    protected void updateReceiverSmsUI(String message, String messageTts) {

    }

    protected void updateUI(String operation) {
        // NEW_TASK is set on both paths, which lets the start work from a non-activity context.
        Intent intent = new Intent(mContext, CallContactActivity.class);
        // With a wired headset and the headset setting on, SINGLE_TOP is left out, so under the
        // standard CLEAR_TOP rules an existing CallContactActivity on top is finished and
        // recreated instead of receiving the new intent.
        if (IflyAudioManager.getInstance(mContext).isWiredHeadsetOn()
                && FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        TelephoneFunctionResult handlerResult = createHandlerResult(0, mContactSetList,
                mAutoDialFlag, mAutoDialName, mAutoDialNumber);
        handlerResult.setInteractionList(mInteractionList);

        // The result goes as a Serializable extra, so every object in both lists must be
        // serializable for the extra to be written.
        intent.putExtra("com.iflytek.viafly.unicom.RESULT_HANDLER_DATA", handlerResult);
        intent.putExtra("com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE",
                mRecognizerResult.getEntryMode());
        intent.putExtra("result", operation);// 操作标记
        mContext.startActivity(intent);

    }
}
