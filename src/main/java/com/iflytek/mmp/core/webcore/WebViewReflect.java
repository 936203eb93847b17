/*
 * Looks up WebSettings.setDomStorageEnabled once by reflection and calls it only if it was found.
 * checkCompatibility must run before setDomStorage; until then the cached method is null and
 * setDomStorage does nothing.
 */
package com.iflytek.mmp.core.webcore;

import android.webkit.WebSettings;

import com.iflytek.util.LogUtil;

import java.lang.reflect.Method;

/**
 * 按系统版本以反射调用 WebSettings 的可选接口（老系统上没有 DOM storage）。
 */
public class WebViewReflect {
    private static Method setDomStorageEnabled;

    /** 查找本系统 WebSettings 是否提供 setDomStorageEnabled */
    public static void checkCompatibility() {
        try {
            // getMethod finds public methods only, including inherited ones.
            setDomStorageEnabled = WebSettings.class.getMethod("setDomStorageEnabled", boolean.class);
        } catch (NoSuchMethodException e) {
            setDomStorageEnabled = null;
            LogUtil.w("WebViewReflect", "setDomStorageEnabled not supported");
        }
    }

    /** 打开 localStorage 支持（系统支持时） */
    public static void setDomStorage(WebSettings settings) {
        if (setDomStorageEnabled == null) {
            return;
        }
        try {
            setDomStorageEnabled.invoke(settings, true);
        } catch (Exception e) {
            LogUtil.w("WebViewReflect", "setDomStorageEnabled failed: " + e);
        }
    }
}
