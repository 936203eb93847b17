package unnamed;

class RetryRunnable implements Runnable
{
	final TelecomOrderManager manager;

	RetryRunnable(TelecomOrderManager manager)
	{
		this.manager = manager;
	}

	public void run()
	{
		this.manager.requestOrder();
	}
}
