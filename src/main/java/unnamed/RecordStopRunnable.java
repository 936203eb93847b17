/*
 * Broadcasts a stop for news speech playback and then starts the dialog's recorder with .amr
 * output, passing the dialog, so the stop is sent before recording begins.
 */
package unnamed;

import com.iflytek.viafly.ui.model.activity.RecordFeedBackDialog;

public class RecordStopRunnable implements Runnable {

	final RecordFeedBackDialog dialog;
	
	public RecordStopRunnable(RecordFeedBackDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		BroadcastSender.getInstance(dialog).sendAction(
				"com.iflytek.android.viafly.news.NEWS_TTS_STOP_ACTION");

		RecordFeedBackDialog.getRecorder(dialog).start(3, ".amr", dialog);
	}

}
