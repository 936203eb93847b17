/*
 * Shows the search engines as radio rows, one per entry of settings_search_engine, with exactly
 * one of them checked. On creation, getSavedEngineName maps the stored search_type string back to
 * an index and sets selectedEngine as a side effect, so it must run before the radio loop.
 * Clicking a row calls selectEngine, which stores that index's key string, updates the
 * searchEngineItem summary and moves the check mark to the clicked row.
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
import unnamed.Logger;
import unnamed.Preference;
import unnamed.RadioButtonPreference;
import unnamed.ScreenPreference;

/**
 * 搜索二级页面
 */
public class SearchSubSettingActivity extends XPreferenceActivity {

    // 标题
    private ScreenPreference searchEngineItem;
    /**
     * Filled in the same order as the string array, so an engine's array position is also its
     * index in the key mapping.
     */
    private RadioButtonPreference[] engineItems;
    // 搜索引擎类型： 0 --> 百度，1 --> Google，2 --> Bing
    private int selectedEngine = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置标题
        this.setTitle(R.string.tip_search_engine);

        onFinish();
    }

    private void onFinish() {
        items = new ArrayList<Preference>();

        searchEngineItem = new ScreenPreference(this);
        searchEngineItem.setTitleRes(R.string.tip_search_engine);
        // Must run before the radio rows are built, because it sets selectedEngine. A stored value
        // matching none of the three keys leaves selectedEngine at 0 and returns null.
        String r = getSavedEngineName();
        if (null != r) {
            searchEngineItem.setSummary(r);
        }

        // 单选按钮
        String[] engineNames = getResources().getStringArray(R.array.settings_search_engine);
        // The length of the resource array alone sets how many radio rows exist.
        engineItems = new RadioButtonPreference[engineNames.length];
        for (int i = 0; i < engineItems.length; i++) {
            engineItems[i] = new RadioButtonPreference(this);
            engineItems[i].setTitle(engineNames[i]);
            if (i == selectedEngine) {
                engineItems[i].setChecked(true);
            } else {
                engineItems[i].setChecked(false);
            }
            items.add(engineItems[i]);
        }

        adapter = new ItemListAdapter(items);
        listView.setAdapter(adapter);
    }

    /**
     * 保存搜索引擎
     */
    private void selectEngine(int engine) {
        selectedEngine = engine;
        String engineType = null;

        // Index 0 and 1 map to their own keys, and any other index falls to the third key; for
        // example, engine 2 stores the third key.
        if (engine == 0) {
            engineType = "baidu";
        } else if (engine == 1) {
            engineType = "google";
        } else {
            engineType = "bing";
        }
        // 保存选择
        FlySetting.getInstance().putString("com.iflytek.viafly.search_type", engineType);
        String[] engineNames = getResources().getStringArray(R.array.settings_search_engine);
        // engine must be a valid index into the name array. Clicks pass only indices of
        // engineItems, which has the same length.
        String name = engineNames[engine];
        searchEngineItem.setSummary(name);
        // Unchecks every other row, so only one radio row stays checked.
        for (int i = 0; i < engineItems.length; i++) {
            if (i == engine) {
                engineItems[i].setChecked(true);
            } else {
                engineItems[i].setChecked(false);
            }
        }
    }

    /**
     * 获得已保存的搜索引擎名称
     */
    private String getSavedEngineName() {
        String[] engineNames = getResources().getStringArray(R.array.settings_search_engine);
        String savedName = FlySetting.getInstance().getString("com.iflytek.viafly.search_type");
        String r = null;

        // Comparing from the literal side means a null stored value matches nothing, and the
        // method returns null.
        if ("baidu".equals(savedName)) {
            r = engineNames[0];
            selectedEngine = 0;
        } else if ("google".equals(savedName)) {
            r = engineNames[1];
            selectedEngine = 1;
        } else if ("bing".equals(savedName)) {
            r = engineNames[2];
            selectedEngine = 2;
        }

        return r;
    }


    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        Logger.d("ViaFly_SearchSubSettingActivity", "------------>> onItemClick()");

        Preference item = (Preference) listView.getItemAtPosition(position);

        // Matches the clicked row by identity; clicking a row that is not an engine row does
        // nothing.
        for (int i = 0; i < engineItems.length; i++) {
            if (engineItems[i] == item) {
                selectEngine(i);
            }
        }
    }

    @Override
    protected void setSkin() {

    }

}
