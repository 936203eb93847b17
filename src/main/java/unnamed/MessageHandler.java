/*
 * Processes the address panel activity's messages, putting a locating dialog in front of messages
 * 1011 and 1012 when the activity holds a recognizer result and the dialog says it is needed. In
 * that case the message is held back, and the dialog's dismiss listener later passes the updated
 * result and the same code to BaseAddressPanelActivity.handleMessage. Other messages go straight
 * to that static handler. Once the activity is destroyed, only the base Handler call runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.viafly.ui.model.activity.BaseAddressPanelActivity;

public class MessageHandler extends Handler {
	final BaseAddressPanelActivity activity;

	public MessageHandler(BaseAddressPanelActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		if (!this.activity.mDestroyed) {
			if (message.what == 1012) {
				if (activity.mRecognizerResult != null) {
					final LocatProgressDialog displayPanel = new LocatProgressDialog(
							activity, activity.mRecognizerResult);
					if (displayPanel.isNeedShowLocating()) {
						displayPanel
								.setOnDismissListener(new ResultDismissListener(
										this, displayPanel));
						displayPanel.show();
						return;
					}
				}
			}

			else if ((message.what == 1011)
					&& (activity.mRecognizerResult != null)) {
				final LocatProgressDialog displayPanel = new LocatProgressDialog(
						activity, activity.mRecognizerResult);
				if (displayPanel.isNeedShowLocating()) {
					displayPanel.setOnDismissListener(new SearchDismissListener(
							this, displayPanel));
					displayPanel.show();
					return;
				}
			}
			BaseAddressPanelActivity.handleMessage(activity, message);
		}

		super.handleMessage(message);
	}

}
