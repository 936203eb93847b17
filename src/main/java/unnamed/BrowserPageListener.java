package unnamed;

import android.webkit.WebView;

/**
 * 浏览器页页面的监听器
 *
 */
public interface BrowserPageListener
{
    /**
     * 进度条的显示
     * @param progress 进度
     */
    void onLoadProgress(int progress);
    
    /**
     * WebView中progress的进度变化
     * @param view
     * @param newProgress
     */
    void onProgressChanged(WebView view, int newProgress);
    
    /**
     * 取消显示进度条
     */
    void onNavigationCancelled();

    /**
     * WebView出错
     */
    void onReceivedError(WebView webView, int errorCode,String description, String failingUrl);

    /**
     * url开始加载
     * @param url
     */
    void onPageStarted(String url);
    
    /**
     * url加载完成
     * @param webView
     * @param url
     */
    void onPageFinished(WebView webView, String url);
    
}
