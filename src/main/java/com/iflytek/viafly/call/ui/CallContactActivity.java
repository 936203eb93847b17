/*
 * Shows the contact list for a call request and turns a recognized name, a spoken choice, a tapped
 * number or a context-menu action into a phone call. A recognizer result in the launch intent goes
 * through handleLastResult to a telephone result handler. A TelephoneFunctionResult carried by an
 * intent is unpacked by filterIntent into the contact sets, the interaction list and the auto-dial
 * fields. startSpeechInteraction then auto-dials, schedules a delayed task when a default number
 * exists, or prompts for a spoken contact choice. Calls go either through AutoDialActivity via
 * startAutoDial or straight to CallDispatcher, followed by a FINISH_CONTACT broadcast.
 */
package com.iflytek.viafly.call.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.util.system.SimState;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.handle.ResultHandlerFactory;
import com.iflytek.viafly.handle.entities.HandlerContext;
import com.iflytek.viafly.handle.entities.HandlerType;
import com.iflytek.viafly.handle.impl.ResultHandler;
import com.iflytek.viafly.handle.impl.telephone.TelephoneFunctionResult;
import com.iflytek.viafly.handle.impl.telephone.TelephoneResultHandler;
import com.iflytek.viafly.skin.customView.XExpandableListView;
import com.iflytek.viafly.ui.model.activity.BaseContactActivity;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

import unnamed.BaseContactAdapter;
import unnamed.BroadcastSender;
import unnamed.CallContactHandler;
import unnamed.CallContactTimerTask;
import unnamed.CallDialer;
import unnamed.CallDispatcher;
import unnamed.ContactButtonReceiver;
import unnamed.ContactExpandableAdapter;
import unnamed.ContactExpandableAdapter2;
import unnamed.ContactHelper;
import unnamed.ContactInfoCache;
import unnamed.ContactInteractionController;
import unnamed.ContactManager;
import unnamed.ContactMode;
import unnamed.ContactRecord;
import unnamed.FlySetting;
import unnamed.Logger;
import unnamed.SchedulePowerManager;
import unnamed.SpeechContent;
import unnamed.SpeechHandler;
import unnamed.SpeechSceneExtractor;
import unnamed.SpeechUiView;

/**
 * Observer is implemented so that a result handler created in handleLastResult can report back
 * through update, which shows the no-result dialog.
 */
public class CallContactActivity extends BaseContactActivity implements Observer {
    private static final String TAG = "ViaFly_BaseContactActivity";

    private CallDialer contactUtil;

    private SpeechUiView interactionController;

    private String contactNumber;

    private String autoDialName;//自动拨打联系人昵称

    private String autoDialNumber;//自动拨打联系人号码

    /**
     * Set only from a TelephoneFunctionResult in filterIntent, together with autoDialName and
     * autoDialNumber. onCreate and startSpeechInteraction read it to decide whether to skip the
     * list and dial at once.
     */
    public boolean autoDial = false;

    /**
     * onNewIntent posts new intents here as what=1 messages, so they are handled from the message
     * queue rather than inline.
     */
    private Handler messageHandler = new CallContactHandler(this);

    /**
     * Registered in onCreate for the CONTACT_BTN_CLICK action and unregistered in onDestroy.
     */
    private BroadcastReceiver contactClickReceiver = new ContactButtonReceiver(this);

    /**
     * Speech is stopped and the name/number pair is cached before the null check, so both happen
     * even when contactNum is null and no activity is started. Only non-null extras are added, and
     * the speech scene is taken from the data intent, not from the new one.
     */
    private void startAutoDial(String callType, String contactName, String contactNum, Intent data) {

        // 停止语音服务
        mExpandableAdapter.stopSpeech();

        ContactInfoCache.addContactInfo(contactName, contactNum);

        // 执行自动拨打动作
        if (contactNum != null) {
            Intent intent = new Intent(this, AutoDialActivity.class);
            intent.putExtra("com.iflytek.android.viafly.news.call.AUTO_DIAL_NUMBER", contactNum);
            if (contactName != null) {
                intent.putExtra("com.iflytek.android.viafly.news.call.AUTO_DIAL_NAME", contactName);
            }
            if (callType != null) {
                intent.putExtra("com.iflytek.android.viafly.news.CALL_SIM_TYPE", callType);
            }
            intent.putExtra("com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE",
                    SpeechSceneExtractor.getSpeechScene(data));
            startActivity(intent);
        }
    }

