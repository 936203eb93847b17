/*
 * Hides the cover view once a page finishes loading, and keeps every link inside this WebView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 说明/关于页面：加载时盖着遮罩，页面加载完再去掉；链接在本 WebView 里打开.
 */
public class WebViewClientImpl extends WebViewClient {

    private final View cover;

    public WebViewClientImpl(Context context, View cover) {
        this.cover = cover;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A null cover is allowed, and then only the link handling applies.
        if (cover != null) {
            cover.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true marks the URL as handled, so only the loadUrl above navigates.
        return true;
    }
}
