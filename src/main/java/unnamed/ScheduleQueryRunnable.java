package unnamed;

/**
 * Posted task that has the manager query the order status once.
 */
class ScheduleQueryRunnable implements Runnable
{
	final TelecomOrderManager manager;

	ScheduleQueryRunnable(TelecomOrderManager manager)
	{
		this.manager = manager;
	}

	public void run()
	{
		this.manager.refreshOrderStatus();
	}
}
