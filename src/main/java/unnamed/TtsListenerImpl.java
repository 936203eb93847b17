/*
 * Speech callback stub for ScheduleMediaManager. It logs each event and forwards interruption,
 * play start and play completion to the manager's callback when one is set; progress reports are
 * ignored.
 */
package unnamed;

import com.iflytek.business.speech.ITtsListener;

class TtsListenerImpl extends ITtsListener.Stub {
    final ScheduleMediaManager manager;

    TtsListenerImpl(ScheduleMediaManager paramScheduleMediaManager) {
        this.manager = paramScheduleMediaManager;
    }

    @Override
    public void onInterruptedCallback() {
        Logger.log("Schedule_MediaManager", "onInterruptedCallback()");
        if (this.manager.callback != null)
            this.manager.callback.onInterrupted();
    }

    @Override
    public void onPlayBeginCallBack() {
        Logger.log("Schedule_MediaManager", "onPlayBeginCallBack()");
        if (this.manager.callback != null)
            this.manager.callback.onPlayBegin();
    }

    @Override
    public void onPlayCompletedCallBack(int paramInt) {
        Logger.log("Schedule_MediaManager", "onPlayCompletedCallBack()");
        if (this.manager.callback != null)
            this.manager.callback.onPlayCompleted();
    }

    @Override
    public void onProgressCallBack(int paramInt) {
    }
}
