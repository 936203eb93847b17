/*
 * Lets the user pick how incoming SMS messages are announced. Each name in the
 * settings_sms_pattern string array becomes one radio row, and the row at the index stored under
 * IFLY_NOTIFY_SMS_PATTERN is checked. Tapping an ordinary row writes its index to FlySetting and
 * rechecks the rows. Tapping the last row opens a text dialog whose buttons are handled by
 * separate listener objects, which reach back through the static accessors. onCreate builds the
 * rows before the stored index is applied to them.
 */
package com.iflytek.viafly.settings.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.SettingActivities.XPreferenceActivity;

import java.util.ArrayList;

import unnamed.FlySetting;
import unnamed.ItemListAdapter;
import unnamed.Preference;
import unnamed.RadioButtonPreference;
import unnamed.SmsPatternChoiceListener;
import unnamed.SmsPatternDefineListener;

/***
 * 短信播报方式自定义界面
 */
public class SmsPatternSettingActivity extends XPreferenceActivity {

    /**
     * Array position equals the value stored under the pattern key, so the rows must stay in the
     * order of the string array.
     */
    private RadioButtonPreference patterns[];
    private int selectedPattern = 0;
    private String[] patternNames;

    private void onFinish() {
        // Defaults to index 4 when nothing is stored, and the value indexes patterns directly.
        selectedPattern = FlySetting.getInstance().getIntWithDefault("com.iflytek.viafly.IFLY_NOTIFY_SMS_PATTERN", 4);
        patterns[selectedPattern].setChecked(true);
    }

    private void selectPattern(int index) {
        selectedPattern = index;
        FlySetting.getInstance().putInt("com.iflytek.viafly.IFLY_NOTIFY_SMS_PATTERN", index);
        // Exactly one row ends up checked: with five rows and index 2, rows 0, 1, 3 and 4 are
        // cleared and row 2 is set.
        for (int i = 0; i < patterns.length; i++) {
            if (i == index) {
                patterns[i].setChecked(true);
            } else {
                patterns[i].setChecked(false);
            }
        }
        listView.invalidate();
    }

    /**
     * These static bridges give the dialog listeners access to this activity's private rows, its
     * selection and its selectPattern logic.
     */
    public static void applyPattern(SmsPatternSettingActivity activity, int index) {
        activity.selectPattern(index);
    }

    public static RadioButtonPreference[] getPatterns(SmsPatternSettingActivity activity) {
        return activity.patterns;
    }

    public static int getSelectedPattern(SmsPatternSettingActivity activity) {
        return activity.selectedPattern;
    }

    private void showCustomDialog(int index) {
        EditText edittext = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("短信样式自定义").setIcon(android.R.drawable.ic_dialog_info)
                .setView(edittext)
                .setPositiveButton("确定", new SmsPatternDefineListener(this, edittext, index))
                .setNegativeButton("取消", new SmsPatternChoiceListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setOwnerActivity(SmsPatternSettingActivity.this);
    }

    private void initItems() {
        items = new ArrayList<Preference>();
        patternNames = getResources().getStringArray(R.array.settings_sms_pattern);

        patterns = new RadioButtonPreference[patternNames.length];

        for (int i = 0; i < patterns.length; i++) {
            patterns[i] = new RadioButtonPreference(this);
            patterns[i].setTitle(patternNames[i]);
            patterns[i].setChecked(false);
            items.add(patterns[i]);
        }
        adapter = new ItemListAdapter(items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.preference_screen_title_notify_pattern_setting);

        initItems();
        onFinish();
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        Preference preference = (Preference) listView.getItemAtPosition(arg2);
        // The last position is the custom pattern. With five names, position 4 opens the dialog
        // and passes 4 on, and the selection is left to the dialog's OK listener. Other positions
        // are matched to their index by identity against patterns.
        if (arg2 == patternNames.length - 1) {
            // 自定义
            showCustomDialog(arg2);
        } else {

            for (int i = 0; i < patterns.length; i++) {
                if (patterns[i] == preference) {
                    selectPattern(i);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A headset button press is broadcast twice, 100 ms apart, before normal key handling
        // continues, and the sleep holds up the calling thread for that time.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            Intent intent = new Intent("viafly.intent.action.MEDIA_BUTTON2");
            intent.putExtra("name", event);
            SmsPatternSettingActivity.this.sendBroadcast(intent);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            SmsPatternSettingActivity.this.sendBroadcast(intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
