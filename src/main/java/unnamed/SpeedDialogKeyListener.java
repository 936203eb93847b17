/*
 * Back-key handler for the speed dialog that puts the slider back to its stored speed and stops
 * any sample speech still playing.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SpeedDialogKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

     SpeedDialogKeyListener(SpeedSettingDialog speedsettingdialog)
    {
        owner = speedsettingdialog;
    }

    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        if (i == KeyEvent.KEYCODE_BACK)
        {
            owner.seekBar.setProgress(owner.initialSpeed);
            if (owner.speechService.isSpeaking(owner.ttsListener))
            {
                owner.speechService.stopSpeak(owner.ttsListener);
            }
        }
        // Returning false leaves the key unconsumed, so the dialog still closes on back; because
        // the key action is not checked, the body runs on both key down and key up.
        return false;
    }

    final SpeedSettingDialog owner;
}
