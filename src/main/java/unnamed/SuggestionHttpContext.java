/*
 * Adapts SubSettingActivitySuggestion to the HttpContext interface used for HTTP requests.
 */
package unnamed;

import android.content.Context;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.viafly.settings.ui.SubSettingActivitySuggestion;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

public class SuggestionHttpContext implements HttpContext
{

    public SuggestionHttpContext(SubSettingActivitySuggestion subsettingactivitysuggestion)
    {
        owner = subsettingactivitysuggestion;
    }
    
	@Override
	public Context getContext() 
	{
		// Returns the application context of the activity's stored context, not that context
		// itself.
		return SubSettingActivitySuggestion.getContext(owner).getApplicationContext();
	}

	@Override
	public HttpHost getHttpHost() 
	{
		// Host and credentials are read from the activity's service helper on every call; nothing
		// is cached here.
		return SubSettingActivitySuggestion.getServiceHelper(owner).getHttpHost();
	}

	@Override
	public UsernamePasswordCredentials getUserPasswordCred() 
	{
		return SubSettingActivitySuggestion.getServiceHelper(owner).getUserPasswordCred();
	}

    final SubSettingActivitySuggestion owner;
}
