package unnamed;

/**
 * Callback of the order client started by TelecomOrderManager: the run config ends the start-up
 * query (an order asked for meanwhile is sent now), and an order status reply is stored.
 */
class SmsCallback implements BusinessCallback
{
    final TelecomOrderManager manager;

    SmsCallback(TelecomOrderManager manager)
    {
        this.manager = manager;
    }

    public void onRunConfig(boolean success, RunConfig runConfig)
    {
        Logger.logDebug("OrderMgrTelecom", "onRunConfig | success = " + success);
        // A failed or missing config keeps the previous runConfig.
        if (success && runConfig != null)
        {
            manager.runConfig = runConfig;
        }
        // Cleared whether or not the config arrived.
        manager.queryRunning = false;
        // An order asked for while the query was busy was left in progress (4); send it now.
        if (manager.getOrderStatus() == 4)
        {
            manager.startOrderProcess();
        }
    }

    public void onOrderStatus(OrderStatus orderStatus)
    {
        // A null status changes nothing here, unlike the rebind query, where it counts as a
        // network error.
        if (orderStatus == null)
        {
            return;
        }
        Logger.logDebug("OrderMgrTelecom", "onOrderStatus | " + orderStatus);
        manager.saveDescription(orderStatus.status, orderStatus.description);
        manager.setOrderStatus(orderStatus.status);
        // The listener is optional. The status is stored either way.
        if (manager.statusListener != null)
        {
            manager.statusListener.onOrderResult(orderStatus.status);
        }
    }
}
