package unnamed;

class StatusCheckRunnable implements Runnable
{
	final TelecomOrderManager manager;
	final boolean rebind;

	StatusCheckRunnable(TelecomOrderManager manager, boolean rebind)
	{
		this.manager = manager;
		this.rebind = rebind;
	}

	public void run()
	{
		// true starts a rebind. false cancels the order.
		if (this.rebind)
		{
			this.manager.startRebind();
			return;
		}
		this.manager.cancelOrder();
	}
}
