/*
 * Hosts a WebView inside the mBody container supplied by BaseActivity, and restyles the inherited
 * header when a title is set. onCreate lets the parent build its layout first, then creates the
 * web view.
 */
package com.iflytek.viafly.ui.model.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;

import unnamed.DensityUtil;
import unnamed.HomeNewsUtil;
import unnamed.WebViewFactory2;

public class BaseShowActivity extends BaseActivity
{
    /* WebView */
    protected WebView        webView;
    
    /**
     * Both SDK branches build the page from WebViewFactory2 (layout "main" with its cover view).
     * Needs mBody, so it must run after super.onCreate.
     */
    private void initWebView(Context context) 
    {
        if (HomeNewsUtil.getSdkVersion() < 7) {
        	webView = WebViewFactory2.createActivityWebView(BaseShowActivity.this, mBody);
        } else {
        	webView = WebViewFactory2.createActivityWebView(BaseShowActivity.this, mBody);
        }
        
    }
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initWebView(this);
    }

    /**
     * This override is empty, so this class applies no skin styling.
     */
    @Override
    protected void setSkin()
    {
    }  
    
    /**
     * Calls the parent first, then overrides the header layout: full width, content aligned left
     * and centred vertically, 3 dp bottom padding and the settings title bar background. The title
     * text is inset 20 dp and given the settings title style.
     */
    public void setTitle(int titleID)
    {
        super.setTitle(titleID);
        mHead.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mHead.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mHead.setPadding(0, 0, 0, DensityUtil.dpToPx(this, 3.0F));

        mHead.setCustomBackgound("image.settings_title_bar_bg", 0);

        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tlp.leftMargin = DensityUtil.dpToPx(this, 20.0F);
        mTitle.setLayoutParams(tlp);
        mTitle.setText(titleID);
        mTitle.setCustomStyle("style_settings_title", 0);
    }  
}
