/*
 * Runs a screen that adds or changes one reminder. It reads the operation type and a ScheduleItem
 * from the launching intent, shows the item's content, date, time and on/off state, and saves it
 * through ScheduleHelper after checking that the content is not empty and the time has not passed.
 * A Calendar field holds the edited trigger time; the date and time picker listeners reach it
 * through the static accessors. When a voice controller exists and the operation is add, the
 * screen speaks a prompt and treats a recognized confirm phrase as save-and-exit and a cancel
 * phrase as exit. initIntent must run before setView or any validation, because both read
 * scheduleItem and calendar.
 */
package com.iflytek.viafly.schedule.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.schedule.entities.ScheduleItem;
import com.iflytek.viafly.skin.customView.XButton;
import com.iflytek.viafly.skin.customView.XEditText;
import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.skin.customView.XRelativeLayout;
import com.iflytek.viafly.ui.model.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.FlySetting;
import unnamed.EditTtsListener;
import unnamed.LogUtil2;
import unnamed.RemindOperation;
import unnamed.ScheduleDateSetListener;
import unnamed.ScheduleHelper;
import unnamed.ScheduleInteractController;
import unnamed.ScheduleTimeSetListener;
import unnamed.SpeechHandler;
import unnamed.SpeechResultListener;
import unnamed.DensityUtil;
import unnamed.SpeedSettingDialog;
import unnamed.TimeFormatter;
import unnamed.TitleLengthFilter;

/**
 * One instance is the click listener for every button, the speech-service init listener and the
 * recognition result listener for its own voice controller.
 */
