/*
 * Manages reminder settings: a speech-reminder switch, pattern and repeat-count rows, a ringtone
 * picker and a vibrate switch, all stored in FlySetting. onCreate only sets the title; onResume
 * rebuilds every row through onFinish, so summaries are fresh after returning from
 * RemindPatternSettingActivity or the ringtone picker. refreshItemColors disables and greys the
 * pattern and count rows whenever auto_notify_remind is false, and runs after every rebuild,
 * remind toggle and activity result. Turning reminders on needs TTS resources: if they are
 * missing, TtsResourceUpdateDialog is started with request code 0, and onActivityResult turns the
 * switch on once TTS is ready. The ringtone picker uses request code 2.
 */
package com.iflytek.viafly.settings.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.SettingActivities.XPreferenceActivity;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.ui.TtsResourceUpdateDialog;

import java.util.ArrayList;

import unnamed.CheckBoxPreference;
import unnamed.FlySetting;
import unnamed.ItemListAdapter;
import unnamed.Logger;
import unnamed.Preference;
import unnamed.RemindTimesListener;
import unnamed.ScreenPreference;
import unnamed.TtsResManager;

/**
 * 消息通知提醒设置界面
 */
public class RemindSubSettingActivity extends XPreferenceActivity {
    private CheckBoxPreference remindSwitchItem, vibrateItem;
    private ScreenPreference patternItem, ringtoneItem, timesItem;
    private String[] patternNames, timesNames;
    private int patternIndex = 0, timesIndex = 0;

