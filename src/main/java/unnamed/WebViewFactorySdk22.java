/*
 * Builds the same WebView as WebViewFactorySdk21, with overview mode on SDK 7 and above and a
 * density-based default zoom. In addition, it sets the plugin state to OFF when BrowserUtil
 * reports SDK 8 or higher. Below SDK 8, plugins stay enabled from the earlier
 * setPluginsEnabled(true).
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * 以WebView的SDK 2.2为标准，创建WebView实例
 * 
 */
public class WebViewFactorySdk22
{
    /**
     * 创建WebView的工厂方法
     */
    public static WebView createWebView(Context mContext)
    {
        Logger.d("WebView_SDK_2_2", "---------->> createWebView()");
        WebView browserWebView4 = new WebView(mContext);
        browserWebView4.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        WebSettings ws = browserWebView4.getSettings();
        ws.setCacheMode(WebSettings.LOAD_NORMAL);
        // 让webView支持js
        ws.setJavaScriptEnabled(true);
        // 让webView支持plugins
        ws.setPluginsEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(false);
        // SDK版本 8 及以上时关闭插件
        if(BrowserUtil.getAndroidSdkVersion() >= 8) {
            // This check runs after setPluginsEnabled(true), so on SDK 8 and above the last plugin
            // setting applied is OFF; moving it before that call would leave plugins enabled.
            Logger.d("WebView_SDK_2_2", "SDK version >= 8(2.2) -> setPluginState(PluginState.OFF)");
            ws.setPluginState(WebSettings.PluginState.OFF);     
        }
        ws.setAllowFileAccess(true);
        ws.setDefaultTextEncodingName("utf-8");
        browserWebView4
        .setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        browserWebView4.setHorizontalScrollBarEnabled(false);
        ws.setSupportMultipleWindows(false);
        
        /** 下面是对WebView缩放的设置 */
        // 设置是否允许对页面进行缩放
        ws.setSupportZoom(true);
        // 设置是否显示内置缩放控制器
        ws.setBuiltInZoomControls(true);
        // 设置是否将网页文档宽度自适应webView界面宽度
        ws.setUseWideViewPort(true);
        // SDK版本 7 及以上时以概览模式加载页面
        if(BrowserUtil.getAndroidSdkVersion() >= 7) {
            Logger.d("WebView_SDK_2_2", "SDK version >= 7(2.1) -> setLoadWithOverviewMode(true))");
            // Applied only from SDK 7 up; below that, pages load at the default scale.
            ws.setLoadWithOverviewMode(true);        
        }
 
        // 按屏幕密度设置默认缩放
        int density =  mContext.getResources().getDisplayMetrics().densityDpi;
        // Same mapping as the SDK 2.1 factory: only DENSITY_LOW switches to FAR, while medium,
        // high and any unlisted density keep MEDIUM.
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (density) 
        {
            case DisplayMetrics.DENSITY_LOW:
                Logger.d("WebView_SDK_2_2", "------>> setZoom()| DENSITY_LOW");
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                Logger.d("WebView_SDK_2_2", "------>> setZoom()| DENSITY_MEDIUM");
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
            default:
                break;
        }
        // Always applied, including the MEDIUM fallback for high-density screens.
        ws.setDefaultZoom(zoomDensity);

        return browserWebView4;
    }
}
