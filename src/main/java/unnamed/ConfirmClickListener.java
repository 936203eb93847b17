/*
 * Dialog button listener that confirms the JsResult it was given, which answers the waiting page
 * script's confirm() call with true.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{

     ConfirmClickListener(BrowserChromeClient browserchromeclient, JsResult jsresult)
    {
    	chromeClient = browserchromeclient;
    	result = jsresult;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        result.confirm();
    }

    final BrowserChromeClient chromeClient;
    final JsResult result;
}
