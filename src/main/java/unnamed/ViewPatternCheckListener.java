/*
 * Stores the inverse of the checkbox state under "IFLY_SPEECH_AWAKE_NEED_REMIND": checked writes
 * false and unchecked writes true, so a checked box turns the reminder off.
 */
package unnamed;

import android.widget.CompoundButton;

import com.iflytek.viafly.settings.ui.SubSettingActivityViewPattern;

public class ViewPatternCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener
{

    public ViewPatternCheckListener(SubSettingActivityViewPattern subsettingactivityviewpattern)
    {
        owner = subsettingactivityviewpattern;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        FlySetting.getInstance().putBoolean("IFLY_SPEECH_AWAKE_NEED_REMIND", !flag);
    }

    final SubSettingActivityViewPattern owner;
}
