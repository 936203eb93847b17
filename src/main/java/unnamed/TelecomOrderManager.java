/*
 * Drives an SMS-based subscription flow. It sends order or rebind text messages, watches their
 * send state and replies, and keeps the order status code in PreferenceStore, mirroring each
 * accepted change to OrderInfoProvider. Construction starts a BusinessClient run-config fetch
 * (queryRunning stays true until onQueryFinished clears it), a HandlerThread for posted checks and
 * queries, the broadcast receiver and the query callback, then resets a stored status of 4 or 5 to
 * 0. Public calls and SMS send reports meet on lock, and status reads and writes go through
 * synchronized accessors.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import com.iflytek.util.system.SimState;
import com.iflytek.util.system.SimType;
import com.iflytek.viafly.sms.factory.SmsSenderFactory;
import com.iflytek.viafly.sms.interfaces.SmsSender.SmsMessageSenderListener;
import com.iflytek.viafly.sms.transaction.SmsSendReceiver;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import java.util.Date;

/**
 * 电信卡订购管理器
 */
public class TelecomOrderManager implements SmsMessageSenderListener, OrderManager {
    private Context context;

    BusinessCallback fallbackCallback = new FallbackCallback(this);
    private BusinessCallback smsCallback = new SmsCallback(this);
    /**
     * Stays null until the constructor calls createQueryCallback. Timers started by this manager
     * report to it.
     */
    private BusinessCallback queryCallback;

    private BroadcastReceiver statusReceiver = new StatusReceiver(this);

    /**
     * This field is static, so all instances share it. startOrder clears it before each send.
     */
    private static String cachedImsi;
    private HandlerThread workerThread;
    private Handler workerHandler;

    BusinessClient orderClient;

    /**
     * Cleared on a failed rebind send and through setStarted, and read by isStarted.
     */
    boolean started;
    RunConfig runConfig;
    SmsProcessor processor;

    // SpeechViewCallback2接口实例化对象
    SpeechViewCallback2 statusListener;

    // OrderResultListener接口实例化对象
    OrderResultListener resultListener;

    // 标记是否处于查询状态
    boolean queryRunning = false;

    // LastSyn时间戳
    long lastSynTime = 0;

    /**
     * Serialises startOrderProcess, startRebind and receiveSmsSendState, so the rebinding flag and
     * the registered send listener change together.
     */
    private Object lock = new Object();

    /**
     * Set by startRebind and consumed by the next send-state report, which then takes the rebind
     * branch instead of the order branch.
     */
    private boolean rebinding = false;


    /**
     * TelecomOrderManager构造函数
     * @param context 上下文Context实例化引用
     */
    public TelecomOrderManager(Context context) {
        // A null context fails fast, before any client, thread or receiver is created.
        if (context == null) {
            throw new NullPointerException();
        }

        this.context = context;
        started = false;

        orderClient = new BusinessClient(context, smsCallback);

        // 调用运行配置参数启动接口
        runConfig = new RunConfig();
        // The client starts with smsCallback. queryRunning is set right after the fetch starts, so
        // startOrderProcess only reports status 4 until onQueryFinished clears it.
        orderClient.startRunConfig(runConfig);
        queryRunning = true;

        // The worker thread owns the looper behind workerHandler, so scheduleQuery and
        // postStatusCheck run their runnables on that thread, not on the caller's.
        workerThread = new HandlerThread("OrderManager_worker");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        processor = new SmsProcessor();
        // 注册订单状态广播接收者并绑定Action
        registerStatusReceiver();
        createQueryCallback();

        // Runs last, once everything else is set up. A 4 or 5 left in PreferenceStore becomes 0,
        // so no ordering or failed state carries over into a new manager.
        restoreOrderStatus();
    }

    /**
     * 向指定号码发送内容为"y"的短信
     * @param number  目标号码
     */
    void sendOrderSms(String number) {
        SmsSenderFactory.getSmsSender().sendMessage(context, number, "y", 0, false, 0);
    }

