/*
 * Dialog button listener that sets HeadsetManager's playing flag to false, whichever button is
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.android.viafly.news.Home;

public class HomeDialogClickListener implements DialogInterface.OnClickListener {
	final Home home;

	public HomeDialogClickListener(Home home) {
		this.home = home;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HeadsetManager.getInstance().setPlaying(false);
	}
}
