/*
 * Receives the greeting-download broadcast and posts a GreetingRunnable on Home's UI handler. The
 * post is delayed 4 seconds while the answer controller is speaking, otherwise it runs right away.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.android.viafly.news.Home;

public class GreetingReceiver extends BroadcastReceiver {
	final Home home;

	public GreetingReceiver(Home home) {
		this.home = home;
	}

	@Override
	public void onReceive(Context ctx, Intent i) {
		if ("com.iflytek.android.viafly.news.ACTION_DOWN_GREETING".equals(i.getAction())) {
			LogUtil2.d( "ViaFly_Home", "GreetingDownReceiver------------------------------>>onReceive()");

			int delayMilis = 0;
			// The answer controller may be null; it is checked before isSpeaking is called.
			if(Home.getAnswerController(home) != null && Home.getAnswerController(home).isSpeaking()){
				delayMilis = 4000;
			}
			Home.getUiHandler(home).postDelayed(new GreetingRunnable(this), delayMilis);
		}
	}
}
