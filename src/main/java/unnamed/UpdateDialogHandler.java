/*
 * Routes messages to the app update dialog. Code 1 passes the check result on, 3 updates download
 * progress, 4 closes the dialog, and 5 shows the download error with its code from arg1; all other
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.ui.UpdateDialog;

public class UpdateDialogHandler extends Handler {

    final UpdateDialog dialog;

    public UpdateDialogHandler(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch(msg.what) {
        case 1:
            dialog.handleUpdateResponse(msg.arg1, msg.arg2, msg.obj);
            break;
        case 3:
            UpdateDialog.updateDownloadProgress(dialog, msg.arg1, msg.arg2);
            break;
        case 4:
            dialog.finish();
            break;
        case 5:
            // An arg1 of 2, for example, appends (2) to the download-error text.
            UpdateDialog.showMessage(dialog, dialog.getString(R.string.tip_down_error) + "(" + msg.arg1 + ")");
            break;
        default:
        	break;
        }
    }
    
}
