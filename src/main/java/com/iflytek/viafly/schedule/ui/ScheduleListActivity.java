/*
 * Shows the user's reminders in one list view that switches between two tabs: reminders still
 * pending (tab 1) and completed ones (tab 2). Each tab switch, resume or new intent queries
 * ScheduleHelper afresh, builds a new adapter for that tab and toggles the empty-state text.
 * onCreate registers a broadcast receiver and sets an alarm one day ahead; the receiver redraws
 * the current tab and re-arms the alarm, and onDestroy cancels the alarm and unregisters the
 * receiver. Completed items open ScheduleEditActivity on click or a view/delete dialog on long
 * click. The pending adapter reports list changes back into update() through a ChangeNotifier.
 */
package com.iflytek.viafly.schedule.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.schedule.entities.ScheduleItem;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.customView.XButton;
import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.skin.customView.XListView;
import com.iflytek.viafly.skin.customView.XTextView;
import com.iflytek.viafly.ui.model.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import unnamed.ChangeNotifier;
import unnamed.CompleteListAdapter;
import unnamed.Logger;
import unnamed.RemindOperation;
import unnamed.ScheduleHelper;
import unnamed.ScheduleListDialogListener;
import unnamed.SpeechManagerInteractController;
import unnamed.SpeechToast;
import unnamed.TimeFormatter;
import unnamed.TodoListAdapter;

public class ScheduleListActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Observer {

    // 初始化时默认列表视图为"提醒中"
    int currentTab = TAB_ACTIVE;
    /**
     * Read from the "from_where" extra, defaulting to 0; a value of 4 suppresses the spoken tip in
     * startSpeechInteraction.
     */
    private int fromWhere;
    // 显示状态
    private static final int TAB_ACTIVE = 1;
    private static final int TAB_COMPLETE = 2;

    private static final String TAG = "Schedule_ScheduleListActivity";
    /** 每日更新广播的 action */
    private static final String ACTION_ALARM_FIRED = "com.iflytek.android.viafly.news.schedule.DAY_UPDATE_ALARM";

    // tab切换按钮
    private XButton availableButton;

    private XButton completeButton;

    private XImageView dividerImage;

    private XTextView emptyTextView; // 列表空项

    private XListView listView; // 提醒列表

    // 可用列表
    private ArrayList createdList;

    // 保存已完成提醒的列表
    private ArrayList completeList; // 已触发的提醒列表

    /**
     * Replaced on every updateCreatedList call together with a new ChangeNotifier, so only the
     * newest adapter is attached to the list.
     */
    private TodoListAdapter createdAdapter; // 创建提醒列表适配器

    private CompleteListAdapter completeAdapter;

    /**
     * Optional prompt from the launching intent, spoken in onCreate or onNewIntent when voice
     * input applies.
     */
    private String tipText;
    private SpeechManagerInteractController speechChecker;
    /**
     * Created lazily on the first setDayUpdateReceiver call and then reused, so the instance
     * unregistered in onDestroy is the one registered in onCreate.
     */
    private ScheduleListActivity$DayUpdateReceiver dayUpdateReceiver;

    /**
     * These static bridges let code outside this class reach private members; getCompleteList
     * hands out the field itself, the same list the complete-tab adapter was built from.
     */
    public static ArrayList getCompleteList(ScheduleListActivity activity) {
        return activity.completeList;
    }

    public static void updateDisplay(ScheduleListActivity activity, int tab) {
        activity.updateTab(tab);
    }

    public static void startHandleRemindActivity(ScheduleListActivity activity, RemindOperation op, ScheduleItem item) {
        activity.startHandleRemindActivity(op, item);
    }

    /**
     * Package-private so the receiver can re-arm the alarm after each firing.
     */
    static void setDayUpdateAlarm(ScheduleListActivity activity, boolean enable) {
        activity.setDayUpdateAlarm(enable);
    }

    /**
     * The controller is later asked, per intent, whether voice input should be used.
     */
    private void initSpeechChecker() {
        speechChecker = new SpeechManagerInteractController(this, null);
    }

