/*
 * An empty subclass: DualSimTelephonyManager supplies both the main and the second card answers.
 */
package com.iflytek.viafly.util.telephony.impl;

import android.content.Context;

/**
 * 摩托罗拉 XT882 双卡机型的电话信息（IflyTelMgrFactory 按机型选用）.
 */
public class XT882TelephonyManager extends DualSimTelephonyManager {

    public XT882TelephonyManager(Context context) {
        super(context);
    }
}
