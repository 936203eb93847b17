/*
 * Saves the common notification scope picked in a single-choice dialog. It sets the scope item's
 * summary from the names array at the tapped position and stores that position as an int.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.settings.ui.CommonNotyifySubSettingActivity;

public class CommonNotifyScopeListener implements DialogInterface.OnClickListener
{

    final CommonNotyifySubSettingActivity activity;

    public CommonNotifyScopeListener(CommonNotyifySubSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // save the choice
        CommonNotyifySubSettingActivity.getNotifyScopeItem(activity).setSummary(CommonNotyifySubSettingActivity.getNotifyScopeNames(activity)[which]);
        // The summary is updated before saving; if the lookup throws, nothing is stored and the
        // dialog is not dismissed.
        FlySetting.getInstance().putInt("com.iflytek.viafly.IFLY_NOTIFY_SCOPE", which);
        dialog.dismiss();
    }
}
