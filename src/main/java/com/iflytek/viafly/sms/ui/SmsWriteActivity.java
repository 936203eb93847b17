/*
 * Screen for writing a text message to one or more contacts and sending it. The message can be
 * typed, dictated with a button, or built through a voice dialogue run by an interaction
 * controller. Intent extras set the starting recipients, text and send mode. onCreate places a
 * contact panel, an edit box and a button panel into the base activity's header, middle and speech
 * areas, then starts the voice dialogue when there are recipients. The recipient list is shared:
 * title-panel callbacks, picker results and the send path all read or change it, and its order
 * matches the panel entries. Sending sends one message per number through the chosen mode, then
 * closes the screen.
 */
package com.iflytek.viafly.sms.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;
import com.iflytek.android.viafly.news.ViaFlyApp;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.util.system.SimState;
import com.iflytek.util.system.SimType;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.customView.XLinearLayout;
import com.iflytek.viafly.sms.factory.SmsSenderFactory;
import com.iflytek.viafly.sms.util.IflySmsManager;
import com.iflytek.viafly.sms.util.SmsContactUtil;
import com.iflytek.viafly.ui.model.activity.BaseSpeechActivity;
import com.iflytek.viafly.ui.model.activity.SpeechDialog;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import java.util.ArrayList;
import java.util.Properties;

import unnamed.DensityUtil;
import unnamed.ConfigManager2;
import unnamed.FlySetting;
import unnamed.Logger;
import unnamed.SmsInteractController;
import unnamed.SpeechContent;
import unnamed.SpeechHandler;
import unnamed.SpeechResultListener;
import unnamed.SpeechToast;
import unnamed.SpeedSettingDialog;

/**
 * 短信撰写Activity
 */
