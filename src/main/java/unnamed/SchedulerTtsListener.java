/*
 * Reacts to the service's speech playback: an interruption drops every queued reminder, and each
 * completed playback either speaks the reminders queued meanwhile as one text or, with nothing
 * queued, posts 1000 so ScheduleHandler starts the ringtone.
 */
package unnamed;

import com.iflytek.business.speech.ITtsListener;
import com.iflytek.viafly.schedule.entities.ScheduleItem;
import com.iflytek.viafly.schedule.service.ScheduleService;

import java.util.ArrayList;
import java.util.List;

public class SchedulerTtsListener extends ITtsListener.Stub{
    final ScheduleService service;
    public SchedulerTtsListener(ScheduleService service) {
        super();
        this.service = service;
    }
    public void onInterruptedCallback() {
        Logger.info("Schedule_ScheduleService", "onInterruptedCallback()");
        if(ScheduleService.getSpeechList(service) != null){
            ScheduleService.getSpeechList(service).clear();
        }
    }
    public void onPlayBeginCallBack() {
        
    }
    public void onPlayCompletedCallBack(int errorCode) {
        Logger.info("Schedule_ScheduleService", "onPlayCompletedCallBack()");
        // errorCode is not inspected, so a failed playback takes the same path as a finished one.
        if(ScheduleService.getSpeechList(service) != null && ScheduleService.getSpeechList(service).size() > 0){
            List<ScheduleItem> tempList = new ArrayList<ScheduleItem>();
            // Requires the speech list to be an ArrayList of ScheduleItem, or this cast throws.
            for(ScheduleItem item : (ArrayList<ScheduleItem>) ScheduleService.getSpeechList(service)){
                tempList.add(item);
            }
            // The text is built before the clear, so the queue can be emptied before the new
            // speech starts.
            String text = ScheduleService.buildReadContent(service, ScheduleHandleType.alert, ScheduleService.getSpeechList(service));
            ScheduleService.getSpeechList(service).clear();
            Logger.info("Schedule_ScheduleService", "----->> start to tts the last speechList cach...");
            ScheduleService.playRingToneFor(service, text);
        }else{
            ScheduleService.getHandler(service).sendMessage(ScheduleService.getHandler(service).obtainMessage(1000));
        }
    }
    public void onProgressCallBack(int progress) {
    }
}
