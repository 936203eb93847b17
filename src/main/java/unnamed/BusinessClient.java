/*
 * Wraps a BusinessProtocol with background work for the order manager. startRunConfig and
 * queryOrderStatusAsync each start one one-shot task that reports through the current callback,
 * and they share the running flag, so while either task is in progress both starters return at
 * once. The one-shot tasks clear that flag just before they call the callback. Two java.util.Timer
 * fields drive repeated order-status polls every 60 seconds, and each poll task stops its own
 * timer after at most four runs.
 */
package unnamed;

import android.content.Context;

import java.util.Timer;

public class BusinessClient {

    /** 运行配置信息查询业务接口 */
    BusinessProtocol protocol = null;
    /** 连接业务逻辑异步结果返回回调类 */
    BusinessCallback callback = null;
    /** 当前线程运行状态 */
    boolean running = false;

    // 重试间隔常量
    /** 无重试策略 */
    private final int RETRY_INTERVAL_NONE = 0;
    /** 重试策略一 */
    private final int RETRY_INTERVAL_QUERY = 1;

    // OrderManager层保存的Context和Helper实例
    private Context context;
    private ClientHelper helper;

    /**
     * BusinessLogicalClient构造函数
     * @param context   Context
     * @param callback  回调类
     */
    public BusinessClient(Context context, BusinessCallback callback) {
        protocol = new BusinessProtocol(context);
        this.callback = callback;

        // 保存OrderManager层传递的Context实例引用
        this.context = context;
        helper = new ClientHelper(this.context);

        // 将OrderManager传递的Context实例传递给AppEnvironment
        new AppEnvironment(context);
    }


    /**
     * 更换异步结果回调
     * @param callback 回调类
     */
    public void setCallback(BusinessCallback callback) {
        this.callback = callback;
    }

    /**
     * configTimer carries mode-0 polls and queryTimer carries mode-1 polls. Each stop method sets
     * its field to null, so the next start creates a fresh Timer, because a cancelled
     * java.util.Timer cannot schedule again.
     */
    private Timer configTimer;
    private Timer queryTimer;

    /**
     * 停止配置信息定时器
     */
    public void stopConfigTimer() {
        if (configTimer != null) {
            configTimer.cancel();
            configTimer = null;
        }
    }


    /**
     * 启动运行信息配置线程
     * @param runCfg    RunConfig实例化对象
     */
    public void startRunConfig(RunConfig runCfg) {
        // This flag is shared with queryOrderStatusAsync, so a run-config task in progress makes
        // an order-status request return without doing anything, and the reverse also holds.
        if (running) {
            return;
        } else {
            running = true;
        }

        RunConfigTask task = new RunConfigTask(this, runCfg);
        task.start();
    }

    /**
     * 启动配置信息定时器
     * @param listener  回调接口
     */
    public void startConfigTimer(BusinessCallback listener) {
        // An existing timer is reused, so a second call adds another poll task to it rather than
        // replacing the first one.
        if (configTimer == null) {
            configTimer = new Timer();
        }

        // RETRY_INTERVAL_NONE (0) becomes the task's mode. In mode 0 the task stops configTimer
        // and can take the status-check path.
        OrderStatusTimerTask task = new OrderStatusTimerTask(this, listener, RETRY_INTERVAL_NONE);

        // Delay 0 and period 60 000 ms give polls at 0, 60, 120 and 180 s, unless a reply with
        // status 2 stops the timer earlier.
        configTimer.schedule(task, 0, 60 * 1000);
    }

    /**
     * 停止订单状态查询定时器
     */
    public void stopQueryTimer() {
        if (queryTimer != null) {
            queryTimer.cancel();
            queryTimer = null;
        }
    }

    /**
     * 启动订单状态查询定时器
     * @param listener  回调接口
     */
    public void startQueryTimer(BusinessCallback listener) {
        if (queryTimer == null) {
            queryTimer = new Timer();
        }

        OrderStatusTimerTask task = new OrderStatusTimerTask(this, listener, RETRY_INTERVAL_QUERY);
        // The first poll comes after 60 s and the rest every 60 s, so the fourth and last poll
        // falls at 240 s.
        queryTimer.schedule(task, 60 * 1000, 60 * 1000);
    }

    /**
     * 启动订单状态查询线程
     */
    public void queryOrderStatusAsync() {
        if (running) {
            return;
        } else {
            running = true;
        }

        OrderStatusTask task = new OrderStatusTask(this);
        task.start();
    }

}
