/*
 * Saves the recorder style picked in a single-choice dialog. The position selects a label from the
 * activity's record names for the item summary, is stored as an int, and the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.settings.ui.CallSubSettingActivity;

public class CallRecorderStyleListener implements DialogInterface.OnClickListener
{

    final CallSubSettingActivity activity;

    public CallRecorderStyleListener(CallSubSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // save the choice
        CallSubSettingActivity.getRecordItem(activity).setSummary(CallSubSettingActivity.getRecordNames(activity)[which]);
        // Storing the position rather than the label ties the saved value to the order of the
        // record-names array.
        FlySetting.getInstance().putInt("com.iflytek.viafly.IFLY_CALLRECORDER_STYLE", which);
        dialog.dismiss();
    }

}
