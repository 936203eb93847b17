package com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.base;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.dialogmode.handleTask.HandleTask;

/**
 * 对话模式中处理一个领域（focus）识别结果的任务，DialogModeHandler 按领域名找到它。
 */
public interface FocusHandleTask extends HandleTask {

    /**
     * 处理识别结果。
     *
     * @return 结果是否已处理
     */
    boolean handleTask(RecognizerResult result);
}
