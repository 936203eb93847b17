/*
 * Sorts a TelephonyManager network-type code into fast or not with a single switch; the private
 * constructor keeps this a static-only utility.
 */
package com.iflytek.util.system;

import android.telephony.TelephonyManager;

/**
 * 移动网络制式的判断
 */
public final class NetworkType {

    private NetworkType() {
    }

    /**
     * 是否为快速网络（3G及以上）
     *
     * @param type TelephonyManager.getNetworkType() 的返回值
     * @return true：3G/4G/5G；false：2G或未知
     */
    public static boolean isFastNetwork(int type) {
        // Only the thirteen listed codes return true. Any other int, including a code not listed
        // here or a value that is not a network type at all, falls to default and returns false.
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return true;
            // GPRS、EDGE、CDMA、1xRTT、IDEN、GSM及未知
            default:
                return false;
        }
    }
}
