/*
 * Saves the reminder repeat choice from a single-choice dialog. The position picks the summary
 * label from the times names, is stored as an int, and the dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.settings.ui.RemindSubSettingActivity;

public class RemindTimesListener implements DialogInterface.OnClickListener
{

    final RemindSubSettingActivity activity;

    public RemindTimesListener(RemindSubSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // save the choice
        RemindSubSettingActivity.getTimesItem(activity).setSummary(RemindSubSettingActivity.getTimesNames(activity)[which]);
        // The position itself is stored; tapping the third option, for example, saves 2.
        FlySetting.getInstance().putInt("com.iflytek.viafly.IFLY_NOTIFY_REMIND_TIMES", which);
        dialog.dismiss();
    }

}
