/*
 * Receives the speech service's init callback for an AutoDialActivity and writes a debug entry
 * under the activity's tag; it changes no state on the activity.
 */
package unnamed;

import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.call.ui.AutoDialActivity;

/**
 * Only logs initialization. The prompt itself is spoken by DialTimerTask.
 */
public class AutoDialSpeechInitListener implements SpeechServiceUtil.ISpeechInitListener
{
    final AutoDialActivity activity;

    public AutoDialSpeechInitListener(AutoDialActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSpeechInit()
    {
        // The activity is not read here.
        Logger.logDebug("ViaFly_AutoDialActivity","onSpeechInit");
    }

}
