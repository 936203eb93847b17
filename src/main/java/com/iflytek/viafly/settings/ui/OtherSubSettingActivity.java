/*
 * Builds the "other" settings list and acts on taps. A checkbox stores the main-screen function as
 * the int 1 or 0, a contact import runs ConfigSyncManager with this activity as its TaskListener
 * behind a progress dialog, a row opens the UpdateDialog activity, and a dialog picks the VAD end
 * time. The TaskListener callbacks onFinish and onError show a toast and close the progress
 * dialog, and onPause closes it too when the screen is left. The rows in the list are shortcut,
 * mic shortcut, contact import and version update, in that order.
 */
package com.iflytek.viafly.settings.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.SettingActivities.XPreferenceActivity;
import com.iflytek.viafly.ui.UpdateDialog;

import java.util.ArrayList;

import unnamed.CheckBoxPreference;
import unnamed.ConfigSyncManager;
import unnamed.ContactManager;
import unnamed.FlySetting;
import unnamed.ItemListAdapter;
import unnamed.Logger;
import unnamed.OtherProgressCancelListener;
import unnamed.Preference;
import unnamed.ScreenPreference;
import unnamed.TaskListener;
import unnamed.VadEndTimeListener;

public class OtherSubSettingActivity extends XPreferenceActivity implements TaskListener {
    private CheckBoxPreference shortcutItem;
    private ScreenPreference importContactItem;
    private ScreenPreference versionUpdateItem;
    private CheckBoxPreference vadSwitchItem;
    private ScreenPreference micShortcutItem;
    /**
     * Replaced on each import; onFinish, onError and onPause cancel it only while it is showing.
     */
    private ProgressDialog importProgressDialog;
    private ScreenPreference vadEndItem;

    public static ScreenPreference getVadEndItem(OtherSubSettingActivity instance) {
        return instance.vadEndItem;
    }

    @Override
    protected void setSkin() {

    }

    /**
     * Builds the rows and attaches a new ItemListAdapter to the inherited listView. The order
     * items are added in is the order shown.
     */
    private void loadData() {
        items = new ArrayList<Preference>();

        shortcutItem = new CheckBoxPreference(this);
        shortcutItem.setTitleRes(R.string.preference_screen_title_shortcut_operation);
        shortcutItem.setSummaryRes(R.string.preference_screen_summary_shortcut_operation);
        // 得到主界面显示内容的配置值
        int function = FlySetting.getInstance().getInt("com.iflytek.viafly.main_item_function");

        // Only the stored values 1 and 0 are mapped. Any other value leaves the checkbox in the
        // state it was constructed with.
        if (1 == function) {
            shortcutItem.setChecked(true);
        } else if (0 == function) {
            shortcutItem.setChecked(false);
        }

        importContactItem = new ScreenPreference(this);
        importContactItem.setTitleRes(R.string.preference_screen_title_import_contact_setting);
        importContactItem.setSummaryRes(R.string.preference_screen_summary_import_contact_setting);
        importContactItem.setContainerVisibility(View.GONE);

        versionUpdateItem = new ScreenPreference(this);
        versionUpdateItem.setTitleRes(R.string.preference_screen_title_version_update_setting);
        versionUpdateItem.setContainerVisibility(View.GONE);

        micShortcutItem = new ScreenPreference(this);
        micShortcutItem.setTitleRes(R.string.preference_screen_title_mic_shortcut_setting);
        micShortcutItem.setSummaryRes(R.string.preference_screen_summary_mic_shortcut_setting);
        micShortcutItem.setContainerVisibility(View.GONE);

        items.add(shortcutItem);
        items.add(micShortcutItem);
        items.add(importContactItem);

        vadEndItem = new ScreenPreference(this);
        vadEndItem.setTitleRes(R.string.preference_screen_title_vad_end_setting);
        // The summary is formatted from the saved VAD end time; see getVadEndSummary.
        vadEndItem.setSummary(getVadEndSummary());

        items.add(versionUpdateItem);
        adapter = new ItemListAdapter(items);

        listView.setAdapter(adapter);
    }

