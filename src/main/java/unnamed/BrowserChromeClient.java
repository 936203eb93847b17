/*
 * Handles a WebView's JavaScript dialogs and page events for a BrowserMainView. Alert and confirm
 * calls appear as native AlertDialogs built from the view's context, with titles and button texts
 * taken from app resources. Prompts fall back to the default WebChromeClient behaviour. Progress
 * changes are logged and passed on to the view's listener when one is set, while titles are only
 * logged.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.surf_internet.ui.BrowserMainView;

public class BrowserChromeClient extends WebChromeClient
{

    public BrowserChromeClient(BrowserMainView browsermainview)
    {
        browserView = browsermainview;
    }

    public boolean onJsAlert(WebView webview, String url, String message, JsResult jsresult)
    {
        Logger.d("BrowserMainView", (new StringBuilder("WebChromeClient:onJsAlert() | url=")).append(url).append(", message=").append(message).toString());
        // The view context must be an Activity, because setOwnerActivity below casts it.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(BrowserMainView.getViewContext(browserView));
        builder.setTitle(BrowserMainView.getViewContext(browserView).getResources().getString(R.string.si_alert_title));
        builder.setMessage(message);
        builder.setPositiveButton(BrowserMainView.getViewContext(browserView).getResources().getString(R.string.si_alert_confirm), null);
        AlertDialog alertdialog = builder.create();
        alertdialog.show();
        alertdialog.setOwnerActivity((Activity) BrowserMainView.getViewContext(browserView));
        // The result is confirmed right after show(), so the page's script continues without
        // waiting for the user to press the button.
        jsresult.confirm();
        // Returning true tells the WebView the client handled the alert, so it shows no dialog of
        // its own.
        return true;
    }

    public boolean onJsConfirm(WebView webview, String url, String message, JsResult jsresult)
    {
        Logger.d("BrowserMainView", (new StringBuilder("WebChromeClient:onJsConfirm() | url=")).append(url).append(", message=").append(message).toString());
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(BrowserMainView.getViewContext(browserView));
        builder.setTitle(BrowserMainView.getViewContext(browserView).getResources().getString(R.string.si_alert_title));
        builder.setMessage(message);
        // Each way out resolves jsresult once: the positive button confirms, the negative button
        // cancels, and cancelling the dialog, for example with the back key, cancels through the
        // OnCancelListener.
        builder.setPositiveButton(BrowserMainView.getViewContext(browserView).getResources().getString(R.string.si_alert_confirm),
                new ConfirmClickListener(this, jsresult));
        builder.setNegativeButton(BrowserMainView.getViewContext(browserView).getResources().getString(R.string.si_alert_cancel),
                new CancelClickListener(this, jsresult));
        builder.setOnCancelListener(new android.content.DialogInterface.OnCancelListener()
        {
            public void onCancel(android.content.DialogInterface dialog)
            {
                jsresult.cancel();
            }
        });
        AlertDialog alertdialog = builder.create();
        alertdialog.show();
        alertdialog.setOwnerActivity((Activity) BrowserMainView.getViewContext(browserView));
        // Unlike onJsAlert, the result stays pending until the user picks an answer.
        return true;
    }

    public boolean onJsPrompt(WebView webview, String url, String message, String defaultValue, JsPromptResult jspromptresult)
    {
        Logger.d("BrowserMainView", (new StringBuilder("WebChromeClient:onJsPrompt() | url=")).append(url).append(
                ", message=").append(message).append(", defaultValue=").append(defaultValue).toString());
        return super.onJsPrompt(webview, url, message, defaultValue, jspromptresult);
    }

    public void onProgressChanged(WebView webview, int i)
    {
        Logger.d("BrowserMainView", (new StringBuilder("WebChromeClient:onProgressChanged()|newProgress=")).append(i).toString());
        // The listener is optional; when none is set, progress is only logged.
        if (BrowserMainView.getListener(browserView) != null)
        {
            BrowserMainView.getListener(browserView).onProgressChanged(webview, i);
        }
        super.onProgressChanged(webview, i);
    }

    public void onReceivedTitle(WebView webview, String title)
    {
        Logger.d("BrowserMainView", (new StringBuilder("WebChromeClient:onReceivedTitle() | title=")).append(title).toString());
        super.onReceivedTitle(webview, title);
    }

    /**
     * The view whose context and listener every callback here reads.
     */
    final BrowserMainView browserView;
}
