/*
 * Lets the user pick one call notification style from a radio list built from a string array, and
 * stores the chosen index in FlySetting under its own key (default 0). onCreate builds the items
 * before it checks the stored one, and each tap stores the new index at once.
 */
package com.iflytek.viafly.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.SettingActivities.XPreferenceActivity;

import java.util.ArrayList;

import unnamed.FlySetting;
import unnamed.ItemListAdapter;
import unnamed.Preference;
import unnamed.RadioButtonPreference;

public class CallStyleSettingActivity extends XPreferenceActivity {

    private RadioButtonPreference[] styleItems;

    private String[] labels;

    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.preference_screen_title_notify_style_setting);
        initItems();
        onFinish();
    }

    // ----------------------------------------------------------------------
    // Initial and finish methods.
    // ----------------------------------------------------------------------
    private void onFinish() {
        FlySetting flySetting = FlySetting.getInstance();
        selectedIndex = flySetting.getIntWithDefault(
                "com.iflytek.viafly.IFLY_NOTIFY_CALL_STYLE", 0);
        // The stored index must be below labels.length, or this indexing throws
        // ArrayIndexOutOfBoundsException.
        styleItems[selectedIndex].setChecked(true);
    }

    private void initItems() {
        items = new ArrayList<Preference>();
        labels = getResources().getStringArray(R.array.settings_call_style);
        styleItems = new RadioButtonPreference[labels.length];
        for (int i = 0; i < labels.length; i++) {
            styleItems[i] = new RadioButtonPreference(this);
            styleItems[i].setTitle(labels[i]);
            styleItems[i].setChecked(false);
            items.add(styleItems[i]);
        }

        adapter = new ItemListAdapter(items);
        listView.setAdapter(adapter);
    }

    private void selectStyle(int index) {
        selectedIndex = index;
        FlySetting.getInstance().putInt(
                "com.iflytek.viafly.IFLY_NOTIFY_CALL_STYLE", index);

        // Keeps exactly one item checked; unlike the pattern screen, the list is not invalidated
        // here.
        for (int i = 0; i < styleItems.length; i++) {
            if (i == index) {
                styleItems[i].setChecked(true);
            } else {
                styleItems[i].setChecked(false);
            }
        }
    }

    // ----------------------------------------------------------------------
    // Other methods.
    // ----------------------------------------------------------------------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the broadcast twice, 100 ms apart, and blocks this thread during the sleep; the
        // event still reaches the superclass.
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
        // Matches by identity, so a tap selects that item's own index.
        for (int i = 0; i < styleItems.length; i++) {
            if (styleItems[i] == o) {
                selectStyle(i);
            }
        }
    }
}
