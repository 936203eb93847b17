/*
 * Settings screen for SMS handling. The list is rebuilt from FlySetting on every onResume, and
 * each tap flips one stored flag and may send an app broadcast. refreshColors then greys out and
 * disables the rows that depend on the notify and receive flags. Turning on spoken notification
 * needs TTS resources first: if they are missing, TtsResourceUpdateDialog is started with request
 * code 0 and onActivityResult completes the switch, while the ringtone picker returns on request
 * code 2. The TTS install receiver is created in the constructor, registered in onCreate and
 * unregistered in onDestroy, and static getters let helper listeners reach the private rows.
 */
package com.iflytek.viafly.settings.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.SettingActivities.XPreferenceActivity;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.ui.TtsResourceUpdateDialog;

import java.util.ArrayList;

import unnamed.BroadcastSender;
import unnamed.CheckBoxPreference;
import unnamed.FlySetting;
import unnamed.ItemListAdapter;
import unnamed.Logger;
import unnamed.Preference;
import unnamed.ScreenPreference;
import unnamed.SmsSubSettingTtsReceiver;
import unnamed.SmsTimesListener;
import unnamed.TtsResManager;

public class SmsSubSettingActivity extends XPreferenceActivity {

    /**
     * 短信接收
     */
    private CheckBoxPreference receiveItem;

    /**
     * 短信通知
     */
    private CheckBoxPreference notifyItem;

    /**
     * 播报内容
     */
    private CheckBoxPreference contentItem;

    /**
     * 短信铃声
     */
    private ScreenPreference ringtoneItem;

    /**
     * 短信通知时震动
     */
    private CheckBoxPreference vibrateItem;
    
    /**
     * 短信播报方式界面
     */
    private ScreenPreference patternItem;
    
    /**
     * 短信播报次数
     */
    private ScreenPreference timesItem;

    /**
     * Created in the constructor so it already exists when onCreate registers it for
     * ACTION_TTS_INSTALL_COMPLETE.
     */
    private BroadcastReceiver ttsInstallReceiver;
    
    //自定义播报样式
    private String[] patternNames;
    private int selectedPatternIndex = 0;
    
    //播报次数
    private int selectedTimesIndex = 0;
    /**
     * Names from settings_notify_smstimes, loaded by getTimesSummary; the stored times setting is
     * used as an index into this array.
     */
    private String timesNames[];
    /**
     * Static getters expose private rows and data to the helper listener classes, which are given
     * this activity as an argument.
     */
    public static String[] getTimesNames(SmsSubSettingActivity acivity) {
    	return acivity.timesNames;
    }
    
    public static ListView getListView(SmsSubSettingActivity activity) {
    	return activity.listView;
    }
    
    public static CheckBoxPreference getNotifyItem(SmsSubSettingActivity activity) {
    	return activity.notifyItem;
    }
    
    public static ScreenPreference getTimesItem(SmsSubSettingActivity activity) {
    	return activity.timesItem;
    }
    
    public SmsSubSettingActivity() {
        receiveItem = null;
        notifyItem = null;
        contentItem = null;
        ringtoneItem = null;
        vibrateItem = null;
        patternItem = null;
        ttsInstallReceiver = new SmsSubSettingTtsReceiver(this);
    }

    /**
     * Builds fresh rows from the stored settings. It is called from onResume, so the pattern
     * summary picks up changes made on the pattern screen. Only five rows are added, in the order
     * notify, receive, content, pattern, times. refreshColors runs last because it needs every row
     * to exist.
     */
    private void onFinish() {
        items = new ArrayList<Preference>();

        receiveItem = new CheckBoxPreference(this);
        receiveItem.setTitleRes(R.string.tip_sms_receive);
        receiveItem.setSummaryRes(R.string.tip_sms_receive_summary);
        boolean receiveChecked = FlySetting.getInstance().getBoolean("com.iflytek.viafly.sms_receive_setting");
        receiveItem.setChecked(receiveChecked);

        notifyItem = new CheckBoxPreference(this);
        notifyItem.setTitleRes(R.string.tip_notify_sms_title);
        notifyItem.setSummaryRes(R.string.tip_notify_sms_summary);
        boolean notifyChecked = FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_sms");
        notifyItem.setChecked(notifyChecked);

        contentItem = new CheckBoxPreference(this);
        contentItem.setTitleRes(R.string.tip_speech_notify_sms_content);
        boolean notifyContentChecked = FlySetting.getInstance().getBoolean(
                "com.iflytek.viafly.auto_notify_sms_content");
        contentItem.setChecked(notifyContentChecked);

        patternItem = new ScreenPreference(this);
        patternItem.setTitleRes(R.string.preference_screen_title_notify_pattern_setting);
        patternItem.setSummary(getPatternSummary());
        
        timesItem = new ScreenPreference(this);
        timesItem.setTitleRes(R.string.preference_screen_title_notify_times_setting);
        timesItem.setSummary(getTimesSummary());

        ringtoneItem = new ScreenPreference(this);
        ringtoneItem.setTitleRes(R.string.custom_title_speech_sms_ring_tone);
        ringtoneItem.setContainerVisibility(0);

        vibrateItem = new CheckBoxPreference(this);
        vibrateItem.setTitleRes(R.string.custom_title_vibrate);
        boolean notify_vibrate = FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SMS_VIBRATE");
        vibrateItem.setChecked(notify_vibrate);
                
        items.add(notifyItem);
        items.add(receiveItem);
        items.add(contentItem);
        items.add(patternItem);
        items.add(timesItem);
        adapter = new ItemListAdapter(items);
        listView.setAdapter(adapter);

        refreshColors();
    }

