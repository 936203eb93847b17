/*
 * Runs the schedule service's reminder playback steps on the thread that created it, keyed by
 * message code: 1000 and 1001 start and stop the ringtone, 1007 stops timer, speech, ring and
 * vibration and then calls setScreenLock(true) and setScreenDim, and 1004 reads queued reminders
 * aloud. Other classes post these codes, such as ScheduleTimerTask sending 1007 and
 * SpeechStartTask sending 1001.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.viafly.schedule.service.ScheduleService;

public class ScheduleHandler extends Handler{
    final ScheduleService service;
    public ScheduleHandler(ScheduleService service) {
        super();
        this.service = service;
    }
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 1000:
                Logger.info("Schedule_ScheduleService", "handleMessage() | msg=MSG_PLAY_RING");
                ScheduleMediaManager.getInstance(ScheduleService.getContext(service)).startRingtone();
                break;

            case 1001:
                Logger.info("Schedule_ScheduleService", "handleMessage() | msg=MSG_STOP_PLAY_RING");
                ScheduleMediaManager.getInstance(ScheduleService.getContext(service)).stopRingtone();
                break;

            case 1003:
                Logger.info("Schedule_ScheduleService", "handleMessage() | msg=MSG_COMPLETE_DB_END");
                // Sent by CompleteScheduleTask; only logged.
                break;

            case 1005:
                Logger.info("Schedule_ScheduleService", "handleMessage() | msg=MSG_UPDATE_SHOW_CACH");
                
            // With no break, codes 1005 and 1006 continue into the 1007 steps below.
            case 1006:
                Logger.info("Schedule_ScheduleService", "handleMessage() | msg=MSG_SCREEN_OFF");
                
            case 1007:
                Logger.info("Schedule_ScheduleService", "handleMessage() | msg=MSG_TIMER_OVER");
                ScheduleService.stopTimerFor(service);
                ScheduleService.stopTtsFor(service);
                ScheduleMediaManager.getInstance(ScheduleService.getContext(service)).stopRingtone();
                ScheduleMediaManager.getInstance(ScheduleService.getContext(service)).stopVibrate();
                SchedulePowerManager.getInstance(service).setScreenLock(true);
                SchedulePowerManager.getInstance(service).setScreenDim();
                break;
            case 1004:
                Logger.info("Schedule_ScheduleService", "handleMessage() | msg=MSG_TTS_INIT_OK");
                // Speaks only when reminders are queued, the TTS setting is on, no ringtone is
                // playing and the speech service is idle; otherwise the queue is left as is.
                if(ScheduleService.getSpeechList(service) != null && ScheduleService.getSpeechList(service).size() > 0 &&
                        ScheduleService.isTtsOpenFor(service) && !ScheduleService.isRingtonePlaying(service) &&
                        !ScheduleService.getSpeechService(service).isSpeaking(service.ttsListener)){
                    String text = ScheduleService.buildReadContent(service, ScheduleHandleType.alert, ScheduleService.getSpeechList(service));
                    ScheduleService.playRingToneFor(service, text);
                    // The text was built before this clear, so emptying the queue only stops
                    // SchedulerTtsListener from reading the same items again on completion.
                    ScheduleService.getSpeechList(service).clear();
                }
                break;
            
        }
        super.handleMessage(msg);
    }
    
}
