/*
 * Page-load callbacks whose parameters match the platform WebViewClient and WebChromeClient
 * methods of the same names, plus a notice before a URL begins to load.
 */
package com.iflytek.mmp.core.webcore;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * BrowserCore 的页面事件监听，用 BrowserCore.addListener 注册。
 */
public interface BrowserCoreListener {

    /** 将要加载 url（跳转或前进后退）时回调 */
    void onBefortePageStarted(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onLoadResource(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onProgressChanged(WebView view, int newProgress);
}
