/*
 * Drives the resource update dialog from handler messages. msg.what selects a step, each step logs
 * its name, and most steps set a DialogStatus and update the dialog's views through its static
 * helpers. A download goes from start through progress to finish, which moves it into the unzip
 * status; a resource that is already present goes straight to unzipping. Network and download
 * errors show a message and return to idle. A successful unzip or install turns on the sms and
 * call auto-notify settings and broadcasts both notify actions.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.ui.TtsResourceUpdateDialog;

public class DialogMessageHandler extends Handler {
    final TtsResourceUpdateDialog dialog;

    public DialogMessageHandler(TtsResourceUpdateDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void dispatchMessage(Message msg) {
        // Codes 0 to 8 are handled; any other what value is ignored.
        switch(msg.what) {
        case 0:
            Logger.d("ViaFly_BaseUpdateDialog", "MSG_NET_ERROR");
            TtsResourceUpdateDialog.showMessage(dialog, this.dialog.getString(R.string.tip_no_network));
            TtsResourceUpdateDialog.applyStatus(dialog, DialogStatus.IDLE_STATUS);
            break;
        case 1:
            Logger.d("ViaFly_BaseUpdateDialog", "MSG_BLC_RESULT");
            // The check result is handed to the dialog with both arguments and the payload.
            dialog.handleUpdateResponse(msg.arg1, msg.arg2, msg.obj);
            break;
        case 2:
            Logger.d("ViaFly_BaseUpdateDialog", "MSG_DOWN_START");
            TtsResourceUpdateDialog.applyStatus(dialog, DialogStatus.DOWNLOAD_STATUS);
            TtsResourceUpdateDialog.showDownloadPrompt(dialog);
            break;
        case 3:
            Logger.d("ViaFly_BaseUpdateDialog", "MSG_DOWN_PROGRESS");
            // arg1 and arg2 are passed through unchanged as the progress values.
            TtsResourceUpdateDialog.updateDownloadProgress(dialog, msg.arg1, msg.arg2);
            break;
        case 4:
            Logger.d("ViaFly_BaseUpdateDialog", "MSG_DOWN_FINISH");
            TtsResourceUpdateDialog.applyStatus(dialog, DialogStatus.UNZIP_STATUS);
            TtsResourceUpdateDialog.showUnzipView(dialog);
            break;
        case 5:
            Logger.d("ViaFly_BaseUpdateDialog", "MSG_DOWN_ERROR");
            // The error code in arg1 is appended in brackets, so code 3 shows the download-error
            // text followed by (3).
            TtsResourceUpdateDialog.showMessage(dialog, this.dialog.getString(R.string.tip_down_error) + "(" + msg.arg1 + ")");
            TtsResourceUpdateDialog.applyStatus(dialog, DialogStatus.IDLE_STATUS);
            break;
        case 6:
            Logger.d("ViaFly_BaseUpdateDialog", "MSG_HAS_RESOURCE");
            // When the resource is already present, the download is skipped and unzipping starts
            // at once.
            TtsResourceUpdateDialog.applyStatus(dialog, DialogStatus.UNZIP_STATUS);
            TtsResourceUpdateDialog.startUnzipTask(dialog);
            break;
        case 7:
            Logger.d("ViaFly_BaseUpdateDialog", "MSG_UNZIP_RESULT");
            TtsResourceUpdateDialog.applyStatus(dialog, DialogStatus.IDLE_STATUS);
            // An arg1 of 0 counts as success; any other value shows the failure result and leaves
            // the settings as they were.
            if (msg.arg1 == 0) {
                TtsResourceUpdateDialog.showUnzipResult(dialog, true);
                FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_sms", true);
                FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_call_setting", true);
                BroadcastSender.getInstance(dialog).send("com.iflytek.android.viafly.news.CALL_NOTIFY_ACTION");
                BroadcastSender.getInstance(dialog).send("com.iflytek.android.viafly.news.SMS_NOTIFY_ACTION");
            } else {
                TtsResourceUpdateDialog.showUnzipResult(dialog, false);
            }
            break;
        case 8:
            // Install complete does the same work as a successful unzip, without checking any
            // argument.
            Logger.d("ViaFly_BaseUpdateDialog", "MSG_INSTALL_COMPLETE");
        	TtsResourceUpdateDialog.applyStatus(dialog, DialogStatus.IDLE_STATUS);
            TtsResourceUpdateDialog.showUnzipResult(dialog, true);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_sms", true);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_call_setting", true);
            BroadcastSender.getInstance(dialog).send("com.iflytek.android.viafly.news.CALL_NOTIFY_ACTION");
            BroadcastSender.getInstance(dialog).send("com.iflytek.android.viafly.news.SMS_NOTIFY_ACTION");
            break;
        default:
            break;
        }
    }


}
