/*
 * Dialog button listener that cancels the JsResult it was given, which answers the waiting page
 * script's confirm() call with false.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

     CancelClickListener(BrowserChromeClient browserchromeclient, JsResult jsresult)
    {
        chromeClient = browserchromeclient;
    	result = jsresult;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        result.cancel();
    }

    final BrowserChromeClient chromeClient;
    final JsResult result;
}
