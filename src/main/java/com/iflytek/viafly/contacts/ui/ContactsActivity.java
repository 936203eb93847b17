/*
 * Shows the device's contacts as an expandable list in which each group is a contact name from
 * mGroupList and its children are number maps from mChildList. A result object in the launching
 * intent supplies the contacts, and an "edit_contact" extra switches the screen into edit mode,
 * which changes the title, the adapter mode and what a number tap does. Taps, the context menu and
 * the dial button each start a call, SMS or contact screen and then broadcast FINISH_CONTACT. A
 * button-click receiver is registered in onCreate and unregistered in onDestroy, and later intents
 * reach ContactsHandler as message 1.
 */
package com.iflytek.viafly.contacts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.handle.ResultHandlerFactory;
import com.iflytek.viafly.handle.entities.HandlerContext;
import com.iflytek.viafly.handle.entities.HandlerResult;
import com.iflytek.viafly.handle.entities.HandlerType;
import com.iflytek.viafly.handle.impl.ResultHandler;
import com.iflytek.viafly.handle.impl.contacts.ContactsResultHandler;
import com.iflytek.viafly.skin.customView.XExpandableListView;
import com.iflytek.viafly.ui.model.activity.BaseContactActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import unnamed.BaseContactAdapter;
import unnamed.BroadcastSender;
import unnamed.CallDispatcher;
import unnamed.ContactButtonReceiver;
import unnamed.ContactExpandableAdapter;
import unnamed.ContactExpandableAdapter2;
import unnamed.ContactHelper;
import unnamed.ContactInteractionController;
import unnamed.ContactManager;
import unnamed.ContactMode;
import unnamed.ContactRecord;
import unnamed.ContactsHandler;
import unnamed.Logger;
import unnamed.SpeechContent;

public class ContactsActivity extends BaseContactActivity implements Observer {

    /**
     * Created in initContactUtil only when mContext is non-null; initListAdapter, onClick, the
     * context menu and queryRecentContactSets dereference it without a check.
     */
    private ContactHelper contactUtil;

    private ContactInteractionController interactionController;

    /**
     * Registered for CONTACT_BTN_CLICK in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver contactBtnReceiver = new ContactButtonReceiver(this);

    /**
     * Receives every non-null intent passed to onNewIntent, as a message with what = 1.
     */
    private Handler messageHandler = new ContactsHandler(this);

    /* 通讯录本地界面数据联系人类型 */
    private String editAction;

    @Override
    public void filterIntent(Intent it) {
        // A null intent or a missing result leaves editAction and the contact data as they were.
        if (it == null)
            return;

        HandlerResult handlerResult = (HandlerResult) it.getSerializableExtra("com.iflytek.viafly.unicom.RESULT_HANDLER_DATA");
        if (null == handlerResult) {
            return;
        }

        // Read only after the result is known to exist, so an intent with the edit flag but no
        // result does not switch on edit mode.
        editAction = it.getStringExtra("edit_contact");

        switch (handlerResult.getMessageWhat()) {
            // Message code 0 carries a contact query result; any other code is ignored.
            case 0: {
                Logger.d("ViaFly_BaseContactActivity", "MSG_FUNCTION_CONTACT_QUERY");
                List<ContactItem> iList = (List<ContactItem>) handlerResult.getMessageObj();

                // The list is kept in mContactSets and also turned into the group and child lists
                // the adapter shows.
                mContactSets = iList;

                getExpandableData(iList);

                break;
            }

            default:
                break;
        }
    }

    @Override
    protected boolean filterSpeechInit(Intent it) {
        return false;
    }

    @Override
    protected ContactHelper getContactUtil() {
        return contactUtil;
    }

    @Override
    protected ContactInteractionController getInteractionController() {
        return interactionController;
    }

    @Override
    public void handleLastResult(ArrayList raw) {
        ArrayList<RecognizerResult> list = raw;
        Logger.d("ViaFly_BaseContactActivity", "handleLastResult");
        // Only the first recognizer result is inspected, and it is handled only when its focus is
        // "contacts"; a null or empty list, or any other focus, shows the no-result dialog.
        if ((list != null) && (list.size() > 0) && (list.get(0).mFocus.equals("contacts"))) {
            ResultHandler handler = ResultHandlerFactory.newInstance(HandlerType.GridMode, list.get(0));
            // Registering this activity as an observer lets the handler call update, which shows
            // the same no-result dialog.
            handler.addObserver(this);

            // The handler is fed the result only if the factory returned a ContactsResultHandler;
            // any other type is created and observed but never run.
            if (handler instanceof ContactsResultHandler) {
                ((ContactsResultHandler) handler).handle(new HandlerContext(mContext), list.get(0));
            }
        } else {
            showNoResultDialog(getResources().getString(R.string.tip), getResources().getString(
                    R.string.custom_title_no_result));
        }
    }

