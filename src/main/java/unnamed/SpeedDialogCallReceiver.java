package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A call that rings or is answered while the speed dialog is open stops the sample being spoken.
 */
public class SpeedDialogCallReceiver extends BroadcastReceiver
{
    final SpeedSettingDialog dialog;

    public SpeedDialogCallReceiver(SpeedSettingDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String state = intent.getStringExtra("com.iflytek.android.viafly.news.call.CALL_STATE");
        // Any state but IDLE stops the speech, including a missing extra (null). Only speech for
        // this dialog's ttsListener is stopped.
        if (!"IDLE".equals(state) && dialog.speechService != null
                && dialog.speechService.isSpeaking(dialog.ttsListener))
        {
            dialog.speechService.stopSpeak(dialog.ttsListener);
        }
    }
}