    /**
     * Creates all rows anew on each resume and replaces the row fields, so the identity checks in
     * onItemClick always compare against the rows currently in the list.
     */
    private void onFinish() {
        items = new ArrayList<Preference>();

        remindSwitchItem = new CheckBoxPreference(this);
        remindSwitchItem.setTitleRes(R.string.setting_remind_open_tts_title);
        remindSwitchItem.setSummaryRes(R.string.setting_remind_open_tts_summary);
        remindSwitchItem.setChecked(FlySetting.getInstance().getBoolean(
                "com.iflytek.viafly.auto_notify_remind"));

        patternItem = new ScreenPreference(this);
        patternItem.setTitleRes(R.string.preference_screen_title_notify_pattern_setting);
        patternItem.setSummary(getPatternSummary());

        timesItem = new ScreenPreference(this);
        timesItem.setTitleRes(R.string.preference_screen_title_notify_times_setting);
        timesItem.setSummary(getTimesSummary());

        // 初始化提醒铃声设置项
        ringtoneItem = new ScreenPreference(this);
        ringtoneItem.setTitleRes(R.string.custom_title_speech_remind_ring_tone);
        ringtoneItem.setContainerVisibility(View.VISIBLE);

        // 初始化提醒震动设置项
        vibrateItem = new CheckBoxPreference(this);
        vibrateItem.setTitleRes(R.string.custom_title_vibrate);
        vibrateItem.setChecked(FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_REMIND_VIBRATE"));

        items.add(remindSwitchItem);
        items.add(patternItem);
        items.add(timesItem);
        items.add(ringtoneItem);
        items.add(vibrateItem);

        adapter = new ItemListAdapter(items);
        listView.setAdapter(adapter);

        refreshItemColors();
    }

    /**
     * 开启/关闭提醒
     *
     * @param context
     * @param pref
     */
    private void toggleRemind(Context context, CheckBoxPreference pref) {
        if (!pref.isChecked()) {
            if (!TtsResManager.getInstance().isTtsReady()) {
                // 提示没有语音，现在去下载
                showTtsUpdateDialog();
            }
            else {
                pref.setChecked(true);
                FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_remind",
                        true);
            }
        }
        else {
            pref.setChecked(false);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_remind",
                    false);
        }
        refreshItemColors();
    }

    /**
     * 开启/关闭提醒时震动
     *
     * @param pref
     */
    private void toggleVibrate(CheckBoxPreference pref) {
        if (!pref.isChecked()) {
            pref.setChecked(true);
            FlySetting.getInstance()
                    .putBoolean("com.iflytek.viafly.IFLY_REMIND_VIBRATE", true);
        }
        else {
            pref.setChecked(false);
            FlySetting.getInstance().putBoolean(
                    "com.iflytek.viafly.IFLY_REMIND_VIBRATE", false);
        }
    }


    public static String[] getTimesNames(RemindSubSettingActivity instance) {
        return instance.timesNames;
    }

    public static ScreenPreference getTimesItem(RemindSubSettingActivity instance) {
        return instance.timesItem;
    }

    /**
     * 选择消息提醒通知铃声
     */
    private void pickRingtone() {
        // The picker's current selection is taken from the saved ring. No saved value means the
        // system default alarm URI, "silent" leaves it null, and anything else is parsed as a URI
        // string.
        Uri url = null;
        String defaultRemindRing = FlySetting.getInstance().getString(
                "com.iflytek.viafly.IFLY_REMIND_RING");
        if (null == defaultRemindRing) {
            url = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        } else if (!defaultRemindRing.equals("silent")) {
            url = Uri.parse(defaultRemindRing);
        }

        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
                getResources().getString(R.string.select_notification_ringtone));
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        // The "Default" entry is offered only when the platform reports a default alarm URI.
        if (RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) != null) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        }
        else {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
        }

        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, url);
        // Request code 2 is the one onActivityResult treats as a ringtone pick.
        startActivityForResult(intent, 2);
    }


    /**
     * 弹出TTS更新Dialog
     */
    private void showTtsUpdateDialog() {
        Intent trUpdate = new Intent(this, TtsResourceUpdateDialog.class);
        // Started for result with request code 0, which onActivityResult uses to recheck TTS
        // readiness.
        trUpdate.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(trUpdate, 0);
    }

    /**
     * 刷新 设置项 颜色
     */
    private void refreshItemColors() {
        boolean flag = FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_remind");
        if (!flag) {
            patternItem.setEnabled(false);
            patternItem.setTitleColor(ThemeManager.getInstance().loadColor(
                    "gray", 0));
            patternItem.setSummaryColor(ThemeManager.getInstance().loadColor(
                    "gray", 0));

            timesItem.setEnabled(false);
            timesItem.setTitleColor(ThemeManager.getInstance().loadColor(
                    "gray", 0));
            timesItem.setSummaryColor(ThemeManager.getInstance().loadColor(
                    "gray", 0));
        } else {
            patternItem.setEnabled(true);
            patternItem.setTitleColor(ThemeManager.getInstance().loadColor(
                    "xpreference_title", 0));
            patternItem.setSummaryColor(ThemeManager.getInstance().loadColor(
                    "xpreference_summary", 0));

            timesItem.setEnabled(true);
            timesItem.setTitleColor(ThemeManager.getInstance().loadColor(
                    "xpreference_title", 0));
            timesItem.setSummaryColor(ThemeManager.getInstance().loadColor(
                    "xpreference_summary", 0));
        }

    }

    @Override
    protected void setSkin() {
    }

    private void openPatternSettings() {
        Intent intent = new Intent(this, RemindPatternSettingActivity.class);
        startActivity(intent);
    }

    /**
     * 弹出播报次数选择对话框
     */
    private void showTimesDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.preference_screen_title_notify_times_setting);

        // The saved count index preselects the radio entry. RemindTimesListener is given this
        // activity, which exposes the count names and count row through the static accessors.
        int type = FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_NOTIFY_REMIND_TIMES");
        alert.setSingleChoiceItems(R.array.settings_notify_times, type,
                new RemindTimesListener(RemindSubSettingActivity.this));
        alert.setNegativeButton(R.string.cancel, null);

        AlertDialog dialog = alert.create();
        dialog.show();
        dialog.setOwnerActivity(this);
    }

    private String getPatternSummary() {
        // Defaults to 1, the same default RemindPatternSettingActivity uses, so this summary and
        // that screen agree when nothing is saved.
        patternIndex = FlySetting.getInstance().getIntWithDefault(
                "com.iflytek.viafly.IFLY_NOTIFY_REMIND_PATTERN", 1);
        patternNames = getResources().getStringArray(R.array.settings_remind_pattern);
        return patternNames[patternIndex];
    }

    private String getTimesSummary() {
        timesIndex = FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_NOTIFY_REMIND_TIMES");
        timesNames = getResources().getStringArray(R.array.settings_notify_times);
        return timesNames[timesIndex];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("ViaFly_RemindSettingActivity", "onActivityResult()");

        // For request code 0 only TTS readiness is checked, not resultCode. If TTS is ready when
        // the dialog returns, the switch is turned on however the dialog was closed.
        if (requestCode == 0) {
            if (TtsResManager.getInstance().isTtsReady()) {
                FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_remind", true);
                if (remindSwitchItem != null) {
                    remindSwitchItem.setChecked(true);
                    remindSwitchItem.setEnabled(true);
                    remindSwitchItem.setTitleColor(ThemeManager.getInstance().loadColor(
                            "xpreference_title", 0));
                    listView.invalidateViews();
                }
            }
        } else {
            // Every other result goes on only when it is RESULT_OK with request code 2; data is
            // read without a null check.
            if (RESULT_OK != resultCode || requestCode != 2) {
                return;
            }
            Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (requestCode == 2) {
                // A null picked URI is stored as the literal "silent", which pickRingtone
                // recognises on the next open.
                if (pickedUri == null) {
                    FlySetting.getInstance().putString(
                            "com.iflytek.viafly.IFLY_REMIND_RING",
                            "silent");
                } else {
                    FlySetting.getInstance().putString(
                            "com.iflytek.viafly.IFLY_REMIND_RING",
                            pickedUri.toString());
                }
            }
        }

        // Android delivers onActivityResult before onResume; the check skips the refresh when no
        // rows have been built yet.
        if (patternItem != null) {
            refreshItemColors();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No rows are built here; onResume builds them through onFinish.
        mTitle.setText(R.string.preference_screen_title_remind_setting);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Logger.d("ViaFly_RemindSettingActivity", "onItemClick");

        Preference pref = (Preference) listView.getItemAtPosition(position);
        // Rows that refreshItemColors disabled ignore taps here.
        if (!pref.isEnabled())
            return;

        if (pref == ringtoneItem) {
            // 选择提醒铃声
            pickRingtone();
        }
        // 开启/关闭震动
        else if (pref == vibrateItem) {
            toggleVibrate(vibrateItem);
        }
        // 打开提醒形式设置
        else if (pref == patternItem) {
            openPatternSettings();
        }
        // 打开播报次数设置
        else if (pref == timesItem) {
            showTimesDialog();
        }
        // 开启/关闭语音提醒
        else if (pref == remindSwitchItem) {
            toggleRemind(this, remindSwitchItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onFinish();
    }
}