    @Override
    public void handleParticalResult(ArrayList raw) {
        ArrayList<RecognizerResult> list = raw;
        Logger.d("ViaFly_BaseContactActivity", "handleParticalResult");
    }

    @Override
    protected void initContactUtil() {
        /* 必须在此之后使用contactUtil查询 */
        if (mContext != null) {
            // With a null mContext the helper stays null, and later calls through contactUtil
            // would fail.
            contactUtil = new ContactHelper(mContext);
        }
    }

    @Override
    protected void initInteractionController() {
        interactionController = new ContactInteractionController(this, null);
    }

    @Override
    protected void initListAdapter() {

        // An SDK version above 4 selects ContactExpandableAdapter2, otherwise
        // ContactExpandableAdapter; within each, the edit flag picks CONTACT_EDIT and anything
        // else CONTACT_ALL, so there are four combinations sharing the same layouts and data
        // lists.
        if (contactUtil.getSdkVersion() > 4) {
            if (editAction != null && editAction.equals("edit_contact")) {
                mExpandableAdapter = new ContactExpandableAdapter2(this, R.layout.contact_item,
                        R.layout.number_list_item, ContactMode.CONTACT_EDIT, mGroupList, mChildList);
            } else {
                mExpandableAdapter = new ContactExpandableAdapter2(this, R.layout.contact_item,
                        R.layout.number_list_item, ContactMode.CONTACT_ALL, mGroupList, mChildList);
            }
        } else {
            if (editAction != null && editAction.equals("edit_contact")) {
                mExpandableAdapter = new ContactExpandableAdapter(this, R.layout.contact_item,
                        R.layout.number_list_item, ContactMode.CONTACT_EDIT, mGroupList, mChildList);
            } else {
                mExpandableAdapter = new ContactExpandableAdapter(this, R.layout.contact_item,
                        R.layout.number_list_item, ContactMode.CONTACT_ALL, mGroupList, mChildList);
            }
        }

        // The edit-button drawable is passed twice, in the second and fifth positions.
        mExpandableAdapter.setDrawables(this.mSelectBitmapDrawable, this.mEditBtnSelectDrawable,
                this.mNameItemBackgroundDrawable, this.mNumberItemDividerDrawable,
                this.mEditBtnSelectDrawable);

        // The adapter is given the same helper this activity uses, so it must already exist when
        // this runs.
        mExpandableAdapter.setContactUtil(contactUtil);
    }

