/*
 * Lets the user subscribe to the news channels of one source, storing each choice as a boolean in
 * FlySetting keyed by channel id. onCreate loads a cached category list from a file named after
 * the source id. When the app-wide refresh map calls for it, onCreate also asks OperationManager
 * for a fresh list, and the result arrives through listener and handler objects that update this
 * activity via the static accessors. onFinish then picks the view: one checkbox per cached
 * category, the four fixed channels for source 1001, or an error.
 */
package com.iflytek.viafly.settings.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.android.viafly.news.ViaFlyApp;
import com.iflytek.business.operation.entity.NewsSourceOrCategory;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.viafly.settings.SettingActivities.XPreferenceActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CheckBoxPreference;
import unnamed.ConfigManager2;
import unnamed.FlySetting;
import unnamed.ItemListAdapter;
import unnamed.Logger;
import unnamed.NewsCategoryHandler;
import unnamed.NewsCategoryHttpContext;
import unnamed.NewsCategoryResultListener;
import unnamed.Preference;
import unnamed.ServerUrls;

/*******************************************************************************
 *  Class: 新闻频道订阅
 ******************************************************************************/
public class SubSettingActivityNewsCategory extends XPreferenceActivity {
    private NewsSourceOrCategory sourceCategory;
    /**
     * Holds one map per dynamic row, built by buildChannelList; a row's list position matches its
     * index in sourceCategory.mIdList.
     */
    private ArrayList channelEntries;
    private String sourceId;

    private ConfigManager2 newsStore;
    private OperationManager operationManager;
    private HttpContext httpContext;
    private OnOperationResultListener operationListener;
    private Handler resultHandler;
    
    /**
     * Static setters and getters let the listener and handler classes update this activity's
     * state; each setter returns its argument.
     */
    public static NewsSourceOrCategory setSourceCategory(SubSettingActivityNewsCategory activity, NewsSourceOrCategory sourceCategory) {
		activity.sourceCategory = sourceCategory;
		return sourceCategory;
	}
    
    public static ArrayList setChannelEntries(SubSettingActivityNewsCategory activity, ArrayList channelEntries) {
		activity.channelEntries = channelEntries;
		return channelEntries;
	}
    
    public static Handler getResultHandler(SubSettingActivityNewsCategory activity) {
    	return activity.resultHandler;
    }

    public static String getSourceId(SubSettingActivityNewsCategory activity) {
    	return activity.sourceId;
    }

    public static ConfigManager2 getNewsStore(SubSettingActivityNewsCategory activity) {
        return activity.newsStore;
    }
    
    public static NewsSourceOrCategory getSourceCategory(SubSettingActivityNewsCategory activity) {
        return activity.sourceCategory;
    }

    public static void showChannelView(SubSettingActivityNewsCategory activity) {
        activity.initChannelView();
    }

    public static void showDefaultChannels(SubSettingActivityNewsCategory activity) {
        activity.initDefaultChannels();
    }

    public static ArrayList attachChannels(SubSettingActivityNewsCategory activity) {
        return activity.buildChannelList();
    }

    /***********************************4个子View EnityItem**************************************/
    /** 新闻EnityItem */
    private CheckBoxPreference newsItem;

    /** 财经EnityItem */
    private CheckBoxPreference financeItem;

    /** 科技EnityItem */
    private CheckBoxPreference technologyItem;

    /** 娱乐EnityItem */
    private CheckBoxPreference entertainmentItem;

    /**
     * Fixed list for source 1001: four rows whose checked states are stored under keys 2101 to
     * 2104, and onItemClick matches them to those same keys.
     */
    private void initDefaultChannels() {
        Logger.logInfo("ViaFly_SubSettingActivityNewsChannel", "initDefaultView");
        items = new ArrayList<Preference>();

        newsItem = new CheckBoxPreference(this, R.string._news);
        newsItem.setChecked(FlySetting.getInstance().getBoolean("2101"));

        financeItem = new CheckBoxPreference(this, R.string.finance);
        financeItem.setChecked(FlySetting.getInstance().getBoolean("2102"));

        technologyItem = new CheckBoxPreference(this, R.string.tecknology);
        technologyItem.setChecked(FlySetting.getInstance().getBoolean("2103"));

        entertainmentItem = new CheckBoxPreference(this, R.string.entertainment);
        entertainmentItem.setChecked(FlySetting.getInstance().getBoolean("2104"));

        items.add(newsItem);
        items.add(financeItem);
        items.add(technologyItem);
        items.add(entertainmentItem);

        adapter = new ItemListAdapter(items);
        listView.setAdapter(adapter);
    }

    /**
     * Flips the row and writes the new state under channelId; the item must be a
     * CheckBoxPreference or the cast fails.
     */
    private void toggleChannel(Preference item, String channelId) {
        boolean checked;
        CheckBoxPreference preference = (CheckBoxPreference)item;
        Logger.logInfo("ViaFly_SubSettingActivityNewsChannel", "key = " + channelId);
        if (preference.isChecked()) {
            checked = false;
            preference.setChecked(false);
            FlySetting.getInstance().putBoolean(channelId, checked);
        } else {
            checked = true;
            preference.setChecked(true);
            FlySetting.getInstance().putBoolean(channelId, checked);
        }
    }
    
    

    @Override
    protected void setSkin() {
    }

