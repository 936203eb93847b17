/*
 * Asks IflyTelMgrFactory's telephony manager on each call; nothing is cached.
 */
package unnamed;

import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

/**
 * 第二张SIM卡的IMSI(单卡机上为null)
 */
public class SubscriberIdProvider {

    public static String getSubscriberId() {
        return IflyTelMgrFactory.getTelephonyManager().getSecondSubscriberId();
    }
}