    /**
     * 处理组内元素的点击，子项为一个电话号码。
     * 
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        Logger.d("ViaFly_BaseContactActivity", "onChildClick view = " + v);
        // 确定点击到找到一个号码
        String number = ((Map<String, Object>) ((List<Map<String, Object>>) mChildList
                .get(groupPosition)).get(childPosition)).get(
                "com.iflytek.android.viafly.news.EXPANDABLE_NUMBER").toString();

        String name = (String) mGroupList.get(groupPosition);

        // A tap acts only in edit mode and only on a real number; the no-number placeholder and
        // the normal browsing mode do nothing here. The method always returns false.
        if (!number.equals(getString(R.string.no_number))
                && (editAction != null && editAction
                        .equals("edit_contact"))) {
            mExpandableAdapter.editContact(mContext, number);

            BroadcastSender.from(getApplicationContext()).send(
                    "com.iflytek.android.viafly.news.FINISH_CONTACT");
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the dial button has extra handling beyond the base class: it opens the contacts app
        // and then asks listeners to finish the contact screens.
        if (view.getId() == R.id.contact_dial_btn) {
            contactUtil.intentToContacts();

            BroadcastSender.from(getApplicationContext()).send(
                    "com.iflytek.android.viafly.news.FINISH_CONTACT");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Branches on the item order set in onCreateContextMenu: 0 dials, 1 opens SMS, and 2 opens
        // the add or enter contact screen; mContextMenuNumber was stored when the menu was built.
        if (item.getOrder() == 0) {

            // The SIM is chosen by getSimModeBySetting.
            CallDispatcher.dial(getApplicationContext(), mContextMenuNumber, getSimModeBySetting());

            BroadcastSender.from(getApplicationContext()).send(
                    "com.iflytek.android.viafly.news.FINISH_CONTACT");
        }
        else if (1 == item.getOrder()) {
            ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
            // The contact for the stored number is looked up and sent to intentToSms as a
            // one-element list.
            ContactItem contact = contactUtil.getContactItem(mContextMenuNumber);
            if (item != null) {
                contacts.add(contact);
            }
            intentToSms(mContext, contacts, null, null);
            BroadcastSender.from(mContext).send("com.iflytek.android.viafly.news.FINISH_CONTACT");
        }
        else {
            // mAddOrEnterContactFlag is true when the long-pressed group was the unknown contact,
            // so the helper is told whether to add a new contact or open an existing one.
            contactUtil.intentToContact(mAddOrEnterContactFlag, null, mContextMenuNumber);
            BroadcastSender.from(mContext).send("com.iflytek.android.viafly.news.FINISH_CONTACT");
        }

        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on editAction already being set by filterIntent; if it is still null the regular
        // contacts title is shown.
        if (editAction != null && editAction.equals("edit_contact")) {

            this.setTitle(getString(R.string.edit_contacts));
        }
        else {
            this.setTitle(getString(R.string.contact_title));
        }

        if (mRightBtn != null) {
            mRightBtn.setText(getString(R.string.foot_btn_text_contact));
        }

        IntentFilter packageIntentFilter = new IntentFilter();
        packageIntentFilter.addAction("com.iflytek.android.viafly.news.CONTACT_BTN_CLICK");

        // Paired with the unregister in onDestroy.
        registerReceiver(contactBtnReceiver, packageIntentFilter);
    }

    /**
     * 长按联系人item弹出ContextMenu时调用的方法，在更改item后要相应更改下面的item和menu
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;

        // The packed position encodes row type, group and child; only child rows (numbers) get a
        // menu, so long-pressing a name row shows nothing from this method.
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        int groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        int childPosition = ExpandableListView.getPackedPositionChild(info.packedPosition);

        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            mContextMenuNumber = ((Map<String, Object>) ((List<Map<String, Object>>) mChildList
                    .get(groupPosition)).get(childPosition)).get(
                    "com.iflytek.android.viafly.news.EXPANDABLE_NUMBER").toString();

            // mContextMenuNumber is stored even for the no-number placeholder, but menu items are
            // added only for a real number.
            if (!mContextMenuNumber.equals(getString(R.string.no_number))) {
                String contactName = (String) mGroupList.get(groupPosition);
                String call = getApplicationContext().getString(R.string.menu_call);
                String sms = getApplicationContext().getString(R.string.menu_sms);
                String unknown = getApplicationContext().getString(R.string.unknown_contact);
                String addOrEnter = null;

                // For example, a group named with the unknown_contact string offers "add contact"
                // and sets the flag to true; any other name offers "enter contact" and clears it.
                if (unknown.equals(contactName)) {
                    addOrEnter = getApplicationContext().getString(R.string.menu_add_contact);
                    mAddOrEnterContactFlag = true;
                }
                else {
                    addOrEnter = getApplicationContext().getString(R.string.menu_enter_contact);
                    mAddOrEnterContactFlag = false;
                }

                menu.setHeaderTitle(contactName);
                // The order arguments 0, 1 and 2 are what onContextItemSelected tests, so they
                // must stay in step with it.
                menu.add(0, 0, 0, call);
                menu.add(0, 1, 1, sms);
                menu.add(0, 2, 2, addOrEnter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != contactBtnReceiver) {
            this.unregisterReceiver(contactBtnReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // The intent is handed to messageHandler as message 1 rather than processed here, so
            // it is handled later on the handler's thread.
            Message msg = messageHandler.obtainMessage();
            msg.what = 1;
            msg.obj = intent;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Returns the recent contact sets, headed by a call log marker entry.
     */
    @Override
    protected ArrayList<ContactRecord> queryRecentContactSets() {
        Logger.d("ViaFly_BaseContactActivity", "queryRecentContactSets");
        // This local list hides the mContactSets field, which this method leaves untouched.
        ArrayList<ContactRecord> mContactSets = new ArrayList<ContactRecord>();
        // The marker record always sits at index 0; for example, three call log records give a
        // four-element list with the marker first.
        mContactSets.add(new ContactRecord("call`Log", null));
        // The helper is asked for recent contacts with a limit argument of 10.
        List<ContactRecord> callLog = (List<ContactRecord>) contactUtil.queryRecentContactSets(10);

        for (ContactRecord contact : callLog) {
            mContactSets.add(contact);
        }
        return mContactSets;
    }

