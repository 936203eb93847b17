/*
 * Base class for per-model telephony managers: subclasses supply main-card and second-card
 * getters, and the shared methods here combine them, mostly trying the main card first and falling
 * back to the second. Device ID, IMSI, MCC and MNC are derived this way, and the SIM type is read
 * from the two-digit MNC. getIMSINumber also records the first IMSI seen in FlySetting and sets a
 * changed flag there, which isIMSIChanged reads back.
 */
package com.iflytek.viafly.util.telephony.interfaces;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.iflytek.util.system.SimInfoManager;
import com.iflytek.util.system.SimState;
import com.iflytek.util.system.SimType;

import unnamed.FlySetting;

public abstract class IflyTelephonyManager extends SimInfoManager {
	protected static final String TAG = "TelephonyManagerImpl";

	protected Object mSecondTelephonyObject;

	protected Class mSecondClass;
	
	/**
	 * Held per instance, so it starts false again whenever the factory builds a new manager.
	 */
	private boolean mKuPaiMainCardFlag = false;
	
	private boolean mIsTtsTogetherWithRing = false;
	
	public IflyTelephonyManager(Context context) {
		super(context);
	}
	
	public IflyTelephonyManager() {
	}
	
	public abstract String getMainDeviceId();

	public abstract String getMainSubscriberId();

	public abstract String getMainNetworkOperatorName();

	public abstract String getMainSimOperator();

	public abstract String getMainSimOperatorName();

	public abstract SimState getMainSimState();

	public abstract int getMainNetWorkType();

	public abstract SimState getSecondSimState();

	public abstract String getSecondDeviceId();

	public abstract String getSecondSubscriberId();

	public abstract String getSecondNetworkOperatorName();

	public abstract int getSecondNetWorkType();

	public abstract String getSecondSimOperator();

	public abstract String getSecondSimOperatorName();

	@Override
	public String getDeviceId() {
		String deviceId = getMainDeviceId();
		// An empty main ID also falls through to the second card, unlike getIMSINumber, which
		// falls back only on null.
		if (deviceId == null || deviceId.equals("")) {
			deviceId = getSecondDeviceId();
		}

		return deviceId;
	}

	@Override
	public String getIMSINumber() {
		String lastSubscriberId = FlySetting.getInstance().getString(
				"com.iflytek.viafly.last_imsi_number");
		String subscriberId = getMainSubscriberId();
		if (subscriberId == null) {
			subscriberId = getSecondSubscriberId();
		}
		// The baseline is written only when none is stored, so later calls keep comparing against
		// the first IMSI seen.
		if (lastSubscriberId == null) {
			FlySetting.getInstance().putString("com.iflytek.viafly.last_imsi_number",
					subscriberId);
		}
		// E.g. stored "460001234567890" and current "460011234567890" set the flag true; a first
		// run with nothing stored sets it false.
		if (lastSubscriberId != null
				&& !lastSubscriberId.equals(subscriberId)) {
			FlySetting.getInstance().putBoolean("com.iflytek.viafly.imsi_is_changed", true);
		} else {
			FlySetting.getInstance().putBoolean("com.iflytek.viafly.imsi_is_changed", false);
		}
		return subscriberId;
	}

	/**
	 * 判断imsi是否有变化
	 * @return true表示有变化，false表示无变化
	 */
	public boolean isIMSIChanged() {
		// Called only to refresh the stored changed flag; the IMSI it returns is discarded.
		getIMSINumber();
		return FlySetting.getInstance().getBoolean("com.iflytek.viafly.imsi_is_changed");
	}

	protected SimState getSimState(int state) {
		// Any other state, such as PIN or PUK required, maps to UNKNOWN.
		if (state == TelephonyManager.SIM_STATE_READY) {
			return SimState.READY;
		} else if (state == TelephonyManager.SIM_STATE_ABSENT) {
			return SimState.ABSENT;
		} else {
			return SimState.UNKNOWN;
		}
	}

	@Override
	public SimType getSimType() {
		SimType type = SimType.Unknown;
		// A null MNC, from a missing or too-short operator code, leaves the type Unknown.
		String mnc = getMNCNumber();
		if (mnc != null) {
			// 中国移动
			if (mnc.equals("00") || mnc.equals("02")) {
				return SimType.China_Mobile;
			} else if (mnc.equals("01")) {
				return SimType.China_Unicom;
			} else if (mnc.equals("03") || mnc.equals("05")) {
				return SimType.China_Telecom;
			} else {
				return SimType.Unknown;
			}
		}
		return type;
	}

	@Override
	public String getMCCNumber() {
		String subID = getMainSimOperator();
		// Only null falls back here; an empty main operator is kept, fails the length check and
		// gives null.
		if (subID == null) {
			subID = getSecondSimOperator();
		}

		// Operator codes are MCC followed by MNC, so "46001" gives MCC "460" and, in getMNCNumber,
		// MNC "01"; anything under five characters gives null.
		if (subID != null && subID.length() >= 5) {
			return subID.substring(0, 3);
		}
		return null;
	}

	@Override
	public String getMNCNumber() {
		String subID = getMainSimOperator();
		if (subID == null || subID.equals("")) {
			subID = getSecondSimOperator();
		}

		if (subID != null && subID.length() >= 5) {
			return subID.substring(3, 5);
		}
		return null;
	}

	public SimType getSecondarySimType() {
		SimType type = SimType.Unknown;
		String mnc = null;
		String secondarySubID = getSecondSubscriberId();
		// Takes the MNC from the second card's IMSI, whose first five digits are MCC and MNC:
		// "460030123456789" gives "03", China_Telecom.
		if (secondarySubID != null && secondarySubID.length() >= 5) {
			mnc = secondarySubID.substring(3, 5);
		}
		if (mnc != null) {
			// 中国移动
			if (mnc.equals("00") || mnc.equals("02")) {
				return SimType.China_Mobile;
			} else if (mnc.equals("01")) {
				return SimType.China_Unicom;
			} else if (mnc.equals("03") || mnc.equals("05")) {
				return SimType.China_Telecom;
			} else {
				return SimType.Unknown;
			}
		}

		return type;
	}

	public boolean getKuPaiMainCardFlag() {
		return mKuPaiMainCardFlag;
	}
	
	public void setKuPaiMainCardFlag(boolean flag) {
		mKuPaiMainCardFlag = flag;
	}
	
	public boolean getTtsTogetherWithRingFlag() {
		return mIsTtsTogetherWithRing;
	}
}
