/*
 * Turns a filter result into a stock search action that the concrete handlers share. handleSuccess
 * checks the result's type and stores it in mBrowserFilterResult. When the result has no search
 * URL but does have a search name, it builds a URL from the raw text. Subclasses then show the
 * result through updateStockUI, or report failure through showNoResult or showStatusError.
 */
package com.iflytek.viafly.handle.impl.stock;

import android.net.Uri;

import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.impl.ResultHandler;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;

import unnamed.LogUtil2;
import unnamed.SearchLauncher;

/**
 * 股票业务结果处理器
 */
public abstract class StockResultHandler extends ResultHandler {

    protected static final String TAG = "Via_StockFunctionResultHandler";
    protected BrowserFilterResult mBrowserFilterResult;

    @Override
    public void handleSuccess(FilterResult result) {

        // A null result is only logged, and no observer is told; a result of the wrong type does
        // trigger the no-result notice below.
        if (result == null) {
            LogUtil2.d(TAG, "result is null");
            return;
        }
        if (!(result instanceof BrowserFilterResult)) {
            LogUtil2.d(TAG, "result is not stock instance");
            showNoResult();
            return;
        }

        // Stored before updateStockUI runs, because subclasses read this field when they build
        // their UI.
        mBrowserFilterResult = (BrowserFilterResult) result;

        // 判断获取结果、显示界面、或提示错误
        String tipresult = mBrowserFilterResult.getTip();
        if (mBrowserFilterResult.getSearchUrl() == null) {
            if (mBrowserFilterResult.getSearchName() != null) {
                // The raw text is URI-encoded so spaces and non-ASCII input are valid in the
                // query. This branch stores the URL and then shows the UI with it.
                String url = SearchLauncher.getSearchUrl() + Uri.encode(mBrowserFilterResult.getRawText());
                Uri uri = Uri.parse(url);
                mBrowserFilterResult.setSearchUrl(uri.toString());
                updateStockUI();
            } else {
                showStatusError(result, tipresult);
            }
        } else {
            updateStockUI();
        }
    }

    /**
     * Reached only when mBrowserFilterResult holds a non-null search URL, either supplied or built
     * just above.
     */
    protected abstract void updateStockUI();
}
