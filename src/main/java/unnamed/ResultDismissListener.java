/*
 * After the locating dialog raised for message 1012 closes, copies the dialog's recognizer result
 * back to the activity and runs message 1012 on BaseAddressPanelActivity.handleMessage directly,
 * bypassing MessageHandler so the dialog is not shown again.
 */
package unnamed;

import com.iflytek.viafly.ui.model.activity.BaseAddressPanelActivity;
import android.content.DialogInterface;
import android.os.Message;

class ResultDismissListener implements DialogInterface.OnDismissListener {
	final MessageHandler handler;
	final LocatProgressDialog panel;

	ResultDismissListener(MessageHandler messagehandler,
			LocatProgressDialog locatprogressdialog) {
		handler = messagehandler;
		panel = locatprogressdialog;
	}

	public void onDismiss(DialogInterface dialogInterface) {
		handler.activity.mRecognizerResult = panel.getRecognizerResult();
		// Only what is set; arg1 and arg2 stay 0.
		Message message = new Message();
		message.what = 1012;
		BaseAddressPanelActivity.handleMessage(handler.activity, message);
	}

}
