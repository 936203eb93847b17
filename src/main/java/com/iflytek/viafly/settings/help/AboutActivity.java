/*
 * Shows the bundled about page in the WebView from BaseShowActivity, under the about title.
 */
package com.iflytek.viafly.settings.help;

import android.os.Bundle;

import com.iflytek.android.viafly.news.JSObject;
import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.ui.model.activity.BaseShowActivity;

public class AboutActivity extends BaseShowActivity {
    private final String aboutUrl = "file:///android_asset/web/about.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.about);
        // The JSObject is registered before loadUrl, so the page's scripts can reach it under the
        // name about from the first load.
        webView.addJavascriptInterface(new JSObject(this), "about");
        webView.loadUrl(aboutUrl);

    }

}
