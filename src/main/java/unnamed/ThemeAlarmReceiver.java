/*
 * Handles the two broadcasts DialogModeHandler registers for: a theme change resets the owner's UI
 * container, and an alarm alert cancels its current task.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ThemeAlarmReceiver extends BroadcastReceiver {
	ThemeAlarmReceiver(DialogModeHandler handler) {
		this.owner = handler;
	}

	final DialogModeHandler owner;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("theme_has_changed".equals(action)) {
			owner.uiContainer.reset();
		} else if ("com.iflytek.android.viafly.news.schedule.ALARM_ALERT"
				.equals(action)) {
			owner.cancelCurrentTask();
		}
	}
}
