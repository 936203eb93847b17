/*
 * Holds the state that result handlers share for one recognition: the Android context given at
 * construction, the result handler now in charge, the task helper that builds and adds widgets,
 * and a list of observers. ResultHandler.handle creates a new TaskHandlerHelper on each call and
 * stores it here through setHandlerHelper, so the helper read back is the one from the most recent
 * handle call. The observer list is created lazily, so getObservers returns null until
 * addObservers has run once.
 */
package com.iflytek.viafly.handle.entities;

import android.content.Context;

import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper;
import com.iflytek.viafly.handle.impl.ResultHandler;

import java.util.ArrayList;
import java.util.Observer;

/**
 * 处理逻辑上下文
 */
public class HandlerContext {

    // 结果处理对象
    protected ResultHandler mCurrentResultHandler;
    // 外部应用上下文对象
    protected Context mContext;
    // 任务管理器，管理widgets
    protected TaskHandlerHelper mHandlerHelper;
    // 观察者列表
    protected ArrayList mObservers;

    public HandlerContext(Context context){
        this.mContext = context;
    }

    /**
     * 添加观察者对象
     * @param observers
     */
    public void addObservers(Observer... observers) {
        // The list is only created here, so a context that never gets observers keeps a null list.
        if (mObservers == null) {
            mObservers = new ArrayList();
        }

        // A null varargs array is ignored, but the empty list has still been created above.
        if (observers != null) {
            for (Observer observer : observers) {
                // contains uses equals, so adding the same observer twice keeps a single entry and
                // order of first insertion is kept.
                if (!mObservers.contains(observer)) {
                    mObservers.add(observer);
                }
            }
        }
    }

    /**
     * 获取外部调用方传递进来的上下文对象
     * @return
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 获取当前的结果处理对象
     * @return
     */
    public ResultHandler getCurrentResultHandler() {
        return mCurrentResultHandler;
    }

    /**
     * 获取任务管理对象
     * @return
     */
    public TaskHandlerHelper getHandlerHelper() {
        return mHandlerHelper;
    }

    /**
     * 所有注册的观察者，在观察者模式中通知时用
     * @return
     */
    public ArrayList getObservers() {
        // Returns the field itself, so callers that change the list change this context's
        // observers; may be null.
        return mObservers;
    }

    /**
     * 设置外部调用方传递过来的上下文对象
     * @param context
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * 当前的结果处理对象（根据格式过滤结果后返回）
     * @param currentResultHandler
     */
    public void setCurrentResultHandler(ResultHandler currentResultHandler) {
        this.mCurrentResultHandler = currentResultHandler;
    }

    /**
     *  任务处理帮助类对象（外部应用可以在处理结果）
     * @param handlerHelper
     */
    public void setHandlerHelper(TaskHandlerHelper handlerHelper) {
        // Replaces any earlier helper; each ResultHandler.handle call sets a new one.
        this.mHandlerHelper = handlerHelper;
    }
}
