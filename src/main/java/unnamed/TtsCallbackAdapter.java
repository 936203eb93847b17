/*
 * Forwards text-to-speech callbacks to the owner's dialog context and to the tasks in
 * CurrentTaskHolder. It also acquires a wake lock when playback begins and schedules its release
 * with 5000 ms after completion or interruption.
 */
package unnamed;

import com.iflytek.business.speech.ITtsListener;

class TtsCallbackAdapter extends ITtsListener.Stub {

	TtsCallbackAdapter(DialogModeHandler handler) {
		this.owner = handler;
	}

	final DialogModeHandler owner;

	@Override
	public void onInterruptedCallback() {
		Logger.d(DialogModeHandler.TAG, "onInterruptedCallback");
		owner.dialogModeContext.onInterruptedCallback();

		if (owner.sessionTracker != null) {
			owner.sessionTracker.getPowerAccessor().scheduleRelease(5000L);
		}
		// A current task without a cancel reason first notifies the old task, then notifies itself
		// only while the dialog context has a result handler. A cancelled current task is always
		// notified.
		if (CurrentTaskHolder.getCurrentTask() != null) {
			if (CurrentTaskHolder.getCurrentTask().getCancelReason() == null) {
				if (CurrentTaskHolder.getOldTask() != null) {
					CurrentTaskHolder.getOldTask().onInterruptedCallback();
				}
				if (owner.dialogModeContext.getCurrentResultHandler() != null) {
					CurrentTaskHolder.getCurrentTask().onInterruptedCallback();
				}
			} else {
				CurrentTaskHolder.getCurrentTask().onInterruptedCallback();
			}
		}
	}

	@Override
	public void onPlayBeginCallBack() {
		Logger.d(DialogModeHandler.TAG, "onPlayBeginCallBack");
		if (owner.sessionTracker != null) {
			owner.sessionTracker.getPowerAccessor().acquireWakeLock(10,
					owner.context.getClass().getName());
		}
		// Begin goes to the dialog context while its result handler is present and has no cancel
		// reason, and otherwise to the current task, never to both.
		if (owner.dialogModeContext.getCurrentResultHandler() != null
				&& owner.dialogModeContext.getCurrentResultHandler()
						.getCancelReason() == null) {
			owner.dialogModeContext.onPlayBeginCallBack();
		} else if (CurrentTaskHolder.getCurrentTask() != null) {
			CurrentTaskHolder.getCurrentTask().onPlayBeginCallBack();
		}
	}

	@Override
	public void onPlayCompletedCallBack(int errorCode) {
		Logger.d(DialogModeHandler.TAG,
				"onPlayCompletedCallBack, errorCode is " + errorCode);
		// Completion reaches both the dialog context and the current task.
		owner.dialogModeContext.onPlayCompletedCallBack(errorCode);

		if (owner.sessionTracker != null) {
			owner.sessionTracker.getPowerAccessor().scheduleRelease(5000L);
		}
		if (CurrentTaskHolder.getCurrentTask() != null) {
			CurrentTaskHolder.getCurrentTask().onPlayCompletedCallBack(
					errorCode);
		}
	}

	@Override
	public void onProgressCallBack(int progress) {
	}

}
