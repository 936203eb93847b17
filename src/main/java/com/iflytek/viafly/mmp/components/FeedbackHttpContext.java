/*
 * Gives the feedback operation manager an application context, proxy host and credentials, reading
 * them from the owning FeedbackComponent on every call so they follow its current context and
 * configuration.
 */
package com.iflytek.viafly.mmp.components;

import android.content.Context;

import com.iflytek.http.interfaces.HttpContext;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

class FeedbackHttpContext implements HttpContext
{
    final FeedbackComponent owner;

    FeedbackHttpContext(FeedbackComponent baseComponent)
    {
        owner = baseComponent;
    }

    @Override
    public Context getContext()
    {
        return owner.context.getApplicationContext();
    }

    @Override
    public HttpHost getHttpHost()
    {
        return owner.mEnvironment.getHttpHost();
    }

    @Override
    public UsernamePasswordCredentials getUserPasswordCred()
    {
        return owner.mEnvironment.getUserPasswordCred();
    }
}
