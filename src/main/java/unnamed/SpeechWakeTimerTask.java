/*
 * When the timer fires, sends message 1 to Home's UI handler, which starts wake mode. The handler
 * moves that work off the timer's thread.
 */
package unnamed;

import com.iflytek.android.viafly.news.Home;

import java.util.TimerTask;

public class SpeechWakeTimerTask extends TimerTask {
	final Home home;

	public SpeechWakeTimerTask(Home home) {
		this.home = home;
	}

	@Override
	public void run() {
		LogUtil2.d("ViaFly_Home", "startSpeechWakeTimer");
		Home.getUiHandler(home).sendEmptyMessage(1);
	}
}
