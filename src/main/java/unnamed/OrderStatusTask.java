/*
 * Makes one queryOrderStatus call as a BackgroundTask and hands the result, possibly null, to the
 * client's current callback.
 */
package unnamed;

/**
 * 订单查询异步任务
 */
class OrderStatusTask extends BackgroundTask {
    private final String TAG = "ViaFly_BusinessLogicalClient";
    final BusinessClient client;

    /**
     * 构造函数
     * @param client    BusinessLogicalClient实例化对象
     */
    OrderStatusTask(BusinessClient client) {
        this.client = client;
    }

    @Override
    protected void doInBackground() {
        LogUtil2.d(TAG, "queryOrderStatus begin");
        OrderStatus orderStatus = client.protocol.queryOrderStatus();
        // running is reset just before the callback runs, so the callback can start a new one-shot
        // task. The reset happens only when a callback is set.
        if (client.callback != null) {
            client.running = false;
            client.callback.onOrderStatus(orderStatus);
        }
    }

}
