/*
 * Runnable that shows a short fixed-text Toast through the application context and then calls the
 * activity's logoutFromActivity, so the Toast is queued before that call runs.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.viafly.settings.ui.SubSettingPassportActivity;

public class PassportLogoutSuccessTask
    implements Runnable
{

    public PassportLogoutSuccessTask(SubSettingPassportActivity subsettingpassportactivity)
    {
        owner = subsettingpassportactivity;
    }

    public void run()
    {
        Toast.makeText(owner.getApplicationContext(), "\u6CE8\u9500\u6210\u529F", Toast.LENGTH_SHORT).show();
        SubSettingPassportActivity.logoutFromActivity(owner);
    }

    final SubSettingPassportActivity owner;
}
