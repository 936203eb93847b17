/*
 * Debug output from i and w passes through a global switch that starts off, while e always writes.
 * The switch is volatile, so a change made on one thread is seen by the others.
 */
package com.iflytek.util;

import android.util.Log;

/**
 * 网页框架（mmp）的日志. 调试日志（i/w）由开关控制，
 * 应用层经 webcore.Settings.setLogEnabled() 打开；错误日志总是输出.
 */
public class LogUtil {

    /** 调试日志开关，默认关闭 */
    private static volatile boolean debugLogging = false;

    /**
     * The private constructor allows static use only.
     */
    private LogUtil() {
    }

    public static boolean isDebugLogging() {
        return debugLogging;
    }

    public static void setDebugLogging(boolean open) {
        debugLogging = open;
    }

    public static void i(String tag, String msg) {
        if (debugLogging) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (debugLogging) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
