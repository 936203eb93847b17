/*
 * Runs the voice dialog that narrows a request down to a contact and then a phone number for
 * calling, texting or browsing contacts. handle reads the previous step's intent type from the
 * shared HandleBlackboard and builds the next prompt through ContactInteractionHelper. It then
 * writes the new step back to the blackboard and queues an answer view followed by a name or
 * number list. When speech playback completes, recognition restarts so the user can answer. It
 * does not restart after a second retry, or for contacts focus with a number prompt.
 * setContactInfo must be called before handle, because the scene methods read mContactSets.
 */
package com.iflytek.viafly.handle.util;

import android.content.Context;
import android.content.Intent;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;
import com.iflytek.viafly.dialogmode.ui.question.WidgetCustomerQuestionView;
import com.iflytek.viafly.dialogmode.ui.telephone.WidgetContactListView;
import com.iflytek.viafly.dialogmode.ui.telephone.WidgetPhoneListView;
import com.iflytek.viafly.handle.entities.DialogInteractionResult;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;
import com.iflytek.viafly.handle.entities.HandleBlackboard;
import com.iflytek.viafly.handle.entities.HandlerContext;
import com.iflytek.viafly.handle.entities.IntentType;
import com.iflytek.viafly.handle.interfaces.TTSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BroadcastSender;
import unnamed.ContactRecord;
import unnamed.ListFilterResult;
import unnamed.Logger;
import unnamed.SpeechContent;
import unnamed.SpeechHandler;
import unnamed.TextMarkup;

public class ContactInteractionHandler implements TTSCallback {

    private final static String TAG = "Via_ContactInteractionHandler";

    /**
     * Appended only to the displayed retry text in reStartContactChooseTask, turning it into a
     * question; the spoken text does not get it.
     */
    private final static String TTS_ASK_TAG = "？";

    /**
     * Base delay for the tip view; list views use this plus ADD_DELAY_CONTACT_TIME, e.g. 1000 +
     * 500 = 1500, so each list appears after its tip.
     */
    private final static long ADD_DELAY_TIP_TIME = 1000;

    private final static long ADD_DELAY_CONTACT_TIME = 500;

    private Context mContext;

    private ContactInteractionHelper mContactInteractionHelper;

    /**
     * Filter result of the current round; its first item holds the chosen name or the key of the
     * chosen number, depending on the step.
     */
    private ListFilterResult mContactFilterResult;

    private DialogModeHandlerContext mHandlerContext;

    private SpeechHandler mSpeechHandler;

    /**
     * Prompt built by the helper, null until a scene produces one. While it is null, handle shows
     * nothing, the blackboard is not updated and recognition is not restarted.
     */
    private DialogInteractionResult mContactInteractionResult;

    /**
     * Candidate contacts; every element is cast to ContactRecord wherever the list is read.
     */
    private List mContactSets;

    private ITtsListener mITtsListener;

    private TaskHandlerHelper mHelper;

    private String mSmsContent;

    private String mFocus;

    /**
     * Set after the second retry prompt so that, outside contacts focus, playback completion does
     * not restart recognition.
     */
    private boolean mIsSecondRetryScene = false;

    /**
     * Step the user is answering, read from the blackboard at the start of handle.
     */
    private IntentType mLastIntentType = null;

    /**
     * Step chosen by the scene methods; null until one of them sets it, e.g. still null after
     * handling a select_contact_number step in a fresh instance.
     */
    private IntentType mNewIntentType = null;


    /**
     * handlerContext must be a DialogModeHandlerContext, otherwise the cast throws; the speech
     * handler and TTS listener are taken from it once here.
     */
    public ContactInteractionHandler(HandlerContext handlerContext, String focus,
                                     TaskHandlerHelper helper, ListFilterResult contactFilterResult) {
        mHandlerContext = (DialogModeHandlerContext) handlerContext;
        mContext = mHandlerContext.getContext();
        mSpeechHandler = mHandlerContext.getSpeechHandler();
        mFocus = focus;
        mHelper = helper;
        mITtsListener = mHandlerContext.getTtsListener();
        mContactFilterResult = contactFilterResult;
        mContactInteractionHelper = new ContactInteractionHelper(mContext);
    }

    public void setContactInfo(List contactList) {
        this.mContactSets = contactList;
    }

