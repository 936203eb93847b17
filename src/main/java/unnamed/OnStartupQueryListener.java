package unnamed;

/**
 * Runs the startup sequence: the run config arrives first, and the order status query is only
 * issued after it succeeds.
 */
class OnStartupQueryListener implements BusinessCallback
{
	final TelecomOrderManager manager;
	OnStartupQueryListener(TelecomOrderManager manager)
	{
		this.manager = manager;
	}

	public void onOrderStatus(OrderStatus orderStatus)
	{
		// A null status means the query failed. The trial description is cleared and the manager
		// is told the query finished.
		if (orderStatus == null)
		{
			Logger.logDebug("OrderMgrTelecom", "onQueryOrderStatus error");
			this.manager.clearTrialDescription();
			this.manager.onQueryFinished();
			return;
		}
		// The sync time and description are saved before any status check, so every non-null reply
		// updates them.
		this.manager.lastSynTime = System.currentTimeMillis();
		this.manager.saveDescription(orderStatus.status,orderStatus.description);

		if (orderStatus.status == 2)
		{
			this.manager.setOrderStatus(2);
			this.manager.queryRunning = false;
			return;
		}

		// A local status of 4 outranks any server status except 2. The server value is dropped and
		// another query is scheduled.
		if (this.manager.getOrderStatus() == 4)
		{
			Logger.logDebug("OrderMgrTelecom", "onQueryOrderStatus| LocalOrderStatus = " + this.manager.getOrderStatus());
			this.manager.queryRunning = false;
			this.manager.scheduleQuery();
			return;
		}

		// Server codes 3 and 1 both become local 1. Any other code leaves the local status as it
		// is but still ends the query.
		if (orderStatus.status == 3 || orderStatus.status == 1) {
			this.manager.setOrderStatus(1);
		} else if(orderStatus.status == 0){
			this.manager.setOrderStatus(0);
		} else
		{
			Logger.logDebug("OrderMgrTelecom", "onQueryOrderStatus| BlcOrderStatus = " + orderStatus.status);
		}
		this.manager.queryRunning = false;
	}

	public void onRunConfig(boolean success, RunConfig runConfig)
	{
		if (success)
		{
			this.manager.runConfig = runConfig;
			this.manager.orderClient.queryOrderStatusAsync();
			return;
		}
		Logger.logDebug("OrderMgrTelecom", "onGetRunConfigResult error");
		this.manager.clearTrialDescription();
		this.manager.onQueryFinished();
	}
}
