/*
 * Static useful-skills help screen: onCreate sets the title from a string resource and inflates
 * the help_useful_skills layout into the base activity's mBody.
 */
package com.iflytek.viafly.settings.help;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.ui.model.activity.BaseActivity;

import unnamed.DensityUtil;

public class HelpUsefulSkillsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the CharSequence overload is overridden here, so the head and title styling depends
        // on this int call being routed to that overload.
        setTitle(R.string.help_useful_skills);
        getLayoutInflater().inflate(R.layout.help_useful_skills, mBody);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The head gets the full-width, left-centred layout and the settings title-bar background,
        // with no bottom padding. The title gets a 20 dp left margin and the settings title style.
        super.setTitle(title);
        LinearLayout.LayoutParams mHeadParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHead.setLayoutParams(mHeadParam);
        mHead.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mHead.setCustomBackgound("image.settings_title_bar_bg", 0);

        LinearLayout.LayoutParams mTitleParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleParam.leftMargin = DensityUtil.dpToPx(this, 20.0F);
        mTitle.setLayoutParams(mTitleParam);
        mTitle.setText(title);
        mTitle.setCustomStyle("style_settings_title", 0);
    }

    @Override
    protected void setSkin() {
    }
}