    /**
     * Only resets the row list. buildChannelList appends to it, so this must run first or rows
     * from an earlier build stay in the list.
     */
    private void initChannelView() {
        Logger.logInfo("ViaFly_SubSettingActivityNewsChannel", "initChannelView");
        items = new ArrayList<Preference>();
    }

    /**
     * Builds one checkbox per entry of the parallel lists mNameList and mIdList, reading each
     * checked state by id. For names A and B with ids x and y, the result is [{preference: A's
     * box, "0": x}, {preference: B's box, "1": y}]. The adapter is replaced so the list shows the
     * new rows.
     */
    private ArrayList buildChannelList() {
        Logger.logInfo("ViaFly_SubSettingActivityNewsChannel", "attach");
        ArrayList entries = new ArrayList();

        for (int i = 0; i < this.sourceCategory.mNameList.size(); i++) {
            HashMap hashMaps = new HashMap();

            String categoryName = this.sourceCategory.mNameList.get(i);
            String categoryId = this.sourceCategory.mIdList.get(i);

            CheckBoxPreference xPreferenceCheckBox = new CheckBoxPreference(this);
            xPreferenceCheckBox.setTitle(categoryName);
            xPreferenceCheckBox.setChecked(FlySetting.getInstance().getBoolean(categoryId));
            Logger.logInfo("ViaFly_SubSettingActivityNewsChannel", "attach" + " | " + categoryId + " | " + categoryName);
            Logger.logInfo("ViaFly_SubSettingActivityNewsChannel", "xPreferenceCheckBox | " + xPreferenceCheckBox.isChecked());

            items.add(xPreferenceCheckBox);

            hashMaps.put("preference", xPreferenceCheckBox);
            hashMaps.put(String.valueOf(i), categoryId);

            entries.add(hashMaps);
        }

        adapter = new ItemListAdapter(items);
        listView.setAdapter(adapter);
        return entries;
    }

    /**
     * With a cached category list, the dynamic rows are shown. Without one, source 1001 falls back
     * to the fixed channels and any other source shows an error.
     */
    private void onFinish() {
        if (this.sourceCategory != null) {
            initChannelView();
            channelEntries = buildChannelList();
        } else {
            if ("1001".equals(this.sourceId)) {
                initDefaultChannels();
            } else {
                showError(R.string._news);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.httpContext = new NewsCategoryHttpContext(this);
        this.operationListener = new NewsCategoryResultListener(this);
        this.resultHandler = new NewsCategoryHandler(this);
        setTitle(R.string.source_category);
        this.newsStore = ConfigManager2.getInstance(getApplicationContext());
        this.operationManager = OperationManagerFactory.newInstance(this.operationListener, this.httpContext,
                this.newsStore.getAppConfig(), ServerUrls.getNewsUrl());
        // Loads the cached category list for this source id; onFinish handles the case where this
        // yields null.
        this.sourceId = getIntent().getStringExtra("EXTRA_NEWS_SOURCE_ID");
        this.sourceCategory = (NewsSourceOrCategory) FlySetting.getInstance().loadObject(
                "/data/data/com.iflytek.android.viafly.news/INFORMATION_CATEGORY_SAVE_FILE_PATH" + this.sourceId);

        Logger.logInfo("ViaFly_SubSettingActivityNewsChannel", "onCreate" + "| mSourceId = " + this.sourceId);

        // Starts true so a source missing from the refresh map triggers a fetch. A missing entry
        // makes the Boolean unboxing throw, the exception is swallowed, and the flag stays true.
        boolean isHotsFetched = true;
        HashMap hotsFetched = ViaFlyApp.getInstance().getSourceRefreshMap();
        try {
            isHotsFetched = (Boolean) hotsFetched.get(this.sourceId);
        } catch (Exception e) {

        }
        if (isHotsFetched) {
            // Marks the source as fetched before the request, so the next visit skips the fetch
            // unless the map entry is set back to true. Without an operation manager, the cached
            // data is shown at once.
            ViaFlyApp.getInstance().getSourceRefreshMap().put(this.sourceId, false);
            showPanel();
            if (this.operationManager != null) {
                this.operationManager.getNewsSourceOrChannel(this.sourceId);
            } else {
                onFinish();
            }
        } else {
            onFinish();
        }
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        Logger.logInfo("ViaFly_SubSettingActivityNewsChannel", "onItemClick");
        Preference currentPreference = (Preference) listView.getItemAtPosition(arg2);

        // The four fixed fields stay null unless the fixed list was built, so for dynamic rows
        // these comparisons fall through to the map scan.
        if (currentPreference == this.newsItem) {
            toggleChannel(currentPreference, "2101");
        } else if (currentPreference == this.financeItem) {
            toggleChannel(currentPreference, "2102");
        } else if (currentPreference == this.technologyItem) {
            toggleChannel(currentPreference, "2103");
        } else if (currentPreference == this.entertainmentItem) {
            toggleChannel(currentPreference, "2104");
        } else {

            // Dynamic rows are matched by identity against the stored maps, and the id comes from
            // mIdList at the same index that buildChannelList used.
            if (this.channelEntries != null) {
                for (int count = 0; count < this.channelEntries.size(); count++) {

                    HashMap hashMaps = (HashMap) this.channelEntries.get(count);
                    CheckBoxPreference preference = (CheckBoxPreference) hashMaps.get("preference");
                    String channelId = (String) this.sourceCategory.mIdList.get(count);

                    if (currentPreference == preference) {
                        toggleChannel(preference, channelId);
                    }
                }
            }
        }

    }
}
