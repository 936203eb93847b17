/*
 * Dialog button listener that finishes the owning DownloadListActivity, ignoring which dialog and
 * which button triggered it.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.download.ui.DownloadListActivity;

public class DownloadListCancelClickListener implements DialogInterface.OnClickListener {
    final DownloadListActivity activity;

    public DownloadListCancelClickListener( DownloadListActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int id ) {
        activity.finish();
    }

}
