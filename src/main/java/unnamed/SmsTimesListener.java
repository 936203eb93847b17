/*
 * Saves the SMS notification repeat choice from a single-choice dialog. The position picks the
 * summary label from the times names, is stored as an int, and the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.settings.ui.SmsSubSettingActivity;

public class SmsTimesListener implements DialogInterface.OnClickListener
{

    final SmsSubSettingActivity activity;

    public SmsTimesListener(SmsSubSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // save the choice
        SmsSubSettingActivity.getTimesItem(activity).setSummary(SmsSubSettingActivity.getTimesNames(activity)[which]);
        // The stored value is the position, so it depends on the order of the times-names array.
        FlySetting.getInstance().putInt("com.iflytek.viafly.IFLY_NOTIFY_SMS_TIMES", which);
        dialog.dismiss();
    }

}
