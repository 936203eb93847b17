/*
 * Shows the local apps that match a spoken app name as a list and launches the one the user taps.
 * The constructor inflates the layout and binds the list adapter and the cancel button to the
 * shared matchedApps list. Only under the MMP container, it also wraps that same list in an
 * IntentAppComponents result adapter. searchApp refills the list from AppManager and notifies the
 * adapter, and onItemClick reads it by position. Both lock on matchedApps, so a tap does not read
 * the list while it is being rebuilt.
 */
package com.iflytek.viafly.dialogmode.ui.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.dialogmode.ui.common.WidgetListView;
import com.iflytek.viafly.dialogmode.ui.container.WidgetContainerForMMP;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppItem;
import unnamed.AppManager;
import unnamed.AppSearchAdapter;
import unnamed.ContentController;
import unnamed.IntentAppComponents;
import unnamed.Logger;
import unnamed.SearchCloseClickListener;
import unnamed.TouchInterceptor;
import unnamed.TouchUtils;

public class WidgetAppLocalSearchView extends LinearLayout implements AdapterView.OnItemClickListener, TouchInterceptor {
    private static final String TAG = WidgetAppLocalSearchView.class.getSimpleName();

	/** 本地APP列表 */
	private WidgetListView listView;

	/** 本地APP列表适配器 */
	private AppSearchAdapter adapter;

	/** 数据源 */
	private List matchedApps = new ArrayList<>();

    /** MMP容器下使用的结果适配器 */
    public IntentAppComponents resultAdapter;

    public WidgetAppLocalSearchView(Context context, ContentController uiContainer) {
        super(context);
        initView(uiContainer);
        // initView has to run first so the list and adapter exist; the MMP result adapter is made
        // only for that container type and stays null otherwise.
        if (uiContainer instanceof WidgetContainerForMMP) {
            resultAdapter = new IntentAppComponents(matchedApps);
        }
    }

    /**
     * 初始化视图
     */
    private void initView(ContentController parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.dialog_mode_sa_list, this);

        listView = (WidgetListView) rootView.findViewById(R.id.sa_list_apps);
        // The list hands drags it cannot scroll to this parent controller.
        listView.setTouchHandler(parent);
        adapter = new AppSearchAdapter(getContext(), matchedApps, R.layout.dialog_mode_sa_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ((Button) findViewById(R.id.list_cancel)).setOnClickListener(new SearchCloseClickListener(this, parent));
        Logger.d(TAG, "initView _OK");
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // A touch is claimed only when it lands inside this view's bounds, as judged by
        // TouchUtils.
        return TouchUtils.isTouchInside(event, this);
    }

    /**
     * 查询app（应用名称）
     *
     * @param appName app标签
     * @return 是否找到匹配的应用
     */
    public boolean searchApp(String appName) {
        boolean isSucceed = false;
        synchronized (matchedApps) {
            // The old results are cleared even when nothing matches, leaving an empty list and
            // returning false; the adapter is notified either way.
            matchedApps.clear();
            Logger.d(TAG, "searchApp appName:" + appName);
            // A null or empty result from AppManager counts as no match.
            ArrayList<AppItem> list = AppManager.getInstance().search(appName);
            if (list != null && list.size() != 0) {
                Iterator<AppItem> iterator = list.iterator();
                while (iterator.hasNext()) {
                    AppItem app = (AppItem) iterator.next();
                    matchedApps.add(app);
                }

                Logger.d(TAG, "searchApp list size:" + matchedApps.size());
                isSucceed = true;
            }
            adapter.notifyDataSetChanged();
        }
        return isSucceed;
    }

    /**
     * Returns the same list object the adapter and result adapter hold, not a copy, so callers see
     * every later refill.
     */
    public List getMatchedApps() {
        return matchedApps;
    }

    public void refreshListHeight() {
        // The height comes from the adapter's current count, so it matches the results only once
        // searchApp has filled the list.
        listView.updateListHeight();
    }

    // 打开本地应用
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        AppItem app = null;
        synchronized (matchedApps) {
            // A position that no longer exists after a refill is ignored; e.g. position 2 when the
            // list now holds 2 items gives 2 < 2 false, so nothing is launched.
            if (position < matchedApps.size() && position >= 0) {
                app = (AppItem) matchedApps.get(position);
            }
        }

        if (app != null) {
            // The launch runs after the lock is released, so searchApp is not held up while the
            // app starts.
            AppManager.getInstance().launchApp(app);
        }

    }
}
