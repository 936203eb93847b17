/*
 * SMS flavour of the shared contact screen: it fills the inherited expandable list from a message
 * result carried in an intent and turns a chosen number into an SMS hand-off through intentToSms,
 * usually finishing afterwards. A number can be chosen by tapping a child row, through the context
 * menu, by a spoken choice, or automatically when the interaction list holds one contact with one
 * number. Spoken input enters handleLastResult, which builds a result handler and observes it, so
 * any notification from it reaches update and shows or speaks a no-result message. New intents and
 * spoken choices are posted to SmsContactHandler rather than handled inline. The lists,
 * mInteractionList and the context-menu fields are inherited state shared by all these paths.
 */
package com.iflytek.viafly.sms.ui;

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

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.handle.ResultHandlerFactory;
import com.iflytek.viafly.handle.entities.HandlerContext;
import com.iflytek.viafly.handle.entities.HandlerType;
import com.iflytek.viafly.handle.impl.ResultHandler;
import com.iflytek.viafly.handle.impl.message.MessageFunctionResult;
import com.iflytek.viafly.handle.impl.message.MessageResultHandler;
import com.iflytek.viafly.sms.util.SmsContactUtil;
import com.iflytek.viafly.ui.model.activity.BaseContactActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BroadcastSender;
import unnamed.ContactExpandableAdapter;
import unnamed.ContactExpandableAdapter2;
import unnamed.ContactHelper;
import unnamed.ContactInfoCache;
import unnamed.ContactInteractionController;
import unnamed.ContactMode;
import unnamed.ContactRecord;
import unnamed.FlySetting;
import unnamed.IflyAudioManager;
import unnamed.ListFilterResult;
import unnamed.Logger;
import unnamed.SmsInteractController;
import unnamed.SpeechContent;
import unnamed.SpeechHandler;
import unnamed.SpeechToast;

public class SmsContactActivity extends BaseContactActivity implements Observer
{
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity; onNewIntent and speechLastResult post their work here.
     */
    private Handler mHandler = new SmsContactHandler();

    /******************* Broadcast handler *********************/
    private BroadcastReceiver mBroadcastReceiver = new SmsContactReceiver();

    /************* sms result *****************/
    private ListFilterResult mSmsFilterResult;

    /************ interaction controller ***************/
    SmsInteractController mSmsInteractionController;
    /**
     * Created only when mContext is set; initListAdapter, filterIntent and the click and speech
     * paths call it without a null check, so they rely on initContactUtil having run first.
     */
    SmsContactUtil mSmsContactUtil;

    @Override
    protected void initContactUtil()
    {
        if (mContext != null)
        {
            mSmsContactUtil = new SmsContactUtil(mContext);
        }
    }

    @Override
    protected void initInteractionController()
    {
        // The speech handler must exist before the controller, which takes it; the activity then
        // registers itself to receive the controller's results.
        mVoiceSpeechHandler = new SpeechHandler(this, mWaveDrawableNames, mSpeechService);
        mSmsInteractionController = new SmsInteractController(this, mVoiceSpeechHandler);

        mSmsInteractionController.setResultListener(this);
    }

    @Override
    protected void setSpeechIntent(Intent intent)
    {
        // The scene extras use "message", the same focus value that speechLastResult and
        // handleLastResult accept.
        intent.putExtra("engine_type", 17);

        intent.putExtra("local_scene", "message");
        intent.putExtra("web_scene", "message");
    }

    @Override
    protected void initListAdapter()
    {
        // Picks the adapter by the SDK version the util reports: a value above 4 selects
        // ContactExpandableAdapter2, anything else the older adapter. Both share mGroupList and
        // mChildList, so rebuilt lists appear after notifyDataSetChanged.
        if (mSmsContactUtil.getSdkVersion() > 4)
        {
            mExpandableAdapter = new ContactExpandableAdapter2(this, R.layout.contact_item,
                    R.layout.number_list_item, ContactMode.CONTACT_SMS, mGroupList,
                    mChildList);
        }
        else
        {
            mExpandableAdapter = new ContactExpandableAdapter(this, R.layout.contact_item, R.layout.number_list_item,
                    ContactMode.CONTACT_SMS, mGroupList, mChildList);
        }

        mExpandableAdapter.setDrawables(mSelectBitmapDrawable, mSmsBtnSelectDrawable, mNameItemBackgroundDrawable,
                mNumberItemDividerDrawable, mEditBtnSelectDrawable);
        // The adapter receives the SMS content as it is now; filterIntent may later replace the
        // content held by the util.
        mExpandableAdapter.setSmsContent(mSmsContactUtil.getSmsContent());
        mExpandableAdapter.setContactUtil(mSmsContactUtil);
    }

