/*
 * Decides on creation whether to go straight to the news screen, and otherwise shows a dialog
 * about news settings. redirectToNews loads the saved category list and checks each source id's
 * flag in FlySetting; if a source is enabled, or with no list the "1001" flag is set, it starts
 * NewsActivity and finishes. Otherwise the dialog remains, with one button leading to the news
 * source settings and one that closes it.
 */
package com.iflytek.viafly.news.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.operation.entity.NewsSourceOrCategory;
import com.iflytek.viafly.settings.ui.SubSettingActivityNewsSource;
import com.iflytek.viafly.ui.model.activity.BaseDialog;

import unnamed.DensityUtil;
import unnamed.FlySetting;
import unnamed.HomeNewsUtil;
import unnamed.Logger;

public class NewsSettingActivity extends BaseDialog{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; a redirect finishes this activity straight away.
        redirectToNews();
    }

    @Override
    protected void registerListener() {
        mDialogView.getLeftButton().setOnClickListener(this);
        mDialogView.getRightButton().setOnClickListener(this);
    }

    @Override
    protected void setView() {
        TextView content = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        content.setLayoutParams(lp);
        int paddingDip = 20;
        int paddingPx = DensityUtil.dipToPx(this, paddingDip);
        content.setPadding(paddingPx, 0, paddingPx, 0);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setText(R.string.news_set_detail);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        content.setTextColor(Color.WHITE);

        LinearLayout.LayoutParams lpBody = new LinearLayout.LayoutParams(DensityUtil.dipToPx(
                this, 289), DensityUtil.dipToPx(this, 160));
        mDialogView.getBody().setLayoutParams(lpBody);

        mDialogView.getBody().addView(content);
        // Only the left and right buttons of the second-level footer are used; the exit and single
        // cancel buttons are hidden.
        mDialogView.getExitButton().setVisibility(View.GONE);
        mDialogView.getMainTitle().setText(R.string.news_set);
        mDialogView.getLeftButton().setText(R.string.settings);
        mDialogView.getSingleCancelButton().setVisibility(View.GONE);
        mDialogView.getLevel2FootBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The left button, labelled settings, opens the news source settings and closes this
        // dialog; the right one only closes it.
        if (v == mDialogView.getLeftButton()) {
            HomeNewsUtil.startActivity(this, SubSettingActivityNewsSource.class);
            this.finish();
        }
        else if (v == mDialogView.getRightButton()) {
            this.finish();
        }

    }

    private void redirectToNews() {

        // 先取出新闻类别列表
        NewsSourceOrCategory category = (NewsSourceOrCategory) FlySetting.getInstance()
                .loadObject("/data/data/com.iflytek.android.viafly.news/INFORMATION_SAVE_FILE_PATH");

        // 列表不为空但没有任何选中的新闻源时不跳转
        boolean anyChecked = true;
        // An absent or empty list leaves anyChecked true, so such users fall through to the
        // default-category check below.
        if (category != null && category.mIdList.size() > 0) {
            anyChecked = false;
            for (int j = 0; j < category.mIdList.size(); j++) {

                boolean value = FlySetting.getInstance()
                        .getBoolean(category.mIdList.get(j));
                // Every id is read and logged, even after one has been found checked.
                anyChecked = anyChecked || value;
                Logger.d(NewsSettingActivity.class.getSimpleName(), "mid: "
                        + category.mIdList.get(j) + "----" + value);
            }
        }

        // A non-empty list with no source checked ends here and the dialog stays open, without the
        // default category being consulted.
        if (!anyChecked) {
            return;
        }

        // 有选中的新闻源或默认分类时进入新闻界面
        boolean value = false;
        if (category != null && category.mIdList.size() > 0) {
            // This second pass stops at the first checked id; for example, ids [a, b] with a false
            // and b true give anyChecked true above, then break here at b, so NewsActivity starts.
            for (int j = 0; j < category.mIdList.size(); j++) {

                value = FlySetting.getInstance().getBoolean(category.mIdList.get(j));
                if (value) {
                    break;
                }
            }
        }

        if (value) {
            HomeNewsUtil.startActivity(this, NewsActivity.class);
            this.finish();
        }
        else {// 检查默认分类
            // Reached when the list is absent or empty; the "1001" flag alone then decides whether
            // the news screen opens.
            if (FlySetting.getInstance().getBoolean("1001")) {
                HomeNewsUtil.startActivity(this, NewsActivity.class);
                this.finish();
            }
        }
    }

}
