/*
 * Shows due schedule reminders one at a time in a horizontal gallery inside a dialog, with a title
 * bar that gives the page count and trigger time of the selected reminder. onCreate and
 * onNewIntent pass the launching intent to initIntent, which merges the intent's reminder list
 * into mRemindList and skips any reminder whose id and trigger time both match one already held.
 * setGallery then selects the last entry. The confirm button reports the selected reminder to
 * ScheduleService, removes it from the list, and closes the dialog once the list is empty. The
 * field position holds the selected index; the arrow clicks and onItemSelected both change it, and
 * onItemSelected also shows or hides the arrows.
 */
package com.iflytek.viafly.schedule.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.schedule.entities.ScheduleItem;
import com.iflytek.viafly.schedule.service.ScheduleService;
import com.iflytek.viafly.skin.customView.XLinearLayout;
import com.iflytek.viafly.skin.customView.XTextView;
import com.iflytek.viafly.ui.model.activity.BaseDialog;

import java.util.ArrayList;

import unnamed.ContentGalleryAdapter;
import unnamed.DensityUtil;
import unnamed.Logger;
import unnamed.ScheduleHandleType;
import unnamed.TimeFormatter;

/**
 * 提醒弹出显示界面
 *
 * @ClassName ScheduleNotifyActivity
 */
