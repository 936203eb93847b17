/*
 * List-dialog listener that sets the feedback category from the tapped row, shows its label and
 * closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.ui.SubSettingActivitySuggestion;

public class SuggestionTypeClickListener implements DialogInterface.OnClickListener
{

    public SuggestionTypeClickListener(SubSettingActivitySuggestion subsettingactivitysuggestion)
    {
        owner = subsettingactivitysuggestion;
    }

	public void onClick(DialogInterface dialog, int which) 
	{
		// which indexes two parallel resource arrays, so both must list the categories in the same
		// order and length; for example, which 2 picks the third label and the third int value.
		SubSettingActivitySuggestion.setSuggestionType(owner, owner.getResources().getStringArray(R.array.suggest_type)[which]);
		SubSettingActivitySuggestion.setFeedbackType(owner, owner.getResources().getIntArray(R.array.suggest_type_value)[which]);
		SubSettingActivitySuggestion.getTypeTextView(owner).setText(SubSettingActivitySuggestion.getSuggestionType(owner));	
		dialog.dismiss();
	}

    final SubSettingActivitySuggestion owner;
}
