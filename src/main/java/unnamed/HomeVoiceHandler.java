/*
 * Turns speech-recognizer callbacks into Home UI-handler messages and icon changes. Message 2
 * moves wake mode to recording, and 3 resets wake state. Only the first result in a list is
 * examined. Errors go to the wake manager, and then a speech check is scheduled 3500 ms later.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.iflytek.android.viafly.news.Home;
import com.iflytek.business.speech.RecognizerResult;

import java.util.ArrayList;

/**
 * handle voice recognize result
 * 
 */
public class HomeVoiceHandler implements SpeechUiCallback {
	final Home home;

	public HomeVoiceHandler(Home home) {
		this.home = home;
	}

	@Override
	public void handleLastResult(ArrayList results) {
		if (results != null && results.size() > 0) {
			LogUtil2.d("ViaFly_Home", "voice handler | handleLastResult");
			// A "wake" focus sends message 2. Any other focus resets wake state, and the result is
			// shown with entry mode 1.
			if (((RecognizerResult) results.get(0)).mFocus.equals("wake")) {
				LogUtil2.d("ViaFly_Home", "handleLastResult | wake mode");
				Home.getUiHandler(home).sendEmptyMessage(2);
			}
			else {
				Home.getUiHandler(home).sendEmptyMessage(3);
				RecognizerResult result = (RecognizerResult) results.get(0);
				result.setEntryMode(1);
				Home.showResult(home, result);
			}
		}
		else {
			LogUtil2.d("ViaFly_Home", "voice handler | result size is 0 or result is null");
			// An empty or null result list is reported to the wake manager as error 800003; wake
			// state is then reset and a speech check scheduled in 3500 ms.
			if (Home.getWakeManager(home) != null) {
				Home.getWakeManager(home).handleErrorCode(800003);
			}
			Home.getUiHandler(home).sendEmptyMessage(3);
			Home.scheduleSpeechCheck(home, 3500);
		}
	}

	// 部分结果
	@Override
	public void handleParticalResult(ArrayList results) {
	}

	@Override
	public void updateUIAfterResult() {
	}

	@Override
	public void updateUIInCancelState() {
	}

	@Override
	public void updateUIInErrorState(int error, int msgId,
			int wakeOrVoiceErrorCode) {
		LogUtil2.d("ViaFly_Home", "voice handler | updateUIInErrorState");
		// Codes 800030–800032 only reset wake state. Other codes reset and schedule the check only
		// when a wake manager exists. Example: 800031 sends just message 3, while 800003 with no
		// wake manager does nothing beyond logging.
		if (wakeOrVoiceErrorCode != 800030 && wakeOrVoiceErrorCode != 800031
				&& wakeOrVoiceErrorCode != 800032) {
			if (Home.getWakeManager(home) != null) {
				Home.getWakeManager(home).handleErrorCode(wakeOrVoiceErrorCode);
				Home.getUiHandler(home).sendEmptyMessage(3);
				Home.scheduleSpeechCheck(home, 3500);
			}
		}
		else {
			LogUtil2.d("ViaFly_Home", "updateUIInErrorState | wake mode");
			Home.getUiHandler(home).sendEmptyMessage(3);
		}
	}

	@Override
	public void updateUIInInitState(SpeechContent content, Intent intent) {
	}

	@Override
	public void updateUIInRecodingState() {
		LogUtil2.d("ViaFly_Home", "updateUIInRecodingState");
		// State 1 sets the static notify icon, and state 2 starts the notify animation. Any other
		// state leaves the icon alone.
		if (Home.getSpeechState(home) == 1) {
			Home.getSpeechModeIcon(home).setCustomBackgound(
					"image.speechmode_notify_normal", 0);
		}
		else {
			if (Home.getSpeechState(home) == 2) {
				Home.startNotifyAnimation(home, Home.getSpeechModeIcon(home));
			}
		}
	}

	@Override
	public void updateUIInRecodingState(Drawable drawable) {
	}

	@Override
	public void updateUIInSNState(SpeechContent content) {

	}

	@Override
	public void updateUIInWaitingResultState() {
		LogUtil2.d("ViaFly_Home", "voice handler | updateUIInWaitingResultState");
		// Wake state is reset while waiting only in speech state 2.
		if (Home.getSpeechState(home) == 2) {
			Home.getUiHandler(home).sendEmptyMessage(3);
		}
	}
}
