package unnamed;

class ConditionalActionRunnable implements Runnable
{
	final TelecomOrderManager manager;
	final boolean rebind;

	ConditionalActionRunnable(TelecomOrderManager manager, boolean rebind)
	{
		this.manager = manager;
		this.rebind = rebind;
	}

	public void run()
	{
		if (this.rebind)
		{
			this.manager.rebindOrder();
			return;
		}
		this.manager.cancelOrder();
	}
}
