/*
 * Overrides every callback with an empty body, including handleSuccess, so the base class's
 * search-URL check and showUI dispatch never run here.
 */
package com.iflytek.viafly.handle.impl.lbs;

import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;

/**
 * 生活服务主题动态片展示
 *
 */
public class LBSDialogResultHandler extends LBSResultHandler {

    @Override
    protected void showUI(BrowserFilterResult result) {
    }

    @Override
    public void showNoResult() {
    }

    @Override
    public void showStatusError(FilterResult result, String errorType) {
    }

    @Override
    public void handleSuccess(FilterResult result) {
    }

}
