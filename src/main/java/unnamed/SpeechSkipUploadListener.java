/*
 * Counterpart of the reupload handler: it sets is_reupload to false on the speech view's intent
 * before restarting recognition, which clears a true value left by an earlier reupload.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.ui.model.view.SpeechView;

public class SpeechSkipUploadListener implements DialogInterface.OnClickListener {

	final SpeechView speechView;
	
	public SpeechSkipUploadListener(SpeechView speechView) {
		this.speechView = speechView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SpeechView.intentOf(speechView).putExtra("is_reupload", false);
		(SpeechView.handlerOf(speechView)).startRecognize(SpeechView.controllerOf(speechView), SpeechView.intentOf(speechView));
	}

}
