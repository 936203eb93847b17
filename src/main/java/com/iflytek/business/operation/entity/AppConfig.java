/*
 * Reads device and app identity once in the constructor: IMSI, IMEI, a user-agent string, the
 * version name and the screen size. Getters then expose these values. sid and uid are the only
 * mutable state; both start empty and change only through their setters. The network access type
 * is not cached and is worked out again on each call.
 */
package com.iflytek.business.operation.entity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.iflytek.util.system.ApnAccessorType;
import com.iflytek.util.system.ApnManager;
import com.iflytek.util.system.SimInfoManager;

/**
 * 终端与应用的信息，业务请求的 base 节由它填写：应用号、IMSI/IMEI、平台、机型、版本、渠道、分辨率，
 * 以及服务器分配的 uid 与会话 sid。
 */
public class AppConfig {

	/** 应用在业务服务器上的编号 */
	private static final String APP_ID = "ViaFly";
	/** 本安装包的渠道号 */
	private static final String DOWNLOAD_FROM_ID = "1";

	private final Context mContext;
	private final String mIMSI;
	private final String mIMEI;
	private final String mUserAgent;
	private final String mVersion;
	private final String mSymResolution;
	private String mSid = "";
	private String mUid = "";

	public AppConfig(Context context) {
		mContext = context;
		SimInfoManager sim = new SimInfoManager(context);
		// Null SIM values become empty strings, so these two getters never return null.
		mIMSI = sim.getIMSINumber() == null ? "" : sim.getIMSINumber();
		mIMEI = sim.getDeviceId() == null ? "" : sim.getDeviceId();
		// 如 "Google|Pixel|sdk|ANDROID15"
		mUserAgent = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.PRODUCT + "|ANDROID" + Build.VERSION.RELEASE;
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = null;
		}
		// Falls back to "1.0" when the package lookup fails or the version name is null.
		mVersion = version == null ? "1.0" : version;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 短边x长边，如 "480x800"
		mSymResolution = Math.min(dm.widthPixels, dm.heightPixels) + "x" + Math.max(dm.widthPixels, dm.heightPixels);
	}

	public String getAid() { return APP_ID; }
	public String getIMSI() { return mIMSI; }
	public String getIMEI() { return mIMEI; }
	/** 计费号码，终端不知道时为空 */
	public String getCaller() { return ""; }
	public String getOSID() { return "Android"; }
	public String getUserAgent() { return mUserAgent; }
	public String getVersion() { return mVersion; }
	public String getDownloadFromId() { return DOWNLOAD_FROM_ID; }
	public String getSymResolution() { return mSymResolution; }

	/** 当前的上网方式，每次按首选接入点重新判断 */
	public ApnAccessorType getApnType() {
		// Builds a new ApnManager on each call, so a network switch after construction is
		// reflected.
		return new ApnManager(mContext, new SimInfoManager(mContext)).getAPNType();
	}

	public String getSid() { return mSid; }
	public void setSid(String sid) { mSid = sid; }
	public String getUid() { return mUid; }
	public void setUid(String uid) { mUid = uid; }
}
