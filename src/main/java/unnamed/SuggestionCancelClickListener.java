/*
 * Dialog button listener whose click handler has an empty body, so a click changes no state in the
 * owner activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.settings.ui.SubSettingActivitySuggestion;

public class SuggestionCancelClickListener implements DialogInterface.OnClickListener
{

    public SuggestionCancelClickListener(SubSettingActivitySuggestion subsettingactivitysuggestion)
    {
        owner = subsettingactivitysuggestion;
    }

	public void onClick(DialogInterface dialog, int which) 
	{
	}

    final SubSettingActivitySuggestion owner;
}
