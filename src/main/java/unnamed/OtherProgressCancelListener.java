package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.settings.ui.OtherSubSettingActivity;

public class OtherProgressCancelListener implements DialogInterface.OnCancelListener
{

    final OtherSubSettingActivity activity;
    final ConfigSyncManager progressDialog;

    public OtherProgressCancelListener(OtherSubSettingActivity activity, ConfigSyncManager progressDialog)
    {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Detaching the listener stops later sync results from reaching the cancelled dialog's
        // activity.
        progressDialog.setListener((TaskListener) null);
        Logger.d("ViaFly_OtherSubSettingActivity", "mProgressDlg onCancel");
    }

}
