/*
 * Stacks a themed divider image above a WebView in a vertical LinearLayout that fills its parent.
 * The WebView comes from one of two factories chosen by SDK level, and getWebView returns the
 * WebView made once in the constructor.
 */
package com.iflytek.viafly.ui.model.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.viafly.skin.ThemeManager;

import unnamed.HomeNewsUtil;
import unnamed.WebViewFactory2;
import unnamed.WebViewFactory;

/**
 * 界面上显示的功能模块的外壳
 */
public class PatchView extends LinearLayout {
    private ImageView divider;
    private WebView webView;

    public PatchView(Context context) {
        this(context, null);
    }

    public PatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        this.setLayoutParams(lp);
        divider = new ImageView(context);
        lp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        divider.setLayoutParams(lp);
        // If the theme has no list_item_divider drawable, the divider keeps no background but is
        // still added.
        Drawable dividerBg = ThemeManager.getInstance().getDrawable(
                "image.list_item_divider", 0);
        if (dividerBg != null) {
            divider.setBackgroundDrawable(dividerBg);
        }
        // Below ECLAIR_MR1 (API 7) the WebView comes from WebViewFactory2, for Android 2.0
        // compatibility.
        if (HomeNewsUtil.getSdkVersion() < Build.VERSION_CODES.ECLAIR_MR1) {
            // 为了兼容2.0等系统.
            webView = WebViewFactory2.createWebView(context);
        } else {
            webView = WebViewFactory.createWebView(context);
        }
        // Order matters: the divider is added first, so it sits above the WebView.
        addView(divider);
        addView(webView);
    }

    public WebView getWebView() {
        return webView;
    }

}
