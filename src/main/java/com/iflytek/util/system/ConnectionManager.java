/*
 * Wraps the platform ConnectivityManager and the system settings store to report network state and
 * to switch airplane mode and Wi-Fi. The constructor takes one snapshot of the active network.
 * isNetworkAvailable, getNetworkExtraInfo and getNetworkSubtypeName read that snapshot.
 * getCurrentNetworkType and isNetworkConnected query all networks afresh on each call. The
 * airplane and Wi-Fi methods read and write integer flags through the context's content resolver,
 * where 1 means on.
 */
package com.iflytek.util.system;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

/**
 * 网络状态监控、管理的工具类
 */
public class ConnectionManager {

	/**
	 * 启动一个使用网络的连接
	 */
	public static final String FEATURE_ENABLE_INTERNET = "internet";

	/**
	 * 启动收发MMS的连接
	 */
	public static final String FEATURE_ENABLE_MMS = "mms";

	/**
	 * 启动WAP连接
	 */
	public static final String FEATURE_ENABLE_WAP = "wap";

	static final String TAG = "ConnectionMgr";

	private ConnectivityManager mConMgr;

	/**
	 * Taken once in the constructor and not refreshed, so the getters that read it describe the
	 * network as it was at construction; it is null when no network was active then.
	 */
	private NetworkInfo mNetworkInfo;

	private ContentResolver mContentResolver;

	private Context mContext;

	public ConnectionManager(Context context) {
		mConMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		mNetworkInfo = mConMgr.getActiveNetworkInfo();
		mContentResolver = context.getContentResolver();
		mContext = context;
	}

	/**
	 * 请求建立一个到定义特定地址的网络或者可以说最靠近该设备的某个ANP.
	 */
	public synchronized int Connect() {
		String feature = FEATURE_ENABLE_INTERNET;
		// Asks the framework to bring up the mobile network with the internet feature and returns
		// the framework's result code unchanged.
		int result = mConMgr.startUsingNetworkFeature(
				ConnectivityManager.TYPE_MOBILE, feature);
		return result;
	}

	/**
	 * 获取当前的网络类型
	 */
	public int getCurrentNetworkType() {
		// Stays -1 when no network reports connected.
		int networkType = -1;
		NetworkInfo[] infos = mConMgr.getAllNetworkInfo();
		if (infos != null && infos.length > 0) {
			for (NetworkInfo info : infos) {
				if (info.isConnected()) {
					// Once a connected Wi-Fi has been recorded, the next connected entry ends the
					// loop, so Wi-Fi is kept; otherwise the last connected entry wins. For
					// example, mobile then Wi-Fi gives Wi-Fi, and Wi-Fi then mobile also gives
					// Wi-Fi.
					if (networkType == ConnectivityManager.TYPE_WIFI) {
						// 如果当前WIFI已经连接
						break;
					}
					networkType = info.getType();
				}
			}
		}
		return networkType;
	}

	public boolean isNetworkAvailable() {
		return mNetworkInfo != null ? mNetworkInfo.isAvailable() : false;
	}

	public boolean isNetworkConnected() {
		boolean bConnected = false;
		NetworkInfo[] info = mConMgr.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					bConnected = true;
					break;
				}
			}
		}

		return bConnected;
	}

	public String getNetworkExtraInfo() {
		return mNetworkInfo != null ? mNetworkInfo.getExtraInfo() : null;
	}

	public String getNetworkSubtypeName() {
		return mNetworkInfo != null ? mNetworkInfo.getSubtypeName() : null;
	}

	public boolean isAirPlaneModeOn() {
		boolean isAirPlanModeOn = false;
		try {
			// A missing setting is logged and reported as off, and any stored value other than 1
			// also counts as off.
			isAirPlanModeOn = Settings.System.getInt(mContentResolver,
					Settings.System.AIRPLANE_MODE_ON) == 1 ? true : false;
		} catch (Settings.SettingNotFoundException e) {
			Log.e(TAG, "isAirPlaneModeOn error", e);
		}
		return isAirPlanModeOn;
	}

	public boolean setAirPlaneMode(boolean nState) {
		boolean result = Settings.System.putInt(mContentResolver,
				Settings.System.AIRPLANE_MODE_ON, nState ? 1 : 0);
		// The change is broadcast, with the new value under the extra "state", only when the
		// settings write succeeded.
		if (result) {
			// notify change
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", nState);
			mContext.sendBroadcast(intent);
		}
		return result;
	}

	public boolean isWiFiOn() {
		boolean isWiFiOn = false;
		try {
			isWiFiOn = Settings.Secure.getInt(mContentResolver,
					Settings.Secure.WIFI_ON) == 1 ? true : false;
		} catch (Settings.SettingNotFoundException e) {
			Log.e(TAG, "isWiFiOn error", e);
		}
		return isWiFiOn;
	}

	public boolean setWiFiMode(boolean nState) {
		boolean result = Settings.Secure.putInt(mContentResolver,
				Settings.Secure.WIFI_ON, nState ? 1 : 0);
		return result;
	}
}