public class ScheduleEditActivity extends BaseActivity implements View.OnClickListener,
        SpeechServiceUtil.ISpeechInitListener, SpeechResultListener {
    private static final String TAG = "Schedule_ScheduleEditActivity";
    /**
     * Copied into the static clickInterval and handed out only through getClickInterval; onClick's
     * own throttle uses a separate fixed 500 ms.
     */
    private static final long CLICK_INTERVAL = 1000;

    private ScheduleItem scheduleItem;
    private RemindOperation operationType;

    private XEditText contentEdit;

    private XButton cancelButton;
    private XButton confirmButton;
    private XButton timeButton;
    private XButton dateButton;
    private XRelativeLayout remindOptionLayout;

    private SpeechServiceUtil speechService;
    /**
     * Set to true by onSpeechInit; in the code here it is only written to the log in
     * isRemindLegal.
     */
    private boolean speechInitFlag = false;
    private boolean voiceTipPlayed = false;
    private SpeechHandler speechHelper;
    private ScheduleInteractController voiceInteraction;
    /**
     * Created with the field, so every speak call in this class reports to the same listener
     * object.
     */
    private ITtsListener ttsListener = new EditTtsListener(this);

    private Calendar calendar;
    /**
     * Read and written only through the static getTimeStamp and setTimeStamp accessors.
     */
    private long timeStamp = 0;
    /**
     * Snapshot of the incoming time and content; the confirm button compares against them to
     * decide which raw texts to clear.
     */
    private long originalTime;
    private String originalContent;

    private Toast toast;

    @Override
    protected void setSkin() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil2.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up every view by id.
        setContentView(R.layout.r_new_reminder_activity);
        initView();
        // A false result means a null intent or a missing operation type or item; the screen then
        // finishes without filling any view.
        boolean isInitIntentSuc = initIntent(getIntent());
        if (isInitIntentSuc) {
            setView();
            initSpeech();
            // 语音助手弹出窗口时，直接播报提示语
            if (isInteractionMode(getIntent())) {
                speakRemind(getIntent());
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // speechService stays null when initIntent failed in onCreate, because initSpeech never
        // ran.
        if (speechService != null) {
            speechService.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil2.d(TAG, "onKeyDown");
            // Ends and drops the voice session before the default back handling, so no recognition
            // result reaches a closing screen.
            if (voiceInteraction != null) {
                voiceInteraction.stopInteraction();
                voiceInteraction = null;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil2.d(TAG, "onNewIntent()");
        super.onNewIntent(intent);
        // The existing calendar object is reused; initIntent clears it and reloads it from the new
        // item.
        boolean isInitIntentSuc = initIntent(intent);
        if (isInitIntentSuc) {
            setView();
            // Speech is rebuilt here only when onStop has dropped the controller; a controller
            // left from an earlier intent is reused.
            if (voiceInteraction == null) {
                if (speechService != null) {
                    speechService.destroy();
                }
                initSpeech();
            }
            // Validation also copies the typed text and calendar time into scheduleItem; when it
            // fails, the reason is spoken or shown and no prompt follows.
            boolean isLegal = isRemindLegal(intent);
            if (isLegal) {
                if (isInteractionMode(intent)) {
                    speakRemind(intent);
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onSpeechInit() {
        // Called by SpeechServiceUtil, because initSpeech passes this activity as its init
        // listener.
        speechInitFlag = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Setting the controller to null is what makes onNewIntent rebuild speech the next time
        // the screen is reused.
        if (voiceInteraction != null) {
            voiceInteraction.stopInteraction();
            voiceInteraction = null;
        }
    }

    @Override
    public void speechErrorResult(int mCurrentState, int mCurrentLanguageType, int mErrorCode) {
        LogUtil2.d(TAG, "speechErrorResult");
        if (voiceInteraction != null) {
            // Error codes are dropped when no controller exists, for example after onStop.
            voiceInteraction.handleErrorCode(mErrorCode);
        }
    }

    @Override
    public void speechLastResult(ArrayList<RecognizerResult> mLastResult) {
        // Speed parameters are rebuilt from the stored speech-speed setting on every result, so a
        // changed setting applies at once.
        String[] speedParams = SpeedSettingDialog.buildSpeedParams(FlySetting.getInstance().getInt(
                "com.iflytek.viafly.IFLY_SPEECH_SPEED"));
        // Only the first result is read, and only when its focus is "schedule"; a null or empty
        // list also leads to the no-result prompt below.
        if (mLastResult != null && mLastResult.size() > 0
                && mLastResult.get(0).mFocus.equals("schedule")) {
            String tmpText = mLastResult.get(0).mContent;
            if (tmpText != null) {
                // Two confirm phrases are accepted; any other text in the schedule focus is
                // ignored and the screen stays open.
                if (tmpText.equals(this.getString(R.string.voice_interation_confirm))
                        || tmpText.equals(this
                                .getString(R.string.voice_interation_confirm2))) {
                    boolean isLegal = isRemindLegal(getIntent());
                    if (isLegal) {
                        // This path saves without the raw-text clearing that the confirm button
                        // does.
                        saveToDatabase(scheduleItem);
                        speechService.speak(
                                getString(R.string.voice_interation_remind_add_exit_confirm),
                                speedParams, ttsListener);
                        // The exit phrase is requested before finish, so the spoken answer is
                        // started by the closing screen.
                        finish();
                    }
                } else if (tmpText.equals(this.getString(R.string.voice_interation_cancel))) {
                    speechService.speak(
                            getString(R.string.voice_interation_remind_add_exit_cancel),
                            speedParams, ttsListener);
                    finish();
                }
            }
        } else {
            // The screen stays open after this prompt, so the user can answer again.
            speechService.speak(getString(R.string.voice_interation_error_no_result),
                    speedParams, ttsListener);
        }
    }

    @Override
    public void speechParticalResult(ArrayList<RecognizerResult> mLastResult) {
        // Do Nothing
    }

    @Override
    public void speechVoiceComplete(int vol) {
        // Do Nothing
    }

    @Override
    public void speechVoiceInterrupt() {
        // Do Nothing
    }

    /**
     * Picks the write by operationType: modify updates the stored reminder, add inserts a new one,
     * and any other value writes nothing.
     */
    private void saveToDatabase(ScheduleItem item) {
        LogUtil2.d(TAG, "updateDB()");

        if (operationType.equals(RemindOperation.modify)) {
            ScheduleHelper.getInstance(this.getApplicationContext()).updateRemind(item);
        }

        if (operationType.equals(RemindOperation.add)) {
            Object temp = ScheduleHelper.getInstance(this.getApplicationContext())
                    .addRemind2(item);
            // A failed insert is only logged; callers finish the screen regardless.
            if (temp == null) {
                LogUtil2.e(TAG, "updateDB() | insert new remind error");
            }
        }
    }

    /**
     * Accessors for the date, time and length-limit listeners.
     */
    public static Calendar getCalendar(ScheduleEditActivity activity) {
        // Returns the activity's own Calendar, so a listener that changes it changes the time that
        // isRemindLegal later writes into the item.
        return activity.calendar;
    }

    /**
     * Rebuilds the date button text from the calendar; a listener calls this after changing the
     * date.
     */
    public static void refreshDate(ScheduleEditActivity activity) {
        activity.showDate();
    }

    public static void refreshTime(ScheduleEditActivity activity) {
        activity.showTime();
    }

    public static long getTimeStamp(ScheduleEditActivity activity) {
        return activity.timeStamp;
    }

    public static void setTimeStamp(ScheduleEditActivity activity, long timeStamp) {
        activity.timeStamp = timeStamp;
    }

    public static long getClickInterval() {
        // Returns 1000 unless the static field has been changed; the field is shared by every
        // instance.
        return clickInterval;
    }

    public static void showToast(ScheduleEditActivity activity, String tip) {
        activity.showToastTip(tip);
    }


    private void showToastTip(String tip) {
        LogUtil2.d(TAG, "showToastTip()");
        // One Toast is kept; cancelling it before setText makes the new tip replace the one on
        // screen instead of waiting behind it.
        if (toast == null) {
            toast = Toast.makeText(this, tip, Toast.LENGTH_LONG);
        } else {
            toast.cancel();
            toast.setText(tip);
        }
        toast.show();
    }

    private void setRemindOption(boolean isOpen) {
        LogUtil2.d(TAG, "setRemindOption()");
        XImageView option = (XImageView) findViewById(R.id.iv_option_is_open);
        TextView optionTextView = (TextView) findViewById(R.id.tv_option_summary);

        // The checkbox image and the summary text both follow the flag, so the two always agree.
        if (isOpen) {
            option.setCustomBackgound("image.r_edit_open_settings_checkbox_selected_enabled", 0);
            optionTextView.setText(R.string.r_new_remind_state_open);
        } else {
            option.setCustomBackgound("image.r_edit_open_settings_checkbox_unselected_enabled", 0);
            optionTextView.setText(R.string.r_new_remind_state_close);
        }
    }

    private boolean initIntent(Intent intent) {
        LogUtil2.d(TAG, "initIntent()");
        boolean ret = true;
        if (intent == null) {
            LogUtil2.d(TAG, "------->> intent=null");
            ret = false;
        } else {
            // The operation type is looked up by enum constant name from the "operation_type"
            // extra.
            operationType = RemindOperation.valueOf(intent.getStringExtra("operation_type"));
            scheduleItem = (ScheduleItem) intent.getParcelableExtra(
                    "com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE");

            if (operationType == null || scheduleItem == null) {
                ret = false;
            } else {
                LogUtil2.e(TAG, "edit start..." + scheduleItem.toString());
                // Taken before the default-time replacement below, so for a manual add
                // originalTime is the incoming value, not the default.
                originalTime = scheduleItem.getSettingTimeField().dateTime;
                originalContent = scheduleItem.getContent();

                // 手动新增
                if (operationType.equals(RemindOperation.add)
                        && scheduleItem.getTriggerTime() == -1) {
                    long triggerTime = TimeFormatter.getDefaultRemindTime(0);
                    ScheduleItem.DateTimeField newSetTime = new ScheduleItem.DateTimeField();
                    newSetTime.dateTime = triggerTime;
                    scheduleItem.setSettingTimeField(newSetTime);
                    scheduleItem.setDateRawtext("");
                    scheduleItem.setTimeRawtext("");
                }

                // 初始化calendar
                if (calendar == null) {
                    calendar = Calendar.getInstance();
                }
                // Clearing first drops every field left from an earlier intent; zeroing seconds
                // and milliseconds then keeps minute precision, so 10:15:42.300 becomes
                // 10:15:00.000.
                calendar.clear();// XXX 需要先clear
                calendar.setTimeInMillis(scheduleItem.getTriggerTime());
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                LogUtil2.d(TAG, "------>> Remind Infor=" + scheduleItem.toString());
            }
        }

        return ret;
    }

    private boolean isRemindLegal(Intent intent) {
        LogUtil2.d(TAG, "-------->> isRemindLegal()" + "|" + "mSpeechInitFlag=" + speechInitFlag);
        boolean ret = true;
        // 获取mTtsPlayParams
        String[] speedParams = SpeedSettingDialog.buildSpeedParams(FlySetting.getInstance().getInt(
                "com.iflytek.viafly.IFLY_SPEECH_SPEED"));

        // 日程正文不为空
        scheduleItem.setContent(getReminderContent());
        // The typed text is stored in the item before the check, so even a failed check leaves it
        // there. Only an empty string fails; a single space has length 1 and passes.
        if (scheduleItem.getContent().length() == 0) {
            ret = false;
            // In voice mode the reason is spoken; otherwise it appears as a toast.
            if (isInteractionMode(intent)) {
                speechService.speak(getString(R.string.r_remind_content_empty),
                        speedParams, ttsListener);
            } else {
                showToastTip(getString(R.string.r_remind_content_empty));
            }
            LogUtil2.d(TAG, "isRemindLegal()" + "| return false");
            return ret;
        }

        // XXX 设置秒为0
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        ScheduleItem.DateTimeField newSetTime = scheduleItem.getSettingTimeField();
        newSetTime.dateTime = calendar.getTimeInMillis();
        scheduleItem.setSettingTimeField(newSetTime);

        // 时间不早于当前时间
        if (TimeFormatter.isExpired(scheduleItem.getTriggerTime())) {
            ret = false;
            if (isInteractionMode(intent)) {
                speechService.speak(this.getResources().getString(R.string.r_remind_dated),
                        speedParams, ttsListener);
            } else {
                showToastTip(getResources().getString(R.string.r_remind_dated));
            }
            LogUtil2.d(TAG, "isRemindLegal()" + "| return false");
            return ret;
        }

        LogUtil2.d(TAG, "isRemindLegal()" + "| return true");
        return ret;
    }

    private boolean isInteractionMode(Intent startIntent) {
        // All three must hold: a controller exists, it accepts this intent for voice input, and
        // the operation is add, so modify never uses voice.
        if (voiceInteraction != null && voiceInteraction.shouldUseVoiceInput(startIntent)
                && operationType.equals(RemindOperation.add)) {
            return true;
        } else {
            LogUtil2.d(TAG, "not interaction mode");
            return false;
        }
    }

    private void setView() {
        LogUtil2.d(TAG, "setView()");

        String content = scheduleItem.getContent();
        // Non-empty content goes into the box with the cursor at its end; null or empty content
        // clears the box.
        if (content != null && content.length() > 0) {
            contentEdit.setText(content);
            contentEdit.setSelection(content.length());
        } else {
            contentEdit.setText("");
        }
        contentEdit.clearFocus();

        showDate();
        showTime();

        setRemindOption(scheduleItem.isOpened());
    }

    @Override
    public void onClick(View v) {
        LogUtil2.d(TAG, "-------------------->>> onClick");
        // Any click stops the voice session but keeps the controller, unlike the back key and
        // onStop, which drop it.
        if (voiceInteraction != null) {
            voiceInteraction.stopInteraction();
        }

        // The on/off toggle skips the click throttle and changes only the in-memory item; it is
        // stored when the reminder is confirmed.
        if (v.getId() == R.id.ll_is_open) {
            final boolean isOpened = !scheduleItem.isOpened();
            scheduleItem.setOpenedFlag(isOpened);
            setRemindOption(scheduleItem.isOpened());
            return;
        }

        // Clicks within 500 ms of the last accepted click are ignored. With an accepted click at
        // 1000, a click at 1300 is ignored and one at 1600 is accepted, because the time is
        // updated only on accepted clicks.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            LogUtil2.d(TAG, "-------------------->>> Click too much!");
            return;
        }

        lastClickTime = System.currentTimeMillis();

        switch (v.getId()) {
        case R.id.btn_set_date:
            try {
                // The pickers start from the calendar and their listeners write back into it.
                // DatePickerDialog and Calendar both count months from zero, so MONTH passes
                // unchanged; any failure while building the dialog is only logged.
                DatePickerDialog dateDialog = new DatePickerDialog(this, dateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH));
                dateDialog.show();
            } catch (Exception e) {
                LogUtil2.d(TAG, e.getMessage());
            }
            break;
        case R.id.btn_set_time:
            try {
                TimePickerDialog timeDialog = new TimePickerDialog(this, timeSetListener, calendar
                        .get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                timeDialog.show();
            } catch (Exception e) {
                LogUtil2.d(TAG, e.getMessage());
            }
            break;
        case R.id.btn_new_confirm:
            // Validation also writes the current text and picked time into scheduleItem before
            // anything below reads them.
            boolean isLegal = isRemindLegal(null);
            if (isLegal) {
                // 修改了设定时间
                if (originalTime != scheduleItem.getSettingTimeField().dateTime) {
                    scheduleItem.setDateRawtext("");
                    scheduleItem.setTimeRawtext("");
                    LogUtil2.e(TAG, "Remind's time changed -> set datetime rawtext = null");
                }
                // 修改了正文
                if (originalContent != null && !originalContent.equals(scheduleItem.getContent())) {
                    scheduleItem.setRawtext("");
                    LogUtil2.e(TAG, "Remind's content changed -> set content rawtext = null");
                }

                saveToDatabase(scheduleItem);
                LogUtil2.e(TAG, "edit end..." + scheduleItem.toString());
                finish();
            }
            break;
        case R.id.btn_new_cancel:
            // Cancel finishes without saving, which discards every in-memory change.
            finish();
            break;
        }
    }

    private String getReminderContent() {
        LogUtil2.d(TAG, "getReminderContent");
        return this.contentEdit.getText().toString();
    }

    private void showDate() {
        LogUtil2.d(TAG, "------>> setShowDate()");
        // The date text is always taken from the calendar, not from the item, so it shows picker
        // edits that are not yet saved.
        dateButton.setText(TimeFormatter.formatDate(this.getApplicationContext(), calendar
                .getTimeInMillis()));
    }

    private void showTime() {
        LogUtil2.d(TAG, "------>> setShowTime()");
        timeButton.setText(TimeFormatter.formatTime(this.getApplicationContext(), calendar
                .getTimeInMillis()));
    }

    /**
     * 事件监听相关
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new ScheduleDateSetListener(this);

    private TimePickerDialog.OnTimeSetListener timeSetListener = new ScheduleTimeSetListener(this);

    /**
     * Static, so one value is shared by every instance of this screen.
     */
    private static long clickInterval = CLICK_INTERVAL;

    /**
     * 防止点击过快，UI来不及响应
     */
    private long lastClickTime = 0;


    private void initSpeech() {
        // Build order matters: the helper wraps the service and the controller wraps the helper.
        // This activity is passed as the init listener and then as the result listener.
        speechService = new SpeechServiceUtil(this, this);
        speechHelper = new SpeechHandler(this, null, speechService);
        voiceInteraction = new ScheduleInteractController(this, speechHelper);
        voiceInteraction.setResultListener(this);
    }

    private void speakRemind(Intent intent) {
        if (voiceInteraction != null && voiceInteraction.shouldUseVoiceInput(intent)) {
            // The prompt is the spoken trigger time followed by the "remind you" phrase; when that
            // time can't be formatted, the content is spoken instead.
            String time = TimeFormatter.formatSpeechTime(this, scheduleItem.getTriggerTime());
            if (time != null) {
                time = time + this.getString(R.string.r_voice_remind_you);
                voiceInteraction.promptSchedule(time);
            } else {
                voiceInteraction.promptSchedule(scheduleItem.getContent());
            }
            // Set only when a prompt was actually sent.
            voiceTipPlayed = true;
        }
    }

    private void initView() {
        // 日志
        LogUtil2.d(TAG, "initView()");

        // UI
        initTitleBar();
        dateButton = (XButton) findViewById(R.id.btn_set_date);
        timeButton = (XButton) findViewById(R.id.btn_set_time);
        confirmButton = (XButton) findViewById(R.id.btn_new_confirm);
        cancelButton = (XButton) findViewById(R.id.btn_new_cancel);
        contentEdit = (XEditText) findViewById(R.id.et_remind_content);
        contentEdit.clearFocus();
        remindOptionLayout = (XRelativeLayout) findViewById(R.id.ll_is_open);
        // The whole option row shares the click listener; its id is the one onClick treats as the
        // on/off toggle.
        remindOptionLayout.setOnClickListener(this);

        // 按钮监听
        dateButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // 设置监听
        setListener();
    }

    private void setContentLengthLimit() {
        // 日志
        LogUtil2.d(TAG, "----------->> setAddressLengthLimit()");

        // 长度限制器
        InputFilter[] contentFilter = new InputFilter[1];
        // setFilters replaces any filters already on the box with this one TitleLengthFilter,
        // which is given 32.
        contentFilter[0] = new TitleLengthFilter(this, 32);
        contentEdit.setFilters(contentFilter);
    }

    private void setListener() {
        // 日志
        LogUtil2.d(TAG, "setListener()");
        setContentLengthLimit();
    }

    public void initTitleBar() {
        // mHead and mTitle come from BaseActivity. The bar gets a 3 dp bottom padding and the
        // title a 20 dp left margin, both turned into pixels through DensityUtil.
        super.setTitle(getResources().getString(R.string.r_new_title));
        mHead.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The two gravity flags use separate bits, so adding them gives the same value as
        // combining them with OR.
        mHead.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
        mHead.setPadding(0, 0, 0, DensityUtil.dip2px(this, 3));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.leftMargin = DensityUtil.dip2px(this, 20);
        mTitle.setLayoutParams(param);

        mHead.setCustomBackgound("image.r_edit_title_bar_bg", 0);
        mTitle.setCustomStyle("style_remind_edit_title", 0);
    }

}
