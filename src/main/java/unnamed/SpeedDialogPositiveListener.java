/*
 * Positive-button handler of the speed dialog: it saves the slider's current value as the speech
 * speed setting, then stops the sample speech if it is still playing.
 */
package unnamed;

import android.content.DialogInterface;

class SpeedDialogPositiveListener
    implements android.content.DialogInterface.OnClickListener
{

     SpeedDialogPositiveListener(SpeedSettingDialog speedsettingdialog)
    {
        owner = speedsettingdialog;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        FlySetting.getInstance().putInt("com.iflytek.viafly.IFLY_SPEECH_SPEED", owner.seekBar.getProgress());
        if (owner.speechService.isSpeaking(owner.ttsListener))
        {
            owner.speechService.stopSpeak(owner.ttsListener);
        }
    }

    final SpeedSettingDialog owner;
}
