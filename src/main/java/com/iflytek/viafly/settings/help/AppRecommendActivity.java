/*
 * Lists recommended apps taken from BlcManager's shared recommendation list. Choosing an item
 * opens its link in whatever app handles ACTION_VIEW for that URL. onCreate inflates the help
 * layout into mBody, attaches an AppRecommendClickListener built with this activity, loads the
 * items and binds them through a RecommendAdapter. If the manager has no list yet, a fetch is
 * requested and the screen keeps the empty default list.
 */
package com.iflytek.viafly.settings.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.viafly.ui.model.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppRecommendClickListener;
import unnamed.BlcManager;
import unnamed.DensityUtil;
import unnamed.RecommendAdapter;

public class AppRecommendActivity extends BaseActivity {
    private ListView listView;
    private RecommendAdapter adapter;
    /**
     * Starts as an empty list so the adapter has something to show even when the manager holds no
     * recommendations.
     */
    private List recommendItems = new ArrayList();

    private AdapterView.OnItemClickListener itemClickListener = new AppRecommendClickListener(this);

    private void loadRecommendItems() {
        // Replaces the empty default with the list from the manager; one not fetched yet is asked for.
        if (BlcManager.getInstance().getRecommends() != null) {
            recommendItems = BlcManager.getInstance().getRecommends();
        } else {
            BlcManager.getInstance().requestRecommendInfo();
        }
    }

    public void openRecommendLink(int position) {
        // position indexes recommendItems directly, so it must match the adapter's order; a
        // position outside the list throws IndexOutOfBoundsException.
        Uri uri = Uri.parse(((RecommendItem) recommendItems.get(position)).getLinkUrl());
        // Throws ActivityNotFoundException if no installed app can view the URI.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.app_recommend);
        LayoutInflater li = getLayoutInflater();
        li.inflate(R.layout.help, mBody);

        listView = (ListView) findViewById(R.id.help_list);
        listView.setOnItemClickListener(itemClickListener);

        loadRecommendItems();

        // Must run after loadRecommendItems, because the adapter is built over whatever list
        // object recommendItems refers to at this point.
        adapter = new RecommendAdapter(this, recommendItems);
        listView.setAdapter(adapter);

    }

    @Override
    protected void setSkin() {
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        // The head fills the width, is left- and vertically centred, and gets 3 dp of bottom
        // padding and the settings title-bar background. The title gets a 20 dp left margin and 16
        // sp text; no custom title style is applied on this screen.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHead.setLayoutParams(param);
        mHead.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mHead.setPadding(0, 0, 0, DensityUtil.dpToPx(this, 3.0F));
        mHead.setCustomBackgound("image.settings_title_bar_bg", 0);

        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param1.leftMargin = DensityUtil.dpToPx(this, 20.0F);
        mTitle.setLayoutParams(param1);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        mTitle.setText(resId);
    }

}
