/*
 * Receives download broadcasts for an update dialog and turns them into handleResult calls,
 * matching on the download URL so that only the dialog's own download counts. Status 2 or 3
 * reports progress as result 3. Status 4 or 5 asks DownloadService to change the download's
 * visibility, then reports 4 or 5 according to the download_status extra. A TTS install broadcast
 * reports 8.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.viafly.download.DownloadService;
import com.iflytek.viafly.ui.model.activity.BaseUpdateDialog;

/**
 * 文件下载广播接收器
 *
 */
public class UpdateDownloadReceiver extends BroadcastReceiver
{

    final BaseUpdateDialog dialog;

    public UpdateDownloadReceiver(BaseUpdateDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A missing status extra gives -1, which falls through to the action check at the end.
        int action = intent
                .getIntExtra("download_callback_status", -1);
        LogUtil2.d("ViaFly_BaseUpdateDialog", "mDownloadReceiver type = " + action);
        String downloadUrl;
        if (3 == action
                || 2 == action)
        {
            downloadUrl = intent
                    .getStringExtra("download_url");
            // Lengths arrive as longs and are cast to int, and missing extras count as 0.
            int totalLen = (int) intent.getLongExtra(
                    "download_total_length", 0);
            int curLen = (int) intent.getLongExtra(
                    "download_current_length", 0);

            if (downloadUrl != null
                    && downloadUrl.equals(dialog.getDownloadUrl()))
            {

                // Progress goes out as result 3 with the current length first, so 40 of 100 gives
                // handleResult(3, 40, 100, null).
                dialog.handleResult(3, curLen,
                        totalLen, null);

            }
        } else if (5 == action
                || 4 == action)
        {
            /*
             * 通知DownloadService设置下载的可见状态
             */
            downloadUrl = intent
                    .getStringExtra("download_url");
            int downloadStatus = intent
                    .getIntExtra("download_status", 0);
            long downloadId = intent.getLongExtra(
                    "download_id", -1);
            int errorCode = intent.getIntExtra(
                    "download_error_code", 0);
            if (downloadUrl != null
                    && downloadUrl.equals(dialog.getDownloadUrl()))
            {
                // For every matching completion or failure, the service is started before the
                // result is reported, with download_action 5 and visibility 1 for the given
                // download id.
                Intent downloadIntent = new Intent(
                        dialog.getApplicationContext(), DownloadService.class);

                downloadIntent.putExtra("download_action",
                        5);
                downloadIntent.putExtra("download_id",
                        downloadId);
                downloadIntent.putExtra(
                        "download_visibility",
                        1);
                dialog.getApplicationContext().startService(downloadIntent);
                // The dialog receives 4 on completion, or 5 with the error code on failure; any
                // other download_status only updates the service.
                if (4 == downloadStatus)
                {
                    dialog.handleResult(
                            4, 0, 0, null);
                } else if (5 == downloadStatus)
                {
                    dialog.handleResult(5,
                            errorCode, 0, null);

                }
            }
        } else if (intent.getAction().equals("com.iflytek.android.viafly.news.ACTION_TTS_INSTALL_COMPLETE"))
        {
            // Reached only when the status is none of 2 to 5, including when the extra is missing.
            LogUtil2.d("ViaFly_BaseUpdateDialog",
                    "ACTION_TTS_INSTALL_COMPLETE");
            dialog.handleResult(8, 0, 0, null);
        }
    }
}
