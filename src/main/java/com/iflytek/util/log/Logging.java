/*
 * Thin static wrappers over android.util.Log with no switch or formatting: each call writes at its
 * matching level, from v to e.
 */
package com.iflytek.util.log;

import android.util.Log;

/**
 * 日志输出，经 android.util.Log 写到系统日志.
 */
public class Logging {

    /**
     * The private constructor means the class holds static methods only.
     */
    private Logging() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
