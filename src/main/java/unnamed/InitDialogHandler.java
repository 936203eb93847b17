/*
 * Handles messages for the init activity. Once the activity is finishing, every message is
 * dropped; message 0 marks the init screen as shown and starts the home activity.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.viafly.ui.UnicomInitActivity;

public class InitDialogHandler extends Handler {
	final UnicomInitActivity activity;
	
	public InitDialogHandler(UnicomInitActivity activity) {
		this.activity = activity;
	}

	@Override
    public void dispatchMessage(Message msg) {

        // This check comes first, so a message delivered after finish cannot open the home screen.
        if (activity.isFinishing()) {
            Logger.d("ViaFly_InitDialog", "mShowHandler is finishing.");
            return;
        }
        switch (msg.what) {
        case 0:
            UnicomInitActivity.setInitShown(true);
            Logger.d("ViaFly_InitDialog", "mShowHandler show OK.");
            UnicomInitActivity.startHomeActivity(activity);
            break;
        default:
            break;
        }
    }

}
