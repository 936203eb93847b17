/*
 * Closes the AutoDialActivity it was built for as soon as any broadcast it is registered for
 * arrives. The intent's action and contents are not checked.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.viafly.call.ui.AutoDialActivity;

public class SmsReceiver extends BroadcastReceiver
{
    final AutoDialActivity activity;

    public SmsReceiver(AutoDialActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.logDebug("ViaFly_AutoDialActivity", "onReceive and dismiss");
        activity.finish();        
    }
}
