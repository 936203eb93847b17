/*
 * Drives a recording feedback dialog on the handler's thread. Message 0 delivers a result, message
 * 1 is a self-repeating tick that refreshes the recording UI and watches the length, and message 2
 * shows an error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.viafly.ui.model.activity.RecordFeedBackDialog;

public class RecordFeedBackHandler extends Handler {

	final RecordFeedBackDialog dialog;
	
	public RecordFeedBackHandler(RecordFeedBackDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Overriding dispatchMessage means handleMessage and any Runnable callback on a message are
	 * bypassed.
	 */
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			// Results and errors are dropped once the dialog is finishing.
			if (!dialog.isFinishing()) {
				dialog.onBlcResult(msg.arg1, msg.arg2, msg.obj);
			}
			break;
		}
		case 1: {
			// When the dialog is closing while the recorder is in state 1, the recorder is reset
			// and the tick stops without touching the UI.
			if (dialog.isFinishing() && RecordFeedBackDialog.getRecorder(dialog).getState() == 1) {
				RecordFeedBackDialog.getRecorder(dialog).reset();
				break;
			}
			
			// 更新录音界面
			dialog.updateRecordUI();
			
			// 录音进行中时检查录音长度
			if (RecordFeedBackDialog.getRecorder(dialog).getState() == 1) {
				LogUtil2.d("ViaFly_RecordFeedBackDialog", "dispatchMessage len:" + RecordFeedBackDialog.getRecorder(dialog).getDuration());
				// Once the duration passes 60, recording stops, feedback is submitted and the
				// submitting state is shown. Otherwise another tick is posted 150 ms later, and
				// the loop ends when the state leaves 1.
				if (RecordFeedBackDialog.getRecorder(dialog).getDuration() > 60) {

					RecordFeedBackDialog.getRecorder(dialog).stopRecording();
					RecordFeedBackDialog.submitFeedback(dialog);
					RecordFeedBackDialog.showSubmittingState(dialog);

				} else {
					dialog.handler.sendMessageDelayed(dialog.handler
							.obtainMessage(1), 150);
				}
			}
			break;
		}
		case 2: {
			if (!dialog.isFinishing()) {
				dialog.showRecordError((String) msg.obj);
			}
			break;
		}
		default: {
			break;
		}
		}
	}
}
