/*
 * Picks the SmsHelper for an incoming SMS broadcast from the device model and the intent's extras,
 * stores it in a static field and returns it. The checks run in a fixed order and the first match
 * wins: the i909 model test comes before the extras, and a positive "mode" or a non-empty "from"
 * extra wins over every later model test. A device that matches nothing gets SmsHelperNormal.
 */
package com.iflytek.viafly.sms.factory;

import android.content.Context;
import android.content.Intent;

import com.iflytek.viafly.sms.helper.impl.SmsHelper5880;
import com.iflytek.viafly.sms.helper.impl.SmsHelperA390;
import com.iflytek.viafly.sms.helper.impl.SmsHelperD530;
import com.iflytek.viafly.sms.helper.impl.SmsHelperI909;
import com.iflytek.viafly.sms.helper.impl.SmsHelperMOTO;
import com.iflytek.viafly.sms.helper.impl.SmsHelperNormal;
import com.iflytek.viafly.sms.helper.impl.SmsHelperXT928;
import com.iflytek.viafly.sms.helper.impl.SmsHelperZTE;
import com.iflytek.viafly.sms.interfaces.SmsHelper;
import com.iflytek.viafly.util.telephony.entities.IflyTelMgrConstant;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

public class SmsHelperFactory {
    /**
     * Holds the helper built by the latest call; each call overwrites it.
     */
    private static SmsHelper mSmsHelper;

    /**
     * context is not read here; aIntent must be non-null because its extras and action are read
     * directly.
     */
    public static SmsHelper createSmsHelper(Context context, Intent aIntent) {

        String from = aIntent.getStringExtra("from");
        // Missing "mode" and "phoneIdKey" extras read as 0, so a missing "mode" never selects the
        // ZTE branch.
        int mode = aIntent.getIntExtra("mode", 0);
        int phoneId = aIntent.getIntExtra("phoneIdKey", 0);

        // Checked before the extras, so an i909 always gets SmsHelperI909 even when "mode" or
        // "from" is set; the broadcast action is passed on.
        if (IflyTelMgrConstant.SAMSUNGI909.equals(IflyTelMgrFactory.getPhoneModel())) {//i909
            mSmsHelper = new SmsHelperI909(aIntent.getAction());
        } else if (mode > 0) {//ZTE
            mSmsHelper = new SmsHelperZTE(mode);
        } else if (from != null && from.length() > 0) {//MOTO
            // A null or empty "from" falls through to the model checks below.
            mSmsHelper = new SmsHelperMOTO(from);
        } else if (IflyTelMgrConstant.KUPAI_D530.equals(IflyTelMgrFactory
                .getPhoneModel())) {//酷派D530
            mSmsHelper = new SmsHelperD530();
        } else if (IflyTelMgrConstant.A390E.equals(IflyTelMgrFactory.getPhoneModel())) {//联大a390
            mSmsHelper = new SmsHelperA390();
        } else if (IflyTelMgrConstant.MOTOXT928.equals(IflyTelMgrFactory
                .getPhoneModel())) {//moto xt928
            mSmsHelper = new SmsHelperXT928(aIntent.getAction());
        } else if (IflyTelMgrConstant.KUPAI_CP5880.equals(IflyTelMgrFactory.getPhoneModel())
                || IflyTelMgrConstant.KUPAI_5832.equals(IflyTelMgrFactory.getPhoneModel())
                || IflyTelMgrConstant.KUPAI_CP5832.equals(IflyTelMgrFactory.getPhoneModel())) {
            // These three models share the A390 helper rather than having one of their own.
            mSmsHelper = new SmsHelperA390();
        } else if (IflyTelMgrConstant.KUPAI_5880.equals(IflyTelMgrFactory.getPhoneModel())) {
            // phoneId is the "phoneIdKey" extra, 0 when absent.
            mSmsHelper = new SmsHelper5880(phoneId);
        } else {
            mSmsHelper = new SmsHelperNormal();
        }

        return mSmsHelper;
    }
}
