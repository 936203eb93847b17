/*
 * Speech-service init callback for CallReceiverService. When the engine reports ready, it logs and
 * sets the service's TTS-active flag to true; nothing here sets it back.
 */
package unnamed;

import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.call.transaction.CallReceiverService;

public class SpeechInitListener implements SpeechServiceUtil.ISpeechInitListener 
{
    final CallReceiverService service;

    public SpeechInitListener(CallReceiverService service)
    {
        this.service = service;
    }

    @Override
    public void onSpeechInit()
    {
        Logger.logDebug("ViaFly_CallReceiverService", "onSpeechInit");
        CallReceiverService.setTtsActive(this.service, true);
    }
}