    /**
     * 显示“添加提醒项”与“历史提醒”的模块
     * 
     * @param tab
     */
    private void updateTab(int tab) {
        Logger.d(TAG, "updateDiaplay()");
        // Set first, so the receiver and click handlers see the new tab; a value other than 1 or 2
        // changes only this field and redraws nothing.
        currentTab = tab;

        // The chosen tab gets the checked drawable and text style and the other gets the unchecked
        // ones; the branch below mirrors this for the complete tab.
        if (tab == TAB_ACTIVE) {
            availableButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("stateList.r_tab_checked", 0));
            completeButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("stateList.r_tab_unchecked", 0));
            availableButton.setCustomStyle("style_reminder_list_tab_text_checked", 0);
            completeButton.setCustomStyle("style_reminder_list_tab_text_unchecked", 0);

            // 查询提醒项
            updateCreatedList();
        } else if (tab == TAB_COMPLETE) {
            completeButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("stateList.r_tab_checked", 0));
            availableButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("stateList.r_tab_unchecked", 0));
            completeButton.setCustomStyle("style_reminder_list_tab_text_checked", 0);
            availableButton.setCustomStyle("style_reminder_list_tab_text_unchecked", 0);

            // 获取已完成提醒
            updateCompleteList();
        }
    }

    /**
     * 每日更新显示
     * 
     * @param context 调用者Activity
     * @param enable 是否允许每日更新
     */
    private void setDayUpdateReceiver(Context context, boolean enable) {
        Logger.d(TAG, "setDayUpdateReceiver()|" + enable);
        // Lazy creation keeps one instance across the register and unregister calls; a new
        // instance could not be unregistered.
        if (null == dayUpdateReceiver) {
            dayUpdateReceiver = new ScheduleListActivity$DayUpdateReceiver(ScheduleListActivity.this);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ALARM_FIRED);

        // Both shown callers pass the activity itself, so registration and unregistration use the
        // same context.
        if (enable) {
            context.registerReceiver(dayUpdateReceiver, filter);
        } else {
            context.unregisterReceiver(dayUpdateReceiver);
        }
    }

    /**
     * 初始化传入的intent
     */
    private void initIntent(Intent intent) {
        // A null intent leaves tipText and fromWhere at their previous values.
        if (intent == null) {
            Logger.d(TAG, "initIntent() | intent=null -> return");
            return;
        }

        // Missing extras give a null tipText and a fromWhere of 0; any exception is printed, and a
        // field not yet read keeps its previous value.
        try {
            tipText = intent.getStringExtra("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE_TIP");
            fromWhere = intent.getIntExtra("from_where", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startHandleRemindActivity(RemindOperation op, ScheduleItem item) {
        Logger.d(TAG, "----------->>startHandleRemindActivity()");
        // Only the modify operation with a non-null item launches anything; every other case does
        // nothing.
        if (item != null) {
            Intent intent = new Intent(ScheduleListActivity.this, ScheduleEditActivity.class);
            // With SINGLE_TOP, an edit screen already on top of the task gets onNewIntent instead
            // of a second instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (op == RemindOperation.modify) {
                intent.putExtra("operation_type", RemindOperation.modify.toString());
                intent.putExtra("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE", item);
                // A missing activity or any other launch failure is logged and swallowed, leaving
                // the list screen as it was.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.w(TAG, "-------->> " + "HandleReminderActivity not found");
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * 每日更新视图的定时器
     * 
     * @param enable 是否允许更新
     */
    private void setDayUpdateAlarm(boolean enable) {
        Logger.d(TAG, "setDayUpdateAlarm()|" + enable);

        // The same action, request code 0 and no flags produce a matching PendingIntent on each
        // call, so cancel finds the alarm set earlier and a new set replaces it.
        Intent mIntent = new Intent(ACTION_ALARM_FIRED);
        PendingIntent display = PendingIntent.getBroadcast(ScheduleListActivity.this, 0, mIntent, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        if (enable) {
            // RTC_WAKEUP fires at a wall-clock time and wakes the device; set is one-shot, so the
            // receiver must call this again after each firing to keep a daily cycle.
            long time = TimeFormatter.getTimeAfterDays(1);
            am.set(AlarmManager.RTC_WAKEUP, time, display);
        } else {
            am.cancel(display);
        }
    }

    private void initView() {
        Logger.d(TAG, "initView()");
        // 空白顶栏
        mHead.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

        availableButton = (XButton) findViewById(R.id.r_btn_available);
        completeButton = (XButton) findViewById(R.id.r_btn_complete);
        dividerImage = (XImageView) findViewById(R.id.r_iv_divider);

        availableButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        availableButton.setOnTouchListener(this);
        completeButton.setOnTouchListener(this);

        listView = (XListView) findViewById(R.id.r_lv_remind_list);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);

        // A non-selectable footer image draws a divider below the last row of either tab.
        ImageView childView = new ImageView(this);
        childView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("image.list_item_divider", 0));
        listView.addFooterView(childView, null, false);
        emptyTextView = (XTextView) findViewById(R.id.r_tv_show_empty);
    }

    private void startSpeechInteraction(Intent intent) {
        Logger.d(TAG, "startSpeechInteraction()");
        // Speaks only when the controller exists and reports voice input for this intent,
        // fromWhere is not 4, and the tip is non-empty.
        if (speechChecker != null && speechChecker.shouldUseVoiceInput(intent) && fromWhere != 4) {
            if (tipText != null && tipText.length() > 0) {
                Logger.d(TAG, "startSpeechInteraction() | tip=" + tipText);
                // The fixed prefix is sent ahead of the tip text unchanged.
                SpeechToast.peekInstance().speak("[x1][k2]" + tipText);
            }
        }
    }

    /**
     * 更新显示未完成的提醒项。
     */
    private void updateCreatedList() {
        Logger.d(TAG, "updateCreatedList()");
        // A fresh query on each call; a null result is handled below the same way as an empty
        // list.
        createdList = ScheduleHelper.getInstance(getApplicationContext()).getAvailableReminders();
        createdAdapter = new TodoListAdapter(this, createdList, R.layout.r_list_item_created);
        // The notifier lets the adapter report a changed list to update(), which toggles the empty
        // text by that list's size.
        ChangeNotifier changeNotifier = new ChangeNotifier();
        changeNotifier.addObserver(this);
        createdAdapter.setListener(changeNotifier);
        listView.setAdapter(createdAdapter);

        // Null and empty both show the pending-tab empty message and hide the list.
        if (null != createdList && !createdList.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        } else {
            emptyTextView.setText(R.string.r_tip_created_empty);
            emptyTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }

    /**
     * 更新已完成的提醒项列表。
     */
    private void updateCompleteList() {
        Logger.d(TAG, "updateCompleteList()");
        // Unlike updateCreatedList, no ChangeNotifier is attached to this adapter.
        completeList = ScheduleHelper.getInstance(getApplicationContext()).getCompleteReminders();
        completeAdapter = new CompleteListAdapter(this, completeList, R.layout.r_list_item_complete);
        listView.setAdapter(completeAdapter);

        if (null != completeList && !completeList.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        } else {
            emptyTextView.setText(R.string.r_tip_complete_empty);
            emptyTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult()");

        switch (requestCode) {

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View view) {
        Logger.d(TAG, "-------------------->>> onClick()");
        int id = view.getId();
        switch (id) {
            case R.id.r_btn_available:
                currentTab = TAB_ACTIVE;
                updateTab(TAB_ACTIVE);
                break;
            case R.id.r_btn_complete:
                currentTab = TAB_COMPLETE;
                updateTab(TAB_COMPLETE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle icicle) {
        Logger.d(TAG, "onCreate()");
        // call parent method
        super.onCreate(icicle);

        // load resources
        setContentView(R.layout.r_main_list);

        // other initiallize
        setDayUpdateReceiver(ScheduleListActivity.this, true);
        setDayUpdateAlarm(true);
        // initIntent runs before startSpeechInteraction because that method reads the tipText and
        // fromWhere set here; initView must precede updateTab, which uses the buttons and list
        // found there.
        initIntent(getIntent());
        initSpeechChecker();
        startSpeechInteraction(getIntent());

        // initialize view
        initView();

        // viewing
        updateTab(currentTab);
    }

    @Override
    protected void onDestroy() {
        Logger.d(TAG, "onDestroy()");
        super.onDestroy();
        // Cancelling the alarm and unregistering the receiver stop daily broadcasts from reaching
        // a destroyed activity; unregistering relies on the registration made in onCreate.
        setDayUpdateAlarm(false);
        setDayUpdateReceiver(ScheduleListActivity.this, false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        Logger.d(TAG, "onItemClick()");
        // Rows on the pending tab do nothing on click; on the complete tab the position indexes
        // completeList directly.
        if (adapter == listView) {
            // 只有在已完成的提醒选项中才响应点击事件
            if (TAB_COMPLETE == currentTab) {
                ScheduleItem item = (ScheduleItem) completeList.get(position); // 调用list.get(position)获取新的id的值，而不是使用item.id
                startHandleRemindActivity(RemindOperation.modify, item);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
        Logger.d(TAG, "onItemLongClick()");
        if (adapter == listView) {
            if (TAB_COMPLETE == currentTab) {
                // The dialog offers view and delete; ScheduleListDialogListener receives the row
                // position to act on the chosen entry.
                AlertDialog.Builder builder = new AlertDialog.Builder(ScheduleListActivity.this);
                builder.setTitle(getString(R.string.r_dialog_option));
                String[] items = new String[] {
                        getString(R.string.r_dialog_view), getString(R.string.r_dialog_delete)
                };
                builder.setItems(items, new ScheduleListDialogListener(ScheduleListActivity.this, position));
                AlertDialog dialog = builder.create();
                dialog.show();
                dialog.setOwnerActivity(ScheduleListActivity.this);
            }
        }
        // Returns false, so the long press is reported as not consumed.
        return false;
    }

    /*
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Rereads the extras, may speak the new tip and redraws the tab; currentTab itself is kept
        // from before.
        initIntent(intent);

        startSpeechInteraction(intent);

        updateTab(currentTab);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        Logger.d(TAG, "onResume()");
        // Redraws the current tab so data changed while the activity was paused is reloaded, then
        // re-arms the alarm one day from now, replacing the pending one.
        if (TAB_ACTIVE == currentTab) {
            updateTab(TAB_ACTIVE);
        } else if (TAB_COMPLETE == currentTab) {
            updateTab(TAB_COMPLETE);
        }

        setDayUpdateAlarm(true);
        super.onResume();
    }

    /**
     * 手指放于btn上时, 实现tab按钮切换背景.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Logger.d(TAG, "onTouch()");
        int id = view.getId();
        // On press, only the tab that is already selected switches its button and divider to the
        // highlighted images; pressing the other tab changes nothing here, and onClick switches
        // it.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            switch (id) {
                case R.id.r_btn_available:
                    if (currentTab == TAB_ACTIVE) {
                        dividerImage.setCustomBackgound("image.r_tab_under_high", 0);
                        availableButton.setCustomBackgound("image.r_tab_btn_high", 0);
                    }
                    break;
                case R.id.r_btn_complete:
                    if (currentTab == TAB_COMPLETE) {
                        dividerImage.setCustomBackgound("image.r_tab_under_high", 0);
                        completeButton.setCustomBackgound("image.r_tab_btn_high", 0);
                    }
                    break;
            }
        }

        // On release, the selected tab returns to its checked image and the divider to its normal
        // drawable.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            switch (id) {
                case R.id.r_btn_available:
                    if (currentTab == TAB_ACTIVE) {
                        availableButton.setCustomBackgound("image.r_tab_btn_checked", 0);
                        dividerImage.setBackgroundDrawable(mThemeManager.getDrawable("image.r_tab_under_normal", 0));
                    }
                    break;
                case R.id.r_btn_complete:
                    if (currentTab == TAB_COMPLETE) {
                        completeButton.setCustomBackgound("image.r_tab_btn_checked", 0);
                        dividerImage.setBackgroundDrawable(mThemeManager.getDrawable("image.r_tab_under_normal", 0));
                    }
                    break;
            }
        }

        // Returns false so the button's own click handling still runs and onClick fires.
        return false;
    }

    @Override
    protected void setSkin() {
        // Only logs; the themed drawables and styles are applied in initView and updateTab.
        Logger.d(TAG, "setSkin()");
    }

    @Override
    public void update(Observable arg0, Object data) {
        // data must be an ArrayList: a null value throws NullPointerException and any other type
        // throws ClassCastException. The empty text is always the pending-tab message because the
        // only notifier is attached in updateCreatedList.
        int len = ((ArrayList) data).size();
        if (len <= 0) {
            Logger.d(TAG, "------>> remindList's size = 0 -> textview is show & lsitview is hide");
            Resources resources = getResources();
            String msgStr = resources.getString(R.string.r_tip_created_empty);
            emptyTextView.setText(msgStr);
            emptyTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

}
