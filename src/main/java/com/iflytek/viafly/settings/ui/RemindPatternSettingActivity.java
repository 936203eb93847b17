/*
 * Lists the remind patterns from settings_remind_pattern as radio rows, one per string. On create,
 * the saved index under IFLY_NOTIFY_REMIND_PATTERN (default 1) is checked. A tap checks only the
 * tapped row and saves its index.
 */
package com.iflytek.viafly.settings.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.SettingActivities.XPreferenceActivity;

import java.util.ArrayList;

import unnamed.FlySetting;
import unnamed.ItemListAdapter;
import unnamed.Preference;
import unnamed.RadioButtonPreference;

/**
 * 提醒形式选择界面
 */
public class RemindPatternSettingActivity extends XPreferenceActivity {
    private RadioButtonPreference[] patternItems;
    private String[] patternNames;
    private int selectedPattern = 0;

    /**
     * Must run after loadPatterns because it indexes patternItems. Writing the value back stores
     * the default 1 when nothing was saved yet. An index past the array end throws.
     */
    private void onFinish() {
        // 读取已保存的提醒形式并选中
        selectedPattern = FlySetting.getInstance().getIntWithDefault(
                "com.iflytek.viafly.IFLY_NOTIFY_REMIND_PATTERN", 1);
        patternItems[selectedPattern].setChecked(true);
        FlySetting.getInstance().putInt("com.iflytek.viafly.IFLY_NOTIFY_REMIND_PATTERN", selectedPattern);
    }

    /**
     * Saves the index first, then checks the chosen row and unchecks all the others, so exactly
     * one row is checked afterwards.
     */
    private void selectPattern(int id) {
        selectedPattern = id;
        FlySetting.getInstance().putInt("com.iflytek.viafly.IFLY_NOTIFY_REMIND_PATTERN", id);
        for (int i = 0; i < patternItems.length; i++) {
            if (i == id) {
                patternItems[i].setChecked(true);
            } else {
                patternItems[i].setChecked(false);
            }
        }
    }

    private void loadPatterns() {
        items = new ArrayList<Preference>();
        patternNames = getResources().getStringArray(R.array.settings_remind_pattern);
        patternItems = new RadioButtonPreference[patternNames.length];
        for (int i = 0; i < patternItems.length; i++) {
            patternItems[i] = new RadioButtonPreference(this);
            patternItems[i].setTitle(patternNames[i]);
            patternItems[i].setChecked(false);
            items.add(patternItems[i]);
        }

        adapter = new ItemListAdapter(items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.preference_screen_title_notify_pattern_setting);
        loadPatterns();
        onFinish();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Preference pref = (Preference) listView.getItemAtPosition(position);

        // The tap is matched by reference against each row, so the list position itself is not
        // used for the index.
        for (int i = 0; i < patternItems.length; i++) {
            if (patternItems[i] == pref) {
                selectPattern(i);
            }
        }

    }

}