    public void setSmsContent(String content) {
        this.mSmsContent = content;
    }

    /**
     * Exact, case-sensitive name match returning the first hit; returns null for a null name, a
     * null or empty list, or no match.
     */
    private ContactRecord getContactSetForName(List list, String name) {
        if (null == name || null == list || list.size() == 0) {
            return null;
        }
        for (Object object : list) {
            ContactRecord contactSet = (ContactRecord) object;
            if (contactSet.getName().equals(name)) {
                return contactSet;
            }
        }
        return null;
    }

    /**
     * 常规场景下交互处理
     */
    private void handleNormalScene() {
        // A single candidate skips the name choice: its numbers become the prompt and the next
        // step is select_contact_number. Two or more candidates prompt with all names and lead to
        // select_contact_name.
        if (1 == mContactSets.size()) {
            mContactInteractionHelper.setContactInfo(mFocus, ((ContactRecord) mContactSets.get(0))
                    .getName(), 1, mContactInteractionHelper
                    .getContactNumberList((ContactRecord) mContactSets.get(0)));
            mContactInteractionResult = mContactInteractionHelper.getContactInteractionResult();
            mNewIntentType = IntentType.select_contact_number;
        } else {
            mContactInteractionHelper.setContactInfo(mFocus, null, 0, mContactInteractionHelper
                    .getContactNameList(mContactSets));
            mContactInteractionResult = mContactInteractionHelper.getContactInteractionResult();
            mNewIntentType = IntentType.select_contact_name;
        }
    }

