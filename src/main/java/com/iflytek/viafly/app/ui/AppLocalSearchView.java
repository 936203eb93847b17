/*
 * Shows the apps that AppManager finds for a query as a list, or a "no result" text when nothing
 * matches. search and searchWithMode both refill the shared results list under its lock, tell the
 * adapter built over that same list to refresh, and then show either the list or the text.
 * searchWithMode also stores a mode that later clicks read. A click takes the item at the clicked
 * position under the same lock, hands it to the listener, and then edits it in "edit" mode or
 * launches it otherwise. initView runs in both constructors because search, the click handler and
 * the show methods use the views and adapter it creates.
 */
package com.iflytek.viafly.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppItem;
import unnamed.AppItemListener;
import unnamed.AppManager;
import unnamed.AppSearchAdapter;
import unnamed.Logger;

/**
 * 应用搜索
 */
public class AppLocalSearchView extends LinearLayout implements
        AdapterView.OnItemClickListener
{
    /**
     * Backing list shared with the adapter and used as the lock object. It is cleared and refilled
     * in place and never replaced, so the adapter and every synchronized block always see the same
     * list.
     */
    private List results = null;
    private Context context;
    
    private TextView noResultView;
    private ListView listView;
    private AppSearchAdapter adapter;
    private AppItemListener listener=null;
    /**
     * Null after search(). searchWithMode sets it, and only the value "edit" changes what a click
     * does.
     */
    private String searchMode=null;
    
    public AppLocalSearchView(Context context)
    {
        super(context);
        this.results = new ArrayList();
        this.context = context;
        initView();
    }
    
    public AppLocalSearchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.results = new ArrayList();
        this.context = context;
        initView();
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id)
    {
        AppItem app = null;
        synchronized (results)
        {
            // A position outside the list, such as the footer row at results.size(), leaves app
            // null.
            if (pos < results.size() && pos >= 0)
            {
                app = (AppItem) results.get(pos);
            }
        }

        // The listener is told even when app is null.
        if (listener!=null)
        {
            listener.onItemLoaded(app);
        }
        
        // A null app, or any mode other than "edit", falls through to launchApp, so a click
        // outside the list passes null to it.
        if (app != null && "edit".equals(searchMode)) {
        	AppManager.getInstance().edit(app);
        }
        else
        {
            AppManager.getInstance().launchApp(app);
        }
    }
    
    private void initView()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.sa_list, null);
        addView(root);
        // findViewById searches this layout's children, so it only finds the inflated views after
        // addView has attached root.
        listView = (ListView) findViewById(R.id.sa_list_apps);
        
        // add a list item divider below the last list item
        ImageView view = new ImageView(context);
        view.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("image.list_item_divider", 0));
        // The divider is added as a footer with no data and isSelectable false, and it is added
        // before setAdapter.
        listView.addFooterView(view, null, false);
        noResultView = (TextView) findViewById(R.id.sa_list_text_no_result);
        // The adapter holds the same results list, so clearing and refilling it here followed by
        // notifyDataSetChanged updates the rows.
        adapter = new AppSearchAdapter(getContext(), results, R.layout.sa_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        
        Logger.debug("ViaFly_AppLocalSearchView", "initView _OK");
    }
    
    /**
     * <p>显示“无结果”</p>
     * @param title
     */
    private void showNoResult(String title)
    {
        // The message is the left string, then the query, then the right string.
        noResultView.setText(getContext().getString(
                R.string.sa_no_result_left)
                + title
                + getContext().getString(R.string.sa_no_result_right));
        listView.setVisibility(View.GONE);
        noResultView.setVisibility(View.VISIBLE);
    }
    
    private void showResults()
    {
        listView.setVisibility(View.VISIBLE);
        noResultView.setVisibility(View.GONE);
    }
    
    /**
     * Returns the live list rather than a copy, and the lock covers only the return itself.
     */
    public List getResults()
    {
        synchronized (results)
        {
            return results;
        }
    }
    
    /**
     * <p>appItem加载</p>
     * @param listener
     */
    public void setListener(AppItemListener listener)
    {
        this.listener = listener;
    }
    
    public void search(String text)
    {
        synchronized (results)
        {
            // Clears any mode left by searchWithMode so that clicks after a plain search launch
            // the app.
            searchMode = null;
            // Both views stay hidden while the list is rebuilt, and exactly one of them is shown
            // at the end.
            listView.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            
            Logger.debug("ViaFly_AppLocalSearchView", "searchApp appName:"
                    + text);
            
            ArrayList list = AppManager.getInstance().search(text);
            // A null or empty AppManager result leaves results empty.
            results.clear();
            if (list != null && list.size() > 0)
            {
                for (AppItem app : (ArrayList<AppItem>) list)
                {
                    results.add(app);
                }
            }
            adapter.notifyDataSetChanged();
            
            Logger.debug("ViaFly_AppLocalSearchView",
                    "searchApp appName ret:" + results.size());
            
            // For example, a query "map" that finds two apps shows a two-row list, while a null
            // result calls showNoResult("map").
            if (list != null && list.size() > 0)
            {
                showResults();
            }
            else
            {
                showNoResult(text);
            }
        }
    }
    
    /**
     * @param text
     * @param mode
     */
    public void searchWithMode(String text, String mode)
    {
        synchronized (results)
        {
            listView.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            // The mode stays set after this call, so later clicks keep using it until the next plain
            // search.
            searchMode = mode;
            Logger.debug("ViaFly_AppLocalSearchView", "searchApp appName:"
                    + text);
            
            ArrayList list = AppManager.getInstance().search(text);
            results.clear();
            if (list != null && list.size() > 0)
            {
                for (AppItem app : (ArrayList<AppItem>) list)
                {
                    results.add(app);
                }
            }
            adapter.notifyDataSetChanged();
            
            Logger.debug("ViaFly_AppLocalSearchView",
                    "searchApp appName ret:" + results.size());
            
            if (list != null && list.size() > 0)
            {
                showResults();
            }
            else
            {
                showNoResult(text);
            }
        }
    }
}
