/*
 * Keeps one process-wide proxy setup, created lazily by getInstance with a fresh Configuration and
 * no proxy, credentials or name. The getters expose the proxy host and its login credentials.
 */
package unnamed;

import android.content.res.Configuration;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * 代理参数。 注： 本类为单例。
 * 
 */
public class ProxyConfig {
    private static ProxyConfig instance = null;

    /**
     * 代理(host, port, schemeName, remoteDns)
     */
    private HttpHost proxy;

    /**
     * 登录参数（username, password）
     */
    private UsernamePasswordCredentials credentials;

    /**
     * 本机参数
     */
    private Configuration configuration;

    /**
     * 代理名称
     */
    private String name;

    /**
     * 单例模式
     * 
     * @return
     */
    public static ProxyConfig getInstance() {
        if (instance == null) {
            instance = new ProxyConfig();
        }

        return instance;
    }

    /**
     * 构造函数
     */
    private ProxyConfig() {
        configuration = new Configuration();

        name = null;
        proxy = null;
        credentials = null;
    }

    /**
     * Returns null while the constructor's value stands, so callers must allow for a missing
     * proxy.
     */
    public HttpHost getProxy() {
        return proxy;
    }

    /**
     * Likewise null as the constructor leaves it.
     */
    public UsernamePasswordCredentials getCredentials() {
        return credentials;
    }
}
