/*
 * Carries no code of its own; every dual-SIM answer comes from DualSimTelephonyManager.
 */
package com.iflytek.viafly.util.telephony.impl;

import android.content.Context;

/**
 * 三星 I909 双卡机型的电话信息（IflyTelMgrFactory 按机型选用）.
 */
public class I909TelephonyManager extends DualSimTelephonyManager {

    public I909TelephonyManager(Context context) {
        super(context);
    }
}
