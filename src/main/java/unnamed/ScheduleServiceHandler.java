/*
 * Runs reminder work for ScheduleService on the given looper. Each message carries a Bundle whose
 * handle_type names a ScheduleHandleType. Alert and dated types first start the service's timer,
 * and dated ones also wake the screen. Then every type is passed to ScheduleService.handleMessage.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.viafly.schedule.service.ScheduleService;

/**
 * Handles bundles of reminder requests on the given looper.
 */
public final class ScheduleServiceHandler extends Handler{
    final ScheduleService service;
    public ScheduleServiceHandler(ScheduleService service, Looper looper) {
        super(looper);
        this.service = service;
    }
   public void handleMessage(Message msg) {
       super.handleMessage(msg);
       Logger.info("ServiceHandler", "handleMessage() start...");
       // msg.obj must be a Bundle or null; any other object makes this cast throw
       // ClassCastException.
       Bundle bundle = (Bundle) msg.obj;
       // A message without a bundle is only logged and ignored.
       if(bundle == null){
           Logger.info("ServiceHandler", "------->> data=null -> return");
       }else{
           // The type string must be a constant name. A missing or unknown name makes valueOf
           // throw.
           ScheduleHandleType type = ScheduleHandleType.valueOf(bundle.getString("handle_type"));
           Logger.info("ServiceHandler", "------->> handle_type = " + type.toString());
           if(type.equals(ScheduleHandleType.alert) || type.equals(ScheduleHandleType.dated)){
               // Alerts and dated reminders start a 60000 ms timeout, that is 1 minute, after
               // which message 1007 stops playback.
               ScheduleService.startTimerFor(service, 60000L);
               if(type.equals(ScheduleHandleType.dated)){
                   // Only dated reminders unlock and brighten the screen.
                   SchedulePowerManager.getInstance(service).setScreenLock(false);
                   SchedulePowerManager.getInstance(service).setScreenBright();
               }
           }
           // Runs after the timer and screen steps, so for a dated reminder the screen has already
           // been unlocked and brightened.
           ScheduleService.handleMessage(service, type, bundle);
           Logger.info("ServiceHandler", "handleMessage() end!");
       }
   }
}
