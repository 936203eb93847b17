/*
 * Abstract settings screen built around one list. onCreate sets the title, loads a layout that
 * holds the list and an extra panel, and makes the activity the list's click handler; filling
 * items and adapter is left to subclasses. showList, showError and showPanel switch visibility
 * between the list and the extra panel, and they also toggle the panel's error text and progress
 * view. Both title setters rebuild the head and title layout and then call onFinish to reapply the
 * settings title-bar skin. setSkin also calls onFinish and resets the footer divider's background.
 */
package com.iflytek.viafly.settings.SettingActivities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.ui.model.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.DensityUtil;
import unnamed.ItemListAdapter;

public abstract class XPreferenceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /** The object of the ListView. */
    protected ListView listView;
    /** The object of the List. */
    protected ArrayList items;
    /** The object of the Adapter. */
    protected ItemListAdapter adapter;
    /** The object of the ImageView in order to show footer line. */
    private XImageView footerDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the title setters work only on mHead and mTitle, which
        // must already exist once super.onCreate returns.
        setTitle(R.string.settings);
        setContentView(R.layout.xpreference_activity);
        listView = (ListView) findViewById(R.id.xpreference_activity_list);
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(this);
        // Add listview footer line.
        footerDivider = new XImageView(this);
        footerDivider.setCustomBackgound("image.list_item_divider", 0);
        // The divider is added with no data and isSelectable false, so it draws a line under the
        // last item but takes no clicks.
        listView.addFooterView(footerDivider, null, false);
    }

    /**
     * Show the main ListView.
     */
    public void showList() {
        listView.setVisibility(View.VISIBLE);
        // Hiding the whole extra panel also hides its error text and progress view, whatever state
        // they were last left in.
        findViewById(R.id.xpreference_activity_extra_panel).setVisibility(View.GONE);
    }

    /**
     * Show the error information.
     *
     * @param resId
     *            The resources ID of the String.
     */
    public void showError(int resId) {
        listView.setVisibility(View.GONE);
        findViewById(R.id.xpreference_activity_extra_panel).setVisibility(View.VISIBLE);
        // The progress view is hidden so that only the error text shows in the panel.
        findViewById(R.id.xpreference_activity_progress).setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(R.id.xpreference_activity_error_text);
        textView.setVisibility(View.VISIBLE);
        textView.setText(resId);
    }

    /**
     * Show the extra panel and hide the error text.
     */
    public void showPanel() {
        listView.setVisibility(View.GONE);
        findViewById(R.id.xpreference_activity_extra_panel).setVisibility(View.VISIBLE);
        // Progress visibility is left as it was, so the panel shows whatever progress state was
        // last set.
        findViewById(R.id.xpreference_activity_error_text).setVisibility(View.GONE);
    }

    @Override
    protected void setSkin() {
        // onFinish skips mHead or mTitle when either is null. The divider check covers a skin
        // change that arrives before onCreate has created the divider.
        onFinish();
        if (null != footerDivider) {
            footerDivider.setCustomBackgound("image.list_item_divider", 0);
        }
    }

    /**
     * Reapplies the settings title-bar background and title style. It runs at the end of every
     * title change and on each skin change.
     */
    private void onFinish() {
        if (mHead != null) {
            mHead.setCustomBackgound("image.settings_title_bar_bg", 0);
        }
        if (mTitle != null) {
            mTitle.setCustomStyle("style_settings_title", 0);
        }
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        // The resource id is resolved to text and passed to the CharSequence overload, which keeps
        // the layout and skin steps in one place; as a result the platform title is set twice.
        CharSequence title = getResources().getString(resId);
        setTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The head fills the width, holds its content at the left and vertically centred, and gets
        // 3 dp of bottom padding converted through DensityUtil.
        LinearLayout.LayoutParams mHeadParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHead.setLayoutParams(mHeadParam);
        mHead.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mHead.setPadding(0, 0, 0, DensityUtil.dpToPx(this, 3.0F));

        LinearLayout.LayoutParams mTitleParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleParam.leftMargin = DensityUtil.dpToPx(this, 20.0F);

        mTitle.setLayoutParams(mTitleParam);
        mTitle.setText(title);

        // onFinish runs last so the skin styles are applied after the text and layout params are
        // set.
        onFinish();
    }
}
