/*
 * Handles plain dialog results by doing nothing, since the success, no-result and error callbacks
 * all have empty bodies.
 */
package com.iflytek.viafly.handle.impl.dialog;

import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.impl.ResultHandler;

/**
 * 普通对话结果处理类
 *
 */
public class DialogResultHandler extends ResultHandler {

    @Override
    public void handleSuccess(FilterResult result) {
    }

    @Override
    public void showNoResult() {
    }

    @Override
    public void showStatusError(FilterResult result, String errorType) {
    }

}
