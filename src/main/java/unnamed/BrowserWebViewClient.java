package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.provider.Contacts;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.viafly.surf_internet.ui.BrowserMainView;

import java.net.URLDecoder;

public class BrowserWebViewClient extends WebViewClient
{
    final BrowserMainView browserView;
    /**
     * Counts stop-and-reload detours taken in onPageStarted; it only goes from 0 to 1, so the
     * detour happens once per client instance.
     */
    int loadCount = 0;
    
    public BrowserWebViewClient(BrowserMainView browserView)
    {
        super();
        this.browserView = browserView;
    }
    
    @Override
    public void onLoadResource(WebView view, String url)
    {
        Logger.d("BrowserMainView", "WebViewClient:onLoadResource() | url=" + url);
        super.onLoadResource(view, url);
    }
    
    @Override
    public void onPageFinished(WebView view, String url)
    {
        Logger.d("BrowserMainView",
                "WebViewClient:onPageFinished() | url=" + url);
        // finishedUrl is stored before the status trigger and the listener call, so both see the
        // page that just finished.
        BrowserMainView.getState(browserView).finishedUrl = url;
        BrowserMainView.triggerFinishStatus(browserView);
        if(null != BrowserMainView.getListener(browserView))
        {
            BrowserMainView.getListener(browserView).onPageFinished(view, url);
        }
        super.onPageFinished(view, url);
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        Logger.d("BrowserMainView", "WebViewClient:onPageStarted() | url="
                + url);
        // On the first start of a URL with this prefix, loading is stopped and the same URL is
        // loaded again through the view's webView, skipping state, status and listener. The
        // reload's own onPageStarted call, with loadCount now 1, takes the normal branch.
        if(url.startsWith("http://m.baidu.com/s?word=")&&loadCount==0)
        {
        	this.browserView.stopLoading();
        	this.browserView.webView.loadUrl(url);
        	loadCount++;
        }else{
        	BrowserMainView.getState(browserView).startUrl = url;
            BrowserMainView.triggerLoadingStatus(browserView);
            if(null != BrowserMainView.getListener(browserView))
            {
                BrowserMainView.getListener(browserView)
                        .onPageStarted(url);
            }
            super.onPageStarted(view, url, favicon);
        }
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl)
    {
        Logger.d("BrowserMainView", 
                "WebViewClient:onReceivedError() code=" 
                + errorCode 
                + "| url=" + failingUrl
                + "| descript=" + description);
        if(null != BrowserMainView.getListener(browserView))
        {
            BrowserMainView.getListener(browserView)
                    .onReceivedError(view, errorCode, description, failingUrl);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#onReceivedSslError(android.webkit.WebView, android.webkit.SslErrorHandler, android.net.http.SslError)
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error)
    {
        Logger.d("BrowserMainView",
                "WebViewClient:onReceivedSslError()");
        // 证书错误交由默认处理（取消加载）
        super.onReceivedSslError(view, handler, error);
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Logger.d("BrowserMainView",
                "WebViewClient:shouldOverrideUrlLoading()| url=" + url);
        // 此处为WTAI的处理
        if (url.startsWith("wtai://wp/"))
        {
            
            if (url.startsWith("wtai://wp/mc;"))
            {
                // call
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"
                        + url.substring("wtai://wp/mc;".length())));
                // A launch failure is caught and printed, and the link is still reported as
                // handled.
                try
                {
                    BrowserMainView.getViewContext(browserView)
                    .startActivity(intent);
                    Logger.d("BrowserMainView",
                            "start \"wtai://wp/mc\" intent...");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return true;
            }
            else if (url.startsWith("wtai://wp/sd;"))
            {
                // send DTMF
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"
                        + url.substring("wtai://wp/mc;".length()).replace('*',
                                'P')));
                try
                {
                    BrowserMainView.getViewContext(browserView)
                    .startActivity(intent);
                    Logger.d("BrowserMainView",
                            "start \"wtai://wp/sd\" intent...");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return true;
            }
            else if (url.startsWith("wtai://wp/ap;"))
            {
                // add contact
                String number = "";
                String name = "";
                // The remainder has the form number;name. For example, "123%20456;Home%20Phone"
                // gives number "123456" after the %20 removal below, and name "Home Phone" after
                // URL decoding.
                String numberandname = url.substring("wtai://wp/ap;".length());
                int colon = numberandname.indexOf(";");
                // A leading ';' (index 0) or no ';' at all takes the else branch, which uses the
                // whole trimmed text as both number and name.
                if (colon > 0)
                {
                    number = numberandname.substring(0, colon);
                    if (number != null)
                    {
                        number = number.trim();
                    }
                    else
                    {
                        number = "";
                    }
                    name = numberandname.substring(colon + 1);
                    if (name != null)
                    {
                        name = name.trim();
                    }
                }
                else
                {
                    number = numberandname.trim();
                    name = number;
                }
                // Only literal "%20" sequences are dropped from the number; no other decoding is
                // applied to it.
                number = number.replace("%20", "");
                try
                {
                    // A malformed escape makes decode throw IllegalArgumentException; it is
                    // caught, so name keeps its undecoded form.
                    name = URLDecoder.decode(name);
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                Logger.d("BrowserMainView", "wtai,number = " + number
                        + ", name = " + name);
                
                Intent calladd = new Intent(Intent.ACTION_INSERT,
                        Contacts.People.CONTENT_URI);
                calladd.putExtra("phone", number);
                calladd.putExtra("name", name);
                try
                {
                    BrowserMainView.getViewContext(browserView)
                    .startActivity(calladd);
                    Logger.d("BrowserMainView",
                            "start \"wtai://wp/ap\" intent...");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return true;
            }
            
        }
        else if (url.startsWith("tel:"))
        {
            // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            try
            {
                BrowserMainView.getViewContext(browserView).startActivity(intent);
                Logger.d("BrowserMainView", "start \"tel\" intent...");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return true;
        }
        // Any URL not handled above is loaded into the same WebView, and true is returned so the
        // WebView does not also load it itself.
        view.loadUrl(url);
        Logger.d("BrowserMainView", "load url...");
        return true;
    }
}
