/*
 * Builds and speaks the auto-dial prompt each time the timer fires, on the timer's thread rather
 * than the UI thread. The lead text depends on the activity's SIM mode, and the middle part on
 * whether the contact is the unknown-contact label. The speed comes from the stored speech-speed
 * setting, which buildSpeedParams turns into engine parameters. The activity's TTS listener
 * receives the playback events.
 */
package unnamed;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.call.ui.AutoDialActivity;

import java.util.TimerTask;

/**
 * Speaks the auto-dial prompt: a mode-specific lead, then the contact between "[r1]" and "[r0]",
 * at the configured speech speed.
 */
public class DialTimerTask extends TimerTask
{
    final AutoDialActivity activity;
    
    public DialTimerTask(AutoDialActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        String text = activity.getResources().getString(R.string.voice_interation_auto_dial);
        StringBuilder textSb = new StringBuilder();
        // Mode "cdma" or "gsm" picks a SIM-specific lead. A null or any other mode uses the
        // generic text.
        if (AutoDialActivity.getSimType(activity) != null
                &&  AutoDialActivity.getSimType(activity).equals("cdma"))
        {
            textSb.append(activity.getResources().getString(R.string.voice_interation_auto_dial_sim_cdma));
        }
        else if (AutoDialActivity.getSimType(activity) != null
                &&  AutoDialActivity.getSimType(activity).equals("gsm"))
        {
            textSb.append(activity.getResources().getString(R.string.voice_interation_auto_dial_sim_gsm));
        }
        else
        {
            textSb.append(text);
        }
        textSb.append("[r1]");
        // An unknown contact has its number spoken in place of its name. A null name is appended
        // as "null".
        if(AutoDialActivity.getName(activity) != null && AutoDialActivity.getName(activity)
                .equals(activity.getString(R.string.unknown_contact)))
        {
            // Example: with mode "gsm" and a name equal to the unknown-contact string, the text is
            // the GSM lead, then "[r1]", the number, then "[r0]".
            textSb.append(AutoDialActivity.getNumber(activity));
        }
        else
        {
            textSb.append(AutoDialActivity.getName(activity));
        }
        textSb.append("[r0]");
        // The setting is read at speaking time, so a speed change applies to the next prompt
        // without rebuilding this task.
        String[] paramsInt = SpeedSettingDialog.buildSpeedParams(FlySetting.getInstance()
                .getInt("com.iflytek.viafly.IFLY_SPEECH_SPEED"));
        AutoDialActivity.getSpeechService(activity).speak(textSb.toString(), paramsInt,
                AutoDialActivity.getTtsListener(activity));
    }
}
