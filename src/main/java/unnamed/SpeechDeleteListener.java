/*
 * Dialog button handler that opens the network settings in the speech view's context, whichever
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.ui.model.view.SpeechView;

public class SpeechDeleteListener implements DialogInterface.OnClickListener {

	final SpeechView speechView;
	
	public SpeechDeleteListener(SpeechView speechView) {
		this.speechView = speechView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		NetworkUtil.openNetworkSettings(SpeechView.contextOf(speechView));
	}

}