    /**
     * Registers this activity as the listener before startSync, so completion and failure arrive
     * in onFinish and onError. When the manager reports pending items it starts the import;
     * otherwise only local contacts are refreshed asynchronously.
     */
    private void importContacts() {
        ConfigSyncManager c = ConfigSyncManager.getInstance();
        c.setListener(this);
        c.startSync();

        if (c.getPendingItems() != null && c.getPendingItems().length != 0) {
            c.startImport();
        } else {
            // only refresh local contacts when no files to be downloaded
            ContactManager.getInstance().refreshAllAsync();
        }

        // show progress dialog
        importProgressDialog = new ProgressDialog(this);
        importProgressDialog.setMessage(getString(R.string.preference_screen_title_import_contact_progress));
        importProgressDialog.show();

        // The cancel listener is given the manager, so cancelling the dialog, including through
        // onPause, reaches it.
        importProgressDialog.setOnCancelListener(new OtherProgressCancelListener(this, c));
    }

    /**
     * Reads the saved VAD end time, defaulting to 1000, and substitutes it into the summary format
     * string. With nothing saved the summary shows 1000.
     */
    private String getVadEndSummary() {
        int vadEndTime = FlySetting.getInstance().getIntWithDefault(
                "com.iflytek.viafly.vad_end_time", 1000);
        return String.format(getString(R.string.preference_screen_summary_vad_end_setting),
                vadEndTime);
    }

    private void showVadEndDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.preference_screen_title_vad_end_setting);
        String[] vadEndValues = getResources().getStringArray(R.array.settings_vad_end_value);
        int vadEndTime = FlySetting.getInstance().getIntWithDefault(
                "com.iflytek.viafly.vad_end_time", 1000);
        // Preselects the entry whose parsed value equals the saved time. If nothing matches, entry
        // 0 stays selected. For example, with entries "500", "1000", "1500" and a saved 1000, type
        // becomes 1. A non-numeric entry makes parseInt throw NumberFormatException.
        int type = 0;
        for (int i = 0; i < vadEndValues.length; i++) {
            if (Integer.parseInt(vadEndValues[i]) == vadEndTime) {
                type = i;
                break;
            }

        }
        // VadEndTimeListener receives this activity and the raw value strings, so it can map a
        // chosen index back to a time.
        alert.setSingleChoiceItems(R.array.settings_vad_end_value, type,
                new VadEndTimeListener(this, vadEndValues));
        alert.setNegativeButton(R.string.cancel, null);

        AlertDialog dialog = alert.create();
        dialog.show();
        dialog.setOwnerActivity(this);

    }

    @Override
    public void onFinish() {
        String msgString = this.getString(R.string.preference_screen_title_import_contact_sucess);
        Toast.makeText(getApplicationContext(), msgString, Toast.LENGTH_LONG).show();
        if (null != importProgressDialog && importProgressDialog.isShowing()) {
            importProgressDialog.cancel();
        }
    }

    @Override
    public void onError(int errorCode) {
        String msgString =
                this.getString(R.string.preference_screen_title_import_contact_failed) + errorCode;
        if (errorCode == 800010) {
            msgString =
                    this.getString(R.string.preference_screen_title_import_contact_empty);
        } else if (errorCode == 800008) {
            msgString = getString(R.string.custom_title_no_network);
        }
        Toast.makeText(getApplicationContext(), msgString, Toast.LENGTH_LONG).show();
        if (null != importProgressDialog && importProgressDialog.isShowing()) {
            importProgressDialog.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.preference_screen_title_other_setting);
        // 加载配置项数据
        loadData();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Logger.d("ViaFly_OtherSubSettingActivity", "onItemClick");
        Preference pref = (Preference) listView.getItemAtPosition(position);
        // Toggling writes 0 or 1, the same mapping loadData reads back when the screen is rebuilt.
        if (pref == shortcutItem) {
            // 主界面显示语音搜索或快捷功能项切换
            if (shortcutItem.isChecked()) {
                shortcutItem.setChecked(false);
                FlySetting.getInstance().putInt("com.iflytek.viafly.main_item_function", 0);
            } else {
                shortcutItem.setChecked(true);
                FlySetting.getInstance().putInt("com.iflytek.viafly.main_item_function", 1);
            }
        }
        else if (pref == importContactItem) {
            importContacts();
        }
        else if (pref == versionUpdateItem) {
            Intent intent = new Intent(this, UpdateDialog.class);
            startActivity(intent);
        }
        else if (pref == micShortcutItem) {
            // 无操作
        }
        else if (pref == vadSwitchItem && vadSwitchItem.isEnabled()) {
            // 无操作
        }
        else if (pref == micShortcutItem) {
            // 无操作
        }
        else if (pref == vadEndItem) {
            showVadEndDialog();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dialog.cancel also fires the OtherProgressCancelListener, so leaving the screen cancels
        // the import the same way a user cancel does.
        if (null != importProgressDialog && importProgressDialog.isShowing()) {
            importProgressDialog.cancel();
        }
    }
}
