/*
 * Applies the auto-reply cancel-time option tapped in a dialog. The option text at that position
 * becomes the item summary, the position is stored as an int, and the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.settings.ui.ReplySmsSubSettingActivity;

public class ReplySmsCancelTimeListener implements DialogInterface.OnClickListener
{

    final ReplySmsSubSettingActivity activity;

    public ReplySmsCancelTimeListener(ReplySmsSubSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // which must lie within the options array, or this line throws before anything is saved.
        ReplySmsSubSettingActivity.getCancelTimeItem(activity).setSummary(ReplySmsSubSettingActivity.getCancelTimeOptions(activity)[which]);
        FlySetting.getInstance().putInt("com.iflytek.viafly.IFLY_AUTO_REPLY_SMS_CANCEL_TIME", which);
        dialog.dismiss();
    }
}
