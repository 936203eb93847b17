/*
 * Builds WebViews with JavaScript and file access enabled, zoom disabled and UTF-8 as the default
 * text encoding. createWebView makes a standalone view meant for a LinearLayout parent;
 * createActivityWebView inflates a layout into the given group and wires its WebView to a client
 * together with a cover view.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.JSObject;
import com.iflytek.util.mms.R;

/**
 * webview工厂类
 * sdk1.6
 *
 */
public class WebViewFactory2
{

    public static WebView createWebView(Context context)
    {
        LogUtil2.d("WebView_SDK1_6",
                "--------->> createWebView()");
        // Full width, content height and weight 1, with a 15 dip left margin converted to pixels
        // for the current density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.leftMargin = DensityUtil.dipToPx(context, 15);

        WebView rWevView = new WebView(context);
        rWevView.setLayoutParams(layoutParams);
        rWevView.setOnTouchListener(new WebViewTouchListener());
        // Zero is a fully transparent colour, so the parent's background shows through.
        rWevView.setBackgroundColor(0);

        WebSettings webSettings = rWevView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 注册一个 JS->Java 接口, Java代码在 JSObject.java 里
        if (Build.VERSION.SDK_INT >= 17)
        {
            // The JavaScript bridge named speechactivity is registered only on API level 17 and
            // above; older devices get no bridge.
            rWevView.addJavascriptInterface(new JSObject(context),
                    "speechactivity");
        }
        webSettings.setDefaultTextEncodingName("utf-8");

        // 禁止显示放大控件
        webSettings.setSupportZoom(false);
        return rWevView;
    }

    public static WebView createActivityWebView(Context context,
            ViewGroup viewGroup)
    {
        LogUtil2.d("WebView_SDK1_6",
                "--------->> setBaseShowActivityWebView()");

        LayoutInflater inflater = LayoutInflater.from(context);
        // A non-null root attaches the inflated layout to viewGroup and returns viewGroup itself,
        // so the lookups below search the whole group.
        View v = inflater.inflate(R.layout.main, viewGroup);
        WebView mAboutWebView = (WebView) v
                .findViewById(com.iflytek.android.viafly.news.R.id.about_webview);
        mAboutWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        View mAboutCover = (View) v
                .findViewById(com.iflytek.android.viafly.news.R.id.about_cover);
        WebSettings webSettings = mAboutWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        //禁止显示放大控件
        webSettings.setSupportZoom(false);
        // The client receives the cover view found next to the WebView.
        mAboutWebView.setWebViewClient(new WebViewClientImpl(context,
                mAboutCover));
        return mAboutWebView;
    }

}
