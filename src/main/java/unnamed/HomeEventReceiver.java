/*
 * Routes home broadcasts by action. The finish actions close Home, and the widget variant also
 * broadcasts the news finish action. Call-state changes set the busy flag, TTS stop halts speech,
 * the cover-layer action shows the speech view, and screen-off cancels the answer controller.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.android.viafly.news.Home;

/**
 * handle finish, call, tts and screen events for home
 * 
 */
public class HomeEventReceiver extends BroadcastReceiver {
	final Home home;

	public HomeEventReceiver(Home home) {
		super();
		this.home = home;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// This is a standalone if, outside the else-if chain below; an intent can still match only
		// one action string.
		if (intent.getAction().equals("com.iflytek.android.viafly.news.FINISH_HOME_ACTION")) {
			LogUtil2.d("ViaFly_Home", "onReceive | FINISH_HOME_ACTION");
			home.finish();
		}

		if (intent.getAction().equals("com.iflytek.viafly.FINISH_WIDGET_ACTION")) {
		LogUtil2.d("ViaFly_Home", "onReceive | FINISH_HOME_ACTION");

			BroadcastSender.getInstance(home).sendBroadcast("com.iflytek.viafly.FINISH_NEWS_ACTION");
			home.finish();
		}

		else if (intent.getAction().equals("com.iflytek.android.viafly.news.call.CALL_RECEIVE")) {
			LogUtil2.d("ViaFly_Home", "onReceive | CALL_RECEIVE_ACTION");
			String callState = intent
					.getStringExtra("com.iflytek.android.viafly.news.call.CALL_STATE");
			// Any non-null state other than "IDLE" marks Home busy, and a missing state counts as
			// idle. Speech is stopped only in view pattern 1.
			if (callState != null && !callState.equals("IDLE")) {
				Home.setCallBusy(home, true);

				if (Home.getViewPattern(home) == 1) {
					Home.getAnswerController(home).stopSpeaking();
				}
			}
			else {
				Home.setCallBusy(home, false);
			}

		}
		else if (intent.getAction().equals("com.iflytek.android.viafly.news.NEWS_TTS_STOP_ACTION")) {
			// The answer controller is not null-checked on this path or the screen-off path, so it
			// must exist when these broadcasts arrive.
			Home.getAnswerController(home).stopSpeaking();

		}
		else if (intent.getAction().equals("com.iflytek.viafly.unicom.SHOW_COVER_LAYER")) {
			// The speech view is null-checked before it is shown.
			if (Home.getSpeechView(home) != null) {
				Home.getSpeechView(home).show();
			}
		}
		else if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
			Home.getAnswerController(home).cancelOnStop();
		}

	}
}
