/*
 * Shared flow of the contact list screens. onCreate adds the list layout to the parent's middle
 * area and lets the subclass supply its contact helper, interaction controller and adapter. It
 * then fills the list from the intent or from recent contacts and starts speech interaction.
 * getExpandableData turns contacts into the parallel group and child lists, and intentToSms passes
 * chosen contacts on to the SMS write screen. onDestroy releases the FINISH_CONTACT receiver and
 * the interaction controller.
 */
package com.iflytek.viafly.ui.model.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.skin.customView.XExpandableListView;
import com.iflytek.viafly.sms.ui.SmsWriteActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseContactAdapter;
import unnamed.ContactHelper;
import unnamed.ContactInteractionController;
import unnamed.ContactRecord;
import unnamed.FinishReceiver;
import unnamed.FlySetting;
import unnamed.SpeechResultListener;

/**
 * 联系人列表界面的基类（打电话、发短信、查联系人）：中间是按名字分组、组内是号码的可展开列表，
 * 下面是说话栏. 子类提供联系人工具、语音交互控制与列表适配器；收到 FINISH_CONTACT 广播时关闭.
 */
public abstract class BaseContactActivity extends BaseSpeechActivity implements SpeechResultListener,
        ExpandableListView.OnChildClickListener {

    /** 号码在子项 Map 中的键 */
    public static final String EXPANDABLE_NUMBER = "com.iflytek.android.viafly.news.EXPANDABLE_NUMBER";

    protected XExpandableListView mListView;
    protected LinearLayout mProgressLayout;
    protected Button mRightBtn;
    /**
     * Must be assigned by initListAdapter before onCreate hands it to the list view.
     */
    protected BaseContactAdapter mExpandableAdapter;
    /** 组：联系人名字 */
    protected ArrayList mGroupList = new ArrayList();
    /** 组内：号码 Map 的列表 */
    protected ArrayList mChildList = new ArrayList();
    /** 查到的联系人 */
    protected List mContactSets;
    /** 需要用语音选择的联系人 */
    protected List mInteractionList = new ArrayList();
    protected String mContextMenuName;
    protected String mContextMenuNumber;
    /** 上下文菜单中：true 新建联系人，false 查看联系人 */
    protected boolean mAddOrEnterContactFlag;

    /**
     * Themed drawables are loaded once in onCreate; a later skin change does not reload them in
     * this class.
     */
    protected Drawable mSelectBitmapDrawable;
    protected Drawable mSmsBtnSelectDrawable;
    protected Drawable mNameItemBackgroundDrawable;
    protected Drawable mNumberItemDividerDrawable;
    protected Drawable mEditBtnSelectDrawable;

    /**
     * Null until registered and null again after onDestroy, which tells onDestroy whether to
     * unregister.
     */
    private FinishReceiver finishReceiver;

    protected abstract void initContactUtil();

    protected abstract void initInteractionController();

    protected abstract void initListAdapter();

    protected abstract void filterIntent(Intent intent);

    protected abstract void startSecondaryActivity();

    protected abstract void startSpeechInteraction(Intent intent);

    protected abstract void startSimContactTask(String simMode, String number);

    protected abstract ContactInteractionController getInteractionController();

    protected abstract ContactHelper getContactUtil();

    protected abstract ArrayList queryRecentContactSets();

    @Override
    public abstract void handleLastResult(ArrayList<RecognizerResult> results);

    @Override
    public abstract void handleParticalResult(ArrayList<RecognizerResult> results);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the parent's onCreate leaves mFinishFlag set, none of the list, receiver or speech
        // setup happens; the receiver check in onDestroy copes with this.
        if (mFinishFlag) {
            return;
        }
        // Attached straight into mMiddleLayout, so the lookups below find these views in this
        // activity's hierarchy.
        getLayoutInflater().inflate(R.layout.contact_base, mMiddleLayout, true);
        mListView = (XExpandableListView) findViewById(R.id.contact_list);
        mProgressLayout = (LinearLayout) findViewById(R.id.contact_progress);
        mRightBtn = (Button) findViewById(R.id.contact_right_btn);
        mRightBtn.setOnClickListener(this);
        mSelectBitmapDrawable = mThemeManager.getDrawable("image.contact_recent_item", 0);
        mSmsBtnSelectDrawable = mThemeManager.getDrawable("image.contact_sms_btn", 0);
        mNameItemBackgroundDrawable = mThemeManager.getDrawable("image.contact_name_item_height", 0);
        mNumberItemDividerDrawable = mThemeManager.getDrawable("image.contact_number_item_divider", 0);
        mEditBtnSelectDrawable = mThemeManager.getDrawable("image.contact_edit_btn", 0);

        // The three hooks run in this order before the adapter is attached; initListAdapter must
        // set mExpandableAdapter.
        initContactUtil();
        initInteractionController();
        initListAdapter();
        mListView.setAdapter(mExpandableAdapter);
        mListView.setOnChildClickListener(this);
        registerForContextMenu(mListView);

        finishReceiver = new FinishReceiver(this, null);
        IntentFilter filter = new IntentFilter("com.iflytek.android.viafly.news.FINISH_CONTACT");
        // On API 33 and later the receiver is not exported, so only broadcasts from inside the app
        // close the screen.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(finishReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }

        // filterIntent may fill mContactSets from the intent; recent contacts are loaded only when
        // it leaves the field null.
        filterIntent(getIntent());
        if (mContactSets == null) {
            mContactSets = queryRecentContactSets();
            getExpandableData(mContactSets);
        }
        // Runs last, after the list holds its data.
        startSpeechInteraction(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Guarded because an early return in onCreate leaves the receiver unregistered.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        // The controller is stopped before the parent's teardown.
        if (getInteractionController() != null) {
            getInteractionController().stopInteraction();
        }
        super.onDestroy();
    }

    /** 联系人（ContactRecord 或 ContactItem）按名字分组，号码放进组内. */
    protected void getExpandableData(List contacts) {
        // Rebuilds both lists from scratch; a null list leaves them empty but still notifies the
        // adapter and expands the groups.
        mGroupList.clear();
        mChildList.clear();
        if (contacts != null) {
            for (Object o : contacts) {
                String name;
                List numbers = new ArrayList();
                // A ContactRecord contributes its number list when present, else its single
                // number, else nothing. A ContactItem always contributes one number, even a null
                // one. Other objects are skipped.
                if (o instanceof ContactRecord) {
                    ContactRecord record = (ContactRecord) o;
                    name = record.getName();
                    if (record.getPhoneNumbers() != null) {
                        numbers.addAll(record.getPhoneNumbers());
                    } else if (record.getNumber() != null) {
                        numbers.add(record.getNumber());
                    }
                } else if (o instanceof ContactItem) {
                    ContactItem item = (ContactItem) o;
                    name = item.getName();
                    numbers.add(item.getNumber());
                } else {
                    continue;
                }
                // Entries with the same name merge into one group, found by equals through
                // indexOf. For example, records A[n1,n2] and B[n3] plus item A[n4] give groups
                // [A,B] with children [[n1,n2,n4],[n3]].
                int group = mGroupList.indexOf(name);
                if (group < 0) {
                    mGroupList.add(name);
                    mChildList.add(new ArrayList());
                    group = mGroupList.size() - 1;
                }
                List children = (List) mChildList.get(group);
                for (Object number : numbers) {
                    // Each child is a one-entry map under EXPANDABLE_NUMBER.
                    HashMap child = new HashMap();
                    child.put(EXPANDABLE_NUMBER, number);
                    children.add(child);
                }
            }
        }
        // Skipped while no adapter exists; expandListView also returns early in that case.
        if (mExpandableAdapter != null) {
            mExpandableAdapter.notifyDataSetChanged();
        }
        expandListView();
    }

    /** 展开全部分组. */
    protected void expandListView() {
        if (mListView == null || mExpandableAdapter == null) {
            return;
        }
        // Loops over the adapter's own group count, so it expands whatever groups the adapter
        // reports.
        for (int i = 0; i < mExpandableAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
    }

    /** 设置里选用的卡（双卡机型），未设置时为 null. */
    protected String getSimModeBySetting() {
        return FlySetting.getInstance().getString("com.iflytek.viafly.IFLY_SIM_MODE");
    }

    /** 打开写短信界面，收件人与内容已填好. */
    protected void intentToSms(Context context, ArrayList<ContactItem> contacts, String content, Intent from) {
        Intent intent = new Intent(context, SmsWriteActivity.class);
        // NEW_TASK lets a non-Activity context start the screen; SINGLE_TOP with CLEAR_TOP reuses
        // an existing SmsWriteActivity and removes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_FLAG", true);
        // A null or empty recipient list and null content are left out rather than sent as empty
        // extras.
        if (contacts != null && contacts.size() > 0) {
            intent.putParcelableArrayListExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_ITEMS", contacts);
        }
        if (content != null) {
            intent.putExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_CONTENT", content);
        }
        if (from != null) {
            // The speech scene is copied from the starting intent; if that intent lacks it, a null
            // string is stored.
            intent.putExtra("com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE",
                    from.getStringExtra("com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE"));
        }
        context.startActivity(intent);
    }

    /** 无结果提示框，标题与内容由调用者给出. */
    protected void showNoResultDialog(String title, String message) {
        // A null positive-button listener just dismisses the dialog.
        new android.app.AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.btn_confirm, null).show();
    }

    @Override
    public void onClick(View view) {
        // Only the right-hand button is handled here; other clicks go to BaseSpeechActivity.
        if (view == mRightBtn) {
            startSecondaryActivity();
        } else {
            super.onClick(view);
        }
    }
}
