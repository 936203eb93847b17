/*
 * Only passes the context upward; all main and second card queries are inherited unchanged.
 */
package com.iflytek.viafly.util.telephony.impl;

import android.content.Context;

/**
 * 摩托罗拉XT800/XT806 MOTO 双卡机型的电话信息（IflyTelMgrFactory 按机型选用）.
 */
public class MOTOTelephonyManager extends DualSimTelephonyManager {

    public MOTOTelephonyManager(Context context) {
        super(context);
    }
}
