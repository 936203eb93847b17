/*
 * Finishes the owning DownloadListActivity when its dialog is cancelled, for example by the back
 * key, so cancelling the dialog also leaves the list screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.download.ui.DownloadListActivity;

public class DownloadListCancelListener implements DialogInterface.OnCancelListener {
    final DownloadListActivity activity;


    public DownloadListCancelListener( DownloadListActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onCancel( DialogInterface dialog ) {
        activity.finish();
    }

}
