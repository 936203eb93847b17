/*
 * Exits the app through Home.exitApp on any broadcast, whatever its action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.android.viafly.news.Home;

public class HomeReceiver extends BroadcastReceiver {
	final Home home;

	public HomeReceiver(Home home) {
		this.home = home;
	}

	@Override
	public void onReceive(Context ctx, Intent i) {
		Home.exitApp(home);
	}
}
