/*
 * Dispatches map results: a result with a search URL goes to the subclass's showUI, and any other
 * goes to showStatusError with the result's tip as the error text.
 */
package com.iflytek.viafly.handle.impl.map;

import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.impl.ResultHandler;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;

/**
 *
 * <p>
 * 地图主题结果处理基类
 * </p>
 *
 */
public abstract class MapResultHandler extends ResultHandler {

    @Override
    public void handleSuccess(FilterResult result) {

    	// Expects a BrowserFilterResult; any other FilterResult type throws ClassCastException.
    	BrowserFilterResult browserFilterResult = (BrowserFilterResult) result;
        if (browserFilterResult.getSearchUrl() != null) {

            showUI(browserFilterResult);
        } else {
            showStatusError(result,browserFilterResult.getTip());
        }

    }

    /**
     * 子类初始化后显示的UI
     *
     */
    protected abstract void showUI(BrowserFilterResult result);


}
