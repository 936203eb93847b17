/*
 * OrderManager for cards that cannot order. The status is an int in PreferenceStore and changes
 * only through setOrderStatus. The order, query and SMS hooks do nothing, and the context is not
 * used.
 */
package unnamed;

import android.content.Context;

/**
 * 不能订购的卡（非电信卡）用的订购管理：没有订购服务器可查，状态只保存在本地，默认是试用中（0）.
 */
public class DefaultOrderManager implements OrderManager {

    private static final String KEY_STATUS = "com.iflytek.android.apps.order.OEDER_STATUS";

    public DefaultOrderManager(Context context) {
    }

    @Override
    public int getOrderStatus() {
        return PreferenceStore.getInstance().getInt(KEY_STATUS);
    }

    @Override
    public void setOrderStatus(int status) {
        // Writes straight to the store, and no listener is told, because setStatusListener keeps
        // none.
        PreferenceStore.getInstance().putInt(KEY_STATUS, status);
    }

    @Override
    public String getDescription(int status) {
        // Statuses 0 and 3 share the trial text. Status 2 and any other unlisted code give null,
        // so a caller must handle a missing description.
        switch (status) {
            case 0:
            case 3:
                return "您正在免费试用，建议订购以享受更优质服务";
            case 1:
                return "您的免费试用期已经结束,请您订购后继续使用,订购费用3元/月";
            case 4:
                return "正在订购，请稍候";
            case 5:
                return "订购失败，请稍后再试";
            default:
                return null;
        }
    }

    /** 这些卡不能订购，状态不变. */
    @Override
    public void startOrder() {
    }

    @Override
    public boolean isSupportedSim() {
        return false;
    }

    @Override
    public boolean handleSmsResult(String address, String content) {
        // Never claims an SMS as an order reply.
        return false;
    }

    /** 这些卡不会有订购结果，监听者不必保存. */
    @Override
    public void setResultListener(OrderResultListener listener) {
    }

    @Override
    public void setStatusListener(SpeechViewCallback2 listener) {
    }

    /** 没有服务器可查，状态保持不变. */
    @Override
    public void refreshOrderStatus() {
        Logger.d("DefaultOrderManager", "refresh: status " + getOrderStatus());
    }

    @Override
    public void postStatusCheck(boolean now) {
    }

    @Override
    public void scheduleQuery() {
    }

    @Override
    public void resumeQuery() {
    }
}
