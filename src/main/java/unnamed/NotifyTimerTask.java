/*
 * Timer task for CallReceiverService. On each run it reads the current audio mode and, only when
 * that mode reads 0, stops the service's text-to-speech prompt; any other mode leaves speech
 * playing.
 */
package unnamed;

import com.iflytek.viafly.call.transaction.CallReceiverService;

import java.util.TimerTask;

public class NotifyTimerTask extends TimerTask
{
    final CallReceiverService service;


    public NotifyTimerTask(CallReceiverService service)
    {
        super();
        this.service = service;
    }

    @Override
    public void run()
    {
        int mode = IflyAudioManager.getInstance(service.getApplicationContext())
                .getAudioMode();
        
        if(mode == 0)
        {
            Logger.logDebug("ViaFly_CallReceiverService", "getAudioMode = " + mode
                    + " stop speak");
            // Stops only the speech tied to the service's own TTS listener.
            CallReceiverService.getSpeechUtil().stopSpeak(CallReceiverService.getTtsListener(service));
        }
    }
}
