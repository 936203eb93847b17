/*
 * Speech-init listener for ScheduleService; it sets the service's TTS-ready flag and then posts
 * message 1004 to the service's handler.
 */
package unnamed;

import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.schedule.service.ScheduleService;

/**
 * Marks speech as ready and asks the handler to read out any reminders queued before that point.
 */
public class ScheduleServiceSpeechInitListener implements SpeechServiceUtil.ISpeechInitListener{
    final ScheduleService service;
    public ScheduleServiceSpeechInitListener(ScheduleService service) {
        this.service = service;
    }
    public void onSpeechInit() {
        Logger.info("Schedule_ScheduleService", "onSpeechInit() | mSpeechInitFlag = true -> send init ok msg...");
        // Set before the post, so the work for 1004 already sees TTS as ready.
        ScheduleService.setTtsInitialized(service, true);
        ScheduleService.getHandler(service).sendEmptyMessage(1004);
    }
}
