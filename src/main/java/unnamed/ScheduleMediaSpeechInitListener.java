/*
 * Called when speech setup finishes for a ScheduleMediaManager. It sets the manager's speechReady
 * flag, then calls onInitOk on the manager's callback if one is set.
 */
package unnamed;

import com.iflytek.business.speech.SpeechServiceUtil;

/**
 * Marks speech ready before notifying, so the listener sees speechReady true.
 */
class ScheduleMediaSpeechInitListener implements SpeechServiceUtil.ISpeechInitListener {
    final ScheduleMediaManager manager;

    ScheduleMediaSpeechInitListener(ScheduleMediaManager paramScheduleMediaManager) {
        this.manager = paramScheduleMediaManager;
    }

    @Override
    public void onSpeechInit() {
        Logger.log("Schedule_MediaManager", "onSpeechInit() | mSpeechInitFlag = true -> send init ok msg...");
        this.manager.speechReady = true;
        // With no callback set, only the flag records readiness, and a callback set later gets no
        // onInitOk from here.
        if (this.manager.callback != null)
            this.manager.callback.onInitOk();
    }
}
