package unnamed;

import android.content.Context;

import com.iflytek.http.interfaces.HttpContext;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * 日志网络上下文.
 * 
 */
class LogHttpContext implements HttpContext {
	/**
	 * Supplies credentials, host and Context for log uploads. Each call queries settings again, so
	 * changes there apply to the next request.
	 */
	final LogManager logManager;

	/**
	 * LogHttpContext构造函数.
	 * 
	 * @param um    日志管理类
	 */
	LogHttpContext(LogManager um) {
		logManager = um;
	}

	@Override
	public UsernamePasswordCredentials getUserPasswordCred() {
		return logManager.settings.getUserPasswordCred();
	}

	@Override
	public HttpHost getHttpHost() {
		return logManager.settings.getHttpHost();
	}

	@Override
	public Context getContext() {
		return logManager.context;
	}
}
