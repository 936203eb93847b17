/*
 * Inherits everything from DualSimTelephonyManager; the constructor only forwards the context to
 * it.
 */
package com.iflytek.viafly.util.telephony.impl;

import android.content.Context;

/**
 * 摩托罗拉 XT928 双卡机型的电话信息（IflyTelMgrFactory 按机型选用）.
 */
public class XT928TelephonyManager extends DualSimTelephonyManager {

    public XT928TelephonyManager(Context context) {
        super(context);
    }
}
