/*
 * Chooses and keeps the phone-model-specific telephony manager that the rest of the app reads
 * through static methods. createTelephonyManager looks the model up in a lazily built map of model
 * strings to class names, then builds the matched class by reflection. It falls back to
 * NormalTelephonyManager when the model is null, unmapped or cannot be built. The result lives in
 * one static field, so createTelephonyManager must run before getTelephonyManager or
 * getCurrentSimType, and each later call replaces it.
 */
package com.iflytek.viafly.util.telephony.factory;

import android.content.Context;
import android.os.Build;

import com.iflytek.util.system.SimState;
import com.iflytek.util.system.SimType;
import com.iflytek.viafly.util.telephony.entities.IflyTelMgrConstant;
import com.iflytek.viafly.util.telephony.impl.I909TelephonyManager;
import com.iflytek.viafly.util.telephony.impl.KUPAI_5880TelephonyManager;
import com.iflytek.viafly.util.telephony.impl.MOTOTelephonyManager;
import com.iflytek.viafly.util.telephony.impl.NormalTelephonyManager;
import com.iflytek.viafly.util.telephony.impl.XT882TelephonyManager;
import com.iflytek.viafly.util.telephony.impl.XT928TelephonyManager;
import com.iflytek.viafly.util.telephony.impl.ZTETelephonyManager;
import com.iflytek.viafly.util.telephony.interfaces.IflyTelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import unnamed.Logger;

public class IflyTelMgrFactory {
	private static final String TAG = "IflyTelMgrFactory";

	/**
	 * Stays null until the first createTelephonyManager call; every call overwrites it.
	 */
	private static IflyTelephonyManager mTelephonyManager = null;
	
	/**
	 * Raw map from exact, case-sensitive model string to implementation class name, filled on the
	 * first call with a non-null model.
	 */
	private static HashMap mTelephonyHashMap;
	
	/**
	 * 创建电话管理器，并返回创建的电话管理器对象
	 * @param context
	 * @param model 手机型号
	 * @return 电话管理器实例
	 */
	public static IflyTelephonyManager createTelephonyManager(Context context, String model) {
		// A null model skips the map entirely and never triggers its initialisation.
		if(model == null) {
			mTelephonyManager = new NormalTelephonyManager(context);
			return mTelephonyManager;
		}
		
		if(mTelephonyHashMap == null) {
			initTelephonyHashMap();
		}
		
		String className = (String) mTelephonyHashMap.get(model);
		// Models absent from the map, such as "GT-I9000" which has a constant but no entry, get
		// the single-card manager.
		if (className == null) {
			mTelephonyManager = new NormalTelephonyManager(context);
			Logger.d(TAG, "get class is null");
		} else {
			try {
				// The class needs a public constructor taking only a Context; e.g. model "XT882"
				// maps to XT882TelephonyManager and is built as if by new
				// XT882TelephonyManager(context). Each reflection failure caught below prints the
				// trace and falls back to the normal manager.
				mTelephonyManager = (IflyTelephonyManager) Class.forName(className).getConstructor(Context.class).newInstance(context);
			} catch (InstantiationException e) {
				e.printStackTrace();
				mTelephonyManager = new NormalTelephonyManager(context);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				mTelephonyManager = new NormalTelephonyManager(context);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				mTelephonyManager = new NormalTelephonyManager(context);
			} catch (SecurityException e) {
				e.printStackTrace();
				mTelephonyManager = new NormalTelephonyManager(context);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				mTelephonyManager = new NormalTelephonyManager(context);			
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				mTelephonyManager = new NormalTelephonyManager(context);
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				mTelephonyManager = new NormalTelephonyManager(context);
			}
		}
		
		return mTelephonyManager;
	}
	
	public static SimType getCurrentSimType() {	
		// Reads the stored manager, so it depends on createTelephonyManager having run already.
		if (isNormalMode()) {
			return getTelephonyManager().getSimType();
		} else {
			// Dual-card models try the main card first and use the second only when the main one
			// is not READY; with neither READY the type is Unknown.
			if (SimState.READY == getTelephonyManager().getMainSimState()) {
				return getTelephonyManager().getSimType();
			} else if (SimState.READY == getTelephonyManager().getSecondSimState()) {
				// The second card's type is taken from its subscriber ID, whereas getSimType reads
				// the operator code.
				return getTelephonyManager().getSecondarySimType();
			} else {
				return SimType.Unknown;
			}
		}
	}

	
	/**
	 * 获取手机型号
	 * @return 手机型号
	 */
	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * get current android device's telephony info manager
	 * @return  current android device's telephony info manager
	 */
	public static IflyTelephonyManager getTelephonyManager() {
		return mTelephonyManager;
	}
	
	//Telephony HashMap初始化函数
	private static void initTelephonyHashMap() {
		if(mTelephonyHashMap == null) {
			mTelephonyHashMap = new HashMap();
		}
		
		mTelephonyHashMap.put(IflyTelMgrConstant.MOTOXT800, MOTOTelephonyManager.class.getName());
		mTelephonyHashMap.put(IflyTelMgrConstant.MOTOXT800PLUS, MOTOTelephonyManager.class.getName());
		mTelephonyHashMap.put(IflyTelMgrConstant.MOTOXT806, MOTOTelephonyManager.class.getName());
		mTelephonyHashMap.put(IflyTelMgrConstant.MOTOXT882, XT882TelephonyManager.class.getName());
		mTelephonyHashMap.put(IflyTelMgrConstant.SAMSUNGI909, I909TelephonyManager.class.getName());
		mTelephonyHashMap.put(IflyTelMgrConstant.ZTE_R750, ZTETelephonyManager.class.getName());
		mTelephonyHashMap.put(IflyTelMgrConstant.MOTOXT928, XT928TelephonyManager.class.getName());
		mTelephonyHashMap.put(IflyTelMgrConstant.KUPAI_5880, KUPAI_5880TelephonyManager.class.getName());
	}
	
	
	/**
	 * 判断当前手机是否处于正常模式（不属于需要特殊处理的双卡机型）
	 */
	public static boolean isNormalMode() {
		// True unless Build.MODEL equals one of the same eight models mapped in
		// initTelephonyHashMap; it uses Build.MODEL, not the model passed to
		// createTelephonyManager, and matching is exact, so "xt800" counts as normal.
		boolean result = (!IflyTelMgrConstant.MOTOXT800.equals(getPhoneModel())
				&& !IflyTelMgrConstant.MOTOXT800PLUS.equals(getPhoneModel()) && !IflyTelMgrConstant.MOTOXT806
					.equals(getPhoneModel()))
				&& ((!IflyTelMgrConstant.ZTE_R750.equals(getPhoneModel()))
					&& ((!IflyTelMgrConstant.SAMSUNGI909.equals(getPhoneModel())
						&& (!IflyTelMgrConstant.MOTOXT882.equals(getPhoneModel())
								&& !IflyTelMgrConstant.MOTOXT928.equals(getPhoneModel()))
								&& !IflyTelMgrConstant.KUPAI_5880.equals(getPhoneModel()))));
		return result;
	}
}
