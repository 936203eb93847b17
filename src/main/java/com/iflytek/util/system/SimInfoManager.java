/*
 * Reads SIM identity through the system TelephonyManager and derives the MCC, the MNC and a
 * carrier category from the SIM operator code. Every getter first checks for a missing manager,
 * which the no-argument constructor leaves null for subclasses to fill. getSimType relies on
 * getMNCNumber, which relies on getSimOperator, so a subclass that overrides getSimOperator
 * changes all three results.
 */
package com.iflytek.util.system;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * SIM卡信息（单卡，取自系统的TelephonyManager）。
 * 双卡机型由 IflyTelephonyManager 的各实现继承并覆盖。
 */
public class SimInfoManager {

    private static final String TAG = "SimInfoManager";

    /** 系统电话管理器；用无参构造时为null */
    protected TelephonyManager mTelephonyManager;

    public SimInfoManager() {
    }

    public SimInfoManager(Context context) {
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 设备号(IMEI/MEID)，取不到时为null
     */
    public String getDeviceId() {
        if (mTelephonyManager == null) {
            return null;
        }
        // Reading the device id needs phone-state permission; a SecurityException is logged and
        // turned into null, the same result as a missing manager.
        try {
            return mTelephonyManager.getDeviceId();
        } catch (SecurityException e) {
            Log.w(TAG, "getDeviceId not permitted", e);
            return null;
        }
    }

    /**
     * 用户识别码(IMSI)，取不到时为null
     */
    public String getIMSINumber() {
        if (mTelephonyManager == null) {
            return null;
        }
        try {
            return mTelephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            Log.w(TAG, "getSubscriberId not permitted", e);
            return null;
        }
    }

    /**
     * sim卡运营商数字编号(MCC+MNC)，如 "46000"
     */
    public String getSimOperator() {
        return mTelephonyManager != null ? mTelephonyManager.getSimOperator() : null;
    }

    /**
     * 国家码，运营商编号的前三位，如 "460"
     */
    public String getMCCNumber() {
        String operator = getSimOperator();
        // A code shorter than five characters, e.g. an empty string, gives null; a six-character
        // code such as "310260" gives "310".
        if (operator != null && operator.length() >= 5) {
            return operator.substring(0, 3);
        }
        return null;
    }

    /**
     * 网络码，运营商编号的第4、5位，如 "00"
     */
    public String getMNCNumber() {
        String operator = getSimOperator();
        if (operator != null && operator.length() >= 5) {
            // Only positions 3 and 4 are taken, so a three-digit network code is cut to two:
            // "310260" gives "26".
            return operator.substring(3, 5);
        }
        return null;
    }

    /**
     * 由网络码判断运营商；取不到运营商编号（无卡）时为 SimType.Null
     */
    public SimType getSimType() {
        String mnc = getMNCNumber();
        if (mnc == null) {
            return SimType.Null;
        }
        // Only the MNC is checked, never the MCC: "46001" gives China_Unicom and "46011" gives
        // Unknown.
        if (mnc.equals("00") || mnc.equals("02")) {
            return SimType.China_Mobile;
        } else if (mnc.equals("01")) {
            return SimType.China_Unicom;
        } else if (mnc.equals("03") || mnc.equals("05")) {
            return SimType.China_Telecom;
        }
        return SimType.Unknown;
    }
}
