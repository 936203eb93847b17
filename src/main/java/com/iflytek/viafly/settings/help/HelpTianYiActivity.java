/*
 * Sub-menu of help topics. onCreate fills the list with two TianYiItems, flow and question, binds
 * them through a TianYiAdapter, and sets a TianYiClickListener built from this activity as the
 * click handler. The public static dispatchItemClick is the route into the private
 * handleItemClick. handleItemClick maps positions 0, 1 and 2 to the content types HELP_FLOW,
 * HELP_QUESTION and HELP_WIDGET. openContent then starts HelpTianYiContentActivity with the chosen
 * type in the HELP_CONTENT_TYPE extra.
 */
package com.iflytek.viafly.settings.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.ui.model.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.DensityUtil;
import unnamed.TianYiAdapter;
import unnamed.TianYiClickListener;
import unnamed.TianYiItem;

public class HelpTianYiActivity extends BaseActivity {
    private ListView listView;
    private ArrayList items = new ArrayList();

    /**
     * The listener is built during field initialisation with this activity, before onCreate runs;
     * it is attached to the list only in onCreate.
     */
    private AdapterView.OnItemClickListener itemClickListener = new TianYiClickListener(this);

    /**
     * A position other than 0, 1 or 2 falls through all branches and starts nothing.
     */
    private void handleItemClick(int position) {
        if (position == 0) {
            openContent("HELP_FLOW");
        } else if (1 == position) {
            openContent("HELP_QUESTION");
        } else if (2 == position) {
            openContent("HELP_WIDGET");
        }
    }

    /**
     * Static, so code that holds an activity reference can route a click while handleItemClick
     * stays private; instance must not be null.
     */
    public static void dispatchItemClick(HelpTianYiActivity instance, int position) {
        instance.handleItemClick(position);
    }

    private void openContent(String type) {
        Intent i = new Intent(this, HelpTianYiContentActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP means that if HelpTianYiContentActivity is already on top of
        // the task, the intent is delivered to that instance and no new one is created.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The key and type strings must match what HelpTianYiContentActivity compares against; any
        // other type gives a screen with no page loaded.
        i.putExtra("HELP_CONTENT_TYPE", type);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.help_skill);
        LayoutInflater li = getLayoutInflater();
        li.inflate(R.layout.help, mBody);

        listView = (ListView) findViewById(R.id.help_list);
        listView.setOnItemClickListener(itemClickListener);

        ImageView footerDivider = new ImageView(this);
        footerDivider.setBackgroundDrawable(mThemeManager.getDrawable("image.list_item_divider", 0));
        // The footer divider is added with isSelectable false, so it takes no clicks and does not
        // change item positions.
        listView.addFooterView(footerDivider, null, false);

        ThemeManager themeManager = ThemeManager.getInstance();

        ArrayList data = new ArrayList();
        TianYiItem item1 = new TianYiItem(this, null);
        // The icons reuse the about and useful-skill images from the help menu.
        item1.setIcon(themeManager.getDrawable("image.help_item_icon_about", 0));
        item1.setContent(getResources().getString(R.string.help_flow));
        TianYiItem item2 = new TianYiItem(this, null);
        item2.setIcon(themeManager.getDrawable("image.help_item_icon_useful_skill", 0));
        item2.setContent(getResources().getString(R.string.help_question));
        // Only two entries are added, so the list positions are 0 and 1, which map to HELP_FLOW
        // and HELP_QUESTION.
        data.add(item1);
        data.add(item2);
        TianYiAdapter adapter = new TianYiAdapter(this, this, data, R.layout.help_item);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setSkin() {
    }

    @Override
    public void setTitle(int resId) {
        // Same title-bar treatment as the help menu: a full-width, left-centred head with 3 dp
        // bottom padding and the settings background, and a title with a 20 dp margin and the
        // settings style.
        super.setTitle(resId);
        LinearLayout.LayoutParams mHeadParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHead.setLayoutParams(mHeadParam);
        mHead.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mHead.setPadding(0, 0, 0, DensityUtil.dpToPx(this, 3.0F));
        mHead.setCustomBackgound("image.settings_title_bar_bg", 0);

        LinearLayout.LayoutParams mTitleParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleParam.leftMargin = DensityUtil.dpToPx(this, 20.0F);
        mTitle.setLayoutParams(mTitleParam);
        mTitle.setText(resId);
        mTitle.setCustomStyle("style_settings_title", 0);
    }

}
