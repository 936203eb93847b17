package unnamed;

/**
 * 重新绑定结果回调：6 绑定成功，7 绑定失败，8 网络异常，9 绑定短信发送失败
 */
public interface OrderResultListener {
    /**
     * OrderQueryCallback sends 6, 7 or 8.
     */
    void onBindResult(int code);
}
