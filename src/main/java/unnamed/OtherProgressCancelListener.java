/*
 * When the progress dialog is cancelled, passes null to the sync manager's setListener and logs
 * the cancel.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.settings.ui.OtherSubSettingActivity;

public class OtherProgressCancelListener implements DialogInterface.OnCancelListener
{

    final OtherSubSettingActivity activity;
    final ConfigSyncManager syncManager;

    public OtherProgressCancelListener(OtherSubSettingActivity activity, ConfigSyncManager syncManager)
    {
        this.activity = activity;
        this.syncManager = syncManager;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // The dialog is not dismissed here, because a cancel already closes it.
        syncManager.setListener(null);
        Logger.d("ViaFly_OtherSubSettingActivity", "mProgressDlg onCancel");
    }

}
