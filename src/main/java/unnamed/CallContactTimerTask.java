/*
 * Timer task whose run, on the Timer's own background thread, has the activity's voice interaction
 * speak a contact prompt built from its interaction list.
 */
package unnamed;

import com.iflytek.viafly.call.ui.CallContactActivity;

import java.util.TimerTask;

public class CallContactTimerTask extends TimerTask {
    
    final CallContactActivity activity;
    
    public CallContactTimerTask(CallContactActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        CallContactActivity.getVoiceInteraction(activity)
                .speakContactPrompt(CallContactActivity.getInteractionListOf(activity));
    }
}
