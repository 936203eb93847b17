/*
 * Base screen for the app. It builds a fixed title bar above a body container and routes subclass
 * layouts into that body. It restyles the title bar from ThemeManager at creation and whenever the
 * theme_has_changed broadcast arrives. The receiver lives from onCreate to onDestroy.
 */
package com.iflytek.viafly.ui.model.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.customView.XLinearLayout;
import com.iflytek.viafly.skin.customView.XTextView;

/**
 * 界面基类：上面一条标题栏（mHead，内含标题 mTitle），下面是内容区 mBody.
 * 子类 setContentView 的布局放进内容区；换肤广播到达时调用 {@link #setSkin()}.
 */
public class BaseActivity extends Activity {

    /** 标题栏 */
    protected XLinearLayout mHead;
    /** 标题文字 */
    protected XTextView mTitle;
    /** 内容区 */
    protected LinearLayout mBody;
    protected ThemeManager mThemeManager;

    /**
     * Calls setSkin on the main thread each time the theme changes, so overrides must tolerate
     * repeated calls.
     */
    private final BroadcastReceiver mThemeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setSkin();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any content is set, which is why it precedes the base layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mThemeManager = ThemeManager.getInstance();
        // super is required here: this class's own setContentView writes into mBody, which is
        // still null at this point.
        super.setContentView(R.layout.base_activity);
        mHead = (XLinearLayout) findViewById(R.id.base_activity_head);
        mTitle = (XTextView) findViewById(R.id.base_activity_title);
        mBody = (LinearLayout) findViewById(R.id.base_activity_body);
        mTitle.setText(getTitle());
        // From API 33 on, the receiver is registered as not exported, so only this app's
        // broadcasts reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mThemeReceiver, new IntentFilter("theme_has_changed"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mThemeReceiver, new IntentFilter("theme_has_changed"));
        }
        // Applies the current skin once. An override runs before the subclass's own onCreate body,
        // so it must check its views for null.
        setSkin();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mThemeReceiver);
        super.onDestroy();
    }

    /** 布局放进内容区，标题栏保留. */
    @Override
    public void setContentView(int layoutResID) {
        // Clears the body first, so a second call replaces the earlier layout instead of stacking
        // on it.
        mBody.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mBody, true);
    }

    @Override
    public void setContentView(View view) {
        mBody.removeAllViews();
        mBody.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Still null if this runs before onCreate has found the title view.
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    /** 按当前皮肤画标题栏；子类覆盖以给自己的控件换肤. */
    protected void setSkin() {
        if (mHead != null) {
            mHead.setCustomBackgound("image.main_title_bar_bg", 0);
        }
        if (mTitle != null) {
            mTitle.setCustomStyle("style_settings_title", 0);
        }
    }
}
