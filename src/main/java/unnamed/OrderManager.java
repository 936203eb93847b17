package unnamed;

/**
 * 订购（计费）管理：订购状态保存在本地，由订购服务器或短信回执更新.
 * 状态：0 试用中，1 试用结束须订购，2 已订购，3 已退订，4 订购中，5 订购失败.
 */
public interface OrderManager {

    /**
     * One of the status codes 0 to 5 listed above.
     */
    int getOrderStatus();

    void setOrderStatus(int status);

    /** 状态对应的提示文字，没有时为 null */
    String getDescription(int status);

    /** 开始订购（OrderDialogActivity 的确定键） */
    void startOrder();

    /** 当前的卡是否能订购 */
    boolean isSupportedSim();

    /** 订购相关的短信（回执）：是则处理掉并返回 true */
    boolean handleSmsResult(String address, String content);

    /**
     * Receives rebind results, which are the codes 6 to 9 of OrderResultListener.
     */
    void setResultListener(OrderResultListener listener);

    /** 订购结果（onOrderResult）的接收者 */
    void setStatusListener(SpeechViewCallback2 listener);

    /** 向服务器查询一次订购状态 */
    void refreshOrderStatus();

    void postStatusCheck(boolean now);

    void scheduleQuery();

    void resumeQuery();
}
