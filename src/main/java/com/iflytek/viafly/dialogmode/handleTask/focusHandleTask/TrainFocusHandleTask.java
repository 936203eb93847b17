/*
 * Answers a train-query result with the same web-card flow as the flight task, but the search URL
 * comes from TrainRecognizeFilter. The card shows the result page in a WidgetWebviewContainer with
 * share controls, and is added to the dialog after a delay. Because the task is registered as the
 * browser-core listener, onPageStarted can catch any page other than the search URL and the local
 * error page. It stops that load and opens the page in BrowserActivity, passing the updated filter
 * result and the entry type.
 */
package com.iflytek.viafly.dialogmode.handleTask.focusHandleTask;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.mmp.core.webcore.BrowserCoreListener;
import com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.base.AbsFocusHandleTask;
import com.iflytek.viafly.dialogmode.ui.WidgetShare;
import com.iflytek.viafly.dialogmode.ui.web.WidgetWebviewContainer;
import com.iflytek.viafly.filter.impl.TrainRecognizeFilter;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.skin.customView.XButton;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;
import com.iflytek.viafly.surf_internet.ui.BrowserActivity;

import unnamed.DensityUtil;
import unnamed.Logger;
import unnamed.ReplayShareController;

public class TrainFocusHandleTask extends AbsFocusHandleTask implements BrowserCoreListener {
    private WidgetWebviewContainer mWebViewContainer;
    private RecognizerResult mRecognizerResult;
    private BrowserFilterResult mSurfInternetItem;
    /**
     * The one URL the embedded view may keep loading; it stays empty until a search URL is found.
     */
    private String mOriginalUrl = "";
    private ReplayShareController mShareAndPlayHandler;

    private String getShareText() {

        // Share text is built from the raw spoken text and the tip, so mSurfInternetItem must
        // already be filled in.
        String shareText = "#语音助理查火车#很好用，我说：“" + mSurfInternetItem.getRawText() + "”，TA回答：“"
                            + mSurfInternetItem.getTip()
                            + "” 赶快去http://download.example/app.apk 免费下载体验吧（分享自@语音助理 ）";
        return shareText;
    }

    @Override
    protected boolean handleFocusResult(RecognizerResult recognizerResult, FilterResult filterResult) {
        mRecognizerResult = recognizerResult;
        mWebViewContainer = new WidgetWebviewContainer(mContext, mHandlerHelper.getContainer());
        mWebViewContainer.setLayoutParams(mHandlerHelper.createCommonLayoutParams());

        // Styling is applied before the URL check, so it also runs for results that end up showing
        // no card.
        XButton shareButton = mWebViewContainer.getWidgetShare().getShareButton();
        shareButton.setCustomBackgound("statelist.dialogmode_share_states2", 0);
        ViewGroup.LayoutParams layoutParams = shareButton.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = DensityUtil.dip2px(mContext, 25.0F);

        mSurfInternetItem = (BrowserFilterResult) new TrainRecognizeFilter()
                .filterRecognizeResult(mRecognizerResult);
        // A missing URL still counts as handled, returning true, but leaves the card unshown and
        // no listener registered.
        if (mSurfInternetItem.getSearchUrl() == null || "".equals(mSurfInternetItem.getSearchUrl())) {
            return true;
        }
        WidgetShare widgetShare = mWebViewContainer.getWidgetShare();
        // 去掉“调用其它应用查看”和“刷新”按钮
        widgetShare.getOtherAppButton().setVisibility(View.GONE);
        widgetShare.getRefreshButton().setVisibility(View.GONE);
        mShareAndPlayHandler = new ReplayShareController(mContext, mHandlerHelper.getContainer(), mHandlerHelper);
        mShareAndPlayHandler.bindViews(widgetShare, mWebViewContainer);
        mShareAndPlayHandler.setShareTitle(getShareText());

        // Set before loadUrl, so the first page start matches and stays in the embedded view.
        mOriginalUrl = mSurfInternetItem.getSearchUrl();
        mWebViewContainer.webView.loadUrl(mOriginalUrl);

        mHandlerHelper.delayedAddChildView(mWebViewContainer, 2500);
        // Listener registration routes this view's page events to onPageStarted below.
        mWebViewContainer.webView.getBrowserCore().addListener(this);
        mWebViewContainer.webView.setFocusHandleTask(this);
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {

    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Any URL other than the search URL or the asset error page is cancelled here and opened
        // in BrowserActivity instead. For example, a redirect to a booking page moves out of the
        // dialog.
        if (!url.equals(mOriginalUrl)
                && !url.equals("file:///android_asset/errorpage/error.htm")) {
            // 取消加载
            mWebViewContainer.webView.getBrowserCore().stopLoading();

            // 开始新的浏览器
            startBrowserActivity(url);
        }
    }

    public boolean startBrowserActivity(String url) {
        // A null or empty URL falls back to mOriginalUrl.
        if (url == null || url.equals("")) {
            url = mOriginalUrl;
        }
        Logger.i("TrainAndFlightFocusHandleTask", "startBrowserActivity begin, url is " + url);
        Intent intent = new Intent(mContext, BrowserActivity.class);
        // NEW_TASK allows starting from a non-Activity context; CLEAR_TOP with SINGLE_TOP brings
        // an existing BrowserActivity forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();

        // The filter result now carries the page being opened, while mOriginalUrl keeps the first
        // one.
        mSurfInternetItem.setSearchUrl(url);

        bundle.putParcelable("com.iflytek.viafly.browser.EXTRA_FILTER_RESULT", mSurfInternetItem);
        bundle.putInt("from_where", mRecognizerResult.getEntryType());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        return true;
    }

    @Override
    public void onBefortePageStarted(WebView webView, String url) {}

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {}

    @Override
    public void onLoadResource(WebView webView, String url) {}

    @Override
    public void onProgressChanged(WebView view, int progress) {}
}
