package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.viafly.ui.model.activity.RecordFeedBackDialog;

public class RecordFeedBackHandler extends Handler {

	final RecordFeedBackDialog dialog;
	
	public RecordFeedBackHandler(RecordFeedBackDialog dialog) {
		this.dialog = dialog;
	}
	
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			if (!dialog.isFinishing()) {
				dialog.onBlcResult(msg.arg1, msg.arg2, msg.obj);
			}
			break;
		}
		case 1: {
			if (dialog.isFinishing() && RecordFeedBackDialog.getRecorder(dialog).getRecordState() == 1) {
				RecordFeedBackDialog.getRecorder(dialog).cancelRecord();
				break;
			}
			
			// 更新录音界面
			dialog.updateRecordUI();
			
			// 录音进行中时检查录音长度
			if (RecordFeedBackDialog.getRecorder(dialog).getRecordState() == 1) {
				LogUtil2.d("ViaFly_RecordFeedBackDialog", "dispatchMessage len:" + RecordFeedBackDialog.getRecorder(dialog).getRecordLength());
				if (RecordFeedBackDialog.getRecorder(dialog).getRecordLength() > 60) {

					RecordFeedBackDialog.getRecorder(dialog).stopRecord();
					RecordFeedBackDialog.sendFeedbackOf(dialog);
					RecordFeedBackDialog.showSubmittingOf(dialog);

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