    @Override
    protected boolean filterSpeechInit(Intent intent)
    {
        return false;
    }

    @Override
    protected void filterIntent(Intent intent)
    {
        if (intent != null)
        {
            // Only a result whose message code is 0 is applied; any other code, a missing extra or
            // a null intent leaves the list unchanged.
            MessageFunctionResult res = (MessageFunctionResult) intent
                    .getSerializableExtra("com.iflytek.viafly.unicom.RESULT_HANDLER_DATA");
            if (res != null)
            {
                switch (res.getMessageWhat())
                {
                    case 0:
                        Logger.d("ViaFly_BaseContactActivity", "MSG_FUNCTION_CONTACT_QUERY");
                        // The SMS content is stored in the util before getExpandableData rebuilds
                        // the group and child lists. mInteractionList is kept for the later voice
                        // flow in startSpeechInteraction and speechVoiceComplete.
                        mContactSets = (List) res.getMessageObj();
                        mInteractionList = res.getInteractionList();
                        mSmsContactUtil.setSmsContent(res.getSmsContent());
                        getExpandableData(mContactSets);
                        break;
                }
            }
        }
    }

    // Touch listener
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        int id = v.getId();
        switch (id)
        {
            // Contact button
            case R.id.contact_dial_btn:
                // After opening the contacts app, the finish broadcast tells listening contact
                // screens to close.
                mSmsContactUtil.intentToContacts();
                BroadcastSender.getInstance(getApplicationContext()).sendBroadcast("com.iflytek.android.viafly.news.FINISH_CONTACT");
                break;
        }

    }

    // The number of MenuItem clicked
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The item order set in onCreateContextMenu selects the action: order 0 sends an SMS and
        // order 1 adds or opens the contact. Both use the name and number captured when the menu
        // was built.
        int menuId = item.getOrder();
        ArrayList<ContactItem> mSMSNumbers;
        if (0 == menuId)
        {
            mSMSNumbers = new ArrayList<ContactItem>();
            // When no ContactItem matches the number, intentToSms still runs, with an empty
            // recipient list.
            ContactItem mnoNumber = mSmsContactUtil.getContactItem(mContextMenuNumber);
            if (mnoNumber != null)
            {
                mSMSNumbers.add(mnoNumber);
            }
            // MENU_SMS
            intentToSms(mContext, mSMSNumbers, mSmsContactUtil.getSmsContent(), null);
            ContactInfoCache.addContactInfo(mContextMenuName, mContextMenuNumber);
        }
        else
        {
            // mAddOrEnterContactFlag was set in onCreateContextMenu: true for the unknown-contact
            // group (add) and false otherwise (enter).
            mSmsContactUtil.intentToContact(mAddOrEnterContactFlag, null, mContextMenuNumber);
            BroadcastSender.getInstance(mContext).sendBroadcast("com.iflytek.android.viafly.news.FINISH_CONTACT");
        }
        return super.onContextItemSelected(item);
    }

    /**
     * To deal with childclick event of item
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        Logger.d("ViaFly_BaseContactActivity", "onChildClick");
        if (mSmsInteractionController != null)
        {
            // Any running voice interaction is stopped before the tap is handled, even when the
            // tapped row is only a placeholder.
            mSmsInteractionController.stopInteraction();
        }

        // Each child entry is a map whose number sits under the expandable-number key, and the
        // group string is the contact name. A row whose number equals the no_number text sends
        // nothing. The method always returns false.
        String number = ((String) ((Map) ((List) mChildList.get(groupPosition)).get(childPosition)).get(
                "com.iflytek.android.viafly.news.EXPANDABLE_NUMBER")).toString();
        String name = (String) mGroupList.get(groupPosition);

        if (!number.equals(getString(R.string.no_number)))
        {
            ArrayList<ContactItem> contactItems = new ArrayList<ContactItem>();
            ContactItem contactItem = mSmsContactUtil.getContactItem(number);
            if (contactItem != null)
            {
                contactItems.add(contactItem);
            }
            // MENU_SMS
            intentToSms(mContext, contactItems, mSmsContactUtil.getSmsContent(), null);
            ContactInfoCache.addContactInfo(name, number);
            BroadcastSender.getInstance(getApplicationContext()).sendBroadcast("com.iflytek.android.viafly.news.FINISH_CONTACT");
        }
        return false;
    }

    @Override
    protected void startSecondaryActivity()
    {
        Intent intenti = new Intent(SmsContactActivity.this, SmsSpeechActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing speech screen to the front, dropping
        // activities above it, instead of stacking a new one.
        intenti.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intenti);
    }

    @Override
    protected void startSpeechInteraction(Intent intent)
    {
        // Rules are checked in order. Exactly one record with exactly one number is sent at once,
        // and the screen finishes. Otherwise, if the util finds a default number, a spoken prompt
        // is scheduled; if not, the user is asked to choose. Example: one record with numbers [a]
        // takes the first branch, while one record with numbers [a, b] falls through to the
        // default check.
        if (mSmsInteractionController != null && mSmsInteractionController.shouldUseVoiceInput(intent))
        {
            // a single contact with a single number is sent directly
            if (1 == mInteractionList.size() && ((ContactRecord) mInteractionList.get(0)).getPhoneNumbers() != null
                    && 1 == ((ContactRecord) mInteractionList.get(0)).getPhoneNumbers().size())
            {
                ContactItem contactItem = mSmsContactUtil.getContactItem((String) ((ContactRecord) mInteractionList.get(0))
                        .getPhoneNumbers().get(0));
                ArrayList<ContactItem> contactItems = new ArrayList<ContactItem>();
                if (contactItem != null)
                {
                    contactItems.add(contactItem);
                }
                intentToSms(mContext, contactItems, mSmsContactUtil.getSmsContent(), intent);
                finish();
                return;
            }
            if (mSmsContactUtil.hasDefaultNumber(mInteractionList))
            {
                // The prompt runs 500 ms later on the Timer's own thread, not on the UI thread.
                new Timer().schedule(new SmsContactTimerTask(), 500L);
            }
            else
            {
                mSmsInteractionController.promptContactChoice("message", mInteractionList);
            }
        }
    }

    /**
     * CREATE context Menu
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
        // The packed position is split into type, group and child; only child (number) rows get
        // menu items.
        final int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        final int groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        final int childPosition = ExpandableListView.getPackedPositionChild(info.packedPosition);
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
        {

            mContextMenuNumber = ((String) ((Map) ((List) mChildList.get(groupPosition)).get(childPosition)).get(
                    "com.iflytek.android.viafly.news.EXPANDABLE_NUMBER")).toString();
            mContextMenuName = (String) mGroupList.get(groupPosition);

            // Placeholder rows showing no_number get no items and no header.
            if (!mContextMenuNumber.equals(getString(R.string.no_number)))
            {
                String menuTitle = (String) mGroupList.get(groupPosition);
                String MenuItemContactName = getApplicationContext().getString(R.string.menu_sms);
                String MenuItemContactConnection;
                // The item ids and orders 0 and 1 added below are what onContextItemSelected
                // reads, together with the flag set here.
                if (getApplicationContext().getString(R.string.unknown_contact).equals(menuTitle))
                {
                    MenuItemContactConnection = getApplicationContext().getString(R.string.menu_add_contact);
                    mAddOrEnterContactFlag = true;
                }
                else
                {
                    MenuItemContactConnection = getApplicationContext().getString(R.string.menu_enter_contact);
                    mAddOrEnterContactFlag = false;
                }

                menu.setHeaderTitle(menuTitle);
                menu.add(0, 0, 0, MenuItemContactName);
                menu.add(0, 1, 1, MenuItemContactConnection);
            }
        }
    }

    @Override
    protected void startSimContactTask(String name, String number)
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.sms_title));
        if (mRightBtn != null)
        {
            mRightBtn.setText(getString(R.string.foot_btn_text_contact));
        }

        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.iflytek.android.viafly.news.CONTACT_BTN_CLICK");
        registerReceiver(mBroadcastReceiver, broadcastFilter);

        // 发短信语音页面交来的识别结果（EXTRA_DATA）在此查找联系人
        RecognizerResult spoken = getIntent().getParcelableExtra("com.iflytek.android.viafly.news.EXTRA_DATA");
        if (spoken != null)
        {
            ArrayList results = new ArrayList();
            results.add(spoken);
            handleLastResult(results);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mBroadcastReceiver != null)
        {
            unregisterReceiver(mBroadcastReceiver);
        }
    }
    // when changes task
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (intent != null)
        {
            // The intent travels as the message object, and the handler later passes it to
            // filterIntent.
            Message msg = mHandler.obtainMessage();
            msg.what = SmsContactHandler.NOTIFY_LIST_MESSAGE;
            msg.obj = intent;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void handleLastResult(ArrayList raw)
    {
        ArrayList<RecognizerResult> results = raw;
        Logger.d("ViaFly_BaseContactActivity", "handleLastResult");
        // Only the first result counts, and its focus must be "message" or "contacts"; otherwise,
        // or with no results, a no-result dialog is shown. The handler is registered as an
        // observer before the type check, but handle runs only for a MessageResultHandler.
        if (results != null && results.size() > 0
                && (results.get(0).mFocus.equals("message") || results.get(0).mFocus.equals("contacts"))
                && mHandler != null)
        {
            ResultHandler sh = ResultHandlerFactory.newInstance(HandlerType.GridMode, results.get(0));
            sh.addObserver(this);
            if (sh instanceof MessageResultHandler)
            {
                ((MessageResultHandler) sh).handle(new HandlerContext(mContext), results.get(0));
            }

        }
        else
        {
            showNoResultDialog(getResources().getString(R.string.tip), getResources().getString(R.string.custom_title_no_result));
        }
    }

    @Override
    public void handleParticalResult(ArrayList raw)
    {
        ArrayList<RecognizerResult> results = raw;
        Logger.d("ViaFly_BaseContactActivity", "handleParticalResult");
    }

    @Override
    public void update(Observable observable, Object data)
    {
        // With a wired headset on and the headset setting enabled, the no-result text is spoken;
        // otherwise it is shown as a dialog.
        if (IflyAudioManager.getInstance(getApplicationContext()).isWiredHeadsetOn()
                && FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET"))
        {
            SpeechToast.peekInstance().speak(getResources().getString(R.string.custom_title_no_result));
        }
        else
        {
            showNoResultDialog(getResources().getString(R.string.tip),
                    getResources().getString(R.string.custom_title_no_result));
        }
    }

    @Override
    public void speechViewUpdateInSNState(SpeechContent item)
    {

    }

    @Override
    public boolean speechViewUpdateInErrorState(int code, int atWhich, int errorCode)
    {
        return false;
    }

    @Override
    protected void setSkin()
    {
        super.setSkin();
    }

    @Override
    public void speechErrorResult(int atProgress, int atBlock, int code)
    {
        Logger.d("ViaFly_BaseContactActivity", "speechErrorResult");
        if (mSmsInteractionController != null)
        {
            mSmsInteractionController.handleErrorCode(code);
        }
    }

    @Override
    public void speechLastResult(ArrayList<RecognizerResult> results)
    {
        // For a "message" focus, the recognized content is used as a key into the controller's
        // contact map, and the matching number is posted as MSG_INTERACTION. Any other focus, or
        // null or empty results, passes the fixed error code to the controller. A message-focus
        // result with null content does nothing.
        if (results != null && results.size() > 0 && results.get(0).mFocus.equals("message"))
        {
            String valueCode = results.get(0).mContent;
            if (valueCode != null && mSmsInteractionController != null && mHandler != null)
            {
                // A key missing from the map sends nothing.
                ContactItem mappedItem = (ContactItem) mSmsInteractionController.getContactItemMap().get(valueCode);
                if (mappedItem != null)
                {
                    String mNumber = mappedItem.getNumber();
                    Message msg = mHandler.obtainMessage();
                    msg.what = SmsContactHandler.MSG_INTERACTION;
                    msg.obj = mNumber;
                    mHandler.sendMessage(msg);
                }
            }
        }
        else if (mSmsInteractionController != null)
        {
            mSmsInteractionController.handleErrorCode(800003);
        }
    }

    @Override
    public void speechParticalResult(ArrayList<RecognizerResult> results)
    {
    }

    @Override
    public void speechViewUpdateInInitState()
    {

    }

    @Override
    public void speechViewUpdateInCancelState()
    {

    }

    public void speechViewUpdateInRecodingState(int volume)
    {

    }

    @Override
    public void speechViewUpdateInRecodingState()
    {

    }

    @Override
    public void speechViewUpdateInWaitingResultState()
    {

    }

    @Override
    public void speechViewUpdateAfterResult()
    {

    }

    @Override
    public void speechVoiceInterrupt()
    {
        Logger.d("ViaFly_BaseContactActivity", "speechVoiceInterrupt");
    }

    @Override
    public void speechVoiceComplete(int resultId)
    {
        Logger.d("ViaFly_BaseContactActivity", "speechVoiceComplete");

        // Only result id 0 sends to the util's default number and finishes; other ids, or no
        // default number, leave the screen open.
        if (0 == resultId)
        {
            ContactItem valueMap = mSmsContactUtil.getDefaultNumber(mInteractionList);

            // get the content of valueMap
            if (valueMap != null)
            {
                ArrayList<ContactItem> valueMapList = new ArrayList<ContactItem>();
                ContactItem contactItem = valueMap;
                if (contactItem != null)
                {
                    valueMapList.add(contactItem);
                }
                // MENU_SMS
                intentToSms(mContext, valueMapList, mSmsContactUtil.getSmsContent(), getIntent());
                finish();
            }
        }
    }

    @Override
    protected ContactInteractionController getInteractionController()
    {
        return mSmsInteractionController;
    }

    @Override
    protected ContactHelper getContactUtil()
    {
        return mSmsContactUtil;
    }

    @Override
    protected ArrayList queryRecentContactSets()
    {
    	// The first element is a marker record with a fixed name and no numbers, followed by the
    	// records the util returns for a count of 10.
    	ArrayList mSmsContactSets = new ArrayList();
    	mSmsContactSets.add(new ContactRecord("call`Log", null));
    	List<ContactRecord> recordSets = mSmsContactUtil.queryRecentContactSets(10);
        for (ContactRecord dataRecord : recordSets)
        {
        	mSmsContactSets.add(dataRecord);
        }
        return mSmsContactSets;
    }

    @Override
    protected void sendSpeechMessage()
    {
        // Starts recognition with the base class's speech handler and its stored speech intent.
        mSpeechHandler.startRecognize(null, mSpeechIntent);
    }


    // get the result from contacts handler
    private class SmsContactHandler extends Handler
    {

        // type of message
        private static final int NOTIFY_LIST_MESSAGE = 1;
        /**
         * The message codes are local to this handler. NOTIFY_LIST_MESSAGE carries an Intent, and
         * MSG_INTERACTION carries a number String.
         */
        private static final int MSG_INTERACTION = 2;


        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case NOTIFY_LIST_MESSAGE:
                {
                    Logger.d("ViaFly_BaseContactActivity", "NOTIFY_LIST_MESSAGE");
                    // The list is hidden and the progress view shown while filterIntent rebuilds
                    // the data, then the visibility is swapped back. The adapter is then
                    // refreshed, the list is scrolled to its top and the groups are expanded.
                    mListView.setVisibility(View.GONE);
                    mProgressLayout.setVisibility(View.VISIBLE);
                    Intent intent = (Intent) msg.obj;
                    filterIntent(intent);
                    mListView.setVisibility(View.VISIBLE);
                    mProgressLayout.setVisibility(View.GONE);
                    mExpandableAdapter.notifyDataSetChanged();
                    // select the first item when the list is shown
                    mListView.setSelection(0);
                    expandListView();
                    break;
                }
                case MSG_INTERACTION:
                {
                    Logger.d("ViaFly_BaseContactActivity", "MSG_INTERACTION");
                    String number = (String) msg.obj;
                    if (number != null)
                    {
                        // The SMS is sent even when no ContactItem matches, with an empty
                        // recipient list. The cache is updated only for a match, and the screen
                        // finishes in both cases.
                        ContactItem contactItem = mSmsContactUtil.getContactItem(number);
                        ArrayList<ContactItem> contactItems = new ArrayList<ContactItem>();
                        if (contactItem != null)
                        {
                            contactItems.add(contactItem);
                        }
                        // MENU_SMS
                        intentToSms(mContext, contactItems, mSmsContactUtil.getSmsContent(), getIntent());

                        if (contactItem != null)
                        {
                            ContactInfoCache.addContactInfo(contactItem.getName(), number);
                        }
                        finish();
                    }
                    break;
                }
            }
        }
    }

    private class SmsContactReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The interaction is stopped and the finish broadcast sent only once the controller
            // exists; before that the broadcast is ignored.
            if (mSmsInteractionController != null)
            {
                mSmsInteractionController.stopInteraction();
                BroadcastSender.getInstance(mContext).sendBroadcast("com.iflytek.android.viafly.news.FINISH_CONTACT");
            }
        }
    }

    private class SmsContactTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            // Runs on the Timer thread and speaks a prompt for the interaction list as it stands
            // when the timer fires.
            mSmsInteractionController.speakContactPrompt(mInteractionList);
        }
    }
}
