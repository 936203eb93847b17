/*
 * Help menu with three fixed entries: app recommendations, useful skills and about. Each entry is
 * a HelpItem with a theme icon and a string, bound through a HelpAdapter. The activity is its own
 * click listener: onItemClick passes the tapped position to openHelpItem, which starts the
 * matching screen, and only logs if that throws. The recommendations entry opens only when
 * BlcManager already holds a list; otherwise it shows a toast and asks the manager to fetch one,
 * so a later tap can succeed.
 */
package com.iflytek.viafly.settings.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.ui.model.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.BlcManager;
import unnamed.DensityUtil;
import unnamed.HelpAdapter;
import unnamed.HelpItem;
import unnamed.Logger;

public class HelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;

    private final String tag = "Viafly_HelpActivity";

    private void initList() {
        LayoutInflater li = getLayoutInflater();
        // The help layout is inflated straight into the base activity's mBody, so the list sits
        // under the shared title bar.
        li.inflate(R.layout.help, mBody);
        listView = (ListView) findViewById(R.id.help_list);
        listView.setOnItemClickListener(this);

        ImageView footerDivider = new ImageView(this);
        // The divider drawable comes from the base class's mThemeManager, while the item icons
        // below use ThemeManager.getInstance(). The footer is added with isSelectable false, so it
        // takes no clicks and does not change item positions 0 to 2.
        footerDivider.setBackgroundDrawable(mThemeManager.getDrawable("image.list_item_divider", 0));
        listView.addFooterView(footerDivider, null, false);

        ThemeManager themeManager = ThemeManager.getInstance();

        ArrayList data = new ArrayList();
        HelpItem item1 = new HelpItem(this, null);
        item1.setIcon(themeManager.getDrawable("image.help_item_icon_recommand", 0));
        item1.setContent(getResources().getString(R.string.app_recommend));
        HelpItem item2 = new HelpItem(this, null);
        item2.setIcon(themeManager.getDrawable("image.help_item_icon_useful_skill", 0));
        item2.setContent(getResources().getString(R.string.help_useful_skills));
        HelpItem item3 = new HelpItem(this, null);
        item3.setIcon(themeManager.getDrawable("image.help_item_icon_about", 0));
        item3.setContent(getString(R.string.about));
        // The order of the adds fixes the positions: item1 is 0, item2 is 1 and item3 is 2.
        // openHelpItem relies on exactly this mapping.
        data.add(item1);
        data.add(item2);
        data.add(item3);
        HelpAdapter adapter = new HelpAdapter(this, this, data, R.layout.help_item);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.help);
        initList();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Logger.d(tag, "------>> onItemClick()");
        // Any exception thrown while opening the entry, such as a target that cannot be started,
        // is caught and only logged, so a failed tap leaves the user on this screen.
        try {
            openHelpItem(position);
        } catch (Exception e) {
            Logger.d(tag, "------>> error!");
        }
    }

    private void openHelpItem(int position) {
        if (position == 0) {
            // The recommendation screen is opened only when the manager has a list; otherwise a
            // toast is shown and the list is asked for.
            if (BlcManager.getInstance().getRecommends() != null) {
                startActivity(new Intent(this, AppRecommendActivity.class));
            } else {
                // Duration 1 equals Toast.LENGTH_LONG. The text tells the user that no recommended
                // apps were obtained.
                Toast.makeText(this, "没有获取到推荐应用", 1).show();
                // This only requests the fetch; the user must tap again once the manager holds the
                // list.
                BlcManager.getInstance().requestRecommendInfo();
            }
        } else if (1 == position) {
            // The second entry, labelled with the useful-skills string, opens HelpTianYiActivity.
            startActivity(new Intent(this, HelpTianYiActivity.class));
        } else if (2 == position) {
            startActivity(new Intent(this, AboutActivity.class));
        }
    }

    /**
     * Left empty, so a skin change does not restyle this screen; its title-bar skin is applied
     * only when setTitle runs.
     */
    @Override
    protected void setSkin() {

    }

    @Override
    public void setTitle(int resId) {
        // The head is laid out full width, left- and vertically centred, with 3 dp of bottom
        // padding and the settings title-bar background. The title gets a 20 dp left margin and
        // the settings title style.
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
