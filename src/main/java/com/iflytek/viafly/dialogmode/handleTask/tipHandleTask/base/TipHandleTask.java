package com.iflytek.viafly.dialogmode.handleTask.tipHandleTask.base;

import com.iflytek.viafly.dialogmode.handleTask.AbsHandleTask;

/**
 * 对话页上显示并朗读一条提示的任务.
 */
public abstract class TipHandleTask extends AbsHandleTask {

    /**
     * @param tips 提示文字
     * @param isError 是否是出错（无结果）的提示
     */
    public abstract void handleTask(String tips, boolean isError);
}
