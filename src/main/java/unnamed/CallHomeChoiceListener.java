/*
 * Handles a tap in the call-home single-choice dialog. The tapped position picks a label from the
 * activity's scope names for the item summary, is saved as an int, and then the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.settings.ui.CallSubSettingActivity;

public class CallHomeChoiceListener implements DialogInterface.OnClickListener
{
    final CallSubSettingActivity activity;

    public CallHomeChoiceListener(CallSubSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // save the choice
        CallSubSettingActivity.getHomeItem(activity).setSummary(CallSubSettingActivity.getScopeNames(activity)[which]);
        // The position is stored rather than the label, so the saved value depends on the order of
        // the scope-names array.
        FlySetting.getInstance().putInt("com.iflytek.viafly.IFLY_CALL_HOME", which);
        dialog.dismiss();
    }
}
