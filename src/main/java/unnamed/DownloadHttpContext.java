/*
 * Supplies the HTTP layer with the download service's application context plus the proxy host and
 * credentials. Host and credentials are fetched from ConfigManager2 on each call rather than
 * cached, so a configuration change applies to the next request.
 */
package unnamed;

import android.content.Context;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.viafly.download.DownloadService;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

public class DownloadHttpContext implements HttpContext {
    final DownloadService downloadService;

    public DownloadHttpContext( DownloadService service ) {
        downloadService = service;
    }

    /* Obtain the application's context */
    @Override
    public Context getContext() {
        return downloadService.getApplicationContext();
    }

    /* Obtain the HTTP host */
    @Override
    public HttpHost getHttpHost() {
        ConfigManager2 configManager = ConfigManager2.getInstance( downloadService.getApplicationContext() );
        return configManager.getHttpHost();
    }

    /* Obtain the user name and password */
    @Override
    public UsernamePasswordCredentials getUserPasswordCred() {
        ConfigManager2 configManager = ConfigManager2.getInstance( downloadService.getApplicationContext() );
        return configManager.getUserPasswordCred();
    }
}