    /**
     * Keeps the content row in line with the receive flag. With receive off, the row is disabled
     * and unchecked, and its stored flag is written false. With receive on, the row is re-enabled
     * only if auto_notify_sms is also on, and its stored flag is set true again if the row is
     * still checked. SMS_RECEIVE_ACTION is broadcast only in the receive-on case.
     */
    private void updateContentItem(Context context) {

        if (!receiveItem.isChecked()) {
            contentItem.setTitleColor(getResources().getColor(R.drawable.gray));
            contentItem.setSummaryColor(getResources().getColor(R.drawable.gray));
            contentItem.setEnabled(false);
            contentItem.setChecked(false);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_sms_content", false);
        } else {
            if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_sms")) {
                contentItem.setTitleColor(ThemeManager.getInstance().loadColor(
                        "xpreference_title", 0));
                contentItem.setSummaryColor(ThemeManager.getInstance().loadColor(
                        "xpreference_title", 0));
                contentItem.setEnabled(true);
                if (contentItem.isChecked()) {
                    FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_sms_content", true);
                }
            }
            BroadcastSender.getInstance(context).sendAction("com.iflytek.android.viafly.news.SMS_RECEIVE_ACTION");
        }
    }

    /**
     * Flips the row and stores the new value under sms_receive_setting, then lets
     * updateContentItem adjust the content row and send the receive broadcast.
     */
    private void toggleReceive(Context context, CheckBoxPreference preference) {
        boolean checked = false;

        if (preference.isChecked()) {
            checked = false;
            preference.setChecked(false);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.sms_receive_setting", checked);
        } else {
            checked = true;
            preference.setChecked(true);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.sms_receive_setting", checked);
        }

        updateContentItem(context);
    }

    /**
     * Does nothing while receiving is off; otherwise flips the row and stores it under
     * IFLY_SMS_VIBRATE.
     */
    private void toggleVibrate(CheckBoxPreference preference) {
        boolean checked = false;
        if (receiveItem.isChecked()) {
            if (!preference.isChecked()) {
                checked = true;
                preference.setChecked(true);
                FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_SMS_VIBRATE", checked);

            } else {
                checked = false;
                preference.setChecked(false);
                FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_SMS_VIBRATE", checked);
            }
        }
    }

    /**
     * Turning notification on needs TTS resources. When they are not ready, only the update dialog
     * opens, and the row stays unchecked until onActivityResult sees request code 0 with TTS
     * ready. Turning it off always takes effect and sends CANCEL_SMS_NOTIFY_ACTION.
     */
    private void toggleNotify(Context context, CheckBoxPreference preference) {
        boolean checked = false;
        if (!preference.isChecked()) {                     
            if (!TtsResManager.getInstance().isTtsReady()) {
                openTtsUpdateDialog();
            } else {
                checked = true;
                preference.setChecked(true);
                FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_sms", checked);
                BroadcastSender.getInstance(context).sendAction("com.iflytek.android.viafly.news.SMS_NOTIFY_ACTION");
            }
        }else {
            checked = false;
            preference.setChecked(false);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_sms", checked);
            BroadcastSender.getInstance(context).sendAction("com.iflytek.android.viafly.news.CANCEL_SMS_NOTIFY_ACTION");
        }

        // 启动/禁止短信播报设置
        refreshColors();

    }

    /**
     * Ignored while the notify row is disabled. Checking is allowed only while the stored receive
     * flag is true. Any other tap, including one on a checked row, unchecks it, and the result is
     * written to auto_notify_sms_content.
     */
    private void toggleContent(Context context, CheckBoxPreference preference) {
        boolean checked = false;

        if (!notifyItem.isEnabled()) {
            // do nothing
        } else {

            if (!preference.isChecked()
                    && FlySetting.getInstance().getBoolean("com.iflytek.viafly.sms_receive_setting")) {
                checked = true;
                preference.setChecked(true);
            } else {
                checked = false;
                preference.setChecked(false);
            }

            if (checked) {
                FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_sms_content", true);
            } else {
                FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_sms_content", false);
            }

        }
    }

    /**
     * Derives enabled state and colours from the stored flags in two passes. The first follows
     * auto_notify_sms for the pattern, times and content rows. The second follows
     * sms_receive_setting for the content row alone and overrides the first. Example: with notify
     * on and receive off, the first pass enables content, then the second disables and unchecks
     * it. Unlike updateContentItem, this method never writes the content flag back.
     */
    private void refreshColors() {

        // 启动/禁止短信播报设置
        if (!FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_sms")) {
            patternItem.setEnabled(false);
            patternItem.setTitleColor(ThemeManager.getInstance().loadColor(
            "gray", 0));
            patternItem.setSummaryColor(ThemeManager.getInstance().loadColor(
            "gray", 0));
            
            // The content row takes its grey from a colour resource, while the pattern and times
            // rows load theirs from ThemeManager.
            contentItem.setTitleColor(getResources().getColor(R.drawable.gray));
            contentItem.setSummaryColor(getResources().getColor(R.drawable.gray));
            contentItem.setEnabled(false);
            
            timesItem.setEnabled(false);
            timesItem.setTitleColor(ThemeManager.getInstance().loadColor("gray", 0));
            timesItem.setSummaryColor(ThemeManager.getInstance().loadColor("gray", 0));
        } else {
            patternItem.setEnabled(true);
            patternItem.setTitleColor(ThemeManager.getInstance().loadColor(
                    "xpreference_title", 0));
            patternItem.setSummaryColor(ThemeManager.getInstance().loadColor(
                    "xpreference_summary", 0));
            
            contentItem.setTitleColor(ThemeManager.getInstance().loadColor(
                    "xpreference_title", 0));
            contentItem.setSummaryColor(ThemeManager.getInstance().loadColor(
                    "xpreference_title", 0));
            contentItem.setEnabled(true);
            
            timesItem.setEnabled(true);
            timesItem.setTitleColor(ThemeManager.getInstance().loadColor("xpreference_title", 0));
            timesItem.setSummaryColor(ThemeManager.getInstance().loadColor("xpreference_summary", 0));
        }

        if (!FlySetting.getInstance().getBoolean("com.iflytek.viafly.sms_receive_setting")) {
            contentItem.setTitleColor(getResources().getColor(R.drawable.gray));
            contentItem.setSummaryColor(getResources().getColor(R.drawable.gray));
            contentItem.setEnabled(false);
            contentItem.setChecked(false);
        } else {
            if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_sms")) {
                contentItem.setTitleColor(ThemeManager.getInstance().loadColor(
                        "xpreference_title", 0));
                contentItem.setSummaryColor(ThemeManager.getInstance().loadColor(
                        "xpreference_title", 0));
                contentItem.setEnabled(true);
            }
        }
    }

    /**
     * 	获取设置的短信播报样式的名字
     * 
     * @return String
     */
    private String getPatternSummary() {
        // Returns the custom text for the last index and a fixed name otherwise. If the array has
        // five names, index 4, which is also the default, returns the text saved under
        // ifly_notify_sms_style_define, and index 1 returns patternNames[1].
        selectedPatternIndex = FlySetting.getInstance().getIntWithDefault("com.iflytek.viafly.IFLY_NOTIFY_SMS_PATTERN", 4);

        patternNames = getResources().getStringArray(R.array.settings_sms_pattern);
        if(((patternNames.length -1) == selectedPatternIndex)) {
            return FlySetting.getInstance().getString("com.iflytek.viafly.ifly_notify_sms_style_define");
        }else {
            return patternNames[selectedPatternIndex];
        }
       
    }
    
    /**
     * 获取设置的短信播报次数 
     * 
     * @return String 
     */
    private String getTimesSummary() {
    	// Uses getInt with no default, and the value indexes settings_notify_smstimes directly, so
    	// the stored value has to lie within that array.
    	selectedTimesIndex = FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_NOTIFY_SMS_TIMES");
        timesNames = getResources().getStringArray(R.array.settings_notify_smstimes);
        return timesNames[selectedTimesIndex];
    }

    /***
     * 打开Tts资源更新界面
     */
    private void openTtsUpdateDialog() {
        Intent intent = new Intent(this, TtsResourceUpdateDialog.class);
        // Request code 0 is the one onActivityResult uses to finish enabling notification. The
        // flags reuse a running instance of the dialog activity and clear any activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void setSkin() {
    }

    /**
     * Opens the system ringtone picker only while receiving is on. The preselected entry follows
     * the stored value: no value preselects the default notification sound, the string silent
     * preselects none, and anything else is parsed as a URI. The result comes back with request
     * code 2.
     */
    private void pickRingtone() {
        if (receiveItem.isChecked()) {
            Uri ringtone = null;
            String ringtoneStr = FlySetting.getInstance().getString("com.iflytek.viafly.IFLY_SMS_RING");
            if (ringtoneStr == null) {
                ringtone = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else if (!ringtoneStr.equals("silent")) {
                ringtone = Uri.parse(ringtoneStr);
            }

            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                    RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getResources().getString(R.string.select_notification_ringtone));
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtone);
            this.startActivityForResult(intent, 2);
        }
    }

    private void openPatternSettings() {
        Intent intent = new Intent(this, SmsPatternSettingActivity.class);
        this.startActivity(intent);
    }
    
    /**
     * 弹出选择语音播报次数 dialog
     */
    private void showTimesDialog() {
		 // Preselects the stored times index. A choice is handled by SmsTimesListener, and the
		 // cancel button with a null listener just closes the dialog.
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.preference_screen_title_notify_times_setting);
			builder.setSingleChoiceItems(R.array.settings_notify_smstimes,
					FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_NOTIFY_SMS_TIMES"), new SmsTimesListener(this));
			builder.setNegativeButton(R.string.cancel, null);
			AlertDialog dialog = builder.create();
			dialog.show();
			dialog.setOwnerActivity(SmsSubSettingActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfo("ViaFly_SmsSubSettingActivity", "onActivityResult");

        // On return from the TTS update screen, if TTS is now ready, notification is switched on
        // just as toggleNotify would do it, and the notify row is updated if it already exists.
        if (requestCode == 0) {
            // Tts资源更新界面返回
            if (TtsResManager.getInstance().isTtsReady()) {
                FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_sms", true);
                BroadcastSender.getInstance(getApplicationContext()).sendAction(
                        "com.iflytek.android.viafly.news.SMS_NOTIFY_ACTION");
                if (notifyItem != null) {
                    notifyItem.setChecked(true);
                    notifyItem.setEnabled(true);
                    notifyItem.setTitleColor(ThemeManager.getInstance().loadColor(
                            "xpreference_title", 0));
                    listView.invalidateViews();
                }
            }
        } else if (requestCode == 2) {
            Uri uri = null;

            // 铃声设置界面返回
            if (resultCode == RESULT_OK) {
                uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (requestCode == 2) {
                    if (uri == null) {
                        FlySetting.getInstance().putString("com.iflytek.viafly.IFLY_SMS_RING", "silent");
                    } else {
                        FlySetting.getInstance().putString("com.iflytek.viafly.IFLY_SMS_RING", uri.toString());
                    }
                }
            }
        }
        // Runs for every result once the items exist, including canceled ones, so the enabled and
        // grey states always match the stored settings; otherwise onResume() builds them fresh.
        if (patternItem != null) {
            refreshColors();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.preference_screen_title_sms_setting);
        IntentFilter ttsFilter = new IntentFilter();
        ttsFilter.addAction("com.iflytek.android.viafly.news.ACTION_TTS_INSTALL_COMPLETE");
        // Rows are not built here; onResume, which follows onCreate, builds them.
        registerReceiver(ttsInstallReceiver, ttsFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (ttsInstallReceiver != null) {
            unregisterReceiver(ttsInstallReceiver);
        }
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        Logger.logInfo("ViaFly_SmsSubSettingActivity", "onItemClick");
        Preference preference = (Preference) listView.getItemAtPosition(arg2);

        // Disabled rows, such as pattern and times while notification is off, ignore taps.
        if (!preference.isEnabled()) {
            return;
        }

        // Rows are matched by identity against the fields set in onFinish.
        if (preference == receiveItem) {
            toggleReceive(this, receiveItem);
        } else if (preference == notifyItem) {
            toggleNotify(this, notifyItem);
        } else if (preference == contentItem) {
            toggleContent(this, contentItem);
        } else if (preference == ringtoneItem) {
            pickRingtone();
        } else if (preference == vibrateItem) {
            toggleVibrate(vibrateItem);
        } else if (preference == patternItem) {
            openPatternSettings();
        } else if (preference == timesItem) { 	
        	showTimesDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same headset button handling as the pattern screen: the event is broadcast twice, 100 ms
        // apart, before default key handling.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            Intent intent = new Intent("viafly.intent.action.MEDIA_BUTTON2");
            intent.putExtra("name", event);
            SmsSubSettingActivity.this.sendBroadcast(intent);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            SmsSubSettingActivity.this.sendBroadcast(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on each resume keeps summaries and enabled states current after returning
        // from the pattern screen or any other activity.
        onFinish();
    }

}
