/*
 * Chooses an SmsSender for a device model key. A lazily built static map links model constants to
 * sender class names, and the matching class is built by reflection through its one-argument
 * Context constructor. A null key, a key absent from the map, or any of the caught reflection
 * failures yields SmsSenderNormal instead. The last sender created is kept in a static field that
 * getSmsSender returns, so it stays null until createSmsSender has run once; isNeadParseSms
 * answers separately from the current phone model.
 */
package com.iflytek.viafly.sms.factory;

import android.content.Context;

import com.iflytek.viafly.sms.interfaces.SmsSender;
import com.iflytek.viafly.sms.send.impl.SmsSenderI909;
import com.iflytek.viafly.sms.send.impl.SmsSenderKupai5880;
import com.iflytek.viafly.sms.send.impl.SmsSenderMOTO;
import com.iflytek.viafly.sms.send.impl.SmsSenderNormal;
import com.iflytek.viafly.sms.send.impl.SmsSenderXT928;
import com.iflytek.viafly.sms.send.impl.SmsSenderZTE;
import com.iflytek.viafly.util.telephony.entities.IflyTelMgrConstant;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import unnamed.Logger;

/**
 * 根据具体的机型,创建相应的短信发送类
 */
public class SmsSenderFactory {

    private static final String TAG = "ViaFly_SmsSenderFactory";
    /**
     * Last sender returned by createSmsSender, shared by all callers.
     */
    private static SmsSender mSmsSender;
    /**
     * Raw map from model constant to fully qualified sender class name; null until the first
     * lookup with a non-null filter.
     */
    private static HashMap mSmsSenderHashMap;


    public static SmsSender createSmsSender(Context context, String aClassFilter) {
        // A null filter skips the map entirely and still yields a usable sender.
        if (aClassFilter == null) {
            Logger.d(TAG, "get class filter is null");
            mSmsSender = new SmsSenderNormal(context);
        } else {
            if (mSmsSenderHashMap == null) {
                initSmsSenderHashMap();
            }
            // Example: a filter equal to MOTOXT806 gives SmsSenderMOTO's class name, while an
            // unlisted model gives null and falls to SmsSenderNormal.
            String mCls = (String) mSmsSenderHashMap.get(aClassFilter);
            if (mCls == null) {
                mSmsSender = new SmsSenderNormal(context);
                Logger.d(TAG, "get class is null");
            } else {
                try {
                    // The target class needs a public constructor taking exactly one Context;
                    // otherwise NoSuchMethodException is caught below.
                    mSmsSender = (SmsSender) Class.forName(mCls).getConstructor(Context.class)
                            .newInstance(context);
                } catch (InstantiationException e) {
                    // Every catch prints the stack trace and falls back to SmsSenderNormal, so
                    // this branch never returns null.
                    e.printStackTrace();
                    mSmsSender = new SmsSenderNormal(context);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    mSmsSender = new SmsSenderNormal(context);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    mSmsSender = new SmsSenderNormal(context);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    mSmsSender = new SmsSenderNormal(context);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    mSmsSender = new SmsSenderNormal(context);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    mSmsSender = new SmsSenderNormal(context);
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    mSmsSender = new SmsSenderNormal(context);
                }
            }
        }
        return mSmsSender;
    }

    /**
     * Returns null if createSmsSender has not been called yet.
     */
    public static SmsSender getSmsSender() {
        return mSmsSender;
    }

    /**
     * The three MOTO models share SmsSenderMOTO, and each other listed model has its own class; a
     * repeated call only re-puts the same entries.
     */
    private static void initSmsSenderHashMap() {
        if (mSmsSenderHashMap == null) {
            mSmsSenderHashMap = new HashMap();
        }
        mSmsSenderHashMap.put(IflyTelMgrConstant.MOTOXT800, SmsSenderMOTO.class.getName());
        mSmsSenderHashMap.put(IflyTelMgrConstant.MOTOXT800PLUS, SmsSenderMOTO.class.getName());
        mSmsSenderHashMap.put(IflyTelMgrConstant.MOTOXT806, SmsSenderMOTO.class.getName());
        mSmsSenderHashMap.put(IflyTelMgrConstant.SAMSUNGI909, SmsSenderI909.class.getName());
        mSmsSenderHashMap.put(IflyTelMgrConstant.ZTE_R750, SmsSenderZTE.class.getName());
        mSmsSenderHashMap.put(IflyTelMgrConstant.MOTOXT928, SmsSenderXT928.class.getName());
        mSmsSenderHashMap.put(IflyTelMgrConstant.KUPAI_5880, SmsSenderKupai5880.class.getName());
    }

    /**
     * Returns false only for the four listed models and true for every other one; the model string
     * must be non-null because equals is called on it.
     */
    public static boolean isNeadParseSms() {
        boolean isNeadParseSms = true;
        String model = IflyTelMgrFactory.getPhoneModel();
        if (model.equals(IflyTelMgrConstant.MOTOXT882)
                || model.equals(IflyTelMgrConstant.MOTOMB855)
                || model.equals(IflyTelMgrConstant.KUPAI_9930)
                || model.equals(IflyTelMgrConstant.KUPAI_N930)) {
            isNeadParseSms = false;
        }
        return isNeadParseSms;

    }
}
