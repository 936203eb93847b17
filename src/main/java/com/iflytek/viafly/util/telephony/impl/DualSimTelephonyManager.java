/*
 * Answers main-card questions from the inherited default TelephonyManager. Second-card questions
 * go to a TelephonyManager bound to the subscription in slot index 1, which second() looks up
 * afresh on every call. Calls that need phone-state permission catch SecurityException and return
 * null or 0 instead of throwing.
 */
package com.iflytek.viafly.util.telephony.impl;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.iflytek.util.system.SimState;
import com.iflytek.viafly.util.telephony.interfaces.IflyTelephonyManager;

/**
 * 双卡机型共用的实现：主卡是系统默认的电话管理器，副卡是卡槽 2（下标 1）上的订阅.
 * 读不到副卡（单卡、无权限）时副卡的各项为 null 或 0.
 */
public abstract class DualSimTelephonyManager extends IflyTelephonyManager {

    /**
     * Kept so second() can reach the subscription service.
     */
    protected final Context mContext;

    public DualSimTelephonyManager(Context context) {
        super(context);
        mContext = context;
    }

    /** 卡槽 2 的电话管理器，没有时为 null. */
    protected TelephonyManager second() {
        // Returns null when the subscription service, the slot-1 subscription or the inherited
        // manager is missing, or when permission is denied.
        try {
            SubscriptionManager sm = (SubscriptionManager) mContext
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = sm == null ? null : sm.getActiveSubscriptionInfoForSimSlotIndex(1);
            if (info == null || mTelephonyManager == null) {
                return null;
            }
            // A copy of the default manager scoped to that subscription id, so its getters answer
            // for the second card.
            return mTelephonyManager.createForSubscriptionId(info.getSubscriptionId());
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public String getMainDeviceId() {
        try {
            return mTelephonyManager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public String getMainSubscriberId() {
        try {
            return mTelephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public String getMainNetworkOperatorName() {
        return mTelephonyManager.getNetworkOperatorName();
    }

    @Override
    public String getMainSimOperator() {
        return mTelephonyManager.getSimOperator();
    }

    @Override
    public String getMainSimOperatorName() {
        return mTelephonyManager.getSimOperatorName();
    }

    @Override
    public SimState getMainSimState() {
        // Maps the platform state code through the inherited getSimState.
        return getSimState(mTelephonyManager.getSimState());
    }

    @Override
    public int getMainNetWorkType() {
        try {
            return mTelephonyManager.getNetworkType();
        } catch (SecurityException e) {
            // 0 is the platform's unknown network type.
            return 0;
        }
    }

    @Override
    public SimState getSecondSimState() {
        TelephonyManager tm = second();
        // A missing second subscription reads as ABSENT rather than null.
        return tm == null ? SimState.ABSENT : getSimState(tm.getSimState());
    }

    @Override
    public String getSecondDeviceId() {
        TelephonyManager tm = second();
        try {
            // Each getter calls second() once; the result is null when no subscription is active
            // in slot 2.
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public String getSecondSubscriberId() {
        TelephonyManager tm = second();
        try {
            return tm == null ? null : tm.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public String getSecondNetworkOperatorName() {
        TelephonyManager tm = second();
        return tm == null ? null : tm.getNetworkOperatorName();
    }

    @Override
    public int getSecondNetWorkType() {
        TelephonyManager tm = second();
        try {
            // Gives the same 0 as the main card when there is no second card or no permission.
            return tm == null ? 0 : tm.getNetworkType();
        } catch (SecurityException e) {
            return 0;
        }
    }

    @Override
    public String getSecondSimOperator() {
        TelephonyManager tm = second();
        return tm == null ? null : tm.getSimOperator();
    }

    @Override
    public String getSecondSimOperatorName() {
        TelephonyManager tm = second();
        return tm == null ? null : tm.getSimOperatorName();
    }
}
