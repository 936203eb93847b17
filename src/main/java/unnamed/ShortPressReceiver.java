/*
 * Acts only on the short-press broadcast. With no upload running, it shows the speech view, queues
 * messages 6 and 4, stops any speaking answer and stops the toast voice. During an upload it marks
 * the speech intent as not a re-upload and sends 4 to the speech handler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iflytek.android.viafly.news.Home;
import com.iflytek.android.viafly.news.ViaFlyApp;

public class ShortPressReceiver extends BroadcastReceiver {
	final Home home;

	public ShortPressReceiver(Home home) {
		super();
		this.home = home;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent != null) {
			// The action must be non-null here; toString and equals are called on it directly.
			Log.d("ViaFly_Home", intent.getAction().toString());

			if (intent.getAction().equals("com.iflytek.android.viafly.news.SHORT_PRESS_ACTION")) {
				if (!ViaFlyApp.getInstance().isUploading()) {
					Home.getSpeechView(home).show();
					// 6 is queued before 4 on the same handler, so wake recognition and its timer
					// are cleared before the speech intent is prepared and sent.
					Home.getUiHandler(home).sendEmptyMessage(6);
					Home.getUiHandler(home).sendEmptyMessage(4);
					if (Home.getViewPattern(home) == 1) {
						Home.getAnswerController(home).stopSpeaking();
					}

					SpeechToast.peekInstance().stopVoice();
				}
				else {
					Home.getSpeechIntent(home).putExtra(
							"is_reupload", false);
					Home.getSpeechHandler(home).sendEmptyMessage(4);
				}

			}
		}

	}
}
