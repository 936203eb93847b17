/*
 * Thin static wrappers over Environment for checking and locating primary external storage; the
 * class cannot be instantiated.
 */
package com.iflytek.util.system;

import android.os.Environment;

/**
 * SD卡（外部存储）工具
 */
public class SDCardHelper {

    private SDCardHelper() {
    }

    /**
     * SD卡是否已挂载且可写
     */
    public static boolean checkSDCardStatus() {
        // Only the exact MEDIA_MOUNTED state counts; a read-only mount and every other state
        // return false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储根目录的绝对路径，如 "/sdcard"
     */
    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
