/*
 * Supplies the HTTP layer with an update dialog's application context and the proxy host and
 * credentials from the dialog's resource manager, reading them again on every call rather than
 * caching them.
 */
package unnamed;

import android.content.Context;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.viafly.ui.model.activity.BaseUpdateDialog;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * http请求的上下文接口实现
 *
 */
public class BaseUpdateDialogHttpContext implements HttpContext
{

    final BaseUpdateDialog dialog;

    public BaseUpdateDialogHttpContext(BaseUpdateDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public Context getContext()
    {
        return dialog.getApplicationContext();
    }

    @Override
    public HttpHost getHttpHost()
    {
        return dialog.resManager.getHttpHost();
    }

    @Override
    public UsernamePasswordCredentials getUserPasswordCred()
    {
        return dialog.resManager.getUserPasswordCred();
    }

}