    @Override
    protected ContactInteractionController getInteractionController() {
        // Null until initInteractionController has run; callers in this class check for that.
        return interactionController;
    }

    @Override
    protected void sendSpeechMessage() {
            mSpeechHandler.startRecognize(null, mSpeechIntent);
    }

    @Override
    protected ContactHelper getContactUtil() {
        return contactUtil;
    }

    @Override
    public void handleParticalResult(ArrayList results) {
        Logger.d(TAG, "handleParticalResult");
    }

    @Override
    public void handleLastResult(ArrayList results) {
        Logger.d(TAG, "handleLastResult");
        // Only the first result is inspected, and its focus must be "telephone" or "contacts". An
        // empty or null list, or any other focus, leads to the no-result dialog instead.
        if (results != null && results.size() > 0
                && (((RecognizerResult) results.get(0)).mFocus.equals("telephone")
                || ((RecognizerResult) results.get(0)).mFocus.equals("contacts"))) {
            ResultHandler handler = ResultHandlerFactory.newInstance(HandlerType.GridMode,
                    (RecognizerResult) results.get(0));
            // The activity registers as observer before handle runs, so any notification from the
            // handler reaches update. Handlers that are not TelephoneResultHandler are created and
            // observed, but handle is not called on them here.
            handler.addObserver(this);
            if (handler instanceof TelephoneResultHandler) {
                ((TelephoneResultHandler) handler).handle(new HandlerContext(mContext),
                        (RecognizerResult) results.get(0));
            }
        } else {
            this.showNoResultDialog(getResources().getString(R.string.tip),
                    getResources().getString(R.string.custom_title_no_result));
        }
    }


    @Override
    public void speechViewUpdateAfterResult() {

    }

    @Override
    public void speechViewUpdateInCancelState() {

    }


    @Override
    public boolean speechViewUpdateInErrorState(int from, int category, int error) {
        return false;
    }

    @Override
    public void speechViewUpdateInInitState() {

    }

    @Override
    public void speechViewUpdateInRecodingState() {

    }

    @Override
    public void speechViewUpdateInSNState(SpeechContent content) {

    }

    @Override
    public void speechViewUpdateInWaitingResultState() {

    }


    @Override
    public void speechErrorResult(int from, int category, int error) {
        // The error code goes to the controller when one exists, but speech is stopped either way.
        Logger.d(TAG, "speechErrorResult");
        if (interactionController != null) {
            interactionController.handleErrorCode(error);
        }
        // 停止语音服务
        mExpandableAdapter.stopSpeech();
    }

    @Override
    public void speechLastResult(ArrayList results) {
        // Handles the spoken choice of a contact. Only a "telephone" focus is acted on; other
        // results are silently dropped. The recognized content is the key into the controller's
        // contact item map.
        if (results != null && results.size() > 0
                && ((RecognizerResult) results.get(0)).mFocus.equals("telephone")) {
            String selcetNameContact = ((RecognizerResult) results.get(0)).mContent;
            Logger.d(TAG, "select content = " + selcetNameContact);
            if (selcetNameContact != null
                    && interactionController.getContactItemMap().containsKey(selcetNameContact)) {
                contactNumber = ((ContactItem) interactionController.getContactItemMap().get(
                        selcetNameContact)).getNumber();
                String selectContactName = ((ContactItem) interactionController
                        .getContactItemMap().get(selcetNameContact)).getName();
                // A contact without a name is dialed under its number, so AutoDialActivity always
                // receives some display name.
                if (selectContactName == null) {
                    selectContactName = contactNumber;
                }
                startAutoDial(null, selectContactName, contactNumber, getIntent());
            } else {
                if (interactionController != null) {
                    // Content that is null or not a key in the map is reported to the controller
                    // with the fixed code 800003.
                    interactionController.handleErrorCode(800003);
                }
            }
        }

    }

