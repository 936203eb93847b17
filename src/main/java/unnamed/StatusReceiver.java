package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StatusReceiver extends BroadcastReceiver
{
	/**
	 * order manager
	 */
	final TelecomOrderManager manager;
	/**
	 * construct function
	 * @param manager the order manager
	 */
	StatusReceiver(TelecomOrderManager manager){
		this.manager = manager;
	}

	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(SmsActions.msgOrderSuccess)) {
			if (manager.statusListener != null) {
				// The listener is told 2 (ordered) before the status is stored.
				manager.statusListener.onOrderResult(2);
			}
			manager.setOrderStatus(2);

			Logger.logDebug("OrderMgrTelecom","onReceive ORDER_OK | action = "
					+ intent.getAction());
		}
		else if (intent.getAction().equals(SmsActions.msgQueryOrder))
		{
			String str = intent.getStringExtra(SmsActions.queryOrderNumber);
			// Sends the order text to the number from the broadcast. Later replies go to
			// fallbackCallback.
			manager.sendOrderSms(str);
			manager.orderClient.setCallback(manager.fallbackCallback);
		}
	}
}
