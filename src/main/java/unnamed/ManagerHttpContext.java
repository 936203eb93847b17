/*
 * Supplies HTTP credentials, proxy host and Android context to the HTTP layer by reading them from
 * a BlcManager at each call, so later changes to its user context take effect.
 */
package unnamed;

import android.content.Context;

import com.iflytek.http.interfaces.HttpContext;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * Blc网络上下文
 * 
 */
class ManagerHttpContext implements HttpContext {
	final BlcManager m;
	ManagerHttpContext(BlcManager m) {
		this.m = m;
	}

    @Override
    public UsernamePasswordCredentials getUserPasswordCred() {
        return m.userContext.getUserPasswordCred();
    }

    @Override
    public HttpHost getHttpHost() {
        return m.userContext.getHttpHost();
    }

    @Override
    public Context getContext() {
        return m.context;
    }
}
