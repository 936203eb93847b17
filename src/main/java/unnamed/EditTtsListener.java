/*
 * Implements the speech listener callbacks for the edit screen, but every callback (begin,
 * progress, completion with its error code, interruption) returns without doing anything.
 */
package unnamed;

import com.iflytek.business.speech.ITtsListener;
import com.iflytek.viafly.schedule.ui.ScheduleEditActivity;

public class EditTtsListener extends ITtsListener.Stub{
    final ScheduleEditActivity activity;
    public EditTtsListener(ScheduleEditActivity activity) {
        super();
        this.activity = activity;
    }
    public void onInterruptedCallback() {
        
    }
    public void onPlayBeginCallBack() {
    }
    public void onPlayCompletedCallBack(int errorCode) {
        
    }
    public void onProgressCallBack(int progress) {
    }
}