public class SmsWriteActivity extends BaseSpeechActivity implements SmsAddContactPanelView.OnSmsWriteTitleViewListener,
        SpeechResultListener {
    /**
     * LOG标签
     */
    private static final String TAG = "ViaFly_SmsWriteActivity";

    /**
     * 页面的控件
     */
    SmsAddContactPanelView mSmsWriteTitleView;
    /**
     * Set in onCreate before any init method runs; views are inflated with a null parent, so the
     * button panel gets its layout params later in initSpeechView.
     */
    private LayoutInflater mInflater;
    private LinearLayout mWriteBtnLayout;
    private RelativeLayout mSmsWriteEditLayout;
    private SmsEditText mEditText;
    /**
     * Count badge under the edit box: hidden while the text is empty, shows the character count
     * otherwise, and tapping it clears the text (see onClick).
     */
    XLinearLayout mWriteCountLayout;
    TextView mWriteCountView;
    private Button mCdmaBtn;
    private Button mIatBtn;
    private Button mSendBtn;

    private ImageView mRightImageView;

    /**
     * 交互控制器
     */
    SmsInteractController mController;

    /**
     * 联系人信息列表，成员为ContactItem类型
     */
    private ArrayList mSmsContactItemList = new ArrayList();
    /**
     * 按钮两次点击之间的最小间隔(毫秒)
     */
    private static final int CLICK_WAIT_TIME = 800;
    /**
     * Time of the last click that onClick accepted; starting at 0 lets the first real click always
     * pass the 800 ms check.
     */
    private long last_click_time = 0;
    /**
     * 为true时，页面停止后即关闭
     */
    private boolean mSpeechReplyFlag;

    /**
     * Either "cdma" or "gsm". It comes from the intent (default "cdma") and showModeUI may replace
     * it. A value other than these two matches neither sending branch in sendMessage.
     */
    private String mSmsMode;

    /**
     * 要填入输入框的短信内容
     */
    private String mContent;
    /**
     * When set together with preset content, the voice confirmation prompt speaks this text
     * instead of listing recipients and content.
     */
    private String mSmsReceiveSpeechContent;
    private EditTextWatcher mTextWatcher;
    /**
     * Latest text reported by the watcher; afterTextChanged reads its length rather than the
     * Editable it is handed.
     */
    CharSequence mSequence;
    /**
     * Set when the user says "modify". The next dictated partial or final result then clears the
     * box first, so the new text replaces the old instead of being inserted into it.
     */
    private boolean isModifySmsCntFlag = false;

    /**
     * Separate from the base class's mSpeechHandler: this one is given only to the interaction
     * controller, while the dictation button and Back key work with mSpeechHandler.
     */
    private SpeechHandler mVoiceSpeechHandler;

    /**
     * Keeps the count badge in step with the text. For example, typing "hi" shows "2", and
     * deleting every character hides the badge again.
     */
    private class EditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mSequence = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mSequence = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // onTextChanged has just stored the new text in mSequence, so this is the length after
            // the edit.
            int lenther = mSequence.length();
            Logger.d(TAG, "edit text count = " + lenther);
            if (lenther == 0) {
                mWriteCountView.setText("");
                mWriteCountLayout.setVisibility(View.GONE);
            } else {
                mWriteCountLayout.setVisibility(View.VISIBLE);
                mWriteCountView.setText(Integer.toString(lenther));
            }
        }
    }

    /**
     * Passed to every speak call in this activity; every playback callback is empty, so speech
     * progress and completion are ignored.
     */
    private ITtsListener mITtsListener = new ITtsListener.Stub() {
        @Override
        public void onPlayBeginCallBack() {
        }

        @Override
        public void onPlayCompletedCallBack(int errorcode) {
        }

        @Override
        public void onInterruptedCallback() {
        }

        @Override
        public void onProgressCallBack(int progress) {
        }
    };

    /**
     * 初始化标题区域的View
     */
    private void initTitleView() {
    	// Clears the base header's contents and padding so the contact panel takes the whole
    	// header.
    	mHead.removeAllViews();
    	mHead.setPadding(0, 0, 0, 0);
        mSmsWriteTitleView = new SmsAddContactPanelView(this);
        mSmsWriteTitleView.setOnSmsWriteTitleViewListener(this);
        mHead.addView(mSmsWriteTitleView);
        // Must come after the panel is created because it pushes mSmsContactItemList into it;
        // onCreate has already run initIntent, so the list holds the intent's recipients.
        initContactView();
    }

    private void initEditView() {
        mSmsWriteEditLayout = (RelativeLayout) mInflater.inflate(
                R.layout.sms_write_edit, null);
        mEditText = (SmsEditText) mSmsWriteEditLayout
                .findViewById(R.id.sms_write_edit);
        mWriteCountLayout = (XLinearLayout) mSmsWriteEditLayout
                .findViewById(R.id.write_count_panel);
        mWriteCountView = (TextView) mSmsWriteEditLayout
                .findViewById(R.id.write_count);
        mWriteCountView.setOnClickListener(this);
        // Hides the badge for an empty start. If mContent is set below, the watcher attached just
        // before it shows the badge again with the count.
        if (mEditText.getText().length() == 0) {
            mWriteCountLayout.setVisibility(View.GONE);
        }

        setWriteCountViewDrawable(mWriteCountView);
        mTextWatcher = new EditTextWatcher();
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setLineSpacing(15, 1);
        mEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap into the text box stops any running voice dialogue.
                if (mController != null) {
                    mController.stopInteraction();
                }
            }
        });

        // The watcher is already attached, so preset content also updates the badge; the cursor
        // goes to the end so dictation and typing continue after it.
        if (mContent != null) {
            mEditText.setText(mContent);
            mEditText.setSelection(mEditText.getText().length());
        }

        mMiddleLayout.addView(mSmsWriteEditLayout);
    }

    private void initWritePanel() {
        mWriteBtnLayout = (LinearLayout) mInflater.inflate(
                R.layout.sms_write_btn_panel, null);
        mIatBtn = (Button) mWriteBtnLayout.findViewById(R.id.iat_btn);

        mSendBtn = (Button) mWriteBtnLayout.findViewById(R.id.send_btn);

        mIatBtn.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);

        // Runs after initIntent (see onCreate order), so on dual-SIM setups its choice overrides
        // the mode taken from the intent.
        showModeUI();
    }

    /**
     * 是否可以开始短信语音交互（需有联系人）
     */
    private boolean checkSmsInteraction(Intent intent) {
        // Voice dialogue needs both the controller's approval for this intent and at least one
        // recipient; with an empty list no dialogue starts.
        return mController != null && mController.shouldUseVoiceInput(intent)
                && mSmsContactItemList != null && mSmsContactItemList.size() > 0;
    }

    /**
     * 处理联系人识别结果：查询匹配的联系人，只有一个时直接添加，多个时弹出选择框
     *
     * @param result
     * @return 是否找到联系人
     */
    private boolean handleContactRecognizeResult(RecognizerResult result) {
        Logger.d(TAG, "handleContactRecognizeResult()");
        if (result != null) {
            Logger.d(TAG, "recognizerResult=" + result.toString());
            SmsContactUtil smsContactUtil = new SmsContactUtil(this);
            ArrayList contactList = (ArrayList) smsContactUtil
                    .queryContactItems(result);
            // Exactly one match is added to both the list and the title panel, keeping their order
            // aligned. Several matches open the picker, whose choice returns through
            // onActivityResult with request 1001. Both cases return true even though the picker
            // adds nothing yet. A null result or zero matches returns false, and callers then show
            // the no-result dialog.
            if (contactList != null && contactList.size() > 0) {
                if (contactList.size() == 1) {
                    mSmsContactItemList.addAll(contactList);
                    mSmsWriteTitleView.addContact(
                            ((ContactItem) contactList.get(0)).getName(),
                            ((ContactItem) contactList.get(0)).getNumber());
                } else {
                    showChooseContactDialog(contactList);
                }
                return true;
            } else {
                Logger.d(TAG, "queryContactItems()|contactList=null -> return false");
            }
        } else {
            Logger.d(TAG, "recognizerResult == null -> return false");
        }
        return false;
    }

    private void initContactView() {
        // Builds parallel name and number lists in list order, so panel entry i matches list index
        // i; onDeleteContact depends on this when it removes by index.
        ArrayList<String> contactName = new ArrayList<String>();
        ArrayList<String> contactNumber = new ArrayList<String>();
        String name = null;
        String number = null;
        if (mSmsContactItemList != null) {
            for (Object smsContactItem : mSmsContactItemList) {
                name = ((ContactItem) smsContactItem).getName();
                number = ((ContactItem) smsContactItem).getNumber();
                contactName.add(name);
                contactNumber.add(number);
            }
        }
        mSmsWriteTitleView.addContactList(contactName, contactNumber);
    }


    @Override
    public void onClickBtnAdd() {
        // Stops the voice dialogue so its prompts don't overlap the speech dialog that opens next.
        if (mController != null) {
            mController.stopInteraction();
        }

        // Launched with request code 0; onActivityResult treats every OK result whose request code
        // is not 1001 as this dialog's recognition result.
        Intent speechIntent = new Intent(this, SpeechDialog.class);
        speechIntent.putExtra("title",
                this.getString(R.string.sms_wirte_speech_dialog_title));
        speechIntent.putExtra("engine_type", 17);
        speechIntent.putExtra("web_scene", "message");
        speechIntent.putExtra("local_scene", "message");
        speechIntent.putExtra("from_where", 32);

        // Sends message code 9 to the base speech handler, the same code onKeyDown sends while
        // that handler's state is nonzero.
        if (mSpeechHandler != null) {
            Message msg = mSpeechHandler.obtainMessage(9);
            mSpeechHandler.sendMessage(msg);
        }

        try {
            startActivityForResult(speechIntent, 0);
            Logger.d(TAG, "start speech dialog activity...");
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, "-------->> ... not start speech dialog Activity");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteAllContacts() {
        // Empties the list when the panel removes all entries, so later sends and voice checks see
        // no recipients.
        if (mSmsContactItemList != null) {
            mSmsContactItemList.clear();
        }
    }

    @Override
    public void onDeleteContact(int id) {
        // Ignores empty lists and out-of-range indices; for example, id 3 with two recipients does
        // nothing.
        if (mSmsContactItemList == null || mSmsContactItemList.size() == 0) {
            return;
        }
        if (id < 0 || id >= mSmsContactItemList.size()) {
            return;
        }
        // With an int argument, the raw ArrayList removes by position, matching the panel's index.
        mSmsContactItemList.remove(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on; the super call still runs for every result code.
        switch (resultCode) {
            case RESULT_OK: {
                // 弹出联系人选择框，选择返回联系人
                if (requestCode == 1001) {
                    if (data != null) {
                        ContactItem item = (ContactItem) data
                                .getParcelableExtra("com.iflytek.viafly.sms.sms_contacts_param");
                        if (item != null) {
                            Logger.d(TAG, "onActivityResult()| ContactItemList add a item");
                            mSmsContactItemList.add(item);
                            mSmsWriteTitleView.addContact(item.getName(), item.getNumber());
                        }
                    }
                } else {
                    // Any other OK result is read as a speech-dialog recognition result; missing
                    // data counts as unknown and shows the no-result dialog.
                    boolean isKnown = data != null && handleContactRecognizeResult((RecognizerResult) data
                            .getParcelableExtra("com.iflytek.android.viafly.news.EXTRA_DATA"));
                    if (!isKnown) {
                        showErrorDialog(getString(R.string.tip),
                                getString(R.string.custom_title_no_result));
                    }
                }
            }
            break;
            case RESULT_CANCELED:
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 打开联系人选择对话框
     *
     * @param contactList
     */
    private void showChooseContactDialog(ArrayList contactList) {
        if (contactList == null || contactList.size() == 0) {
            Logger.d(TAG, "showChooseContactDialog()|contactList=null -> return");
            return;
        }
        Intent intent = new Intent(SmsWriteActivity.this, SmsContactSelectDialog.class);
        // Hands the candidate list to the picker under the same key it uses to return the single
        // chosen item.
        intent.putParcelableArrayListExtra("com.iflytek.viafly.sms.sms_contacts_param",
                contactList);
        try {
            startActivityForResult(intent, 1001);
            Logger.d(TAG, "start SmsContactSelectDialog activity...");
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, "-------->> ... not start SmsContactSelectDialog Activity");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 界面按钮点击响应
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Stops the voice dialogue on every click, even one the 800 ms check then rejects.
        if (mController != null) {
            mController.stopInteraction();
        }

        // Debounce: with an accepted click at 1000 ms, a click at 1500 is ignored and
        // last_click_time stays 1000, so a click at 1850 is accepted.
        long current = System.currentTimeMillis();
        if (current - last_click_time < CLICK_WAIT_TIME) {
            return;
        }
        last_click_time = current;

        if (view.getId() == R.id.iat_btn) {
            // Dictation needs the network; without it only a toast is shown.
            if (!ConfigManager2.getInstance(mContext).isNetworkAvailable()) {
                SpeechToast.peekInstance().showText(
                        this.getResources().getString(R.string.tip_no_network));
            } else {
                // Same engine and scene values as setSpeechIntent, plus a voice-activity end time,
                // started on the base speech handler.
                Intent speechIntent = new Intent();
                speechIntent.putExtra("engine_type", 16);
                speechIntent.putExtra("web_scene", "sms");
                speechIntent.putExtra("vad_end_time", 1200);
                mSpeechHandler.startRecognize(null, speechIntent);
            }
        } else if (view.getId() == R.id.send_btn) {
            FlySetting.getInstance().getInt(
                    "com.iflytek.viafly.IFLY_SIM_CHOICE");
            startSendSmsTask();
        } else if (view.getId() == R.id.write_count) {
            // The count badge doubles as a clear button; its right-hand cancel icon is set in
            // setWriteCountViewDrawable.
            clearEditText();
        }
    }

    private void clearEditText() {
        if (mEditText != null) {
            mEditText.setText("");
        }
    }

    private void sendMessage(ArrayList contactList) {
        // Disabled for the whole send. Each validation failure below turns it back on; a
        // successful pass finishes the activity instead.
        mSendBtn.setClickable(false);
        boolean error = false;
        String number = null;
        ArrayList numberList = null;
        // No recipients: a toast is shown and nothing is sent.
        if (contactList == null || contactList.size() == 0) {
            Logger.d(TAG, "-------->> sendMessage()|numberList=null");
            Toast.makeText(this, getString(R.string.sms_no_number),
                    Toast.LENGTH_SHORT).show();
            mSendBtn.setClickable(true);
            error = true;
        }
        if (!error) {
            String replyStr = mEditText.getText().toString();
            // Empty text: a toast is shown and nothing is sent.
            if (replyStr == null || replyStr.equals("")) {
                Logger.d(TAG, "replyStr is null or empty");
                error = true;
                mSendBtn.setClickable(true);
                Toast.makeText(this, this.getString(R.string.sms_no_content),
                        Toast.LENGTH_SHORT).show();
            } else {
                numberList = new ArrayList<String>();
                // Collects the number of each recipient; recipients whose number is null are
                // skipped.
                for (Object smsContactItem : contactList) {
                    number = ((ContactItem) smsContactItem).getNumber();
                    if (number != null) {
                        numberList.add(number);
                    }
                }
                long threadId;
                // One message per number. Each gets the conversation thread for a one-number
                // array, so sending to three contacts writes to three separate threads.
                for (int li = 0; li < numberList.size(); li++) {
                    number = (String) numberList.get(li);
                    String[] ary = new String[1];
                    ary[0] = number;
                    threadId = IflySmsManager.getInstance()
                            .getOrCreateThreadId(ary);
                    // In "cdma" mode the last argument is 1 when the SIM type is China_Telecom and
                    // 2 otherwise; "gsm" mode uses the GSM send method, which takes no context or
                    // flag.
                    if ("cdma".equals(mSmsMode)) {
                        if (IflyTelMgrFactory.getTelephonyManager().getSimType().equals(SimType.China_Telecom)) {
                            SmsSenderFactory.getSmsSender().sendMessage(mContext, number, replyStr, threadId,
                                    true, 1);
                        } else {
                            SmsSenderFactory.getSmsSender().sendMessage(mContext, number, replyStr,
                                    threadId, true, 2);
                        }
                    } else if ("gsm".equals(mSmsMode)) {
                        SmsSenderFactory.getSmsSender().sendMessageByGSM(number, replyStr, threadId);
                    }
                }
                // Hides the keyboard before the screen closes.
                hideInputMethod(mEditText);
                finish(); // 该activity只处理发送，就关闭
                error = false;
            }
        }
    }

    /**
     * 隐藏输入法窗口
     *
     * @param et
     */
    private void hideInputMethod(EditText et) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    private void showModeUI() {
        // Only in non-normal telephony mode. Main SIM ready alone gives "cdma"; second SIM ready
        // alone gives "gsm"; both ready uses the saved SIM choice, where 0 gives "cdma" and
        // anything else gives "gsm". If neither SIM is ready, or in normal mode, the mode from the
        // intent stays.
        if (!IflyTelMgrFactory.isNormalMode()) {
            if (SimState.READY == IflyTelMgrFactory.getTelephonyManager().getMainSimState()
                    && SimState.READY != IflyTelMgrFactory.getTelephonyManager().getSecondSimState()) {
                mSmsMode = "cdma";
            } else if (SimState.READY != IflyTelMgrFactory.getTelephonyManager().getMainSimState()
                    && SimState.READY == IflyTelMgrFactory.getTelephonyManager().getSecondSimState()) {
                mSmsMode = "gsm";
            } else if (SimState.READY == IflyTelMgrFactory.getTelephonyManager().getMainSimState()
                    && SimState.READY == IflyTelMgrFactory.getTelephonyManager().getSecondSimState()) {
                int simChoice = FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_SIM_CHOICE");
                if (simChoice == 0) {
                    mSmsMode = "cdma";
                } else {
                    mSmsMode = "gsm";
                }
            }
        }
    }

    private void setEditText(String text) {
        // Replaces a selection or inserts at the cursor. For example, with "world" selected in
        // "hello world", inserting "earth" gives "hello earth"; with no selection the text goes in
        // at the cursor.
        int selectionStart = mEditText.getSelectionStart();
        int selectionEnd = mEditText.getSelectionEnd();
        if (selectionEnd > selectionStart) { // 有选中文本时替换选中部分
            mEditText.getText().replace(selectionStart, selectionEnd, text);
        } else {
            mEditText.getText().insert(mEditText.getSelectionStart(), text);
        }
    }

    @Override
    protected boolean filterSpeechInit(Intent intent) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The order matters. initIntent fills the list and mContent that the title and edit views
        // read. initWritePanel creates mWriteBtnLayout before initSpeechView moves it. The
        // controller is built before startSpeechInteraction, which does nothing while mController
        // is null.
        initIntent(getIntent());

        initTitleView();

        initEditView();
        initWritePanel();

        initSpeechView();

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initInteractionController();
        startSpeechInteraction(getIntent());
    }

    private void initSpeechView() {
        // Swaps the base speak button out of the start panel for this screen's dictate and send
        // panel, stretched and centered.
        mSpeechView.setCustomBackgound("image.sms_send_panel", 0);
        mSpeechView.getStartPanel().removeView(mBeginSpeakButton);
        mWriteBtnLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mWriteBtnLayout.setGravity(Gravity.CENTER);
        mSpeechView.getStartPanel().addView(mWriteBtnLayout);
    }

    /**
     * Clears the recipients, then uses the extra's list when present. Every other field is
     * overwritten on each call, so a new intent without content sets mContent back to null, and
     * the mode falls back to "cdma".
     */
    private void initIntent(Intent intent) {
        if (intent != null) {
            if (mSmsContactItemList == null) {
                mSmsContactItemList = new ArrayList();
            }
            mSmsContactItemList.clear();
            if ((ArrayList) intent
                    .getParcelableArrayListExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_ITEMS") != null) {
                mSmsContactItemList = intent
                        .getParcelableArrayListExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_ITEMS");
            }
            mSmsMode = intent.getStringExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_MODE");
            mSpeechReplyFlag = intent.getBooleanExtra(
                    "com.iflytek.android.viafly.news.sms.EXTRA_SMS_SPEECH_REPLY", false);
            mSmsReceiveSpeechContent = intent
                    .getStringExtra("com.iflytek.android.viafly.news.sms.SMS_RECEIVE_CARD_CONT");
            mContent = intent.getStringExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_CONTENT");

            if (mSmsMode == null) {
                mSmsMode = "cdma";
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d(TAG, "onNewIntent");

        // A new intent carrying a recognition result under this key only runs a contact lookup and
        // keeps the screen as it is. Any other new intent replaces the recipients and extras,
        // rebuilds the panel and restarts the voice dialogue; the edit box keeps its current text.
        if (intent.getParcelableExtra("com.iflytek.viafly.unicom.RESULT_HANDLER_DATA") != null) {
            RecognizerResult recognizerResult = (RecognizerResult) intent
                    .getParcelableExtra("com.iflytek.viafly.unicom.RESULT_HANDLER_DATA");
            boolean isKnown = handleContactRecognizeResult(recognizerResult);
            if (!isKnown) {
                showErrorDialog(getString(R.string.tip),
                        getString(R.string.custom_title_no_result));
            }
            return;
        }
        initIntent(intent);
        mSmsWriteTitleView.deleteAllContacts();
        initContactView();
        startSpeechInteraction(intent);
    }

    private void initInteractionController() {
        // The controller drives the voice dialogue through its own handler on the base speech
        // service and reports results back through this activity's SpeechResultListener methods.
        mVoiceSpeechHandler = new SpeechHandler(mContext, null, mSpeechService);
        mController = new SmsInteractController(mContext, mVoiceSpeechHandler);
        mController.setResultListener(this);
    }

    private void startSpeechInteraction(Intent intent) {
        // With recipients present: no preset content asks the user for the message; preset content
        // plus received-card text confirms with that text and no list; otherwise it confirms the
        // recipients and the content.
        if (checkSmsInteraction(intent)) {
            if (mContent == null) {
                mController.startSmsInput();
            } else {
                if (mSmsReceiveSpeechContent != null) {
                    mController.promptSmsConfirm(true, null, mSmsReceiveSpeechContent);
                } else {
                    mController.promptSmsConfirm(false, mSmsContactItemList, mContent);
                }
            }
        }
    }

    // 用户说发送或者点击发送按钮时发送短信
    private void startSendSmsTask() {
        // The spoken send notice plays only when the voice dialogue applies and the box has text;
        // the send itself runs either way.
        if (checkSendInteraction(getIntent())) {
            startSendInteraction(mSmsMode);
        }

        sendMessage(mSmsContactItemList);
    }

    private void startSendInteraction(String simMode) {
        StringBuilder contactNameBuilder = new StringBuilder();
        StringBuilder contactPhoneBuilder = new StringBuilder();

        for (Object smsContactItem : mSmsContactItemList) {
            contactPhoneBuilder.append("[r1]");
            contactPhoneBuilder.append(((ContactItem) smsContactItem).getName());
            contactPhoneBuilder.append("[r0]");
        }

        // The spoken text is the fixed send string from resources, read at the speed stored in
        // settings.
        contactNameBuilder.append(this.getResources().getString(
                R.string.voice_interation_sms_send));

        String[] speechParams1 = SpeedSettingDialog.buildSpeedParams(FlySetting
                .getInstance().getInt("com.iflytek.viafly.IFLY_SPEECH_SPEED"));
        mSpeechService.speak(contactNameBuilder.toString(), speechParams1, mITtsListener);

    }

    private boolean checkSendInteraction(Intent intent) {
        // The send notice also needs a non-empty edit box on top of the voice-dialogue conditions.
        return checkSmsInteraction(intent)
                && (mEditText.getEditableText().toString().length() > 0);
    }

    /**
     * Applies themed text size, colour and state-list backgrounds to a pair of mode buttons; if
     * either button is null nothing changes. A size string that is not a number makes
     * Float.valueOf throw.
     */
    private void initSimModeStyle(Button btn_cdma, Button btn_gsm) {
        if (btn_cdma == null || btn_gsm == null) {
            return;
        }

        Properties tpCDMA = ThemeManager.getInstance().loadStyle("style_sms_write_send", 0);
        String style_sms_send_btn_textSize = tpCDMA.getProperty("TEXT_SIZE");
        String style_sms_send_btn_textColor = tpCDMA.getProperty("TEXT_COLOR");

        if (style_sms_send_btn_textSize != null) {
            btn_cdma.setTextSize(Float.valueOf(style_sms_send_btn_textSize));
            btn_gsm.setTextSize(Float.valueOf(style_sms_send_btn_textSize));
        }

        if (style_sms_send_btn_textColor != null) {
            int colors = ThemeManager.getInstance().loadColor(
                    style_sms_send_btn_textColor, 0);
            btn_cdma.setTextColor(colors);
            btn_gsm.setTextColor(colors);
        }

        Drawable gsm_drawable = ThemeManager.getInstance().getDrawable(
                "stateList.sms_send_gsm_btn", 0);
        Drawable cdma_drawable = ThemeManager.getInstance().getDrawable(
                "stateList.sms_send_cdma_btn", 0);
        btn_gsm.setBackgroundDrawable(gsm_drawable);
        btn_cdma.setBackgroundDrawable(cdma_drawable);

    }

    private void setWriteCountViewDrawable(TextView countView) {
        if (countView != null) {
            // The themed icon is cast to BitmapDrawable. Its bounds shift it 7 dp left without
            // changing its width: at 2x density with a 40 px icon, 7 dp is 14 px and the bounds
            // run from -14 to 26. Explicit bounds are required because setCompoundDrawables draws
            // with the bounds as given.
            BitmapDrawable rightDrawable = (BitmapDrawable) ThemeManager
                    .getInstance().getDrawable(
                            "image.sms_edit_count_cancel", 0);
            rightDrawable.setBounds(
                    DensityUtil.dipToPx(mContext, -7), 0,
                    rightDrawable.getMinimumWidth()
                            - DensityUtil.dipToPx(mContext, 7),
                    rightDrawable.getMinimumHeight());
            countView.setCompoundDrawables(null, null, rightDrawable, null);
        }
    }

    @Override
    protected void setSpeechIntent(Intent intent) {
        // Configures the base class's speech intent with the same engine and scene that the
        // dictate button uses.
        intent.putExtra("engine_type", 16);
        intent.putExtra("web_scene", "sms");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.d(TAG, "onKeyDown");
            // While the base speech handler is active, Back sends message 9 and consumes the key,
            // so the screen stays open; otherwise the voice dialogue stops and normal Back
            // handling follows.
            if (mSpeechHandler != null && mSpeechHandler.getState() != 0) {
                mSpeechHandler.sendEmptyMessage(9);
                return true;
            }

            if (mController != null) {
                mController.stopInteraction();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void sendSpeechMessage() {
        // Starts recognition with the speech intent held by the base class.
        mSpeechHandler.startRecognize(null, mSpeechIntent);
    }

    // 传入标题跟提示内容，显示错误弹窗
    public void showErrorDialog(String title, String errorCode) {
        // Skips the dialog when the activity is finishing, so no window is shown for a screen
        // being torn down.
        if (!isFinishing()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(title).setMessage(errorCode).setPositiveButton(
                    R.string.btn_confirm, null);
            final AlertDialog tipDialog = dialog.create();
            tipDialog.show();
            tipDialog.setOwnerActivity(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop");

        // The voice dialogue stops whenever the screen leaves the foreground; a screen opened as a
        // spoken reply also closes here.
        if (mController != null) {
            mController.stopInteraction();
        }

        if (mSpeechReplyFlag) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Lets the custom edit box release what it holds once the activity is gone.
        if (mEditText != null) {
            mEditText.releaseResource();
        }
    }

    @Override
    public void handleLastResult(ArrayList resultList) {
        Logger.d(TAG, "handleLastResult");

        // Final dictation text is stored in mContent and inserted at the cursor; an empty or null
        // list changes nothing.
        if (resultList != null && resultList.size() > 0) {
            mContent = ((RecognizerResult) resultList.get(0)).mContent;
            Logger.d(TAG, "EXTRA_SMS_WRITE_CONTENT | content = " + mContent);
            setEditText(mContent);
        }
    }

    @Override
    public void handleParticalResult(ArrayList resultList) {
        Logger.d(TAG, "handleParticalResult");
        // Partial dictation text is also inserted at the cursor.
        setEditText(((RecognizerResult) resultList.get(0)).mContent);
    }

    @Override
    public void speechLastResult(ArrayList resultList) {
        // Voice-dialogue results are ignored entirely in restricted mode.
        if (ViaFlyApp.getInstance().isRestrictedMode()) {
            return;
        }
        // 只处理短信焦点的结果
        if (resultList == null || resultList.size() == 0
                || !((RecognizerResult) resultList.get(0)).mFocus.equals("message")) {
            return;
        }

        // The spoken command decides the action: confirm or send words send, cancel speaks a
        // notice and closes, modify restarts content input, and any other text becomes message
        // content.
        String content = ((RecognizerResult) resultList.get(0)).mContent;

        // The null check guards all three comparisons, so a null content goes on to the later
        // branches.
        if (content != null
                && (content.equals(mContext.getResources().getString(R.string.voice_interation_confirm))
                || content.equals(mContext.getResources().getString(R.string.voice_interation_confirm2))
                || content.equals(mContext.getResources().getString(R.string.voice_interation_send)))) {
            startSendSmsTask();
        } else if (content != null
                && content.equals(mContext.getResources().getString(R.string.voice_interation_cancel))) {
            // Speaks the cancellation notice at the saved speed, then closes the screen without
            // sending.
            String[] speechParams1 = SpeedSettingDialog
                    .buildSpeedParams(FlySetting.getInstance().getInt(
                            "com.iflytek.viafly.IFLY_SPEECH_SPEED"));
            mSpeechService.speak(
                    getApplicationContext().getResources().getString(
                            R.string.voice_interation_sms_cancel),
                    speechParams1, mITtsListener);
            finish();
            return;
        } else if (content != null
                && content.equals(mContext.getResources().getString(R.string.voice_interation_modify))) {
            // Asks again for the message content; the flag makes the next result replace the box's
            // text.
            mController.startSmsInput();
            isModifySmsCntFlag = true;
            return;
        } else if (resultList != null && resultList.size() > 0) {
            // Non-command speech is treated as content: it replaces the box after "modify",
            // otherwise goes in at the cursor. The controller then reads back the whole box for
            // confirmation.
            mContent = ((RecognizerResult) resultList.get(0)).mContent;
            Logger.d(TAG, "EXTRA_SMS_WRITE_CONTENT | content = " + mContent);
            if (isModifySmsCntFlag) {
                clearEditText();
                isModifySmsCntFlag = false;
            }
            setEditText(mContent);
            mController.promptSmsConfirm(false, mSmsContactItemList,
                    mEditText.getEditableText().toString());
            return;
        } else if (mController != null) {
            mController.handleErrorCode(800003);
        }

    }

    @Override
    public void speechErrorResult(int audioPath, int resultType, int errCode) {
        Logger.d(TAG, "speechErrorResult");
        if (mController != null) {
            // Every recognition error code is handed to the controller.
            mController.handleErrorCode(errCode);
        }
    }

    @Override
    public void speechParticalResult(ArrayList resultList) {
        Logger.d(TAG, "speechParticalResult");
        // The first partial result after "modify" clears the box once, so the later partials of
        // the same utterance add to the new text.
        if (isModifySmsCntFlag) {
            clearEditText();
            isModifySmsCntFlag = false;
        }
        setEditText(((RecognizerResult) resultList.get(0)).mContent);
    }

    @Override
    public void speechViewUpdateAfterResult() {
    }

    @Override
    public void speechViewUpdateInCancelState() {
        Logger.d(TAG, "speechViewUpdateInCancelState");
    }

    @Override
    public boolean speechViewUpdateInErrorState(int audioPath, int resultType, int errCode) {
        // Returns false after logging the error code.
        Logger.d(TAG, "speechViewUpdateInErrorState | errId = " + errCode);
        return false;
    }


    @Override
    public void speechViewUpdateInInitState() {
        // do nothing
    }


    @Override
    public void speechViewUpdateInRecodingState() {
        // do nothing
    }


    /**
     * Volume overload of the recording-state update; it does nothing.
     */
    public void speechViewUpdateInRecodingState(int volume) {
        // do nothing
    }


    @Override
    public void speechViewUpdateInSNState(SpeechContent speechContent) {
        // do nothing
    }


    @Override
    public void speechViewUpdateInWaitingResultState() {
        // do nothing
    }

    @Override
    public void speechVoiceComplete(int flag) {
        // nothing
    }

    @Override
    public void speechVoiceInterrupt() {
        // do nothing
    }

}
