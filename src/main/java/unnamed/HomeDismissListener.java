/*
 * On dismiss, passes the recognizer result held by the LocatProgressDialog to
 * Home.handleRecognizerResult. The result is read when the dialog closes, not when the listener is
 * built.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.android.viafly.news.Home;

public class HomeDismissListener implements DialogInterface.OnDismissListener {
	final Home home;
	final LocatProgressDialog dialogData;

	public HomeDismissListener(Home home, LocatProgressDialog dialogData) {
		this.home = home;
		this.dialogData = dialogData;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Home.handleRecognizerResult(home, dialogData.getRecognizerResult());
	}
}
