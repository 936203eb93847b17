/*
 * Dispatches Home's message codes. Codes 1, 2, 3 and 6 drive wake mode, 5 opens the speech dialog
 * for a launcher item, 0 refreshes the grid, and 4 prepares the speech intent and sends the speech
 * message. Codes 101–108 and 1000 show order or rebind toasts, or a dialog. SpeechWakeTimerTask
 * sends 1, HomeVoiceHandler sends 2 and 3, and ShortPressReceiver sends 6 then 4. Unknown codes
 * are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.android.viafly.news.Home;
import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.handle.entities.HandleBlackboard;

public class HomeHandler extends Handler {
	final Home home;

	public HomeHandler(Home home) {
		super();
		this.home = home;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			LogUtil2.d("ViaFly_Home", "MSG_START_WAKE");
			Home.startWakeMode(home);
			break;

		case 2:
			LogUtil2.d("ViaFly_Home", "MSG_RECORDING_WAKE");
			Home.stopWakeMode(home);
			break;

		case 3:
			LogUtil2.d("ViaFly_Home", "MSG_OFF_WAKE");
			Home.resetWakeState(home);
			break;

		case 6: {
			LogUtil2.d("ViaFly_Home", "MSG_STOP_WAKE");
			// Stops wake recognition and cancels and clears the delay timer, so later checks see
			// null. It then resets wake state, as case 3 does.
			if (Home.getWakeManager(home) != null) {
				Home.getWakeManager(home).stopRecognition();
			}
			if (Home.getDelayTimer(home) != null) {
				Home.getDelayTimer(home).cancel();
				Home.assignTimer(home, null);
			}

			Home.resetWakeState(home);
			break;
		}

		case 5: {
			// msg.obj must be a LauncherItem, or the cast throws.
			LauncherItem item = (LauncherItem) msg.obj;
			Home.openSpeechDialog(home, item);
			break;
		}

		case 0: {
			if (Home.getGridAdapter(home) != null) {
				Home.getGridAdapter(home).notifyDataSetChanged();
			}
			break;
		}

		case 4: {
			// Prefers the speech intent left on HandleBlackboard and builds a fresh one only when
			// none is there.
			if (HandleBlackboard.getSpeechIntent() != null) {
				Home.assignSpeechIntent(home, HandleBlackboard.getSpeechIntent());
			}
			else {
				Home.assignIntent(home, Home.buildSpeechIntent(home));
			}

			home.sendSpeechMessage();
			break;
		}

		case 104: {
			// Uses the order manager's description for code 2 when one exists, otherwise the
			// fallback string resource. Case 105 does the same with code 5.
			String msgText = OrderManagerHolder.getManager().getDescription(2);
			if (msgText != null) {
				ToastHelper.showToast(home, msgText);
			}
			else {
				ToastHelper.showToast(home, home.getString(R.string.order_toast_order_ready));
			}

			Home.doNothing(home);
			break;
		}

		case 105: {
			String msgText = OrderManagerHolder.getManager().getDescription(5);
			if (msgText != null) {
				ToastHelper.showToast(home, msgText);
			}
			else {
				ToastHelper.showToast(home, home.getString(R.string.order_toast_order_failure));
			}

			break;
		}

		case 108: {
			// The dialog gets a confirm label and null for the other button label.
			final MessageDialog dialog = new MessageDialog(home);

            dialog.showDialog("语音助理：", home.getString(R.string.order_toast_order_not_support), null, "确定", true);
			
			break;
		}

		case 106: {
			ToastHelper.showToast(home, home.getString(R.string.order_toast_ording));
			break;
		}

		case 107: {
			ToastHelper.showToast(home, home.getString(R.string.rebind_no_network));
			break;
		}

		case 1000: {
			ToastHelper.showToast(home, home.getString(R.string.rebind_success));
			break;
		}

		case 101: {
			ToastHelper.showToast(home, home.getString(R.string.rebind_failure));
			break;
		}

		case 102: {
			ToastHelper.showToast(home, home.getString(R.string.rebind_send_failure));
			break;
		}

		case 103: {
			ToastHelper.showToast(home, home.getString(R.string.rebind_network_exception));
			break;
		}

		default:
			break;
		}
	}
}