    /**
     * 发送绑定号码广播Intent
     * @param number 短信来源号码
     * @param remark 短信内容(未使用)
     */
    private void sendRebindBroadcast(String number, String remark) {
        // The action is msgQueryOrder, which registerStatusReceiver also listens for, so this
        // manager's own receiver gets the broadcast.
        BroadcastSender.getInstance(context)
                .send(SmsActions.msgQueryOrder,
                        SmsActions.queryOrderNumber, number);
    }

    /**
     * 启动订购流程
     * @param trial 是否是cancel流程
     */
    private void startOrder(boolean trial) {
        cachedImsi = null;
        sendOrderMessage(trial);
    }

    /**
     * 发送订购短信
     * @param trial 为true时短信内容不带"KT,"前缀
     */
    private void sendOrderMessage(boolean trial) {
        String imsiStr = IflyTelMgrFactory.getTelephonyManager().getIMSINumber();
        String uidStr = OrderUidUtil.getUid();
        // trial picks the message prefix: true for cancel and rebind, false for a new order.
        String destStr = trial ? "XXX" : "KT,XXX";

        // When both ids are missing, the order fails at once with status 5 and no message is sent.
        if (imsiStr == null && uidStr == null) {
            setOrderStatus(5);
            if (statusListener != null) {
                statusListener.onOrderResult(5);
            }
            return;
        } else {
            int type; // IMSI 0, UID 1
            // An IMSI that is null or shorter than 10 characters is replaced by the uid, with type
            // digit 1. The message content is the prefix, then 0 or 1, then the id, so a 15-digit
            // IMSI gives prefix + "0" + IMSI.
            if (imsiStr == null || imsiStr.length() < 10) {
                if (uidStr != null) {
                    imsiStr = uidStr;
                    type = 1;
                } else {
                    LogUtil2.d("OrderMgrTelecom", "imsi or uid is null");
                    setOrderStatus(5);
                    if (statusListener != null) {
                        statusListener.onOrderResult(5);
                    }
                    return;
                }
            } else {
                LogUtil2.d("OrderMgrTelecom", "imsiStr = " + imsiStr + ", uidStr = " + uidStr);
                type = 0;
            }

            String contentStr = destStr + type + imsiStr;
            SmsSenderFactory.getSmsSender().sendMessage(context, "10660359", contentStr, 0, false, 0);
        }
    }

