/*
 * Single-card manager used as the default and fallback: each main-card getter reads straight from
 * the inherited mTelephonyManager, and every second-card getter returns null, or 0 for the network
 * type.
 */
package com.iflytek.viafly.util.telephony.impl;

import android.content.Context;

import com.iflytek.util.system.SimState;
import com.iflytek.viafly.util.telephony.interfaces.IflyTelephonyManager;

/**
 * Normal mode of dualmode
 */
public class NormalTelephonyManager extends IflyTelephonyManager {
	public NormalTelephonyManager(Context context) {
		super(context);
	}

	@Override
	public String getMainDeviceId() {
		return mTelephonyManager.getDeviceId();
	}

	@Override
	public String getMainSubscriberId() {
		return mTelephonyManager.getSubscriberId();
	}

	@Override
	public String getMainNetworkOperatorName() {
		return mTelephonyManager.getNetworkOperatorName();
	}

	@Override
	public String getMainSimOperator() {
		String simoperator= mTelephonyManager.getSimOperator();
		return simoperator;
	}

	@Override
	public String getMainSimOperatorName() {
		String simOperatorName = mTelephonyManager.getSimOperatorName();
		return simOperatorName;
	}

	@Override
	public SimState getMainSimState() {
		// The raw state int is mapped to READY, ABSENT or UNKNOWN by the base class getSimState.
		int state =  mTelephonyManager.getSimState();
		return getSimState(state);
	}

	@Override
	public int getMainNetWorkType() {
		return mTelephonyManager.getNetworkType();
	}

	@Override
	public SimState getSecondSimState() {
		// Because the second-card getters return null, the base-class fallbacks such as
		// getDeviceId, getIMSINumber and getMNCNumber yield null whenever the main card has no
		// value.
		return null;
	}

	@Override
	public String getSecondDeviceId() {
		return null;
	}

	@Override
	public String getSecondSubscriberId() {
		return null;
	}

	@Override
	public String getSecondNetworkOperatorName() {
		return null;
	}

	@Override
	public int getSecondNetWorkType() {
		return 0;
	}

	@Override
	public String getSecondSimOperator() {
		return null;
	}

	@Override
	public String getSecondSimOperatorName() {
		return null;
	}
}
