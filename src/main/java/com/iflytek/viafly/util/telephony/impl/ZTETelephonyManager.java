/*
 * No overrides: main and second card values come from DualSimTelephonyManager as they stand.
 */
package com.iflytek.viafly.util.telephony.impl;

import android.content.Context;

/**
 * 中兴R750 ZTE 双卡机型的电话信息（IflyTelMgrFactory 按机型选用）.
 */
public class ZTETelephonyManager extends DualSimTelephonyManager {

    public ZTETelephonyManager(Context context) {
        super(context);
    }
}
