/*
 * Builds a WebView that fills its LinearLayout parent, with JavaScript and plugins on, file access
 * allowed and UTF-8 as the default text encoding. It also turns off automatic and multiple windows
 * and enables zooming with built-in controls and a wide viewport. Unlike the Sdk21 and Sdk22
 * variants, it applies no SDK-version or screen-density checks.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * 以WebView的SDK 1.6为标准，创建WebView实例
 * 
 */
public class WebViewFactory
{
    /**
     * 创建WebView的工厂方法
     */
    public static WebView createWebView(Context mContext)
    {
        Logger.d("WebView_SDK_1_6", "---------->> createWebView()");
        WebView browserWebView2 = new WebView(mContext);
        browserWebView2.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        WebSettings ws = browserWebView2.getSettings();
        ws.setCacheMode(WebSettings.LOAD_NORMAL);
        // 让webView支持js
        ws.setJavaScriptEnabled(true);
        // 让webView支持plugins
        ws.setPluginsEnabled(true);
        // Scripts still run, but they may not open windows automatically.
        ws.setJavaScriptCanOpenWindowsAutomatically(false);
        ws.setAllowFileAccess(true);
        ws.setDefaultTextEncodingName("utf-8");
        browserWebView2
        .setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        browserWebView2.setHorizontalScrollBarEnabled(false);
        ws.setSupportMultipleWindows(false);
        
        /** 下面是对WebView缩放的设置 */
        // 设置是否允许对页面进行缩放
        ws.setSupportZoom(true);
        // 设置是否显示内置缩放控制器
        ws.setBuiltInZoomControls(true);
        // 设置是否将网页文档宽度自适应webView界面宽度
        ws.setUseWideViewPort(true);
        return browserWebView2;
    }
}
