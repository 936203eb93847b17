/*
 * Shows one help page in a WebView, chosen by the HELP_CONTENT_TYPE extra of the starting intent.
 * HELP_FLOW loads the bundled flow page under the help_flow title, and HELP_QUESTION loads the
 * question page under the help_question title. Any other type leaves the title unset and the
 * WebView empty.
 */
package com.iflytek.viafly.settings.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.ui.model.activity.BaseActivity;

import unnamed.DensityUtil;

/**
 * 帮助内容
 * 
 */
public class HelpTianYiContentActivity extends BaseActivity {

    private WebView webView;

    private static String logTag = "ViaFly_HelpContentActivity";

    private void loadContentFromIntent(Intent intent) {
        // A null intent is skipped, but the extras bundle and the type are read without checks, so
        // every caller must supply HELP_CONTENT_TYPE.
        if (null !=  intent) {
            Bundle bundle = intent.getExtras();
            String type = bundle.getString("HELP_CONTENT_TYPE");
            // The comparison is exact and case-sensitive; for example HELP_WIDGET matches neither
            // branch, so nothing is loaded.
            if (type.equals("HELP_FLOW")) {
                setTitle(R.string.help_flow);
                webView.loadUrl("file:///android_asset/help/flow.html");
            } else if (type.equals("HELP_QUESTION")) {
                setTitle(R.string.help_question);
                webView.loadUrl("file:///android_asset/help/question.html");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_content_tianyi);
        webView = (WebView) findViewById(R.id.help_web);
        // Color 0 is fully transparent, so the layout behind the page shows through.
        webView.setBackgroundColor(0);
        // Runs after webView is found, because both branches load into it.
        loadContentFromIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setTitle(int resId) {
        // The head is laid out full width, left- and vertically centred, with 3 dp of bottom
        // padding and the settings title-bar background. The title gets a 20 dp left margin and
        // the settings style.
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

    @Override
    protected void setSkin() {
    }

}
