package unnamed;

/**
 * 查询订购状态的接口实现
 *
 */
class OrderQueryCallback
		implements BusinessCallback
{
	final TelecomOrderManager manager;

	OrderQueryCallback(TelecomOrderManager manager)
	{
		this.manager = manager;
	}

	public void onOrderStatus(OrderStatus orderStatus)
	{
		// Reset first, on every path, together with the query timer.
		this.manager.started = false;
		// The reply has arrived, so the query timer is stopped before the reply is handled.
		this.manager.orderClient.stopQueryTimer();

		if (orderStatus == null)
		{
			Logger.logDebug("OrderMgrTelecom", "rebind | onQueryOrderStatus | " +
					"orderStatus null");
			// A null status counts as a network error. A count of 0 or 1 saves BIND_NET_EXCEPTION
			// and goes up by one. Two or more saves BIND_FAILURE and resets the count to 0.
			int count = PreferenceStore.getInstance().getInt("com.iflytek.viafly1_2.bind_net_exception_count");
			if (count <= 1)
			{
				PreferenceStore.getInstance().putString("com.iflytek.viafly1_2.bind_state", "BIND_NET_EXCEPTION");
				PreferenceStore.getInstance().putInt("com.iflytek.viafly1_2.bind_net_exception_count", count + 1);
			}else{
				PreferenceStore.getInstance().putString("com.iflytek.viafly1_2.bind_state", "BIND_FAILURE");
				PreferenceStore.getInstance().putInt("com.iflytek.viafly1_2.bind_net_exception_count", 0);
			}
			// Code 8 is sent in both cases, even when BIND_FAILURE was saved.
			this.manager.resultListener.onBindResult(8);
			return;
		}

		// 2 means ordered. Any other non-null status is a bind failure (7).
		if (orderStatus.status == 2)
		{
			Logger.logDebug("OrderMgrTelecom", "rebind | onQueryOrderStatus | ORDER_OK");
			this.manager.setOrderStatus(2);
			PreferenceStore.getInstance().putString("com.iflytek.viafly1_2.bind_state", "BIND_SUCCESS");
			this.manager.resultListener.onBindResult(6);
			return;
		}
		Logger.logDebug("OrderMgrTelecom", "rebind | onQueryOrderStatus | failure");
		PreferenceStore.getInstance().putString("com.iflytek.viafly1_2.bind_state", "BIND_FAILURE");
		this.manager.resultListener.onBindResult(7);
	}

	/**
	 * Config replies are not used by the rebind query.
	 */
	public void onRunConfig(boolean success, RunConfig runConfig)
	{
	}
}
