/*
 * Manages the network-error cards shown in dialog mode. initTask builds a TaskHandlerHelper around
 * the given container and TTS listener, then registers a NetworkErrorComponents with the
 * container. The key for that registration is the component's toString(), and every NetErrorView
 * made later carries the same flag. Each add method builds a card from a type key and a resource
 * tip, then hands it to the helper or the container. Each delete method passes a stored card to
 * the container's handleClick and drops the reference. initTask must run before any add or delete
 * call, because they read mContext, mHandlerHelper and mTaskHandlerFlag, which it sets.
 */
package com.iflytek.viafly.dialogmode.handleTask.focusHandleTask;

import android.content.Context;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.dialogmode.handleTask.HandleTask;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper;
import com.iflytek.viafly.dialogmode.ui.container.WidgetContainerForMMP;
import com.iflytek.viafly.dialogmode.ui.error.NetErrorView;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;

import unnamed.ContentController;
import unnamed.NetworkErrorComponents;

public class ErrorFocusHandleTask implements HandleTask {
    /**
     * Delay of 500 + 850 = 1350 milliseconds.
     */
    public static final long ADD_ANSWER_DELAYED_TIME = 500 + 850;

    /**
     * Type keys given to NetErrorView; each add method picks one to mark which error card it
     * builds.
     */
    private String NO_NETWORK_ACCESS = "no_network_access";// 网络未开启或者未连接
    private String NETWORK_ACCESS_OVERTIME = "network_access_overtime";// 网络连接超时
    private String NO_NETWORK_ACCESS_TIP = "dialog_error_tip";
    private NetworkErrorComponents mmpComponent;
    private String mTaskHandlerFlag;
    protected TaskHandlerHelper mHandlerHelper;
    /**
     * Static, so a text set through any instance is seen by every instance.
     */
    private static String mSpeakText;
    private DialogModeHandlerContext mDialogModeHandlerContext;

    private NetErrorView noNetWorkOperateView;
    private NetErrorView noNetWorkTipView;
    private NetErrorView netWorkOverTimeView;
    protected Context mContext;

    public ErrorFocusHandleTask(DialogModeHandlerContext handlerContext) {
        mDialogModeHandlerContext = handlerContext;
    }

    @Override
    public void initTask(Context context, ContentController container, SpeechServiceUtil speechServiceUtil,
            ITtsListener ttsListener) {
        mContext = context;

        // A null listener keeps the default ErrorTtsListener from the field initializer, which
        // already ran when the object was constructed.
        if (null != ttsListener) {
            mTtsListener = ttsListener;
        }

        mHandlerHelper = new TaskHandlerHelper(mContext, container, speechServiceUtil, null, mTtsListener);

        mmpComponent = new NetworkErrorComponents(this);

        // The component's toString() becomes the flag that links this registration to the cards
        // built by the add methods.
        mTaskHandlerFlag = mmpComponent.toString();

        ((WidgetContainerForMMP) container).registerComponents(mTaskHandlerFlag, mmpComponent);
    }

    /**
     * 添加网络未连接错误View
     */
    public void addNoNetWorkErrorAccessView() {
        noNetWorkOperateView = new NetErrorView(mContext, NO_NETWORK_ACCESS, mTaskHandlerFlag);
        noNetWorkOperateView.setExtra(mContext.getString(R.string.tip_no_network_access_tip));
        // Added after 200 ms, while the tip card below waits 1000 ms, so when both are added
        // together the operate card goes in first.
        mHandlerHelper.delayedAddChildView(noNetWorkOperateView, 200L);
    }

    /**
     * 删除网络未连接错误View
     */
    public void deletNoNetWorkErrorView() {
        // Each card is null-checked, so calling this when a card was never added, or calling it
        // twice, skips that card.
        if (null != noNetWorkOperateView) {
            mHandlerHelper.getContainer().handleClick(noNetWorkOperateView);
            noNetWorkOperateView = null;
        }

        if (null != noNetWorkTipView) {
            mHandlerHelper.getContainer().handleClick(noNetWorkTipView);
            noNetWorkTipView = null;
        }
    }

    /**
     * 添加网络超时错误View
     */
    public void addNetWorkOverTimeView() {
        netWorkOverTimeView = new NetErrorView(mContext, NETWORK_ACCESS_OVERTIME, mTaskHandlerFlag);

        netWorkOverTimeView.setExtra(mContext.getString(R.string.tip_network_access_overtime));
        // Unlike the other two cards, this one goes straight to the container's setView with no
        // delay.
        mHandlerHelper.getContainer().setView(netWorkOverTimeView);
    }

    /**
     * 删除网络超时错误View
     */
    public void deleteNetWorkOverTimeView() {
        mHandlerHelper.getContainer().handleClick(netWorkOverTimeView);
        netWorkOverTimeView = null;
    }

    /**
     * 添加网络未连接提示View
     */
    public void addNoNetWorkErrorTipView() {
        noNetWorkTipView = new NetErrorView(mContext, NO_NETWORK_ACCESS_TIP, mTaskHandlerFlag);
        noNetWorkTipView.setExtra(mContext.getString(R.string.tip_no_network_access_function_tip));
        mHandlerHelper.delayedAddChildView(noNetWorkTipView, 1000L);
    }

    public void setSpeakText(String text) {
        mSpeakText = text;
    }

    public TaskHandlerHelper getHandleHelper() {
        return mHandlerHelper;
    }

    public DialogModeHandlerContext getDialogModeHandlerContext() {
        return mDialogModeHandlerContext;
    }

    public Context getTaskContext() {
        return mContext;
    }

    /**
     * 默认回答Listener
     */
    private ITtsListener mTtsListener = new ErrorTtsListener(this);

    @Override
    public void onInterruptedCallback() {

    }

    @Override
    public boolean cancelTask(CancelReason cancelReason) {
        // Returns false in every case, whatever the reason passed in.
        return false;
    }

    @Override
    public void setCancelReason(CancelReason cancelReason) {

    }

    @Override
    public CancelReason getCancelReason() {
        return null;
    }

    @Override
    public void onPlayBeginCallBack() {

    }

    @Override
    public void onPlayCompletedCallBack(int playId) {

    }
}
