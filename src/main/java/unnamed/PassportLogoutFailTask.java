/*
 * Runnable that shows a short Toast with a fixed message through the application context, so it
 * can be posted to the UI thread from a callback.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.viafly.settings.ui.SubSettingPassportActivity;

public class PassportLogoutFailTask
    implements Runnable
{

    public PassportLogoutFailTask(SubSettingPassportActivity subsettingpassportactivity)
    {
        owner = subsettingpassportactivity;
    }

    public void run()
    {
        Toast.makeText(owner.getApplicationContext(), "\u6CE8\u9500\u5931\u8D25", Toast.LENGTH_SHORT).show();
    }

    final SubSettingPassportActivity owner;
}