    /**
     * 注册订单状态广播接收者并绑定Action
     */
    private void registerStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SmsActions.msgOrderSuccess);
        filter.addAction(SmsActions.msgQueryOrder);
        // This receiver is unregistered only in finalize.
        context.registerReceiver(statusReceiver, filter);
    }

    /**
     * 处理查询订单状态完成
     */
    final void onQueryFinished() {
        // A status still at 4 (ordering) schedules another query. Any other status just marks
        // querying as done.
        if (getOrderStatus() == 4) {
            // 如果订购中，则重新安排查询
            queryRunning = false;
            scheduleQuery();

        } else {
            queryRunning = false;
        }
    }

    /**
     * 恢复订购状态
     */
    private void restoreOrderStatus() {
        if (this.getOrderStatus() == 5
                || this.getOrderStatus() == 4) {
            this.setOrderStatus(0);
        }
    }

    /**
     * 回调处理,构建订单查询回调实例
     */
    private void createQueryCallback() {
        queryCallback = new OrderQueryCallback(this);
    }

    /**
     * 开始订购：查询中或已订购时只更新状态，否则发送订购短信
     */
    final void startOrderProcess() {
        // Three cases under lock. While a query runs, 4 is only reported. A stored status of 2 is
        // stored and reported again. Otherwise the status becomes 4, this manager registers as
        // send listener and the order message goes out.
        synchronized (lock) {
            if (queryRunning) {
                LogUtil2.d("OrderMgrTelecom", "blc thread is working");
                // If the stored status is already 2, setOrderStatus ignores this 4, but the
                // listener still receives 4.
                setOrderStatus(4);
                if (statusListener != null) {
                    statusListener.onOrderResult(4);
                }
            } else if (getOrderStatus() == 2) {
                setOrderStatus(2);
                if (statusListener != null) {
                    statusListener.onOrderResult(2);
                }
            } else {
                // In this branch the listener hears 4 before it is stored, the reverse of the
                // other branches.
                if (statusListener != null) {
                    statusListener.onOrderResult(4);
                }
                setOrderStatus(4);
                // Registering before the send lets receiveSmsSendState get the result of this
                // message.
                SmsSendReceiver.setSmsMessageSendListener(this);
                startOrder(false);
            }
        }
    }

    @Override
    public void startOrder() {
        startOrderProcess();
    }

    /**
     * 发送重新绑定短信
     */
    final void startRebind() {
        synchronized (lock) {
            // rebinding is set before the send so that the send-state report takes the rebind
            // branch.
            rebinding = true;
            SmsSendReceiver.setSmsMessageSendListener(this);
            startOrder(true);
        }
    }

    public void cancelOrder() {
        // Cancel sends the trial-form message with the send listener cleared. It does not touch
        // rebinding or the order status.
        SmsSendReceiver.setSmsMessageSendListener(null);
        this.startOrder(true);
    }


    /**
     * SmsSender.SmsMessageSenderListener
     *
     */
    @Override
    public void receiveSmsSendState(int state){
        // 短信发送状态结果监听,用于回调的设置和业务的控制
        synchronized (lock) {
            // Rebind branch: success starts the query timer, whose first poll comes after 60 s.
            // Failure clears started and reports 9 to resultListener, which must already be set.
            if (this.rebinding) {
                // 绑定原因的监听
                this.rebinding = false;
                if (state == 0) {
                    // 发送短信成功
                    LogUtil2.d("OrderMgrTelecom", "receiveSendState | rebind | SEND_SUCCESS");
                    orderClient.startQueryTimer(queryCallback);
                } else {
                    // 发送短信失败
                    this.started = false;
                    LogUtil2.d("OrderMgrTelecom", "receiveSendState | rebind | SEND_FAILURE");
                    resultListener.onBindResult(9);
                }

            } else {
                // Order branch: success only records start_order as true, and the outcome arrives
                // later by SMS reply or query. Failure reports and stores 5.
                if (state == 0) {
                    // 发送短信成功
                    LogUtil2.d("OrderMgrTelecom", "receiveSendState | order SEND_SUCCESS and startQueryOrderStatus");
                    PreferenceStore ps = PreferenceStore.getInstance();
                    ps.putBoolean("com.iflytek.viafly1_2.start_order", true);
                } else {
                    // 默认为发送短信失败
                    LogUtil2.d("OrderMgrTelecom", "receiveSendState | SEND_FAILURE");
                    if (this.statusListener != null) {
                        this.statusListener.onOrderResult(5);
                    }
                    this.setOrderStatus(5);
                }
            }

            // The listener is cleared after every report, so each registration covers exactly one
            // send result.
            SmsSendReceiver.setSmsMessageSendListener(null);
        }
    }


    /**
     * OrderManager.scheduleQuery
     *
     */
    @Override
    public void scheduleQuery() {
        workerHandler.post(new ScheduleQueryRunnable(this));
    }

    /**
     * OrderManager.setOrderStatus
     *
     */
    @Override
    synchronized public void setOrderStatus(int status) {
        PreferenceStore ps = PreferenceStore.getInstance();

        int curr_status = ps.getInt("com.iflytek.android.apps.order.OEDER_STATUS");
        // Status 4 never overwrites a stored 2. The call prints a stack trace and returns without
        // writing or updating OrderInfoProvider.
        if (curr_status == 2 && status == 4) {
            new Throwable().printStackTrace();
            return;
        }
        LogUtil2.d("OrderMgrTelecom", "setOrderStatus = " + status);

        ps.putInt("com.iflytek.android.apps.order.OEDER_STATUS", status);

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCode(status);
        // Each accepted status is also written to OrderInfoProvider as an OrderInfo code.
        OrderInfoProvider.writeOrderStatus(orderInfo);
    }

    /**
     * 保存订单描述文字
     *
     */
    public void saveDescription(int status, String description) {
        PreferenceStore ps = PreferenceStore.getInstance();
        // Every call stamps LAST_SYN_ORDER_DATE with the current time, even for statuses that
        // store no text.
        ps.putLong("com.iflytek.android.apps.order.LAST_SYN_ORDER_DATE", new Date().getTime());

        switch (status) {
            case 0:
                // Only status 0 keeps an old text when description is null. Cases 1 to 3 pass the
                // given value to putString as it is.
                if (description != null) {
                    ps.putString("com.iflytek.android.apps.order.TRIAL_DESCRIPTION", description);
                }
                break;
            case 1:
                ps.putString("com.iflytek.android.apps.order.START_ORDER_DESCRIPTION", description);
                break;
            case 2:
                ps.putString("com.iflytek.android.apps.order.ORDER_OK_DESCRIPTION", description);
                break;
            case 3:
                // Status 3 writes the same text under both keys, so getDescription(1) returns it
                // afterwards.
                ps.putString("com.iflytek.android.apps.order.UNSUBSCRIBE_DESCRIPTION", description);
                ps.putString("com.iflytek.android.apps.order.START_ORDER_DESCRIPTION", description);
                break;
            default:
                break;
        }
    }

    /**
     * OrderManager.setResultListener
     *
     */
    @Override
    public void setResultListener(OrderResultListener listener) {
        this.resultListener = listener;
    }

    /**
     *OrderManager.setStatusListener
     *
     */
    @Override
    public void setStatusListener(SpeechViewCallback2 listener) {
        this.statusListener = listener;
    }

    /**
     * 设置启动标记
     *
     */
    public void setStarted(boolean started) {
        this.started = started;
    }

    /**
     *OrderManager.handleSmsResult
     *
     */
    @Override
    public boolean handleSmsResult(String address, String content) {
        // A null result returns false. true tells the caller the message is handled (codes 1001
        // and 1004), and every other code returns false even when it was acted on.
        Object result = processor.process(address, content);
        if (result == null) {
            return false;
        }

        SmsResult msg = (SmsResult) result;

        switch (msg.getCode()) {
            case 1001:
                // 1001 rebroadcasts the sender's number as a query-order broadcast.
                this.sendRebindBroadcast(address, content);
                return true;
            case 1002:
                this.sendOrderSuccess();
                break;
            case 1003:
                this.handleOrderFailed();
                break;
            case 1004:
                return true;
            case 1005:
                // 1005 and 1002 end the same way, through sendOrderSuccess.
                this.handleOrderSuccess();
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * 处理订购成功
     *
     */
    private void handleOrderSuccess() {

        this.sendOrderSuccess();
    }

    /**
     * 订购失败
     *
     */
    private void handleOrderFailed() {
        LogUtil2.d("OrderMgrTelecom", "order failed");
        PreferenceStore ps = PreferenceStore.getInstance();
        // Clears start_order, then reports and stores status 5.
        ps.putBoolean("com.iflytek.viafly1_2.start_order", false);
        if (statusListener != null) {
            statusListener.onOrderResult(5);
        }
        this.setOrderStatus(5);
    }

    private void sendOrderSuccess() {
        LogUtil2.d("OrderMgrTelecom", "sendBroadCast MSG_ORDER_SUCCESS");
        // msgOrderSuccess is in this manager's own filter, so its receiver gets this broadcast
        // too. The status is not set to 2 here.
        BroadcastSender.getInstance(context).send(SmsActions.msgOrderSuccess);

        PreferenceStore ps = PreferenceStore.getInstance();
        ps.putBoolean("com.iflytek.viafly1_2.start_order", false);
    }

    /**
     *获取订单状态
     *
     */
    @Override
    synchronized public int getOrderStatus() {
        PreferenceStore ps = PreferenceStore.getInstance();
        // The value is read from PreferenceStore on each call, so every instance sees the same
        // status.
        int status = ps.getInt("com.iflytek.android.apps.order.OEDER_STATUS");
        LogUtil2.d("OrderMgrTelecom", "getOrderStatus = " + status);
        return status;
    }

    /**
     *获取订单描述文字
     *
     */
    @Override
    public String getDescription(int status) {

        String description = null;
        PreferenceStore ps = PreferenceStore.getInstance();
        // Statuses 0, 1 and 3 fall back to built-in text when nothing is stored. 2 returns
        // whatever is stored, possibly null or empty. 4 and 5 have fixed texts, and any other
        // value returns null.
        switch (status) {
            case 0:
                description = ps.getString("com.iflytek.android.apps.order.TRIAL_DESCRIPTION");
                if (StringUtils.isEmpty(description)) {
                    description = "您正在免费试用，建议订购以享受更优质服务";
                }
                break;
            case 1:
                description = ps.getString("com.iflytek.android.apps.order.START_ORDER_DESCRIPTION");
                if (StringUtils.isEmpty(description)) {
                    description = "您的免费试用期已经结束,请您订购后继续使用,订购费用3元/月";
                }
                break;
            case 2:
                description = ps.getString("com.iflytek.android.apps.order.ORDER_OK_DESCRIPTION");
                break;
            case 3:
                description = ps.getString("com.iflytek.android.apps.order.UNSUBSCRIBE_DESCRIPTION");
                if (StringUtils.isEmpty(description)) {
                    description = "您正在免费试用，建议订购以享受更优质服务";
                }
                break;
            case 4:
                description = "正在订购，请稍候";
                break;
            case 5:
                description = "订购失败，请稍后再试";
                break;
            default:
                break;
        }
        return description;
    }

    /**
     *判断是否支持当前sim卡
     *
     */
    @Override
    public boolean isSupportedSim() {//chinatelecom is supported
        // In normal mode the default SIM is checked. Otherwise the main SIM is checked if ready,
        // else the second SIM if ready, else the result is false. An Unknown SIM type also counts
        // as supported.
        if (IflyTelMgrFactory.isNormalMode()) {  ///判断是单卡还是双卡机
            return IflyTelMgrFactory.getTelephonyManager().getSimType() == SimType.China_Telecom ||
                    IflyTelMgrFactory.getTelephonyManager().getSimType() == SimType.Unknown;
        } else {

            if (SimState.READY == IflyTelMgrFactory.getTelephonyManager().getMainSimState()) {
                return IflyTelMgrFactory.getTelephonyManager().getSimType() == SimType.China_Telecom ||
                        IflyTelMgrFactory.getTelephonyManager().getSimType() == SimType.Unknown;
            } else if (SimState.READY == IflyTelMgrFactory.getTelephonyManager().getSecondSimState()) {
                return IflyTelMgrFactory.getTelephonyManager().getSecondarySimType() == SimType.China_Telecom ||
                        IflyTelMgrFactory.getTelephonyManager().getSecondarySimType() == SimType.Unknown;
            }
        }

        return false;
    }

    /**
     *OrderManager.postStatusCheck
     *
     */
    @Override
    public void postStatusCheck(boolean now) {
        // 在工作线程中执行状态检测
        workerHandler.post(new StatusCheckRunnable(this, now));
    }

    /**
     *OrderManager.refreshOrderStatus
     *
     */
    @Override
    public void refreshOrderStatus() {
        // 刷新订单状态
        orderClient.queryOrderStatusAsync();
    }

    /**
     *清除试用期描述
     *
     */
    public void clearTrialDescription() {
        PreferenceStore ps = PreferenceStore.getInstance();
        ps.putString("com.iflytek.android.apps.order.TRIAL_DESCRIPTION", null);
    }

    /**
     *开始查询定时器
     *
     */
    public void startQueryTimer() {
        // Polls start 60 s from now and repeat every 60 s, up to four times, reporting to
        // queryCallback.
        orderClient.startQueryTimer(queryCallback);
    }


    @Override
    protected void finalize() throws Throwable {
        // unregisters sms send listener
        super.finalize();
        LogUtil2.d("OrderMgrTelecom", "finalize | unregisterSmsSendReceiver");
        // The send listener is set through a static method, so this clears it whichever manager
        // registered it.
        SmsSendReceiver.setSmsMessageSendListener(null);

        if (context != null) {
            context.unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public void resumeQuery() {
        this.startQueryTimer();
    }
}
