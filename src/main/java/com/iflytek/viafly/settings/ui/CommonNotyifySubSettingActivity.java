/*
 * Shows a three-row settings list for speech speed, notification broadcast scope and
 * orientation-adaptive launch, and applies each tap to FlySetting or to a helper dialog. onCreate
 * fills the rows through loadData and then creates the SpeedSettingDialog. onItemClick dispatches
 * a tap by comparing the tapped Preference with the stored row fields. onResume rereads the saved
 * scope index so that the scope summary follows any choice made in the scope dialog. The
 * orientation switch changes the saved flag and the OrientationManager sensor together, and public
 * static accessors give other classes that hold an instance the scope names and the scope row.
 */
package com.iflytek.viafly.settings.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.SettingActivities.XPreferenceActivity;

import java.util.ArrayList;

import unnamed.CheckBoxPreference;
import unnamed.CommonNotifyScopeListener;
import unnamed.FlySetting;
import unnamed.ItemListAdapter;
import unnamed.Logger;
import unnamed.OrientationManager;
import unnamed.Preference;
import unnamed.ScreenPreference;
import unnamed.SensorController;
import unnamed.SpeedSettingDialog;

public class CommonNotyifySubSettingActivity extends XPreferenceActivity {
    private ScreenPreference speechSpeedItem;

    private ScreenPreference notifyScopeItem;
    private CheckBoxPreference orientationItem;
    /**
     * Display names from settings_notify_scope, indexed by the saved scope number; loadNotifyScope
     * fills this array and onFinish reads it.
     */
    private String[] mNotifyScope;
    private int mNotifyScopeType;

    /**
     * Sets the scope row summary from the saved scope index. It indexes mNotifyScope, so loadData
     * must already have filled the array; onCreate does this before onResume calls here. For
     * example, a saved index of 2 shows the third string of settings_notify_scope.
     */
    private void onFinish() {
        if (notifyScopeItem != null) {
            String scope = mNotifyScope[FlySetting.getInstance()
                    .getInt("com.iflytek.viafly.IFLY_NOTIFY_SCOPE")];
            if (scope != null) {
                  notifyScopeItem.setSummary(scope);
            }
        }
    }

    /**
     * Flips the checkbox away from its current state and saves the new value. Turning it on starts
     * the orientation sensor and turning it off releases it, so the stored flag and the sensor
     * stay in step.
     */
    private void toggleOrientationLaunch(CheckBoxPreference item) {
        if (!item.isChecked()) {
            item.setChecked(true);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_IS_ORIENTATION_LAUNCH", true);
            OrientationManager.getInstance(getApplicationContext()).startSensor();
        } else {
            item.setChecked(false);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_IS_ORIENTATION_LAUNCH", false);
            OrientationManager.getInstance(getApplicationContext()).release();
        }

    }

    public static String[] getNotifyScopeNames(CommonNotyifySubSettingActivity instance) {
        return instance.mNotifyScope;
    }

    public static ScreenPreference getNotifyScopeItem(CommonNotyifySubSettingActivity instance) {
        return instance.notifyScopeItem;
    }

    /**
     * Rebuilds the inherited items list and adapter from scratch in display order: speed, scope,
     * orientation. Taps are matched by object identity, so this order only affects how the list
     * looks.
     */
    private void loadData() {
        Logger.d("ViaFly_SettingActivity", "----------------->> loadData()");
        items = new ArrayList<Preference>();

        // 初始化语速调节条目
        speechSpeedItem = new ScreenPreference(this);
        speechSpeedItem.setTitleRes(R.string.preference_screen_title_speech_speed_setting);
        speechSpeedItem.setContainerVisibility(View.VISIBLE);
        speechSpeedItem.setSummaryRes(R.string.speed_speech_summary);

        // 初始化消息播报范围设置选项
        notifyScopeItem = new ScreenPreference(this);
        notifyScopeItem.setTitleRes(R.string.preference_screen_title_notifyscope_setting);
        // Each loadNotifyScope call rereads the resources and FlySetting and resets mNotifyScope
        // and mNotifyScopeType as a side effect, so both calls return the same string.
        if (null != loadNotifyScope()) {
            notifyScopeItem.setSummary(loadNotifyScope());
        }

        notifyScopeItem.setContainerVisibility(View.VISIBLE);

        // 初始化横竖版自适应选项
        orientationItem = new CheckBoxPreference(this);
        orientationItem.setTitle(getString(R.string.preference_checkbox_title_orientation_launch));
        orientationItem.setSummaryRes(R.string.preference_checkbox_summary_orientation_launch);
        // Without a sensor the row is greyed out and the saved flag is forced to false, so a
        // previously stored true cannot stay in effect.
        if (!SensorController.isSensorAvailable(this)) {
            // sensor service 不可用，置灰横竖版自适应选项，置为关闭状态
            orientationItem.setEnabled(false);
            orientationItem.setChecked(false);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_IS_ORIENTATION_LAUNCH", false);
            Logger.d("ViaFly_SettingActivity", "can not get sensor service -> set enable false && set checked false");
        } else {
            // sensor service 可用,取配置值进行初始化
            orientationItem.setEnabled(true);
            orientationItem.setChecked(FlySetting.getInstance().getBoolean(
                    "com.iflytek.viafly.IFLY_IS_ORIENTATION_LAUNCH"));
        }

        items.add(speechSpeedItem);
        items.add(notifyScopeItem);
        items.add(orientationItem);

        adapter = new ItemListAdapter(items);
        listView.setAdapter(adapter);

        refreshSkin();
    }

