/*
 * Prefixes each message with the milliseconds since the last resetTime, or since class load before
 * any reset, then writes it through android.util.Log.
 */
package com.iflytek.util.log;

import android.util.Log;

/**
 * 带计时的日志：每条日志前加上距最近一次 resetTime() 的毫秒数，
 * 用来查看一次识别或合成中各步骤所花的时间.
 */
public class LoggingTime {

    /** 计时起点 */
    private static volatile long startTime = System.currentTimeMillis();

    private LoggingTime() {
    }

    /**
     * 以当前时刻为计时起点.
     */
    public static void resetTime() {
        // A volatile write, so threads that log after the reset measure from the new start.
        startTime = System.currentTimeMillis();
    }

    private static String timed(String msg) {
        // For example, a reset at 1000 and a log at 1250 gives "[250ms] msg". It uses wall-clock
        // time, so a clock change can make the value jump.
        return "[" + (System.currentTimeMillis() - startTime) + "ms] " + msg;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, timed(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, timed(msg), tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, timed(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, timed(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, timed(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, timed(msg), tr);
    }
}
