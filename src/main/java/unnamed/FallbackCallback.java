package unnamed;

class FallbackCallback implements BusinessCallback
{
	final TelecomOrderManager manager;

	FallbackCallback(TelecomOrderManager manager) {
		this.manager = manager;
	}

	/**
	 * The query timer is stopped first, whatever the outcome. The network check comes before the
	 * status, so with no network the result is 6 even when a status arrived.
	 */
	public void onOrderStatus(OrderStatus orderStatus)
	{
		Logger.logDebug("OrderMgrTelecom", "order | onQueryOrderStatus");
		this.manager.orderClient.stopQueryTimer();
		if (!PreferenceStore.getInstance().isNetworkAvailable()) {
			this.manager.setOrderStatus(5);
			if (this.manager.statusListener != null) {
				this.manager.statusListener.onOrderResult(6);
			}
		} else if (orderStatus == null) {
			this.manager.setOrderStatus(5);
			if (this.manager.statusListener != null) {
				this.manager.statusListener.onOrderResult(5);
			}
		} else if (orderStatus.status == 2) {
			this.manager.setOrderStatus(2);
			if (this.manager.statusListener != null) {
				this.manager.statusListener.onOrderResult(2);
			}
		} else {
			this.manager.setOrderStatus(5);
			if (this.manager.statusListener != null)
				this.manager.statusListener.onOrderResult(5);
		}
	}

	public void onRunConfig(boolean success, RunConfig runConfig)
	{
	}
}
