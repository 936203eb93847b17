/*
 * Dialog button listener that logs the user out through the activity's operation manager.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.settings.ui.SubSettingPassportActivity;

public class PassportLogoutClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public PassportLogoutClickListener(SubSettingPassportActivity subsettingpassportactivity)
    {
        owner = subsettingpassportactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The user name comes from the preferences key "name"; when that key is absent, an empty
        // string is passed to logout.
        SubSettingPassportActivity.getOperationManager(owner).logout(SubSettingPassportActivity.getPreferences().getString("name", ""));
    }

    final SubSettingPassportActivity owner;
}
