/*
 * Broadcast receiver bound to one DownloadListActivity that reacts to download status broadcasts
 * by reading the integer extra download_callback_status. Callback types 1 and 6 make the activity
 * reload its whole task list. Types 2 through 5 patch the single task carried in the intent, then
 * tell the list adapter to redraw.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.viafly.download.ui.DownloadListActivity;

public class DownloadCallbackReceiver extends BroadcastReceiver {
    final DownloadListActivity activity;

    public DownloadCallbackReceiver( DownloadListActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onReceive( Context context, Intent intent ) {
        // -1 is the fallback when the extra is absent; it falls through to the default branch and
        // is ignored.
        int callbackType = intent.getIntExtra( "download_callback_status", - 1 );
        Logger.d( "ViaFly_DownloadListActivity", "receive callbackType : " + callbackType );
        switch(callbackType) {
            case 1:
            case 6:
                DownloadListActivity.refreshTasks( activity );
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                DownloadListActivity.updateTaskFromIntent( activity, intent );
                DownloadListActivity.getAdapter( activity ).notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

}
