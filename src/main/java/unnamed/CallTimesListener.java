/*
 * Stores the call notification repeat choice from a single-choice dialog. The position picks the
 * summary label from the times names and is saved as an int before the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.settings.ui.CallSubSettingActivity;

public class CallTimesListener implements DialogInterface.OnClickListener
{

    final CallSubSettingActivity activity;

    public CallTimesListener(CallSubSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // save the choice
        CallSubSettingActivity.getTimesItem(activity).setSummary(CallSubSettingActivity.getTimesNames(activity)[which]);
        // A position outside the names array throws in the lookup above, before anything is saved.
        FlySetting.getInstance().putInt("com.iflytek.viafly.IFLY_NOTIFY_CALL_TIMES", which);
        dialog.dismiss();
    }

}
