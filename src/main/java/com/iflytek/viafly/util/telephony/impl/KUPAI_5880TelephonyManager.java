/*
 * Adds nothing beyond the constructor; the slot 2 handling is inherited from
 * DualSimTelephonyManager.
 */
package com.iflytek.viafly.util.telephony.impl;

import android.content.Context;

/**
 * 酷派 KUPAI_5880 双卡机型的电话信息（IflyTelMgrFactory 按机型选用）.
 */
public class KUPAI_5880TelephonyManager extends DualSimTelephonyManager {

    public KUPAI_5880TelephonyManager(Context context) {
        super(context);
    }
}
