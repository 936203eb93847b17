/*
 * Adapts SubSettingPassportActivity to the HttpContext interface that HTTP requests query for
 * context, host and credentials.
 */
package unnamed;

import android.content.Context;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.viafly.settings.ui.SubSettingPassportActivity;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

public class PassportHttpContext implements HttpContext
{

    public PassportHttpContext(SubSettingPassportActivity subsettingpassportactivity)
    {
        owner = subsettingpassportactivity;
    }

    @Override
    public Context getContext()
    {
        // Returns the application context rather than the activity, so the result is not tied to
        // the activity's lifecycle.
        return owner.getApplicationContext();
    }

    @Override
    public HttpHost getHttpHost()
    {
        // Host and credentials are looked up from the activity's config provider on each call, not
        // cached here.
        return SubSettingPassportActivity.getConfigProvider(owner).getHttpHost();
    }

    @Override
    public UsernamePasswordCredentials getUserPasswordCred()
    {
        return SubSettingPassportActivity.getConfigProvider(owner).getUserPasswordCred();
    }

    final SubSettingPassportActivity owner;
}
