/*
 * Object exposed to page scripts in a WebView that reports the app's version name and hands links
 * to an external viewer through an ACTION_VIEW intent.
 */
package com.iflytek.android.viafly.news;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * 网页脚本可调用的本地接口（关于页、说明页）：读版本号、用系统浏览器打开链接.
 */
public class JSObject {

    private final Context context;

    public JSObject(Context context) {
        this.context = context;
    }

    /** 应用版本名，如 "1.0". */
    @JavascriptInterface
    public String getVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 用系统浏览器打开链接. */
    @JavascriptInterface
    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required because the stored context may not be an Activity, and starting an
        // activity from a non-Activity context needs it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
