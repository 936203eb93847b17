/*
 * Marks one reminder complete in the schedule store, keeping the service's auto-TTS flag on only
 * while completeRemind runs, then sends message 1003 to the service handler, which just logs it.
 */
package unnamed;

import com.iflytek.viafly.schedule.entities.ScheduleItem;
import com.iflytek.viafly.schedule.service.ScheduleService;

public class CompleteScheduleTask implements Runnable{
    final ScheduleService service;
    final ScheduleItem item;
    public CompleteScheduleTask(ScheduleService service, ScheduleItem item) {
        this.service = service;
        this.item = item;
    }
    public void run() {
        ScheduleService.setAutoTtsEnabled(service, true);
        Logger.info("Schedule_ScheduleService", "startCompleteScheduleThread() | set mCompletingScheduleFlag=true");
        ScheduleHelper.getInstance(service).completeRemind(item.getId());
        // If completeRemind throws, this reset and the 1003 message are skipped.
        ScheduleService.setAutoTtsEnabled(service, false);
        Logger.info("Schedule_ScheduleService", "startCompleteScheduleThread() | set mCompletingScheduleFlag=false");
        ScheduleService.getHandler(service).sendEmptyMessage(1003);
    }
}
