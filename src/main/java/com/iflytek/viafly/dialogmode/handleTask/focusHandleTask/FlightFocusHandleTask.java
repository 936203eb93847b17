/*
 * Answers a flight-query result by showing the search page in an embedded web view inside the
 * dialog. handleFocusResult runs the recognizer result through FlightRecognizeFilter to get a
 * search URL. It then loads that URL, wires up the share controls, adds the card after a delay and
 * registers itself as the browser-core listener. From then on, onPageStarted keeps the embedded
 * view on that one URL. Any other navigation is stopped and reopened in BrowserActivity by
 * startBrowserActivity, which reuses the stored filter result and recognizer result.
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
import com.iflytek.viafly.filter.impl.FlightRecognizeFilter;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.skin.customView.XButton;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;
import com.iflytek.viafly.surf_internet.ui.BrowserActivity;

import unnamed.DensityUtil;
import unnamed.Logger;
import unnamed.ReplayShareController;

public class FlightFocusHandleTask extends AbsFocusHandleTask implements BrowserCoreListener {
    private WidgetWebviewContainer mWebViewContainer;
    private RecognizerResult mRecognizerResult;
    private BrowserFilterResult mSurfInternetItem;
    /**
     * The one URL the embedded view may stay on; it starts empty and is set once the filter yields
     * a search URL.
     */
    private String mOriginalUrl = "";
    private ReplayShareController mShareAndPlayHandler;

    private String getShareText() {
        // Builds the share message from the user's raw text and the tip, so it can only run after
        // mSurfInternetItem has been set by the filter step.
        String shareText = "#语音助理查航班#很好用，我说：“" + mSurfInternetItem.getRawText() + "”，TA回答：“"
                + mSurfInternetItem.getTip()
                + "” 赶快去http://download.example/app.apk 免费下载体验吧（分享自@语音助理 ）";
        return shareText;
    }

    @Override
    protected boolean handleFocusResult(RecognizerResult recognizerResult, FilterResult filterResult) {
        mRecognizerResult = recognizerResult;
        mWebViewContainer = new WidgetWebviewContainer(mContext, mHandlerHelper.getContainer());
        mWebViewContainer.setLayoutParams(mHandlerHelper.createCommonLayoutParams());

        // The share button is restyled and its height fixed at 25 dp in pixels before the URL is
        // checked, so this happens even when no card follows.
        XButton shareButton = mWebViewContainer.getWidgetShare().getShareButton();
        shareButton.setCustomBackgound("statelist.dialogmode_share_states2", 0);
        ViewGroup.LayoutParams layoutParams = shareButton.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = DensityUtil.dip2px(mContext, 25.0F);

        mSurfInternetItem = (BrowserFilterResult) new FlightRecognizeFilter()
                .filterRecognizeResult(mRecognizerResult);
        // With a null or empty URL the method still returns true, but nothing is loaded or added,
        // so no card appears.
        if (mSurfInternetItem.getSearchUrl() == null || "".equals(mSurfInternetItem.getSearchUrl())) {
            return true;
        }
        WidgetShare widgetShare = mWebViewContainer.getWidgetShare();
        // 去掉调用其它应用查看和刷新按钮
        widgetShare.getOtherAppButton().setVisibility(View.GONE);
        widgetShare.getRefreshButton().setVisibility(View.GONE);
        mShareAndPlayHandler = new ReplayShareController(mContext, mHandlerHelper.getContainer(), mHandlerHelper);
        mShareAndPlayHandler.bindViews(widgetShare, mWebViewContainer);
        mShareAndPlayHandler.setShareTitle(getShareText());

        // mOriginalUrl is set before loadUrl, so onPageStarted for the search page itself matches
        // it and is not redirected.
        mOriginalUrl = mSurfInternetItem.getSearchUrl();
        mWebViewContainer.webView.loadUrl(mOriginalUrl);

        // Loading starts first and the card is added 2500 ms later, so the page has time to load
        // before it is shown.
        mHandlerHelper.delayedAddChildView(mWebViewContainer, 2500);
        mWebViewContainer.webView.getBrowserCore().addListener(this);
        mWebViewContainer.webView.setFocusHandleTask(this);
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {

    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Only the search URL and the local error page may load in place. For example, tapping a
        // link to another page stops that load and opens the link in BrowserActivity.
        if (!url.equals(mOriginalUrl)
                && !url.equals("file:///android_asset/errorpage/error.htm")) {
            // 取消加载
            mWebViewContainer.webView.getBrowserCore().stopLoading();
            // 开始新的浏览器
            startBrowserActivity(url);
        }
    }

    public boolean startBrowserActivity(String url) {
        // A null or empty URL falls back to the original search URL.
        if (url == null || url.equals("")) {
            url = mOriginalUrl;
        }
        Logger.i("TrainAndFlightFocusHandleTask", "startBrowserActivity begin, url is " + url);
        Intent intent = new Intent(mContext, BrowserActivity.class);
        // NEW_TASK lets a non-Activity context start the activity; SINGLE_TOP with CLEAR_TOP
        // reuses a running BrowserActivity instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();

        // Overwrites the URL in the stored filter result so the parcel carries the page being
        // opened, while mOriginalUrl still holds the first one.
        mSurfInternetItem.setSearchUrl(url);

        bundle.putParcelable("com.iflytek.viafly.browser.EXTRA_FILTER_RESULT", mSurfInternetItem);
        // Key from_where carries the recognizer result's entry type.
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
