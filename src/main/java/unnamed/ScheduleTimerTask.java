/*
 * When the service's Timer fires, posts message 1007 so ScheduleHandler runs the shutdown steps on
 * its own thread, then clears the service's timer reference.
 */
package unnamed;

import com.iflytek.viafly.schedule.service.ScheduleService;

import java.util.Timer;
import java.util.TimerTask;

public class ScheduleTimerTask extends TimerTask{
    final ScheduleService service;
    public ScheduleTimerTask(ScheduleService service) {
        super();
        this.service = service;
    }
    public void run() {
        ScheduleService.getHandler(service).sendMessage(ScheduleService.getHandler(service).obtainMessage(
                1007));
        ScheduleService.setTimer(service, (Timer) null);
    }
    
}
