/*
 * Supplies the HTTP layer with a feedback dialog's application context and the proxy host and
 * credentials from its config manager, looking them up again on each call.
 */
package unnamed;

import android.content.Context;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.viafly.ui.model.activity.RecordFeedBackDialog;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * http请求的上下文接口实现
 * 
 */
public class RecordFeedBackHttpContext implements HttpContext {

	final RecordFeedBackDialog dialog;

	public RecordFeedBackHttpContext(RecordFeedBackDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public Context getContext() {
		return dialog.getApplicationContext();
	}

	@Override
	public HttpHost getHttpHost() {
		return RecordFeedBackDialog.getConfigManager(dialog).getHttpHost();
	}

	@Override
	public UsernamePasswordCredentials getUserPasswordCred() {
		return RecordFeedBackDialog.getConfigManager(dialog).getUserPasswordCred();
	}
}
