/*
 * Lets the user pick one call notification pattern from a radio list built from a string array,
 * and stores the chosen index in FlySetting. onCreate builds the items and then checks the stored
 * index (default 3), so initItems must run before onFinish. Tapping any entry but the last stores
 * it at once. The last entry opens a text dialog for a custom pattern instead. The headset hook
 * key is rebroadcast as a separate intent.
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

import unnamed.CallPatternChoiceListener;
import unnamed.CallPatternDefineListener;
import unnamed.FlySetting;
import unnamed.ItemListAdapter;
import unnamed.Preference;
import unnamed.RadioButtonPreference;

public class CallPatternSettingActivity extends XPreferenceActivity {

    /**
     * One radio item per label, in the same order as labels, so an array index is also the stored
     * setting value.
     */
    private RadioButtonPreference[] patternItems;

    private String[] labels;

    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.preference_screen_title_notify_pattern_setting);
        initItems();
        onFinish();
    }

    // ----------------------------------------------------------------------
    // Initial and finish methods.
    // ----------------------------------------------------------------------
    private void onFinish() {
        FlySetting flySetting = FlySetting.getInstance();
        selectedIndex = flySetting
                .getIntWithDefault("com.iflytek.viafly.IFLY_NOTIFY_CALL_PATTERN", 3);
        // The stored index must be below labels.length, or this indexing throws
        // ArrayIndexOutOfBoundsException.
        patternItems[selectedIndex].setChecked(true);
    }

    private void initItems() {
        // items, adapter and listView are inherited fields, and each is replaced here.
        items = new ArrayList<Preference>();
        labels = getResources().getStringArray(R.array.settings_call_pattern);
        patternItems = new RadioButtonPreference[labels.length];
        for (int i = 0; i < patternItems.length; i++) {
            patternItems[i] = new RadioButtonPreference(this);
            patternItems[i].setTitle(labels[i]);
            patternItems[i].setChecked(false);
            items.add(patternItems[i]);
        }

        adapter = new ItemListAdapter(items);
        listView.setAdapter(adapter);
    }

    private void selectPattern(int index) {
        selectedIndex = index;
        FlySetting.getInstance().putInt(
                "com.iflytek.viafly.IFLY_NOTIFY_CALL_PATTERN", index);
        // Unchecks every other item so exactly one stays checked.
        for (int i = 0; i < patternItems.length; i++) {
            if (i == index) {
                patternItems[i].setChecked(true);
            } else {
                patternItems[i].setChecked(false);
            }
        }
        // Redraws the list so the new check marks show.
        listView.invalidate();
    }

    /**
     * Static entry points give code outside the class access to the private selection and its
     * items.
     */
    public static void applyPattern(CallPatternSettingActivity activity, int index) {
        activity.selectPattern(index);
    }

    public static RadioButtonPreference[] getPatternItems(CallPatternSettingActivity activity) {
        return activity.patternItems;
    }

    public static int getSelectedIndex(CallPatternSettingActivity activity) {
        return activity.selectedIndex;
    }

    // ----------------------------------------------------------------------
    // Other methods.
    // ----------------------------------------------------------------------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the same broadcast twice, 100 ms apart, and the sleep blocks the thread delivering
        // key events for that time; the key event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            Intent i = new Intent("viafly.intent.action.MEDIA_BUTTON2");
            i.putExtra("name", event);
            sendBroadcast(i);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendBroadcast(i);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {
        Preference o = (Preference) listView.getItemAtPosition(position);
        // The custom entry is chosen by position alone, and the dialog stores nothing itself; what
        // happens on confirm is left to its listeners.
        if (position == labels.length - 1) {
            showCustomDialog(position);
        } else {
            for (int i = 0; i < patternItems.length; i++) {
                // Items are matched by identity, so the loop finds the index of the tapped
                // preference.
                if (patternItems[i] == o) {
                    selectPattern(i);
                }
            }
        }
    }

    private void showCustomDialog(final int clickIndex) {
        final EditText edittext = new EditText(this);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // The confirm listener gets the edit field and the tapped index; cancel gets a separate
        // choice listener.
        alert.setTitle("电话样式自定义").setIcon(android.R.drawable.ic_dialog_info)
                .setView(edittext).setPositiveButton("确定", new CallPatternDefineListener(this, edittext, clickIndex))
                .setNegativeButton("取消", new CallPatternChoiceListener(this));
        AlertDialog mDialog = alert.create();
        mDialog.show();
        mDialog.setOwnerActivity(this);
    }
}
