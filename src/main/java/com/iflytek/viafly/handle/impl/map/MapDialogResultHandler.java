/*
 * Overrides every callback with an empty body, including handleSuccess, so the base class's
 * search-URL check and showUI dispatch never run here.
 */
package com.iflytek.viafly.handle.impl.map;

import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;

/**
 *  地图主题动态片展示
 *
 */
public class MapDialogResultHandler extends MapResultHandler{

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