    // 开启语音交互流程
    @Override
    protected void sendSpeechMessage() {
        // Starts recognition with the intent whose extras setSpeechIntent fills in.
        mSpeechHandler.startRecognize(null, mSpeechIntent);
    }

    @Override
    protected void setSkin() {
        super.setSkin();
    }

    @Override
    protected void setSpeechIntent(Intent intent) {
        // Sets the engine type, the local scene "all" and the web scene "contacts" on the
        // recognition intent.
        intent.putExtra("engine_type", 17);// 设置引擎类型
        intent.putExtra("local_scene", "all");// 设置本地场景
        intent.putExtra("web_scene", "contacts");// 设置网络场景
    }

    @Override
    protected void startSecondaryActivity() {

    }

    @Override
    protected void startSimContactTask(String simMode, String number) {
        // Both branches dial the number with the given SIM mode and broadcast FINISH_CONTACT, so
        // the name lookup does not change the outcome.
        if (ContactManager.getInstance().getContactNameFromData(number) != null) {
            CallDispatcher.dial(mContext, number, simMode);
            BroadcastSender.from(mContext).send("com.iflytek.android.viafly.news.FINISH_CONTACT");

        }
        else {
            CallDispatcher.dial(mContext, number, simMode);
            BroadcastSender.from(mContext).send("com.iflytek.android.viafly.news.FINISH_CONTACT");
        }
    }

    @Override
    protected void startSpeechInteraction(Intent intent) {

    }

    /**
     * This and the other speech callbacks below have empty bodies, so these events leave the
     * screen unchanged; speechViewUpdateInErrorState returns false.
     */
    @Override
    public void speechErrorResult(int cmd, int resCode, int subCode) {

    }

    @Override
    public void speechLastResult(ArrayList<RecognizerResult> list) {

    }

    @Override
    public void speechParticalResult(ArrayList<RecognizerResult> list) {

    }

    @Override
    public void speechViewUpdateAfterResult() {

    }

    @Override
    public void speechViewUpdateInCancelState() {

    }

    @Override
    public boolean speechViewUpdateInErrorState(int cmd, int resCode, int subCode) {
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
    public void speechVoiceComplete(int vol) {

    }

    @Override
    public void speechVoiceInterrupt() {

    }

    @Override
    public void update(Observable observable, Object data) {
        // Called by the result handler that handleLastResult registered; whatever the notification
        // carries, it shows the no-result dialog.
        showNoResultDialog(getResources().getString(R.string.tip),
                getResources().getString(R.string.custom_title_no_result));
    }

    /**
     * The static accessors below expose this activity's protected fields and expandListView to
     * code holding an instance.
     */
    public static Context getActivityContext(ContactsActivity contactsActivity) {
        return contactsActivity.mContext;
    }

    /**
     * Returns mListView, the same object returned by getContactExpandableList and
     * getContactListWidget.
     */
    public static XExpandableListView getContactListView(ContactsActivity contactsActivity) {
        return contactsActivity.mListView;
    }

    /**
     * Returns mProgressLayout, the same layout returned by getProgressContainer.
     */
    public static LinearLayout getProgressLayout(ContactsActivity contactsActivity) {

        return contactsActivity.mProgressLayout;
    }

    /**
     * Returns the same mListView as getContactListView.
     */
    public static XExpandableListView getContactExpandableList(ContactsActivity contactsActivity) {

        return contactsActivity.mListView;
    }

    /**
     * Returns the same mProgressLayout as getProgressLayout.
     */
    public static LinearLayout getProgressContainer(ContactsActivity contactsActivity) {

        return contactsActivity.mProgressLayout;
    }

    /**
     * Returns the adapter built in initListAdapter, or null before that has run.
     */
    public static BaseContactAdapter getExpandableAdapter(ContactsActivity contactsActivity) {
        return contactsActivity.mExpandableAdapter;
    }

    /**
     * A third accessor for the same mListView.
     */
    public static XExpandableListView getContactListWidget(ContactsActivity contactsActivity) {
        return contactsActivity.mListView;
    }

    public static void expandListViewOf(ContactsActivity contactsActivity) {
        // Delegates to the inherited expandListView on the given activity.
        contactsActivity.expandListView();
    }

}
