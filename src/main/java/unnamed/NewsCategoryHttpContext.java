/*
 * Supplies the HTTP context for news category requests. It returns the activity's application
 * context, plus the host and credentials read from the activity's news store.
 */
package unnamed;

import android.content.Context;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.viafly.settings.ui.SubSettingActivityNewsCategory;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

public class NewsCategoryHttpContext implements HttpContext
{

    final SubSettingActivityNewsCategory category;

    public NewsCategoryHttpContext(SubSettingActivityNewsCategory category)
    {
        this.category = category;
    }

    @Override
    public Context getContext()
    {
        return category.getApplicationContext();
    }

    @Override
    public HttpHost getHttpHost()
    {
        // The host is read from the news store on each call rather than cached, so a change in the
        // store applies to the next request.
        return SubSettingActivityNewsCategory.getNewsStore(category).getHttpHost();
    }

    @Override
    public UsernamePasswordCredentials getUserPasswordCred()
    {
        // The credentials are likewise fetched fresh on every call.
        return SubSettingActivityNewsCategory.getNewsStore(category).getUserPasswordCred();
    }

}
