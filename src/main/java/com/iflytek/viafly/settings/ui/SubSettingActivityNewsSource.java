/*
 * Presents a settings list for choosing news sources and their categories, plus background-music
 * and show-content switches, and stores each choice as a boolean in FlySetting keyed by its ID or
 * setting name. onCreate loads the saved source list and seeds the source switches. On the first
 * visit it asks the operation manager for sources with "1000"; otherwise onFinish builds the rows
 * at once. Rows go into the shared items list in a fixed order: the channel header, then either
 * one checkbox and category-screen pair per saved source or the default "1001" pair, then the
 * settings rows, after which the adapter is installed. onDestroy turns the enabled source and
 * category IDs into a comma-separated string saved as "IFLY_NEWS_CATEIDS".
 */
package com.iflytek.viafly.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import unnamed.CategoryPreference;
import unnamed.CheckBoxPreference;
import unnamed.ConfigManager2;
import unnamed.FlySetting;
import unnamed.ItemListAdapter;
import unnamed.Logger;
import unnamed.NewsSourceHandler;
import unnamed.NewsSourceHttpContext;
import unnamed.NewsSourceResultListener;
import unnamed.Preference;
import unnamed.ScreenPreference;
import unnamed.ServerUrls;

public class SubSettingActivityNewsSource
        extends XPreferenceActivity {

    private static final String tag = "ViaFly_SubSettingActivityNewsSource";

    /**
     * Set only by initDefaultView; onItemClick compares the clicked row to it by reference, so it
     * stays null while per-source rows are shown instead.
     */
    private CheckBoxPreference sinaPref;        //新浪频道开关

    private ScreenPreference sinaSelectPref;         //新浪频道细节配置

    private CheckBoxPreference bgMusicPref;         //背景音乐开关

    private CheckBoxPreference channelPref;         //新闻内容显示开关

    private OperationManager operationManager;  // 操作服务类

    /**
     * Loaded from the saved-source file in onCreate; null when nothing was saved, which makes
     * onFinish show the default "1001" rows instead of per-source rows. Its mIdList and mNameList
     * are read by the same index.
     */
    private NewsSourceOrCategory selectedSource;    //新闻源列表

    /**
     * Read from ViaFlyApp in onCreate; the app-wide flag is cleared straight away, so only the
     * first visit sends the network request.
     */
    private Boolean firstTime = true;       //标志是不是第一次进入设置界面

    private ConfigManager2 serviceHelper;

    /**
     * One HashMap per saved source, holding its CheckBoxPreference under "checkbox_preference",
     * its ScreenPreference under "preference_srceen" and its ID under the source's own index as a
     * string, e.g. "0" for the first; these keys must match in buildSourceItems, onItemClick and
     * collectSelectedIds.
     */
    private ArrayList sourceItems;  // 新闻源

    /**
     * Built at field initialization with this activity; httpContext and resultListener are handed
     * to the operation manager in onCreate, and resultListener receives its results.
     */
    private HttpContext httpContext = new NewsSourceHttpContext(SubSettingActivityNewsSource.this);

    private OnOperationResultListener resultListener = new NewsSourceResultListener(SubSettingActivityNewsSource.this);

    private Handler handler = new NewsSourceHandler(SubSettingActivityNewsSource.this);

    /**
     * Accessors for the handler, listener and HTTP context of this screen.
     */
    public static void addChannelCategoryFor(SubSettingActivityNewsSource activity) {
        activity.addChannelCategory();
    }

    /**
     * Stores the list and returns the same reference, so a caller can assign and use it in one
     * expression.
     */
    public static ArrayList setSourceItems(SubSettingActivityNewsSource activity, ArrayList sourceItems) {
        activity.sourceItems = sourceItems;
        return sourceItems;
    }

    /**
     * Not a plain getter: it builds new rows from selectedSource and appends them to items, so
     * each call adds another set of rows.
     */
    public static ArrayList getSourceItems(SubSettingActivityNewsSource activity) {
        return activity.buildSourceItems();
    }

    public static void initSourceViewFor(SubSettingActivityNewsSource activity) {
        activity.initSourceView();
    }

    /**
     * Appends the default "1001" checkbox and category rows to items.
     */
    public static void rebuildPreferences(SubSettingActivityNewsSource activity) {
        activity.initDefaultView();
    }

    public static ConfigManager2 getServiceHelper(SubSettingActivityNewsSource activity) {
        return activity.serviceHelper;
    }

    public static Handler getHandler(SubSettingActivityNewsSource activity) {
        return activity.handler;
    }

    public static NewsSourceOrCategory setSelectedSource(SubSettingActivityNewsSource activity, NewsSourceOrCategory source) {
        activity.selectedSource = source;
        return source;
    }

    public static NewsSourceOrCategory getSelectedSource(SubSettingActivityNewsSource activity) {
        return activity.selectedSource;
    }

    /*收集已选中的新闻源和分类ID*/
    private String collectSelectedIds() {

        // Built by concatenation: each appended ID is followed by a comma and the trailing comma
        // is cut at the end. With source "1001" on (categories "2101" on, "2102" off) and source
        // "1002" on with no category file, the result is "2101,1002".
        String ids = "";
        //查看本地是否有INFORMATION_SAVE_FILE_PATH文件
        Object object = FlySetting.getInstance().loadObject("/data/data/com.iflytek.android.viafly.news/INFORMATION_SAVE_FILE_PATH");
        NewsSourceOrCategory mSourceOrCategory = (NewsSourceOrCategory) object;

        // With a saved source list, each source switched on adds either its enabled categories or,
        // if none is on or its category list is missing or empty, its own ID.
        if (mSourceOrCategory != null && mSourceOrCategory.mIdList.size() > 0) {

            for (int i = 0; i < mSourceOrCategory.mIdList.size(); i++) {
                if (FlySetting.getInstance().getBoolean(mSourceOrCategory.mIdList.get(i))) {

                    // Each source's category list lives in its own file, whose path is the
                    // category prefix followed by the source ID.
                    Object object2 = FlySetting.getInstance().loadObject("/data/data/com.iflytek.android.viafly.news/INFORMATION_CATEGORY_SAVE_FILE_PATH" + (String) mSourceOrCategory.mIdList.get(i));
                    NewsSourceOrCategory mCategory = (NewsSourceOrCategory) object2;
                    boolean isChildSettingIn = false;
                    
                    if (mCategory != null && mCategory.mIdList.size() > 0) {

                        //如果存在二级页面的值，优先取二级页面
                        for (int j = 0; j < mCategory.mIdList.size(); j++) {

                            if (FlySetting.getInstance().getBoolean(mCategory.mIdList.get(j))) {
                                ids += (String) mCategory.mIdList.get(j);
                                isChildSettingIn = true;

                                // 简单过滤，不允许出现两个,. 而且应该是以","做分隔
                                if (!ids.endsWith(","))
                                    ids += ",";
                            }
                        }

                        // Source is on but none of its categories is, so the whole source is sent.
                        if (!isChildSettingIn) {
                            ids += (String) mSourceOrCategory.mIdList.get(i);
                            if (!ids.endsWith(","))
                                ids += ",";
                        }
                    } else {
                        ids += (String) mSourceOrCategory.mIdList.get(i);

                        // 简单过滤，不允许出现两个,. 而且应该是以","做分隔
                        if (!ids.endsWith(","))
                            ids += ",";
                    }
                }
            }
            //ids为空时，取已勾选的新闻源
            if (ids != null && ids.equals("")) {
                int i = 0;
                for (Object obj : sourceItems) {
                    String sourceId = (String) ((HashMap) obj).get(String.valueOf(i));
                    CheckBoxPreference checkBoxPreference = (CheckBoxPreference) ((HashMap) obj).get("checkbox_preference");
                    if (checkBoxPreference.isChecked()) {
                        ids += sourceId + ",";
                    }
                    i++;
                }
            }

            if (ids.endsWith(","))
                ids = ids.substring(0, ids.length() - 1);
        } else {
            // Without a saved source list, only the four fixed IDs 2101 to 2104 are checked. A
            // comma is added before each later ID when needed, so with only 2102 and 2104 on the
            // string becomes ",2102,2104"; joinParts in onDestroy removes the empty leading part.
            String cateIds = "";

            if (FlySetting.getInstance().getBoolean("2101")) {
                cateIds += "2101";
                if (!cateIds.endsWith(","))
                {
                    cateIds += ",";
                }
            }

            if (FlySetting.getInstance().getBoolean("2102")) {
                if (!cateIds.endsWith(","))
                {
                    cateIds += ",";
                }
                cateIds += "2102";
            }

            if (FlySetting.getInstance().getBoolean("2103")) {
                if (!cateIds.endsWith(","))
                {
                    cateIds += ",";
                }
                cateIds += "2103";
            }

            if (FlySetting.getInstance().getBoolean("2104")) {
                if (!cateIds.endsWith(","))
                {
                    cateIds += ",";
                }
                cateIds += "2104";
            }
            Logger.d(tag,"cateIds = " + cateIds);
            //cateIds只有分隔符时，取已勾选的新闻源
            if (cateIds != null && cateIds.equals(",")) {

                int i = 0;
                for (Object obj : sourceItems) {
                    String sourceId = (String) ((HashMap) obj).get(String.valueOf(i));
                    CheckBoxPreference checkBoxPreference = (CheckBoxPreference) ((HashMap) obj).get("checkbox_preference");
                    if (checkBoxPreference.isChecked()) {
                        cateIds += sourceId + ",";
                    }
                    i++;
                }
                

            }
            if (cateIds.endsWith(","))
            {
                cateIds = cateIds.substring(0, cateIds.length() - 1);
            }
            ids = cateIds;
        }
        return ids;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置标题
        setTitle(R.string.preference_category_title_select_information_content);

        // Must come before the operation manager is created, since the factory takes its app
        // config.
        serviceHelper = ConfigManager2.getInstance(getApplicationContext());

        //初始化服务和上下文管理者
        operationManager = OperationManagerFactory.newInstance(resultListener, httpContext, serviceHelper.getAppConfig(), ServerUrls.getNewsUrl());

        //读取保存的NewsSource
        Object object = FlySetting.getInstance().loadObject("/data/data/com.iflytek.android.viafly.news/INFORMATION_SAVE_FILE_PATH");
        selectedSource = (NewsSourceOrCategory) object;
        // Marks every saved source ID as on, or only "1001" when nothing is saved, and hands the
        // map to ViaFlyApp to seed the switches.
        HashMap<String, Boolean> map = new HashMap<String, Boolean>();

        if (selectedSource != null) {
            for (int i = 0; i < selectedSource.mIdList.size(); i++) {
                map.put(selectedSource.mIdList.get(i), true);
            }
        } else {
            //没有保存的新闻源时，默认开启新浪频道
            map.put("1001", true);
        }

        // items must exist before any row-building method runs, since they all append to it.
        items = new ArrayList();

        ViaFlyApp.getInstance().initNewsSourceSwitches(map);

        //判断进入设置界面是不是第一次
        firstTime = ViaFlyApp.getInstance().isFirstNewsSettingStartup();

        if (firstTime) {
            Logger.d(tag, "--------->>> it's first time to startup this activity");
            // The flag is cleared before the request, so a later visit goes straight to onFinish
            // even if this request never returns.
            ViaFlyApp.getInstance().setFirstNewsSettingStartup(false);
            showPanel();
            if (operationManager != null) {
                // On this path onFinish is not called here, so onCreate adds no rows; the response
                // goes to resultListener, which was given to the factory.
                operationManager.getNewsSourceOrChannel("1000");
            } else {
                // Without an operation manager, the rows are built from local data at once.
                onFinish();
            }
        } else {
            Logger.d(tag, "--------->>> it isn't first time to startup this activity");
            onFinish();
        }
    }

    @Override
    protected void setSkin() {
    }

    /**
     * Splits src on split (a regular expression, as String.split takes it) and rejoins only the
     * parts longer than one character, so empty and one-character pieces are dropped:
     * ",2102,,2104" gives "2102,2104". A null src, or a null or empty separator, returns src
     * unchanged; if no part survives the result is an empty string.
     */
    private static String joinParts(String src, String split) {

        String result = "";
        int cnt = 0;

        if (src == null || split == null || split.length() == 0)
            return src;

        String[] parts = src.split(split);
        for (String part : parts) {
            if (part == null || part.length() <= 1)
                continue;

            if (cnt > 0)
                result += split + part;
            else
                result += part;

            ++cnt;
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any exception while collecting is swallowed, leaving the previously stored
        // IFLY_NEWS_CATEIDS value in place.
        try {
            String nativeNewsSrc = collectSelectedIds();
            // Removes the leading or doubled commas that collectSelectedIds can produce.
            nativeNewsSrc = joinParts(nativeNewsSrc, ",");

            Logger.d(tag, "------------>>> Last ..." + nativeNewsSrc);
            FlySetting.getInstance().putString("IFLY_NEWS_CATEIDS", nativeNewsSrc);
        } catch (Exception e) {
        }
    }

    /**
     * Builds every row from local data: the channel header, then per-source or default rows, then
     * the settings rows and adapter; this call order is the order on screen.
     */
    private void onFinish() {
        //初始化View

        if (!FlySetting.getInstance().isNetworkAvailable()) {

        }

        addChannelCategory();

        if (!FlySetting.getInstance().isNetworkAvailable() && selectedSource == null) {

        }

        if (selectedSource != null) {
            sourceItems = buildSourceItems();
        } else {
            initDefaultView();
        }
        initSourceView();
    }

    private void addChannelCategory () {
        CategoryPreference categoryPreference = new CategoryPreference(this,R.string.preference_category_news_source_channel);
        items.add(categoryPreference);
    }

    /*处理配置项点击*/
    @Override
    public void  onItemClick(AdapterView parent, View view, int position, long id)
    {
        Logger.d(tag, "onItemClick");
        // Rows are matched by reference against the preference fields; clicking a category header
        // does nothing.
        Preference xPreference = (Preference) listView.getItemAtPosition(position);

        if (xPreference instanceof CategoryPreference) {
            Logger.d(tag, "xPreference instanceof XPreferenceCategory");
        } else if(xPreference == sinaPref){    //新浪频道配置
            // Each switch flips its checkbox and stores the new state under its key, here source
            // ID "1001"; the music and show-content switches below do the same with
            // IFLY_NEWS_BGMUSIC_CHECK and IFLY_NEWS_SHOW_CONTENT.
            if (sinaPref.isChecked()) {
                sinaPref.setChecked(false);
                FlySetting.getInstance().putBoolean("1001", false);
            } else {
                sinaPref.setChecked(true);
                FlySetting.getInstance().putBoolean("1001", true);
            }
        } else if (xPreference == bgMusicPref) {    //背景音乐开关
            if (bgMusicPref.isChecked()) {
                bgMusicPref.setChecked(false);
                FlySetting.getInstance().putBoolean("IFLY_NEWS_BGMUSIC_CHECK", false);
            } else {
                bgMusicPref.setChecked(true);
                FlySetting.getInstance().putBoolean("IFLY_NEWS_BGMUSIC_CHECK", true);
            }
        } else if (xPreference == sinaSelectPref) {    // 新浪频道细节配置
            // Opens the category screen for source "1001", passing its ID and the checkbox title
            // as extras.
            Intent intent = new Intent(SubSettingActivityNewsSource.this, SubSettingActivityNewsCategory.class);
            intent.putExtra("EXTRA_NEWS_SOURCE_ID", "1001");
            intent.putExtra("EXTRA_NEWS_SOURCE_NAME", sinaPref.getTitle());
            startActivity(intent);
        } else if (xPreference == channelPref) {    //新闻内容显示开关
            if (channelPref.isChecked()) {
                channelPref.setChecked(false);
                FlySetting.getInstance().putBoolean("IFLY_NEWS_SHOW_CONTENT", false);
            } else {
                channelPref.setChecked(true);
                FlySetting.getInstance().putBoolean("IFLY_NEWS_SHOW_CONTENT", true);
            }
        } else {
            //新增的新闻源配置
            int length = sourceItems.size();

            // Searches the per-source pairs for the clicked row; the ID is read back with the loop
            // index as key, matching how buildSourceItems stored it. Returns at the first match.
            for (int i = 0; i < length; i += 1) {
                HashMap<Object, Object> hashMap = (HashMap<Object, Object>)sourceItems.get(i);

                CheckBoxPreference checkboxPreference = (CheckBoxPreference) hashMap.get("checkbox_preference");
                ScreenPreference preferenceScreen = (ScreenPreference) hashMap.get("preference_srceen");
                String mId  = (String) hashMap.get(String.valueOf(i));

                if (xPreference == checkboxPreference) {    //新闻源开关
                    Logger.d(tag, "mId = " + mId);
                    if (checkboxPreference.isChecked()) {
                        checkboxPreference.setChecked(false);
                        FlySetting.getInstance().putBoolean(mId, false);
                    } else {
                        checkboxPreference.setChecked(true);
                        FlySetting.getInstance().putBoolean(mId, true);
                    }

                    return;
                } else if (xPreference == preferenceScreen) {  //启动新闻源分类设置界面
                    Intent intent = new Intent(SubSettingActivityNewsSource.this, SubSettingActivityNewsCategory.class);
                    intent.putExtra("EXTRA_NEWS_SOURCE_ID", mId);
                    intent.putExtra("EXTRA_NEWS_SOURCE_NAME", checkboxPreference.getTitle());
                    startActivity(intent);
                    return;
                }
            }
        }
    }

    // 更新View
    private void initSourceView() {
        // Appends the settings header and two switches after the source rows, then builds a new
        // adapter from items and sets it on the list, so it must run after every other row is
        // added.
        Logger.d(tag, "initSourceView");

        //初始化新闻内容配置项
        CategoryPreference categoryPreferenceContent = new CategoryPreference(this,R.string.preference_category_title_news_source_setting);
        items.add(categoryPreferenceContent);

        //初始化背景音乐开关
        bgMusicPref = new CheckBoxPreference(this, R.string.tts_news_background_music_switcher,R.string.tts_news_background_music_content);
        bgMusicPref.setChecked(FlySetting.getInstance().getBoolean(
                "IFLY_NEWS_BGMUSIC_CHECK"));
        items.add(bgMusicPref);

        //初始化新闻内容显示开关
        channelPref = new CheckBoxPreference(this, R.string.tts_news_title_content, R.string.tts_news_title_and_content);
        channelPref.setChecked(FlySetting.getInstance().getBoolean(
                "IFLY_NEWS_SHOW_CONTENT"));
        items.add(channelPref);

        adapter = new ItemListAdapter(items);
        listView.setAdapter(adapter);
    }

    private void initDefaultView() {
        Log.d(tag, "initDefaultView");

        //设置新浪频道开关
        sinaPref = new CheckBoxPreference(this, R.string.sina,R.string.sina_news);
        sinaPref.setTitleRes(R.string.sina);
        String sinaString = getString(R.string.sina_news);
        if (sinaString != null) {
            // The summary string is a format pattern filled with the source name, the same pattern
            // buildSourceItems fills with each source title.
            sinaString = String.format(sinaString, getString(R.string.sina));
            sinaPref.setSummary(sinaString);
        }
        // Checked state comes from the stored "1001" flag, which onCreate seeds when nothing is
        // saved.
        sinaPref.setChecked(FlySetting.getInstance().getBoolean("1001"));

        //设置新浪频道分类配置项
        sinaSelectPref = new ScreenPreference(this, R.string.sina_select,R.string.sina_select_summary);

        items.add(sinaPref);
        items.add(sinaSelectPref);
    }

    private ArrayList buildSourceItems() {
        ArrayList<HashMap> result = new ArrayList<HashMap>();

        if (selectedSource != null) {   //已有的新闻源列表
            // Titles and IDs are read by the same index, so mIdList must be at least as long as
            // mNameList.
            int itemsCount = selectedSource.mNameList.size();

            for (int i = 0; i < itemsCount; i += 1) {   //建立新闻源的分类View
                HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
                String mTitle = selectedSource.mNameList.get(i);
                String mId  = selectedSource.mIdList.get(i);

                //新闻源开关设置
                CheckBoxPreference checkBoxPreference = new CheckBoxPreference(this);
                checkBoxPreference.setTitle(mTitle);
                String sinaString = getString(R.string.sina_news);
                if (sinaString != null) {
                    sinaString = String.format(sinaString, mTitle);
                    checkBoxPreference.setSummary(sinaString);
                }

                boolean check = FlySetting.getInstance().getBoolean(mId);
                Logger.d(tag, "1attach| check = " + check);
                Logger.d(tag, "2attach| check = " + check);
                Logger.d(tag, "attach| mId = " + mId + " title " + mTitle);
                checkBoxPreference.setChecked(check);

                //新闻源分类项设置
                ScreenPreference preferenceScreen = new ScreenPreference(this);
                preferenceScreen.setTitleRes(R.string.sina_select);
                preferenceScreen.setSummaryRes(R.string.sina_select_summary);

                // Rows are appended to items as a side effect, in pairs and in source order; the
                // returned maps let onItemClick and collectSelectedIds find them again.
                items.add(checkBoxPreference);
                items.add(preferenceScreen);
                hashMap.put("checkbox_preference", checkBoxPreference);
                hashMap.put("preference_srceen", preferenceScreen);
                // The ID is keyed by the source's position as a string, e.g. "0" for the first
                // source; every reader must use the same index.
                hashMap.put(String.valueOf(i), mId);

                result.add(hashMap);
            }
        }

        return result;
    }
}
