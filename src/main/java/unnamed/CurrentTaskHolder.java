/*
 * Keeps the task being handled now and the task it replaced in static fields shared by the whole
 * process. setCurrentTask cancels a different running task with a null reason, moves it to the old
 * slot, and clears the cancel reason on the new task. Setting the same task again cancels nothing
 * but makes both slots refer to it.
 */
package unnamed;

import com.iflytek.viafly.dialogmode.handleTask.HandleTask;

public class CurrentTaskHolder {
	private static HandleTask currentTask;
	private static final String TAG = CurrentTaskHolder.class.getSimpleName();
	private static HandleTask oldTask;

	public static HandleTask getCurrentTask() {
		Logger.i(CurrentTaskHolder.TAG, "currentTask is " + currentTask);
		return CurrentTaskHolder.currentTask;
	}

	public static HandleTask getOldTask() {
		Logger.i(CurrentTaskHolder.TAG, "oldTask is " + oldTask);
		return CurrentTaskHolder.oldTask;
	}

	public static void setCurrentTask(HandleTask currentTask) {
		if (CurrentTaskHolder.currentTask != null
				&& CurrentTaskHolder.currentTask != currentTask) {
			CurrentTaskHolder.currentTask.cancelTask(null);
		}

		CurrentTaskHolder.oldTask = CurrentTaskHolder.currentTask;
		CurrentTaskHolder.currentTask = currentTask;
		if (CurrentTaskHolder.currentTask != null) {
			CurrentTaskHolder.currentTask.setCancelReason(null);
		}

		Logger.i(CurrentTaskHolder.TAG, "setCurrentTask end, currentTask is "
				+ currentTask + " ,oldTask is " + oldTask);
	}

	/**
	 * Empties both slots without cancelling either task.
	 */
	public static void clearTasks() {
		CurrentTaskHolder.currentTask = null;
		CurrentTaskHolder.oldTask = null;
	}
}
