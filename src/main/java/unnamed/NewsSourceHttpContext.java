/*
 * Gives news source requests their HTTP context. It returns the activity's application context,
 * plus the host and credentials read from the activity's service helper each time they are asked
 * for.
 */
package unnamed;

import android.content.Context;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.viafly.settings.ui.SubSettingActivityNewsSource;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

public class NewsSourceHttpContext implements HttpContext
{

    final SubSettingActivityNewsSource source;

    public NewsSourceHttpContext(SubSettingActivityNewsSource source)
    {
        this.source = source;
    }

    @Override
    public Context getContext()
    {
        return source.getApplicationContext();
    }

    @Override
    public HttpHost getHttpHost()
    {
        // Nothing is cached here, so each request sees the service helper's current host.
        return SubSettingActivityNewsSource.getServiceHelper(source).getHttpHost();
    }

    @Override
    public UsernamePasswordCredentials getUserPasswordCred()
    {
        // The credentials also come from the service helper on every call.
        return SubSettingActivityNewsSource.getServiceHelper(source).getUserPasswordCred();
    }

}
