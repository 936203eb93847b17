/*
 * On any broadcast it receives, logs the event, reloads app data through AppManager and then
 * rebuilds launchers through LauncherManager, with the refresh always running first.
 */
package com.iflytek.viafly.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppManager;
import unnamed.LauncherManager;
import unnamed.Logger;

public class AppSyncStateReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Logger.d("AppSyncStateReceiver", "onReceive");
		AppManager.getInstance().refresh();
		LauncherManager.getInstance().buildLaunchers();
	}
}
