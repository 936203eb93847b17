/*
 * Hosts an embedded browser: a WebView placed inside an inflated layout, with a toolbar for back,
 * forward, stop or refresh, opening the page in another app, and going home. A page load starts in
 * loadUrlPage, which resets state, loads the URL and puts the toolbar into its loading state;
 * onFinishStatus later re-enables history navigation. The client, chrome client and download
 * listener are each handed this view, and static accessors let outside code read the shared
 * BrowserRunData and drive the loading and finished status changes. clearCache can replace the
 * webView field with a new instance, so other code must not keep its own reference to it.
 */
package com.iflytek.viafly.surf_internet.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CacheManager;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.android.viafly.news.Home;
import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.XImageButton;

import java.io.File;
import java.lang.reflect.Method;

import unnamed.BrowserChromeClient;
import unnamed.BrowserDownloadListener;
import unnamed.BrowserPageListener;
import unnamed.BrowserRunData;
import unnamed.BrowserUtil;
import unnamed.BrowserWebViewClient;
import unnamed.Logger;
import unnamed.WebViewFactory;
import unnamed.WebViewFactorySdk21;
import unnamed.WebViewFactorySdk22;

/**
 * 互联网主界面
 */
public class BrowserMainView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "BrowserMainView";
    private Context context;
    private View contentView;
    private LinearLayout webContainer;

    private XImageButton btnBack;
    private XImageButton btnForward;
    private XImageButton btnStopLoading;
    private XImageButton btnRefresh;
    private XImageButton btnSwitchBrowser;
    private XImageButton btnHome;

    public WebView webView;
    private WebSettings settings;

    /**
     * Shared run state (url, startUrl, isLoading, progress), also reachable through getState;
     * isLoading decides whether a stop is actually sent to the WebView.
     */
    private BrowserRunData state = new BrowserRunData();
    private BrowserPageListener listener;
    private Toast toast;

    /**
     * Time of the last accepted toolbar click, used by the 500 ms debounce in onClick.
     */
    private long lastClickTime = 0;

    /**
     * 控制webview的Timers开关状态
     */
    private boolean timersPaused = false;

    public BrowserMainView(Context c) {
        super(c);
        context = c;
        setView();
    }

    public BrowserMainView(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        setView();
    }

    /**
     * Runs from both constructors. The WebView must be created and added to the ll_webview
     * container before setWebview attaches its callbacks. Back, forward, refresh and
     * open-elsewhere start disabled; home and stop stay enabled.
     */
    private void setView() {

        Logger.d(TAG, "setView()");

        // Inflated without a parent and then added to this layout, so the findViewById calls below
        // search the inflated tree through this view.
        contentView = LayoutInflater.from(context).inflate(R.layout.si_browser, null);

        this.addView(contentView);

        webView = getWebview();
        settings = webView.getSettings();

        webContainer = (LinearLayout) findViewById(R.id.ll_webview);
        webContainer.addView(webView);

        setWebview();

        btnBack = (XImageButton) findViewById(R.id.si_btn_back);
        btnForward = (XImageButton) findViewById(R.id.si_btn_forward);
        btnStopLoading = (XImageButton) findViewById(R.id.si_btn_stop_loading);
        btnRefresh = (XImageButton) findViewById(R.id.si_btn_refresh);
        btnSwitchBrowser = (XImageButton) findViewById(R.id.si_btn_switch_browser);
        btnHome = (XImageButton) findViewById(R.id.si_btn_home);

        btnBack.setEnabled(false);
        btnForward.setEnabled(false);
        btnRefresh.setEnabled(false);
        btnSwitchBrowser.setEnabled(false);

        // Starts with refresh shown and stop hidden; the view is not yet attached, so isShown is
        // false and this swap goes through.
        setRefreshButtonVisible(true);

        btnBack.setOnClickListener(this);
        btnForward.setOnClickListener(this);
        btnStopLoading.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        btnSwitchBrowser.setOnClickListener(this);
        btnHome.setOnClickListener(this);
    }

    /**
     * clearCache calls this again after recreating the WebView, because the new instance has none
     * of these callbacks.
     */
    private void setWebview() {
        Logger.d(TAG, "setWebview()");
        BrowserWebViewClient cl = new BrowserWebViewClient(BrowserMainView.this);
        webView.setWebViewClient(cl);

        BrowserChromeClient chromeClient = new BrowserChromeClient(BrowserMainView.this);
        webView.setWebChromeClient(chromeClient);

        webView.setDownloadListener(new BrowserDownloadListener(this));
    }

    // use the different webview through the android version
    private WebView getWebview() {
        Logger.d(TAG, "getWebview()");
        // SDK level 8 or above uses WebViewFactorySdk22, exactly 7 uses WebViewFactorySdk21, and
        // anything lower uses WebViewFactory; level 7, for example, fails the first test and
        // passes the second.
        return BrowserUtil.getAndroidSdkVersion() >= 8 ? WebViewFactorySdk22
                .createWebView(context) : (BrowserUtil.getAndroidSdkVersion() == 7 ? WebViewFactorySdk21
                .createWebView(context) : WebViewFactory.createWebView(context));
    }

    /*
     * call the hiddened method
     */
    private void callHiddenWebViewMethod(WebView webview, String name) {
        // getMethod finds only public no-argument methods, inherited ones included; any failure,
        // such as the method being absent on this platform level, is printed and swallowed, so
        // pause and resume still reach their timer calls.
        try {
            Logger.d(TAG, "------>> callHiddenWebViewMethod()|method=" + name);
            final Method method = WebView.class.getMethod(name);
            method.invoke(webview);

        } catch (final Exception e) {
            e.printStackTrace();
            Logger.d(TAG, "------>> callHiddenWebViewMethod() -> Exception");
        }
    }

    // Status handle
    private void onInitStatus() {

        Logger.d(TAG, "onInitStatus()");

        if (webView == null) {
            webView = getWebview();
        }

        // Only a load in progress is stopped; the flag is cleared either way, so the next load
        // starts from a clean state.
        if (state.isLoading) {
            webView.stopLoading();
        }

        state.isLoading = false;
    }

    /**
     * Back and forward stay disabled while a page loads and are re-evaluated in onFinishStatus.
     */
    private void onLoadingStatus() {

        Logger.d(TAG, "onLoadingStatus()");

        if (webView == null) {
            webView = getWebview();
        }

        state.isLoading = true;

        webView.requestFocus();

        btnBack.setEnabled(false);
        btnForward.setEnabled(false);

        // Shows the stop button in place of refresh while the page loads.
        setRefreshButtonVisible(false);

        // Refresh and open-elsewhere are enabled only for a non-empty startUrl that
        // URLUtil.isNetworkUrl accepts, meaning an http or https address; null, empty, or other
        // schemes such as file URLs disable both.
        if (state.startUrl != null && state.startUrl.length() > 0
                && URLUtil.isNetworkUrl(state.startUrl)) {
            btnSwitchBrowser.setEnabled(true);
            btnRefresh.setEnabled(true);
        } else {
            btnSwitchBrowser.setEnabled(false);
            btnRefresh.setEnabled(false);
        }

    }

    private void onFinishStatus() {

        Logger.d(TAG, "onFinishStatus()");

        if (webView == null) {
            webView = getWebview();
        }

        state.isLoading = false;

        setRefreshButtonVisible(true);

        // Back and forward follow the WebView's own history: after the first page both stay
        // disabled, and after going back once forward becomes enabled.
        if (webView.canGoBack()) {
            btnBack.setEnabled(true);
        } else {
            btnBack.setEnabled(false);
        }

        if (webView.canGoForward()) {
            btnForward.setEnabled(true);
        } else {
            btnForward.setEnabled(false);
        }

    }

    /**
     * The isShown check skips redundant swaps. It is also false while this view or an ancestor is
     * hidden or detached, so in that case a request to show stop is skipped, while a request to
     * show refresh still goes through.
     */
    private void setRefreshButtonVisible(boolean isVisible) {

        if (isVisible && !btnRefresh.isShown()) {
            Logger.d(TAG, "---------->> setBtnRefreshVisible()|set refresh button visible");
            btnStopLoading.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.VISIBLE);
        } else if (!isVisible && btnRefresh.isShown()) {
            Logger.d(TAG, "---------->> setBtnRefreshVisible()|set stopLoading button visible");
            btnStopLoading.setVisibility(View.VISIBLE);
            btnRefresh.setVisibility(View.GONE);
        }

    }

    // Toast
    private void showToastTip(String tip) {
        Logger.d(TAG, "showToastTip()");

        // One Toast is created on first use and reused; cancelling it before setText makes a new
        // tip replace the one on screen instead of queueing behind it.
        if (toast == null) {
            toast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast.setText(tip);
        }

        toast.show();
    }

    // Load Address
    public void loadUrlPage(String url) {

        if (webView == null) {
            webView = getWebview();
        }

        // Runs before the URL check, so even a null or empty URL stops any load in progress.
        onInitStatus();

        if (url != null && url.length() > 0) {

            // For a URL with this prefix, every cookie is removed, not only that host's, before
            // loading; a failure is logged and loading continues.
            if (url.startsWith("http://m.baidu.com/s?word=")) {
                try {
                    // clear baidu cookie
                    CookieManager.getInstance().removeAllCookie();
                    Logger.d(TAG, "---------->> CookieManager:removeAllCookie()");
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                }
            }

            state.url = url;

            // Blanks the previous page's content before the new load starts.
            webView.clearView();

            webView.loadUrl(state.url);

            // The toolbar switches to loading as soon as the request is issued, and only then does
            // the listener hear that the page started.
            onLoadingStatus();

            if (listener != null) {
                listener.onPageStarted(state.url);
            }

            Logger.d(TAG, "loadUrlPage() | start loading page...| url=" + state.url);
        } else {

            // With no URL, the listener only receives a progress of 0, and the state stays not
            // loading.
            Logger.w(TAG, "loadUrlPage() | url=null");

            if (listener != null) {
                listener.onLoadProgress(0);
            }
        }

    }

    // Stop Loading
    public void stopLoading() {

        Logger.d(TAG, "stopLoading()");

        // Resets progress to 0 along with the loading flag, whereas onInitStatus clears only the
        // flag.
        webView.stopLoading();

        state.isLoading = false;
        state.progress = 0;
    }

    public boolean isLoading() {
        return state.isLoading;
    }

    public void setListener(BrowserPageListener l) {
        listener = l;
    }

    /**
     * Static accessors give code that holds a view reference access to its private run state and
     * listener.
     */
    public static BrowserRunData getState(BrowserMainView view) {
        return view.state;
    }

    public static BrowserPageListener getListener(BrowserMainView view) {
        return view.listener;
    }

    // Button Click
    @Override
    public void onClick(View v) {

        Logger.d(TAG, "-------------------->>> onClick()");

        // 防止连续点击
        if (System.currentTimeMillis() - this.lastClickTime < 500) {
            Logger.d(TAG, "-------------------->> Click too much!");
            return;
        }
        // The timestamp moves only on accepted clicks: for clicks at 0, 300 and 600 ms, the first
        // and third run, since 300 - 0 < 500 but 600 - 0 >= 500.
        this.lastClickTime = System.currentTimeMillis();

        // Without a listener, every button, back and forward included, is ignored.
        if (listener == null) {
            Logger.d(TAG, "-------------------->>> mOnBrowserViewListener=null -> return");
            return;
        }

        switch (v.getId()) {

            case R.id.si_btn_back: {

                if (webView.canGoBack()) {
                    webView.goBack();
                }

                break;
            }

            case R.id.si_btn_forward: {

                if (webView.canGoForward()) {
                    webView.goForward();
                }

                break;
            }

            case R.id.si_btn_refresh: {
                webView.reload();
                break;
            }

            // Guarded by isLoading, so a stale tap after the page has finished does nothing.
            case R.id.si_btn_stop_loading: {
                if (state.isLoading) {
                    stopLoading();
                }
                break;
            }

            case R.id.si_btn_switch_browser: {
                // Opens startUrl, not the current state.url.
                switchOtherBrowser(state.startUrl);
                break;
            }

            case R.id.si_btn_home: {
                // Home starts the Home activity first and then tells the listener the navigation
                // was cancelled.
                goMainMenu();
                listener.onNavigationCancelled();
                break;
            }
            default: {
                break;
            }
        }

    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    /**
     * Static entry points let outside code move the toolbar into loading or finished status
     * without access to the private handlers.
     */
    public static void triggerLoadingStatus(BrowserMainView view) {
        view.onLoadingStatus();
    }

    public static void triggerFinishStatus(BrowserMainView view) {
        view.onFinishStatus();
    }

    private void goMainMenu() {
        Logger.d(TAG, "goMainMenu()");
        Intent i = new Intent(context, Home.class);

        // setFlags replaces any existing flags; CLEAR_TOP finishes the activities above an
        // existing Home in the task.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Launch failures are logged and swallowed, so the home button then has no visible effect.
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "-------->> Couldn't find activity");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false if BrowserUtil.getLegalUrl rejects the URL or no activity can view it, showing
     * a tip in both cases except for other exceptions; returns true once the ACTION_VIEW intent
     * has been handed to another app.
     */
    private Boolean switchOtherBrowser(String url) {
        Logger.d(TAG, "switchOtherBrowser()");
        Uri uri = BrowserUtil.getLegalUrl(url);
        if (uri == null) {
            showToastTip(context.getResources().getString(R.string.si_tip_url_illlegal));
            return false;
        }
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            showToastTip(getResources().getString(R.string.si_no_other_browser));
            Logger.e(TAG, e.getMessage());
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 网页暂停Timers
     */
    public void pauseTimers() {
        // The flag makes repeated calls harmless: a second pause is ignored until resumeTimers
        // runs.
        if (timersPaused) {
            return;
        }
        Logger.d(TAG, "------>> pauseTimers()|reflect:webview.onPause() & "
                + "CookieSyncManager.stopSync() & Webview.pauseTimers()");
        callHiddenWebViewMethod(webView, "onPause");
        // pauseTimers affects all WebViews in the process, while the reflected onPause affects
        // only this instance.
        webView.pauseTimers();
        timersPaused = true;
    }

    // 恢复Timers
    public void resumeTimers() {
        // Ignored unless a pause is in effect, so a resume without a prior pause does nothing.
        if (!timersPaused) {
            return;
        }
        Logger.d(TAG, "------>> resumeTimers()|reflect:webview.onResume() & "
                + "CookieSyncManager.startSync() & Webview.resumeTimers()");
        callHiddenWebViewMethod(webView, "onResume");
        webView.resumeTimers();
        timersPaused = false;
    }

    /**
     * 清空cache
     */
    public void clearCache() {

        // Timers are resumed first so that timersPaused is false before the WebView is replaced;
        // if it stayed true, the flag would describe the destroyed instance, and the next
        // pauseTimers call would return early for the new one.
        Logger.d(TAG, "clearCach()");

        // 确保时断开timers的模式
        resumeTimers();

        // clear webview cache...
        try {
            if (webView == null) {
                Logger.d(TAG, "------->> mWebView=null");
            } else {
                // A running load is stopped before history and form data are cleared and the view
                // is torn down.
                if (state.isLoading) {
                    webView.stopLoading();
                }
                webView.clearHistory();
                Logger.d(TAG, "---------->> WebView:clearHistory()");

                webView.clearFormData();
                Logger.d(TAG, "---------->> WebView:clearFormData()");

                // The old view is detached from the container before destroy; a fresh one is then
                // created, added, and given new callbacks through setWebview.
                webContainer.removeView(webView);
                webView.destroy();
                Logger.d(TAG, "---------->> WebView:destroy()");

                webView = getWebview();
                settings = webView.getSettings();
                webContainer.addView(webView);
                setWebview();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }

        // Cookie removal has its own try, so it still runs when rebuilding the WebView throws.
        try {
            // clear all cookies
            CookieManager.getInstance().removeAllCookie();
            Logger.d(TAG, "---------->> CookieManager:removeAllCookie()");
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }

        // clear the webview main cache
        try {
            // Only direct children of the cache directory are deleted; File.delete fails on a
            // non-empty subdirectory, and the directory itself is then left in place too. Errors
            // are logged and ignored.
            File cacheDir = CacheManager.getCacheFileBaseDir();

            if (null != cacheDir && cacheDir.exists() && cacheDir.isDirectory()) {
                File[] childFiles = cacheDir.listFiles();
                for (File childFile : childFiles) {
                    childFile.delete();
                }
                cacheDir.delete();

                Logger.d(TAG, "---------->> CacheManager:delete CacheFileBaseDir()");
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            Logger.w(TAG, "---------->> CacheManager:delete CacheFileBaseDir() | error!");
        }

    }

    /**
     * Both forward to static WebView methods, so they act on WebView as a whole, not just this
     * instance.
     */
    public void enablePlatformNotifications() {
        WebView.enablePlatformNotifications();
    }

    public void disablePlatformNotifications() {
        WebView.disablePlatformNotifications();
    }

    /**
     * Returns the context the given view was created with.
     */
    public static Context getViewContext(BrowserMainView view) {
        return view.context;
    }

}
