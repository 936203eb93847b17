/*
 * Background job that waits about three seconds, fetches the run configuration into the given
 * RunConfig, then fetches the recommendation text. Only the run-config result is reported to the
 * client's callback.
 */
package unnamed;

/**
 * Application运行参数配置查询任务
 */
class RunConfigTask extends BackgroundTask {
    private final String TAG = "ViaFly_BusinessLogicalClient";

    final BusinessClient client;
    final RunConfig runConfig;

    /**
     * 构造函数
     * @param client    BusinessLogicalClient实例化对象
     * @param runConfig RunConfig实例化对象
     */
    RunConfigTask(BusinessClient client, RunConfig runConfig) {
        this.client = client;
        this.runConfig = runConfig;
    }

    @Override
    protected void doInBackground() {
        try {
            // An interruption only prints the stack trace, and the requests still go ahead.
            Thread.sleep(3000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        LogUtil2.d(TAG, "getRunCfg begin");
        boolean bRlt = client.protocol.getRunConfig(runConfig);
        // This runs after getRunConfig, so the uid and sid stored there are sent with this
        // request. Its own outcome is not reported.
        client.protocol.fetchRecommandDesc();

        // As in OrderStatusTask, running is cleared only when a callback is set.
        if (client.callback != null) {
            client.running = false;
            client.callback.onRunConfig(bRlt, runConfig);
        }
    }
}