public class ScheduleNotifyActivity extends BaseDialog implements
        ServiceConnection, OnClickListener, OnItemSelectedListener {

    /**
     * Assigned in initView; the cast there requires the inflated layout to declare this subclass.
     */
    private ScheduleNotifyGallery gallery = null;

    /**
     * A new adapter replaces this one on every setGallery call.
     */
    private ContentGalleryAdapter adapter;

    /**
     * The left and right arrows step position by one; onItemSelected sets their visibility.
     */
    private XLinearLayout leftScroll;

    private XLinearLayout rightScroll;

    /**
     * The three title views are null until initView inflates the title layout.
     */
    private XTextView titleView;

    private XTextView pageView;

    private XTextView timeView;

    /**
     * Only initIntent and onItemSelected synchronize on this object.
     */
    private Object lock = new Object();// init/更新ListView时 使用的锁

    /**
     * onCreate and onNewIntent set this to the last index, and onItemSelected overwrites it with
     * the gallery's selection.
     */
    private int position = 0;// 保存当前显示的ListView数据位置

    /**
     * Holds ScheduleItem objects; onDestroy sets it to null.
     */
    private ArrayList mRemindList = new ArrayList(); // 显示的提醒列表的链表

    /**
     * The time of the last accepted click, used by the 500 ms debounce in onClick.
     */
    private long lastClickTime = 0;

    @Override
    protected void setView() {
        Logger.d("Schedule_ScheduleNotifyActivity", "setView()");

    }

    @Override
    protected void registerListener() {
        Logger.d("Schedule_ScheduleNotifyActivity", "registerListener()");
        // onClick tells the confirm button apart from the arrows by comparing this exact button
        // instance.
        mDialogView.getSingleCancelButton().setOnClickListener(this);

    }

    /**
     * 初始化布局
     */
    private void initView() {
        Logger.d("Schedule_ScheduleNotifyActivity", "initView()");
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated without a root, so the only layout params are the ones set below.
        View view = mInflater.inflate(R.layout.r_notify_content_gallery, null);
        /* 配置内容显示区域 */
        LinearLayout content = mDialogView.getBody();
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Adds 3 dp of left and right margin, converted to pixels for this display.
        contentParams.setMargins(DensityUtil.dip2px(this, 3), 0, DensityUtil.dip2px(this, 3), 0);
        view.setLayoutParams(contentParams);
        content.addView(view);

        leftScroll = (XLinearLayout) view.findViewById(R.id.layout_left_scroll);
        rightScroll = (XLinearLayout) view
                .findViewById(R.id.layout_right_scroll);
        gallery = (ScheduleNotifyGallery) view.findViewById(R.id.custom_gallery);

        leftScroll.setOnClickListener(this);
        rightScroll.setOnClickListener(this);
        gallery.setOnItemSelectedListener(this);

        /** 配置标题显示区 */
        LinearLayout title = mDialogView.getTitleBar();
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(titleParams);
        // Clears whatever the dialog's title bar already holds before the custom title layout is
        // added.
        title.removeAllViews();
        view = mInflater.inflate(R.layout.r_notify_title_layout, null);
        /** 配置内容文本 */
        LinearLayout.LayoutParams titleTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(titleTextViewParams);
        title.addView(view);
        titleView = (XTextView) view.findViewById(R.id.tv_notify_title);
        pageView = (XTextView) view.findViewById(R.id.tv_show_page);
        timeView = (XTextView) view.findViewById(R.id.tv_show_time);
        /* 配置按钮 */
        mDialogView.getSingleCancelButton().setText(R.string.r_notify_confirm);
        // The page and time views stay empty until setPage and setTime fill them for a selection.
        titleView.setText(getString(R.string.r_notify_title));

    }

    /**
     * 设置"浏览内容"
     *
     * @param position 浏览到的位置
     */
    private void setGallery(int position) {
        // Rebuilds the adapter from the content of every reminder, so after a removal the gallery
        // shows the shorter list. An out-of-range position does nothing: with 3 reminders,
        // position 3 or -1 leaves the view unchanged.
        Logger.d("Schedule_ScheduleNotifyActivity", "setGallery() | pos=" + position);
        if (position >= 0 && position < mRemindList.size()) {
            ArrayList list = new ArrayList();// 显示gallery列表
            for (int i = 0; i < mRemindList.size(); i++) {
                list.add(((ScheduleItem) mRemindList.get(i)).getContent());
            }
            adapter = new ContentGalleryAdapter(this, R.layout.r_gallery, list);
            gallery.setAdapter(adapter);
            // Page and time are set right away; onItemSelected sets them again when the gallery
            // reports the selection.
            gallery.setSelection(position);
            setTime(position);
            setPage(position);
        }

    }

    /**
     * 通知提醒服务更新提醒缓存
     *
     * @param id 提醒ID
     * @param date 提醒时间
     */
    private void updateRemindCache(int id, long date) {
        // Sends a service start request with handle type update_cach plus the reminder's id and
        // trigger time; the service handles it after this returns.
        Logger.d("Schedule_ScheduleNotifyActivity", "updateRemindCach() | id=" + id);
        Intent intentService = new Intent(this, ScheduleService.class);
        intentService.putExtra(
                "handle_type",
                ScheduleHandleType.update_cach.toString());
        intentService.putExtra("id", id);
        intentService.putExtra("date_time", date);
        this.startService(intentService);
    }

    /**
     * 响应Intent数据
     *
     * @param intent
     * @return 是否有需要显示的提醒
     */
    private boolean initIntent(Intent intent) {
        // Returns true when the list holds at least one reminder after the merge. If the intent
        // has no list and nothing is held, it returns false. If the intent has no list but
        // reminders are already held, it returns true and keeps them. Example: held (id 5, time
        // 1000), incoming (5, 1000) and (7, 2000): only (7, 2000) is appended, giving size 2.
        Logger.d("Schedule_ScheduleNotifyActivity", "initIntent()");
        synchronized (lock) {
            ArrayList remindList = intent
                    .getParcelableArrayListExtra("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE");
            if ((remindList != null)
                    || ((mRemindList != null) && (mRemindList.size() > 0))) {
                ScheduleItem schedule = null;
                Logger.d("Schedule_ScheduleNotifyActivity", "--------->> get remindList's size="
                        + (remindList == null ? 0 : remindList.size()));
                // 保证显示列表不为null
                if (mRemindList == null) {
                    mRemindList = new ArrayList();
                }
                // 不显示已经显示过的列表
                int oldListSize = mRemindList.size();// mRomindList目前显示的元素数量
                Logger.d("Schedule_ScheduleNotifyActivity", "--------->> before|mRemindList's size="
                        + mRemindList.size());
                for (int i = 0; remindList != null && i < remindList.size(); i++) {
                    schedule = (ScheduleItem) remindList.get(i);
                    boolean isFind = false;
                    for (int j = 0; j < oldListSize; j++) {
                        if (schedule.getId() == ((ScheduleItem) mRemindList
                                .get(j)).getId()
                                && schedule.getTriggerTime() == ((ScheduleItem) mRemindList
                                .get(j)).getTriggerTime()) {// 当且仅当ID和Date都相同确定为同一提醒
                            Logger.d("Schedule_ScheduleNotifyActivity", "------->> remind[id="
                                    + schedule.getId() + "]"
                                    + " has showed");
                            isFind = true;
                            break;
                        }
                    }
                    if (!isFind) {
                        mRemindList.add(schedule);
                        Logger.d("Schedule_ScheduleNotifyActivity",
                                "------>> remind: ID=" + schedule.getId()
                                        + "|content=" + schedule.getContent()
                                        + "|timeLong=" + schedule.getTriggerTime());
                    }
                }
                // Reached when the incoming list is empty or fully duplicated and nothing was held
                // before.
                if (mRemindList.size() <= 0) {
                    Logger.d("Schedule_ScheduleNotifyActivity",
                            "the remind from remindList is all showed.");
                    return false;
                }
            } else {
                Logger.d("Schedule_ScheduleNotifyActivity",
                        "init intent | exit: the remindList which geted == null");
                return false;
            }
        }
        return true;
    }

    /**
     * 设置提醒时间
     *
     * @param at 提醒在列表中的位置
     */
    private void setTime(int at) {
        // at must be a valid index, or get throws; the trigger time is formatted through
        // TimeFormatter.
        Logger.d("Schedule_ScheduleNotifyActivity", "setTime() | positon=" + at);
        timeView.setText(TimeFormatter.formatDateTime(
                getApplicationContext(),
                ((ScheduleItem) mRemindList.get(at)).getTriggerTime()));
    }

    /**
     * 设置提醒页面数
     *
     * @param position 提醒在列表中的位置
     */
    private void setPage(int position) {
        Logger.d("Schedule_ScheduleNotifyActivity", "setPage() | positon=" + position);
        // With 3 reminders and position 0 this shows "(1/3)"; with a single reminder the page
        // label is blank.
        if (mRemindList.size() > 1) {
            pageView.setText("(" + (position + 1) + "/" + mRemindList.size()
                    + ")");
        } else {
            pageView.setText("");
        }
    }

    /**
     * 设置该窗口位于所有窗口之上
     */
    @Override
    public void onAttachedToWindow() {
        // Invokes the parent's version; every failure is only logged, so attaching never throws
        // from here.
        try {
            // The window type is set to the keyguard dialog type before the parent's attach runs.
            Logger.d("Schedule_ScheduleNotifyActivity",
                    "--------->> onAttachedToWindow()|try{invoke}");
            // call suprt Class's onAttachedToWindow()
            this.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
            super.onAttachedToWindow();
        } catch (IllegalArgumentException e) {
            Logger.w("Schedule_ScheduleNotifyActivity", "--------->> onAttachedToWindow() | IllegalArgumentException", e);
        } catch (Exception e) {
            Logger.w("Schedule_ScheduleNotifyActivity", "--------->> onAttachedToWindow() | Exception", e);
        }
    }

    public void onClick(View view) {
        Logger.d("Schedule_ScheduleNotifyActivity", "-------------------->>> onClick");
        // Clicks that come within 500 ms of the last accepted one are ignored, for the confirm
        // button and the arrows alike. Example: after one accepted at 1000 ms, a click at 1400 is
        // dropped and one at 1500 is handled.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            Logger.d("Schedule_ScheduleNotifyActivity", "-------------------->>> Click too much!");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (view == mDialogView.getSingleCancelButton()) {
            Logger.d("Schedule_ScheduleNotifyActivity", "--->> confirm the remind's positon="
                    + position);
            // Reports this reminder's id and trigger time to the service before the reminder is
            // removed locally.
            updateRemindCache(((ScheduleItem) mRemindList.get(position)).getId(),
                    ((ScheduleItem) mRemindList.get(position)).getTriggerTime());
            mRemindList.remove(position);
            if (mRemindList.size() < 1) {
                finish();
            } else {
                // Moves back one entry after the removal. Example: with 3 reminders, confirming
                // index 2 leaves 2 reminders with position 1. Confirming index 0 gives -1, which
                // is clamped to 0, now the reminder that was at index 1.
                position--;
                if (position < 0) {
                    position = 0;
                }
                setGallery(position);
            }
            return;
        }
        switch (view.getId()) {
            case R.id.layout_left_scroll:
                try {
                    // Steps back one entry; setGallery rebuilds the gallery and selects that
                    // entry, and the selection callback then updates page, time and arrows.
                    position--;
                    if (position >= 0) {
                        setGallery(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.layout_right_scroll:
                try {
                    // Steps forward one entry; the gallery is only rebuilt while the new index is
                    // still inside the list.
                    position++;
                    if (position < mRemindList.size()) {
                        setGallery(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("Schedule_ScheduleNotifyActivity", "----------->>onCreate ");
        boolean isRemind = false;// 正在弹出提醒列表
        super.onCreate(savedInstanceState);
        // The list is reset before initIntent, so a fresh dialog shows only this intent's
        // reminders; initView must run before setGallery because it assigns the views.
        mRemindList.clear();
        position = 0;
        // 初始化View
        initView();
        // 初始化Intent
        isRemind = initIntent(this.getIntent());
        if (!isRemind) {
            Logger.d("Schedule_ScheduleNotifyActivity",
                    "initIntent()'s return = false -> finish()");
            finish();
        } else {
            // Newly merged reminders are appended, so the last index shows the newest one.
            position = mRemindList.size() - 1;
            setGallery(position);
        }
    }

    /**
     * 清空并释放提醒列表
     */
    protected void onDestroy() {
        // After this, initIntent would create a new list if it were called again.
        mRemindList.clear();
        mRemindList = null;
        super.onDestroy();
    }

    /**
     * Gallery选中项变化时更新页码、时间和左右滑动按钮
     */
    public void onItemSelected(AdapterView parent, View view, int selectedPosition, long id) {
        // Arrow visibility by selection, for 3 reminders: 0 hides left and shows right, 2 shows
        // left and hides right, 1 shows both. A single reminder hides both arrows.
        Logger.d("Schedule_ScheduleNotifyActivity", "onItemSelected()");
        synchronized (lock) {
            Logger.d("Schedule_ScheduleNotifyActivity", "onItemSelected| arg2 = " + selectedPosition);

            position = selectedPosition;
            setPage(position);
            setTime(position);

            if (selectedPosition == 0) {
                leftScroll.setVisibility(View.INVISIBLE);
                if (mRemindList.size() > 1) {
                    rightScroll.setVisibility(View.VISIBLE);
                } else {
                    rightScroll.setVisibility(View.INVISIBLE);
                }

            } else if (selectedPosition == (mRemindList.size() - 1)) {
                leftScroll.setVisibility(View.VISIBLE);
                rightScroll.setVisibility(View.INVISIBLE);
            } else {
                leftScroll.setVisibility(View.VISIBLE);
                rightScroll.setVisibility(View.VISIBLE);
            }
        }

    }

    public void onNothingSelected(AdapterView parent) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home ask the service to clear its cache, using the special id below with a date
        // of -1, then close the dialog and consume the key; any other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            Logger.d("Schedule_ScheduleNotifyActivity",
                    "--------->> onKeyDown() & Key_back|key_home|updateRemindCach(CLEAR_REMIND_CACH)");
            // -256 表示清除提醒缓存
            updateRemindCache(-256, -1);
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.d("Schedule_ScheduleNotifyActivity", "----------->>onNewIntent()");
        boolean isRemind = false;
        super.onNewIntent(intent);
        // Unlike onCreate, the list is not cleared first, so new reminders are added after the
        // ones still showing. If the intent brings none, the dialog stays open as long as earlier
        // reminders remain, and it jumps to the last one.
        isRemind = initIntent(intent);
        if (!isRemind) {
            Logger.d("Schedule_ScheduleNotifyActivity",
                    "initIntent()'s return = false -> finish()");
            finish();
        } else {
            position = mRemindList.size() - 1;
            setGallery(position);
        }

    }

    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any media the service is playing, but only if a service instance exists.
        ScheduleService scheduleService = ScheduleService.getInstance();
        if (scheduleService != null) {
            scheduleService.stopAllMedia();
        }
    }
}