    @Override
    public void speechParticalResult(ArrayList results) {

    }

    @Override
    public void speechVoiceComplete(int status) {
        Logger.d(TAG, "speechVoiceComplete");
        // 执行拨打电话
        if (status == 0) {
            ContactItem item = this.contactUtil.getDefaultNumber(mInteractionList);
            if (item == null) {
                Logger.d(TAG, "speechVoiceComplete | item is null, return");
                return;
            }

            // 电话号码
            String phoneNumber = item.getNumber();
            // 联系人名字
            String name = item.getName();
            if (name != null) {
                // With both SIM slots READY, the stored IFLY_SIM_CHOICE selects the network: 0
                // dials as "cdma", 1 as "gsm". Any other value places no call, but FINISH_CONTACT
                // is still broadcast. With only one SIM ready, callDefault is used.
                if (SimState.READY == IflyTelMgrFactory.getTelephonyManager()
                        .getMainSimState()
                        && SimState.READY == IflyTelMgrFactory.getTelephonyManager()
                        .getSecondSimState()) {
                    int intsim = FlySetting.getInstance()
                            .getInt("com.iflytek.viafly.IFLY_SIM_CHOICE");
                    if (intsim == 0) {
                        CallDispatcher.call(getApplicationContext(),
                                phoneNumber, "cdma");
                    } else if (intsim == 1) {
                        CallDispatcher.call(getApplicationContext(),
                                phoneNumber, "gsm");
                    }
                } else {
                    CallDispatcher.getInstance().callDefault(
                            getApplicationContext(), phoneNumber);
                }
                BroadcastSender.getInstance(mContext).send("com.iflytek.android.viafly.news.FINISH_CONTACT");
            }

        }

    }

    @Override
    public void speechVoiceInterrupt() {
        Logger.d(TAG, "speechVoiceInterrupt");
    }

    /**
     * 设置语音识别对象
     */
    @Override
    protected void setSpeechIntent(Intent intent) {
        // Same recognizer settings as CallSpeechActivity and OneKeyStartCallActivity: engine type
        // 17, with "telephone" as both the local and the web scene.
        intent.putExtra("engine_type", 17);
        intent.putExtra("local_scene", "telephone");
        intent.putExtra("web_scene", "telephone");
    }