    /**
     * 获取在设置界面想要展示的内容
     *
     * @return notifyScope notifyScope是播报范围内容字符串
     */
    private String loadNotifyScope() {
        // 播报范围选项的文字
        mNotifyScope = getResources().getStringArray(R.array.settings_notify_scope);

        // FlySetting中保存的当前播报范围序号
        mNotifyScopeType = FlySetting.getInstance()
                .getIntWithDefault("com.iflytek.viafly.IFLY_NOTIFY_SCOPE", 0);

        // The index defaults to 0 when nothing is saved, and a stored value of 1 returns the
        // second entry. A stored index at or past the array length throws
        // ArrayIndexOutOfBoundsException.
        return mNotifyScope[mNotifyScopeType];
    }

    /**
     * 弹出Dialog选择对话框
     */
    private void showNotifyScopeDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.preference_screen_title_notifyscope_setting);
        // The saved index preselects the matching radio entry. A choice is handled by
        // CommonNotifyScopeListener, which is given this activity.
        int type = FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_NOTIFY_SCOPE");

        alert.setSingleChoiceItems(R.array.settings_notify_scope, type,
                new CommonNotifyScopeListener(CommonNotyifySubSettingActivity.this));
        alert.setNegativeButton(R.string.cancel, null);

        AlertDialog dialog = alert.create();
        dialog.show();
        dialog.setOwnerActivity(this);
    }

    @Override
    protected void setSkin() {
        super.setSkin();

        refreshSkin();
    }

    private void refreshSkin() {

    }

    /**
     * Created at the end of onCreate and released in onDestroy. openSpeechSpeedSetting
     * dereferences it without a check.
     */
    private SpeedSettingDialog controller;

    private void openSpeechSpeedSetting() {
        controller.showSpeedDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.preference_screen_title_common_notify_setting);
        // 加载配置项数据
        loadData();
        // The speed dialog is created after loadData, so the speech speed item must not be
        // clicked before onCreate returns; controller is null until then.
        controller = new SpeedSettingDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check skips release when onCreate did not get as far as creating the dialog.
        if (controller != null) {
            controller.release();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Logger.d("ViaFly_SettingActivity", "----------->>> onItemClick()");

        Preference pref = (Preference) listView.getItemAtPosition(position);


        if (pref == speechSpeedItem) {
            openSpeechSpeedSetting();
        } else if (pref == orientationItem && orientationItem.isEnabled()) {
            toggleOrientationLaunch(orientationItem);
        }   else if (pref == notifyScopeItem) {
            showNotifyScopeDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 79 is the value of KeyEvent.KEYCODE_HEADSETHOOK. Only that key is rebroadcast; every key
        // still reaches the superclass afterwards.
        if (keyCode == 79) {
            // The key event goes out under the "name" extra twice, 100 ms apart. The sleep blocks
            // the UI thread for that time, and if it is interrupted the trace is printed and the
            // second broadcast is still sent.
            Intent blutooth = new Intent(
                    "viafly.intent.action.MEDIA_BUTTON2");
            blutooth.putExtra("name", keyEvent);
            this.sendBroadcast(blutooth);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.sendBroadcast(blutooth);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onFinish();
    }

}
