/*
 * Handles the SIM choice dialog. The tapped position picks a label from the SIM options for the
 * item summary, is saved as an int, and the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.settings.ui.SettingActivity;

public class SettingSimChoiceListener implements DialogInterface.OnClickListener
{

    final SettingActivity activity;

    public SettingSimChoiceListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // save the choice
        SettingActivity.getSimItem(activity).setSummary(SettingActivity.getSimOptions(activity)[which]);
        // Positions start at 0, so stored values run from 0 to the options length minus 1.
        FlySetting.getInstance().putInt("com.iflytek.viafly.IFLY_SIM_CHOICE", which);
        dialog.dismiss();
    }
}
