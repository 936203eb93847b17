/*
 * Holds one process-wide OrderManager chosen by SIM type in init: a TelecomOrderManager for one
 * type and a DefaultOrderManager otherwise. getManager returns null before init, and each init
 * call replaces the held manager.
 */
package unnamed;

import android.content.Context;

import com.iflytek.util.system.SimType;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

public class OrderManagerHolder {
	private static OrderManager manager;
	public static OrderManager getManager() {
		return manager;
	}

	public static void init(Context context, ConfigManager2 cm) {
		if (IflyTelMgrFactory.getCurrentSimType() == SimType.China_Telecom) {
			manager = new TelecomOrderManager(context);
		} else {
			manager = new DefaultOrderManager(context);
		}
	}

}
