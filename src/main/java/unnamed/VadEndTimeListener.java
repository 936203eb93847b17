/*
 * Applies the speech end-time option picked in a dialog. The string at the tapped position is
 * parsed as an int and formatted into the summary. The value is then saved and pushed to the app
 * before the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.android.viafly.news.R;
import com.iflytek.android.viafly.news.ViaFlyApp;
import com.iflytek.viafly.settings.ui.OtherSubSettingActivity;

public class VadEndTimeListener implements DialogInterface.OnClickListener
{

    final OtherSubSettingActivity activity;
    final String[] values;

    public VadEndTimeListener(OtherSubSettingActivity activity, String[] values)
    {
        this.activity = activity;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // values must hold integer strings; "800", for example, gives 800, while non-numeric text
        // throws NumberFormatException before anything changes.
        int vad = Integer.parseInt(values[which]) ;
		String strVadEndSetting = activity.getString(R.string.preference_screen_summary_vad_end_setting);
		String strVad = String.format(strVadEndSetting,vad);
        OtherSubSettingActivity.getVadEndItem(activity).setSummary(strVad);
        FlySetting.getInstance().putInt("com.iflytek.viafly.vad_end_time", vad);
        // The value is saved first, so updateVadSetting runs after the new setting is stored.
        ViaFlyApp.getInstance().updateVadSetting();
        dialog.dismiss();
    }

}
