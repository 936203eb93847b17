/*
 * Handles two home broadcasts. The auto-version action shows the update dialog when BlcManager
 * says one is needed, and the force-close action finishes Home. Any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.android.viafly.news.Home;

public class HomeActionReceiver extends BroadcastReceiver {
	final Home home;

	public HomeActionReceiver(Home home) {
		this.home = home;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.iflytek.android.viafly.news.ACTION_DOWN_AUTOVER".equals(intent.getAction())) {
			if (BlcManager.getInstance().isNeedShowUpdate()) {
				// The dialog is shown with the application context, not the activity.
				BlcManager.getInstance().showUpdateDialog(home.getApplicationContext());
			}
		}
		else {
			if ("com.iflytek.android.viafly.news.ACTION_FORCE_CLOSE".equals(intent.getAction())) {
				home.finish();
			}
		}
	}
}
