/*
 * Gives the HTTP layer the application context plus the host and credentials, read from the owning
 * NewsBusiness's context and ConfigManager2 on each call.
 */
package unnamed;

import android.content.Context;

import com.iflytek.http.interfaces.HttpContext;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

class NewsHttpContext implements HttpContext {

    final NewsBusiness business;

    NewsHttpContext(NewsBusiness newsbusiness) {
        super();
        business = newsbusiness;
    }

    @Override
    public Context getContext() {
        return business.mContext.getApplicationContext();
    }

    @Override
    public HttpHost getHttpHost() {
        return business.mConfig.getHttpHost();
    }

    @Override
    public UsernamePasswordCredentials getUserPasswordCred() {
        return business.mConfig.getUserPasswordCred();
    }
}