    /**
     * 选择联系人场景下交互处理
     *
     * @return 联系人号码数量检查未通过时返回true，否则返回false
     */
    private boolean handleSelectNumberScene() {
        // Runs only when the helper's number-size check fails. The first item is a key into the
        // blackboard map; the mapped name replaces that item, and the matching contact's numbers
        // become the next prompt. If any lookup is missing, mContactInteractionResult keeps its
        // previous value.
        if (!mContactInteractionHelper.checkContactNumberSize(mContactSets)) {
            if (null != mContactFilterResult.getItems()) {
                String selectPhoneNumber = (String) mContactFilterResult.getItems().get(0);
                String selectContactName;
                if (null != selectPhoneNumber) {
                    Object mHashMapObject = HandleBlackboard.getObject();
                    if (null != mHashMapObject) {
                        HashMap mContactHashMap = (HashMap) mHashMapObject;
                        if (mContactHashMap.containsKey(selectPhoneNumber)) {
                            selectContactName = (String) mContactHashMap.get(selectPhoneNumber);
                            // Storing the name back as the first item lets showContactNumberView
                            // find the contact record by that name.
                            mContactFilterResult.getItems().set(0, selectContactName);
                            for (Object object : mContactSets) {
                                ContactRecord contactSet = (ContactRecord) object;
                                if (contactSet.getName().equals(selectContactName)) {
                                    mContactInteractionHelper
                                            .setContactInfo(mFocus, selectContactName, 1,
                                                    mContactInteractionHelper
                                                            .getContactNumberList(contactSet));
                                    mContactInteractionResult = mContactInteractionHelper
                                            .getContactInteractionResult();
                                    mNewIntentType = IntentType.select_contact_number;
                                    // Only the first contact with the selected name is used.
                                    break;
                                }
                            }

                        }
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示联系人名字列表
     *
     * @param speechText
     *            播放文本
     * @param showText
     *            显示文本
     */
    private void showContactNameView(String speechText, String showText) {
        // Nothing is shown without a helper. The tip appears after ADD_DELAY_TIP_TIME and is also
        // spoken when speechText is non-null. The name list follows 500 later.
        if (null != mHelper) {
            WidgetViaFlyAnswerView mWidgetViaFlyAnswerView = mHelper.createWidgetAnswerView(null);
            WidgetContactListView contactListView = new WidgetContactListView(mHandlerContext,
                    mHelper, mContactSets);
            mWidgetViaFlyAnswerView.setAnswerText(showText);
            if (speechText != null) {
                mHelper.delayedAddChildViewAndSpeek(mWidgetViaFlyAnswerView, speechText,
                        mITtsListener, ADD_DELAY_TIP_TIME, 0);
            } else {
                mHelper.delayedAddChildView(mWidgetViaFlyAnswerView, ADD_DELAY_TIP_TIME);
            }
            mHelper.delayedAddChildView(contactListView,
                    ADD_DELAY_TIP_TIME + ADD_DELAY_CONTACT_TIME);
        }
    }

    /**
     * 显示联系人号码列表
     *
     * @param contactList
     *            联系人列表
     * @param speechText
     *            播放文本
     * @param showText
     *            显示文本
     */
    private void showContactNumberView(List contactList,
                                       String speechText,
                                       String showText) {
        if (null != mHelper) {
            long delayTime = ADD_DELAY_TIP_TIME;
            // Only telephone and message focus get a tip view first; any other focus queues just
            // the number list at the base delay.
            if (mFocus.equals("telephone")
                    || mFocus.equals("message")) {
                WidgetViaFlyAnswerView mWidgetViaFlyAnswerView = mHelper
                        .createWidgetAnswerView(null);
                mWidgetViaFlyAnswerView.setAnswerText(showText);
                if (speechText != null) {
                    mHelper.delayedAddChildViewAndSpeek(mWidgetViaFlyAnswerView, speechText,
                            mITtsListener, ADD_DELAY_TIP_TIME, 0);
                    delayTime = ADD_DELAY_TIP_TIME + ADD_DELAY_CONTACT_TIME;
                } else {
                    mHelper.delayedAddChildView(mWidgetViaFlyAnswerView, ADD_DELAY_TIP_TIME);
                    delayTime = ADD_DELAY_TIP_TIME + ADD_DELAY_CONTACT_TIME;
                }
            }

            // A known contact builds the number list from its record; an unknown name builds it
            // from the bare name and the SMS content.
            String name = (String) mContactFilterResult.getItems().get(0);
            ContactRecord contactSet = getContactSetForName(mContactSets, name);
            WidgetPhoneListView mWidgetPhoneListView;
            if (contactSet != null) {
                mWidgetPhoneListView = new WidgetPhoneListView(mHandlerContext, contactList,
                        contactSet);
            } else {
                mWidgetPhoneListView = new WidgetPhoneListView(mHandlerContext, contactList, name,
                        mSmsContent);
            }
            mHelper.delayedAddChildView(mWidgetPhoneListView, delayTime);
        }
    }

    /**
     * 简单场景下交互处理
     *
     * @param ttsText
     *            播放文本
     */
    private void startSimpleTask(String ttsText) {
        // 显示文本去掉播放文本中的方括号标记
        WidgetViaFlyAnswerView mWidgetViaFlyAnswerView = mHelper
                .createWidgetAnswerView(mContactFilterResult);
        // Bracketed segments without inner brackets are removed only from the displayed text, so
        // "a[x]b" is shown as "ab" while "a[x]b" is spoken.
        String showText = ttsText.replaceAll("\\[[^\\[\\]]*\\]", "");
        mWidgetViaFlyAnswerView.setAnswerText(showText);
        mHelper.delayedAddChildViewAndSpeek(mWidgetViaFlyAnswerView, ttsText, mITtsListener,
                ADD_DELAY_TIP_TIME, 0);
    }

    /**
     * 交互结束后自动启动说话界面
     *
     * @param recognizerListener
     *            讯飞监听
     * @param speechIntent
     *            语义结果
     */
    private void startSpeechReco(SpeechContent recognizerListener, Intent speechIntent) {
        // Recognition restarts only when handle produced a prompt, and a broadcast then requests
        // the cover layer.
        if (null != mContactInteractionResult) {
            mSpeechHandler.startRecognize(recognizerListener, speechIntent);
            BroadcastSender.getInstance(mContext).send("com.iflytek.viafly.unicom.SHOW_COVER_LAYER");
        }
    }

    /**
     * 讯飞智能交互底层数据更新
     *
     * @param newIntentType
     *            语义框类型
     */
    private void updateHandleBlackboard(IntentType newIntentType) {
        // Retry count is written as 0, so each new prompt resets retries; the next handle call
        // reads the stored type as its last step.
        if (null != mContactInteractionResult) {
            HandleResultUtil
                    .updateHandleBlackboard(mFocus, mContactSets, newIntentType,
                            mContactInteractionResult.getGrammars(),
                            mContactInteractionResult.getContactHashMap(), 0,
                            mContactInteractionResult.getRetryContent(), mSmsContent,
                            mContactInteractionResult.getIntent());
        }
    }

    /**
     * 检查简单交互场景
     *
     * @return true 有简单场景, false, 没有简单场景
     */
    public boolean checkSimpleScene(ListFilterResult filterResult) {
        // Non-empty dialog text from the argument takes priority and is shown and spoken as given.
        // Otherwise the emptiness check uses the result passed to the constructor, while the focus
        // is read from the argument.
        if (filterResult == null) {
            return false;
        }

        String speechText = filterResult.getDialogInfo();
        if (null != speechText && 0 < speechText.length()) {
            startSimpleTask(speechText);
            return true;
        }

        if (!HandleResultUtil.isSimpleCommandScene(mContactFilterResult)) {
            return false;
        }

        // For a focus other than telephone or message, speechText stays null and the scene is
        // not handled as a simple one.
        if (filterResult.getFocus().equals("telephone")) {
            speechText = mContext.getString(R.string.voice_interaction_call_simple);
        } else if (filterResult.getFocus().equals("message")) {
            speechText = mContext.getString(R.string.voice_interaction_sms_simple);
        }

        if (null == speechText) {
            return false;
        }
        startSimpleTask(speechText);
        return true;
    }

    /**
     * Question view laid out with the helper's common layout parameters.
     */
    public WidgetCustomerQuestionView createWidgetQuestionView(TaskHandlerHelper helper) {
        WidgetCustomerQuestionView answerWidget = new WidgetCustomerQuestionView(mContext);
        answerWidget.setLayoutParams(helper.createCommonLayoutParams());
        return answerWidget;
    }

    /**
     * The title, wrapped in red markup, goes between the contact tag and the pause text; a null
     * title simply drops that part.
     */
    public String getNoResultContent(String titleResult) {
        if (null != titleResult) {
            String getContactIstList = mContext
                    .getString(R.string.voice_interaction_unkown_contact1)
                    + mContext.getString(R.string.voice_interaction_contact_tag)
                    + TextMarkup.wrapRedTag(titleResult)
                    + mContext.getString(R.string.voice_interaction_tmp_stop)
                    + mContext.getString(R.string.voice_interaction_speak_again);
            return getContactIstList;
        } else {
            return mContext.getString(R.string.voice_interaction_unkown_contact1)
                    + mContext.getString(R.string.voice_interaction_contact_tag)
                    + mContext.getString(R.string.voice_interaction_tmp_stop)
                    + mContext.getString(R.string.voice_interaction_speak_again);
        }
    }

    /**
     * For a name step the name is the first item. For a number step it is the first contact whose
     * phone list contains the number. Returns null for any other type or when nothing matches.
     */
    public String getResultName(String selectPhoneNumber,
                                    ListFilterResult mContactFilterResult,
                                    IntentType selectType,
                                    List mContactSets) {
        String SelectContactName = null;
        if (selectType == IntentType.select_contact_name) {
            SelectContactName = (String) mContactFilterResult.getItems().get(0);
        } else if (selectType == IntentType.select_contact_number) {
            for (Object object : mContactSets) {
                ContactRecord contactSet = (ContactRecord) object;
                ArrayList phoneList = contactSet.getPhoneNumbers();
                if (null != selectPhoneNumber && phoneList.contains(selectPhoneNumber)) {
                    SelectContactName = contactSet.getName();
                    break;
                }
            }
        }
        return SelectContactName;
    }

    /**
     * For a name step the loop does not stop at a match, so when names repeat, the first number of
     * the last matching contact is kept. For a number step, the first item is used, or the first
     * extra when there are no items, as a key into the blackboard map. The mapped value becomes
     * the result.
     */
    public String getResultNumber(ListFilterResult mContactFilterResult,
                                      IntentType selectType,
                                      List mContactSets) {
        String selectPhoneNumber = null;
        if (selectType == IntentType.select_contact_name) {
            String selectContactName = (String) mContactFilterResult.getItems().get(0);
            for (Object object : mContactSets) {
                ContactRecord contactSet = (ContactRecord) object;
                if (null != selectContactName && selectContactName.equals(contactSet.getName())) {
                    ArrayList phoneList = contactSet.getPhoneNumbers();
                    selectPhoneNumber = (String) phoneList.get(0);
                }
            }
        } else if (selectType == IntentType.select_contact_number) {
            if (null != mContactFilterResult.getItems() && mContactFilterResult.getItems().size() > 0) {
                selectPhoneNumber = (String) mContactFilterResult.getItems().get(0);
            } else if (null != mContactFilterResult.getExtras()
                    && mContactFilterResult.getExtras().size() > 0) {
                selectPhoneNumber = (String) mContactFilterResult.getExtras().get(0);
            }
            // The blackboard object is the contact map stored by updateHandleBlackboard from the
            // interaction result.
            HashMap mPhoneHashMap = (HashMap) HandleBlackboard.getObject();
            selectPhoneNumber = (String) mPhoneHashMap.get(selectPhoneNumber);
        }
        return selectPhoneNumber;
    }

    /**
     * The number is resolved first because the name lookup for a number step depends on it;
     * returns null unless both are found.
     */
    public ContactItem getSelectContactInfo(IntentType selectType, List mContactSets,
                                            ListFilterResult mContactFilterResult) {
        String selectPhoneNumber = getResultNumber(mContactFilterResult, selectType, mContactSets);
        String selectContactName = getResultName(selectPhoneNumber, mContactFilterResult,
                selectType, mContactSets);
        if (null != selectContactName && null != selectPhoneNumber) {
            ContactItem selectContactItem = new ContactItem(null, selectContactName, null,
                    selectPhoneNumber, null, null);
            return selectContactItem;
        }
        return null;
    }

    /*
     * @breif 讯飞智能交互处理
     */
    public boolean handle() {
        // Returns true whenever an interaction result exists, including one kept from an earlier
        // call on this instance.
        boolean mResult = false;
        // 智能交互中的条件处理逻辑
        mLastIntentType = HandleBlackboard.getIntentType();
        if (mLastIntentType == null) {
            // 第一次进入
            handleNormalScene();
        } else {
            // 重试等
            switch (mLastIntentType) {
                case normal:
                    Logger.d(TAG, "last type is normal");
                    handleNormalScene();
                    break;
                case select_contact_name:
                    Logger.d(TAG, "last type is select_contact_name");
                    // 特殊场景处理
                    handleSelectNumberScene();
                    break;
                // No new prompt is built for this step; any result already held by this instance
                // is shown again.
                case select_contact_number:
                    Logger.d(TAG, "last type is select_contact_number");
                    break;
                default:
                    handleNormalScene();
                    break;
            }
        }
        if (null != mContactInteractionResult) {
            String[] grammars = mContactInteractionResult.getGrammars();
            for (int i = 0; i < grammars.length; i++) {
                Logger.d(TAG, "grammar = " + grammars[i]);
            }
            String speechText = mContactInteractionResult.getTtsContent();
            String showText = mContactInteractionResult.getShowContent();
            // 更新讯飞智能交互所需底层数据
            updateHandleBlackboard(mNewIntentType);
            // Name lists serve both name and normal steps; for a number step, contacts focus shows
            // no number list.
            if (mNewIntentType == IntentType.select_contact_name
                    || mNewIntentType == IntentType.normal) {
                showContactNameView(speechText, showText);
            } else if (mNewIntentType == IntentType.select_contact_number) {
                if (!mFocus.equals("contacts")) {
                    showContactNumberView(mContactInteractionResult.getShowContactList(),
                            speechText, showText);
                }
            }
            mResult = true;
        }
        return mResult;
    }

    @Override
    public void onPlayBeginCallBack() {
        Logger.d(TAG, "onPlayBeginCallBack");
    }

    @Override
    public void onProgressCallBack(int ratio) {
    }

    @Override
    public void onInterruptedCallback() {
        Logger.d(TAG, "onInterruptedCallback");
    }

    @Override
    public void onPlayCompletedCallBack(int flag) {
        Logger.d(TAG, "onPlayCompletedCallBack");
        // Recognition resumes with the intent stored in the interaction result; the flag argument
        // is not read.
        if (null != mContactInteractionResult) {
            if (mFocus.equals("contacts")) {
                if (mNewIntentType == IntentType.select_contact_name
                        || mNewIntentType == IntentType.normal) {
                    startSpeechReco(null, mContactInteractionResult.getIntent());
                }
            } else {
                if (!mIsSecondRetryScene) {
                    startSpeechReco(null, mContactInteractionResult.getIntent());
                }
            }
        }
    }

    public void reStartContactChooseTask(String dialogContent) {
        // On retry 1, the spoken text is the first-retry text plus the blackboard retry content
        // when more than two numbers are listed. The displayed text instead uses the interaction
        // result's own retry content, a question mark and stripped brackets. On retry 2, the
        // second-retry text is shown and spoken, the count is reset to 0, and recognition will not
        // restart. Any other count adds no tip.
        if (1 == HandleBlackboard.getRetryCount()) {
            WidgetViaFlyAnswerView mWidgetViaFlyAnswerView = mHelper.createWidgetAnswerView(null);
            String speechText = null;
            if (HandleBlackboard.getIntentType() == IntentType.select_contact_number) {
                if (null != mContactInteractionResult
                        && mContactInteractionResult.getShowContactList().size() > 2) {
                    String retryContent = HandleBlackboard.getRetryContent();
                    if (null != retryContent && retryContent.length() > 0) {
                        speechText = mContext.getString(R.string.voice_interaction_retry_first)
                                + retryContent;
                    } else {
                        speechText = mContext.getString(R.string.voice_interaction_retry_first);
                    }
                } else {
                    speechText = mContext.getString(R.string.voice_interaction_retry_first);
                }
            } else {
                speechText = mContext.getString(R.string.voice_interaction_retry_first);
            }
            String ttsContent = speechText;
            if (null != mContactInteractionResult.getRetryContent()
                    && mContactInteractionResult.getRetryContent().length() > 0) {
                speechText = mContext.getString(R.string.voice_interaction_retry_first)
                        + mContactInteractionResult.getRetryContent() + TTS_ASK_TAG;
            } else {
                speechText = mContext.getString(R.string.voice_interaction_retry_first);
            }
            String showText = speechText.replaceAll("\\[[^\\[\\]]*\\]", "");
            mWidgetViaFlyAnswerView.setAnswerText(showText);
            mHelper.delayedAddRetryViewAndSpeak(mWidgetViaFlyAnswerView, ttsContent, mITtsListener,
                    ADD_DELAY_TIP_TIME, 0);
        } else if (2 == HandleBlackboard.getRetryCount()) {
            WidgetViaFlyAnswerView mWidgetViaFlyAnswerView = mHelper.createWidgetAnswerView(null);
            String ttsContent = mContext.getString(R.string.voice_interaction_retry_second);
            mWidgetViaFlyAnswerView.setAnswerText(ttsContent.replaceAll("\\[[^\\[\\]]*\\]", ""));
            mHelper.delayedAddRetryViewAndSpeak(mWidgetViaFlyAnswerView,
                    mContext.getString(R.string.voice_interaction_retry_second), mITtsListener,
                    ADD_DELAY_TIP_TIME, 0);
            // 第二次重试后清零重试次数
            if (2 == HandleBlackboard.getRetryCount()) {
                HandleBlackboard.setRetryCount(0);
            }
            mIsSecondRetryScene = true;
        }
        // The container is hidden, then the list for the current step is added again after the tip
        // delay plus 500.
        mHandlerContext.getWidgetContainer().hide();
        if (HandleBlackboard.getIntentType() == IntentType.select_contact_name) {
            WidgetContactListView mWidgetContactListView = new WidgetContactListView(
                    mHandlerContext, mHelper, mContactSets);
            mHelper.delayedAddChildView(mWidgetContactListView, ADD_DELAY_TIP_TIME
                    + ADD_DELAY_CONTACT_TIME);
        } else if (HandleBlackboard.getIntentType() == IntentType.select_contact_number) {
            // Unlike showContactNumberView, this list is built from the stored show list and the
            // first item's name, without a record lookup.
            String name = (String) mContactFilterResult.getItems().get(0);
            WidgetPhoneListView mWidgetPhoneListView = new WidgetPhoneListView(mHandlerContext,
                    mContactInteractionResult.getShowContactList(), name, mSmsContent);
            mHelper.delayedAddChildView(mWidgetPhoneListView, ADD_DELAY_TIP_TIME
                    + ADD_DELAY_CONTACT_TIME);
        }
    }
}
