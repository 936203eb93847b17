/*
 * Timer job that polls order status once per run and stops its owning timer after at most four
 * runs. Mode 0 belongs to configTimer and mode 1 to queryTimer. A reply with status 2, or the
 * fourth run, reports to the listener and cancels the matching timer. In mode 0 the fourth run
 * takes a separate path when the manager's stored status is 2 but the server reports 0 or 1: it
 * posts a status check and stops configTimer without calling the listener.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 订单状态查询定时任务
 */
class OrderStatusTimerTask extends TimerTask {
    private boolean running = false;
    final BusinessClient client;
    // 任务策略模式
    private int mode;
    private BusinessCallback listener;

    // 已执行的查询次数
    private int count;

    /**
     * 构造函数
     * @param client    BusinessClient
     * @param listener  BusinessCallback
     * @param mode      定时任务触发机制
     */
    public OrderStatusTimerTask(BusinessClient client, BusinessCallback listener, int mode) {
        this.client = client;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (running) {
            return;
        } else {
            running = true;
        }

        count++;
        LogUtil2.d("ViaFly_BusinessLogicalClient", "QueryOrderStatusTask queryOrderStatus");
        OrderStatus orderStatus = client.protocol.queryOrderStatus();
        running = false;

        // Example: mode 0, fourth run, stored status 2, server reports 1, so
        // postStatusCheck(false) runs and the timer stops. If the server reports 2 instead, the
        // else branch runs and the listener gets the status.
        if (count == 4 && orderStatus != null && mode == 0
                && 2 == OrderManagerHolder.getManager().getOrderStatus()
                && (orderStatus.status == 0 || orderStatus.status == 1)) {
            LogUtil2.d("ViaFly_BusinessLogicalClient", "QueryOrderStatusTask ,but server start error.autoBind");
            OrderManagerHolder.getManager().postStatusCheck(false);
            client.stopConfigTimer();

        } else {
            // A null reply never ends polling early. Only the fourth run does, and then the
            // listener receives null.
            if ((orderStatus != null && orderStatus.status == 2) || count == 4) {
                if (listener != null) {
                    listener.onOrderStatus(orderStatus);
                }

                // 根据不同的周期策略，作出相应的取消任务响应
                if (mode == 0) {
                    client.stopConfigTimer();
                } else if (mode == 1) {
                    client.stopQueryTimer();
                }

            } else {
                LogUtil2.d("ViaFly_BusinessLogicalClient", "QueryOrderStatusTask mCount = " + count);
            }
        }



    }
}
