/*
 * Detaches from the config sync when the settings progress dialog is cancelled, by passing null to
 * the sync manager's setListener, then logs the cancel.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.settings.ui.SettingActivity;

/**
 * <li>类描述：设置页面进度对话框取消监听器</li>
 */
public class SettingProgressCancelListener implements DialogInterface.OnCancelListener
{

    final SettingActivity activity;
    final ConfigSyncManager syncManager;

    public SettingProgressCancelListener(SettingActivity activity, ConfigSyncManager syncManager)
    {
        this.activity = activity;
        this.syncManager = syncManager;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // No dismiss call is needed here, since a cancel already closes the dialog.
        syncManager.setListener(null);
        Logger.d("ViaFly_SettingActivity", "mProgressDlg onCancel");
    }
}
