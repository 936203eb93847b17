/*
 * Builds a WebView that fills its LinearLayout parent, with JavaScript, UTF-8 default text, zoom
 * controls and a wide viewport in overview mode.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * 创建语音通行证注册、论坛页面所用的WebView(SDK 2.1及以上)
 */
public class WebViewCreator {

    public static WebView createWebView(Context context) {
        WebView webView = new WebView(context);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        // A wide viewport together with overview mode lays a page out at its own width and opens
        // it zoomed out to fit the screen.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // 页面内的链接仍在本WebView中打开
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }
}