    @Override
    protected void startSecondaryActivity() {
        Intent intent = new Intent(this, CallSpeechActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a CallSpeechActivity already on top and closes any
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void startSimContactTask(String callType, String phoneNumber) {
        // Without an interaction controller the number is dialed directly on the given callType,
        // and the contact screens are closed. Otherwise the call goes through AutoDialActivity,
        // using the stored contact name or the number when no name is found.
        if (interactionController == null) {
            CallDispatcher.call(getApplicationContext(), phoneNumber, callType);
            BroadcastSender.getInstance(getApplicationContext()).send("com.iflytek.android.viafly.news.FINISH_CONTACT");
        } else {
            //查询联系人昵称
            String contactName = ContactManager.getInstance().getContactNameFromData(phoneNumber);
            if (null == contactName) {
                contactName = phoneNumber;
            }
            startAutoDial(callType, contactName, phoneNumber, getIntent());
        }
    }

    @Override
    protected boolean filterSpeechInit(Intent intent) {
        return false;
    }

    @Override
    protected void setSkin() {
        super.setSkin();
    }

    @Override
    protected void initContactUtil() {
        // contactUtil stays null when mContext is unset. initListAdapter and the later handlers
        // call it without a check, so they rely on mContext being ready before this runs.
        if (mContext != null) {
            contactUtil = new CallDialer(mContext);
        }
    }

    @Override
    protected void initInteractionController() {
        // The speech handler is built first because the SpeechUiView controller takes it in its
        // constructor. The activity then registers as the controller's result listener.
        mVoiceSpeechHandler = new SpeechHandler(this, mWaveDrawableNames, mSpeechService);
        interactionController = new SpeechUiView(this, mVoiceSpeechHandler);
        interactionController.setResultListener(this);
    }

    @Override
    protected void initListAdapter() {
        // The adapter class depends on the value contactUtil.getSdkVersion reports: above 4 picks
        // ContactExpandableAdapter2. Both classes get the same layouts, the CONTACT_CALL mode and
        // the shared group and child lists.
        if (contactUtil.getSdkVersion() > 4) {
        	mExpandableAdapter = new ContactExpandableAdapter2(this, R.layout.contact_item,
                    R.layout.number_list_item, ContactMode.CONTACT_CALL, mGroupList, mChildList);
		} else {
			mExpandableAdapter = new ContactExpandableAdapter(this, R.layout.contact_item,
                    R.layout.number_list_item, ContactMode.CONTACT_CALL, mGroupList, mChildList);
		}
        // Drawables and contactUtil are set after the branch, so both adapter types are configured
        // the same way.
        mExpandableAdapter.setDrawables(mSelectBitmapDrawable, mSmsBtnSelectDrawable, mNameItemBackgroundDrawable,
                mNumberItemDividerDrawable, mEditBtnSelectDrawable);
        mExpandableAdapter.setContactUtil(contactUtil);
    }

    @Override
    protected void startSpeechInteraction(Intent intent) {

        // Does nothing unless a controller exists and it accepts voice input for this intent.
        if (interactionController == null) {
            return;
        }

        boolean initOk = interactionController.shouldUseVoiceInput(intent);

        if (!initOk) {
            return;
        }
        // Auto-dial takes precedence over every other path and uses the fields filled in by
        // filterIntent.
        if (autoDial) {
            startAutoDial(null, autoDialName,
                    autoDialNumber, intent);
        } else if (1 == mInteractionList.size()
                && ((ContactRecord) mInteractionList.get(0)).getPhoneNumbers() != null
                && ((String) ((ContactRecord) mInteractionList.get(0)).getPhoneNumbers().get(0))
                .equals(getString(R.string.no_number))) {
            // 如果是没有号码，不启动语音界面
        } else {
            // When a default number exists, a fresh Timer runs CallContactTimerTask once after 500
            // ms. Otherwise the user is asked by voice to choose among the interaction list.
            if (contactUtil.hasDefaultNumber(mInteractionList)) {
                new Timer().schedule(
                        new CallContactTimerTask(CallContactActivity.this),
                        500L);
            } else {
                interactionController.promptContactChoice("telephone", mInteractionList);
            }
        }
    }

    @Override
    public void filterIntent(Intent data) {
        if (data == null) {
            return;
        }
        // Only message code 0 is handled; other codes and a missing result leave the current state
        // as it was.
        TelephoneFunctionResult result = (TelephoneFunctionResult) data
                .getSerializableExtra("com.iflytek.viafly.unicom.RESULT_HANDLER_DATA");
        if (result != null) {
            switch (result.getMessageWhat()) {
                case 0:
                    Logger.d(TAG, "MSG_FUNCTION_CONTACT_QUERY");
                    // The contact sets, interaction list and all three auto-dial fields are
                    // replaced together, and getExpandableData then rebuilds the list data from
                    // the new sets.
                    mContactSets = (List) result.getMessageObj();
                    mInteractionList = result.getInteractionList();
                    autoDial = result.isAutoDial();
                    autoDialName = result.getAutoDialName();
                    autoDialNumber = result.getAutoDialNumber();
                    getExpandableData(mContactSets);
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    protected ArrayList queryRecentContactSets() {
        ArrayList contactSets = new ArrayList();
        // The list always starts with a placeholder record named "call`Log" with a null second
        // argument. The records contactUtil returns for the argument 10 follow it, in their
        // original order.
        ContactRecord record = new ContactRecord("call`Log", null);
        contactSets.add(record);
        List<ContactRecord> contactSetsTmp = (List<ContactRecord>) contactUtil.queryRecentContactSets(10);
        for (ContactRecord contactRecord : contactSetsTmp) {
            contactSets.add(contactRecord);
        }
        return contactSets;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        String resultString = intent
                .getStringExtra("result");

        // The title shows the find-number text only when the "result" extra equals "find"; a
        // missing extra gives the call title.
        if (resultString != null
                && resultString.equals("find")) {
            setTitle(getString(R.string.find_number_result));
        } else {
            setTitle(getString(R.string.call_title));
        }

        if (mRightBtn != null) {
            mRightBtn.setText(getString(R.string.foot_btn_text_dial));
        }

        // Here auto-dial runs only when a controller exists and declines voice input. When it
        // accepts voice input, startSpeechInteraction covers the auto-dial case instead.
        if (interactionController != null
                && !interactionController.shouldUseVoiceInput(intent)) {
            if (autoDial) {
                startAutoDial(null, autoDialName, autoDialNumber,
                        getIntent());
            }
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.android.viafly.news.CONTACT_BTN_CLICK");
        registerReceiver(contactClickReceiver, filter);

        // 打电话语音页面交来的识别结果（EXTRA_DATA）在此查找联系人
        RecognizerResult spoken = intent.getParcelableExtra("com.iflytek.android.viafly.news.EXTRA_DATA");
        if (spoken != null) {
            // The single RecognizerResult sent by CallSpeechActivity is wrapped in a one-item
            // list, so it follows the same path as a live recognition result.
            ArrayList results = new ArrayList();
            results.add(spoken);
            handleLastResult(results);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent is ignored. Otherwise the intent goes to messageHandler as a what=1
        // message.
        if (intent != null) {
            Message msg = messageHandler.obtainMessage();
            msg.what = 1;
            msg.obj = intent;
            messageHandler.sendMessage(msg);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen unlocked and bright while visible; onPause reverses both settings.
        SchedulePowerManager.getInstance(this).setScreenLock(false);
        SchedulePowerManager.getInstance(this).setScreenBright();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SchedulePowerManager.getInstance(this).setScreenLock(true);
        SchedulePowerManager.getInstance(this).setScreenDim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate. The field is set when the object is
        // created, so the check only guards the call.
        if (contactClickReceiver != null)
            this.unregisterReceiver(contactClickReceiver);
    }

    @Override
    public void update(Observable o, Object arg) {
        this.showNoResultDialog(this.getResources().getString(R.string.tip),
                this.getResources().getString(R.string.custom_title_no_result));

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                long id) {
        Logger.d(TAG, "onChildClick");
        // Any running voice interaction is stopped before the tap is handled.
        if (interactionController != null) {
            interactionController.stopInteraction();
        }
        // The number comes from the child map under the EXPANDABLE_NUMBER key, and the name is the
        // group title. A placeholder no_number row is ignored. Returning false leaves the event to
        // other listeners.
        String number = ((String) ((Map) ((List) mChildList.get(groupPosition)).get(childPosition))
                .get("com.iflytek.android.viafly.news.EXPANDABLE_NUMBER")).toString();
        String name = (String) mGroupList.get(groupPosition);
        if (!number.equals(getString(R.string.no_number))) {
            mExpandableAdapter.callContact(name, number);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The dial button opens the system dialer and closes the contact screens; other views get
        // only the base handling.
        if (view.getId() == R.id.contact_dial_btn) {
            contactUtil.openDialer();
            BroadcastSender.getInstance(getApplicationContext()).send("com.iflytek.android.viafly.news.FINISH_CONTACT");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Order 0 matches the "call" entry added in onCreateContextMenu. It caches the contact,
        // dials on the SIM mode from settings and closes the contact screens. Any other order
        // opens the contact entry, using the add-or-enter flag stored when the menu was built.
        if (item.getOrder() == 0) {
            ContactInfoCache.addContactInfo(mContextMenuName, mContextMenuNumber);
            CallDispatcher.call(getApplicationContext(), mContextMenuNumber, getSimModeBySetting());
            BroadcastSender.getInstance(getApplicationContext()).send("com.iflytek.android.viafly.news.FINISH_CONTACT");
        } else {
            contactUtil.intentToContact(mAddOrEnterContactFlag, null,
                    mContextMenuNumber);
            BroadcastSender.getInstance(mContext).send("com.iflytek.android.viafly.news.FINISH_CONTACT");
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        ExpandableListView.ExpandableListContextMenuInfo info =
                (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        int child = ExpandableListView.getPackedPositionChild(info.packedPosition);
        // Only child rows, which hold phone numbers, get a menu. The number and name are kept in
        // fields for onContextItemSelected. For a no_number row the fields are still updated, but
        // no menu items are added.
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            mContextMenuNumber = ((String) ((Map) ((List) mChildList.get(group))
                    .get(child))
                    .get("com.iflytek.android.viafly.news.EXPANDABLE_NUMBER")).toString();
            mContextMenuName = (String) mGroupList.get(group);
            if (mContextMenuNumber.equals(getString(R.string.no_number))) {
                return;
            }
            String contactName = (String) mGroupList.get(group);

            String addOrCheckContactString;
            // A group titled with the unknown-contact string offers "add contact" and sets the
            // flag to true. Any other name offers "enter contact" with the flag set to false.
            if (getApplicationContext().getString(R.string.unknown_contact)
                    .equals(contactName)) {
                addOrCheckContactString = getApplicationContext().getString(
                        R.string.menu_add_contact);
                mAddOrEnterContactFlag = true;
            } else {
                addOrCheckContactString = getApplicationContext().getString(
                        R.string.menu_enter_contact);
                mAddOrEnterContactFlag = false;
            }
            menu.setHeaderTitle(contactName);
            menu.add(0, 0, 0,
                    getApplicationContext().getString(R.string.menu_call));
            menu.add(0, 1, 1, addOrCheckContactString);
        }
    }

    /**
     * Static accessors give code outside the class access to private state. Several return the
     * same field: getListView, getExpandableListView and getContactListView all return mListView,
     * and getProgressLayout and getLoadingLayout both return mProgressLayout.
     */
    public static XExpandableListView getListView(CallContactActivity activity) {
        return activity.mListView;
    }

    public static void startAutoDialFor(CallContactActivity activity,
                                        String callType, String contactName, String contactNum, Intent data) {
        activity.startAutoDial(callType, contactName, contactNum, data);
    }

    public static LinearLayout getProgressLayout(CallContactActivity activity) {
        return activity.mProgressLayout;
    }


    public static XExpandableListView getExpandableListView(CallContactActivity activity) {
        return activity.mListView;
    }

    public static LinearLayout getLoadingLayout(CallContactActivity activity) {
        return activity.mProgressLayout;
    }


    public static BaseContactAdapter getExpandableAdapter(CallContactActivity activity) {
        return activity.mExpandableAdapter;
    }

    public static XExpandableListView getContactListView(CallContactActivity activity) {
        return activity.mListView;
    }

    public static void expandList(CallContactActivity activity) {
        activity.expandListView();
    }


    public static String getAutoDialNameOf(CallContactActivity activity) {
        return activity.autoDialName;
    }

    public static String getAutoDialNumberOf(CallContactActivity activity) {
        return activity.autoDialNumber;
    }


    public static List getInteractionListOf(CallContactActivity activity) {
        return activity.mInteractionList;
    }

    public static SpeechUiView getVoiceInteraction(CallContactActivity activity) {
        return activity.interactionController;
    }
}
