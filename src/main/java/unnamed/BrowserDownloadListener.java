/*
 * Turns a WebView download request into a VIEW intent for its URL, so another app opens the file;
 * the other request values are only logged.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.iflytek.viafly.surf_internet.ui.BrowserMainView;

public class BrowserDownloadListener implements DownloadListener
{

    public BrowserDownloadListener(BrowserMainView browsermainview)
    {
        browserView = browsermainview;
    }

    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        Logger.d("BrowserMainView", (new StringBuilder("DownloadListener:onDownloadStart() | url=")).append(url).append(", userAgent=").append(userAgent).append(
                ", contentDisposition=").append(contentDisposition).append(", mimetype=").append(mimetype).append(", contentLength=").append(contentLength).toString());
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try
        {
            // Started from the view's context; if no app accepts the intent, only the error
            // message is logged, and any other Exception prints its stack trace, so none escapes
            // to the WebView.
            BrowserMainView.getViewContext(browserView).startActivity(intent);
            return;
        } catch (ActivityNotFoundException activitynotfoundexception)
        {
            Logger.e("BrowserMainView", activitynotfoundexception.getMessage());
            return;
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    final BrowserMainView browserView;
}
