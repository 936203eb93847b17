/*
 * Dialog button listener that turns speech wake on only when TTS resources are ready.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.settings.ui.SubSettingActivityViewPattern;

public class ViewPatternDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    public ViewPatternDialogListener(SubSettingActivityViewPattern subsettingactivityviewpattern)
    {
        owner = subsettingactivityviewpattern;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // When ready, the wake preference's view is laid out again and speech wake is enabled;
        // otherwise the resource update is launched with request code 1, and wake is left
        // unchanged here.
        if (TtsResManager.getInstance().isTtsReady())
        {
            SubSettingActivityViewPattern.getSpeechAwakePreference(owner).getView().requestLayout();
            SubSettingActivityViewPattern.setSpeechWakeEnabled(owner, true);
            return;
        } else
        {
            SubSettingActivityViewPattern.launchTtsResourceUpdate(owner, 1);
            return;
        }
    }

    final SubSettingActivityViewPattern owner;
}
