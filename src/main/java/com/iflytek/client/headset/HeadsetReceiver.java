/*
 * Handles headset button broadcasts. It drops a broadcast when the headset setting is off, no key
 * event is found, or a call is not idle. Otherwise it consumes ordered broadcasts so later
 * receivers don't see the press. It then records the key code and press timing in HeadsetManager
 * and passes a down or up action on through sendPressAction.
 */
package com.iflytek.client.headset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import unnamed.FlySetting;
import unnamed.HeadsetManager;
import unnamed.Logger;

/**
 * 耳机按键（系统的MEDIA_BUTTON，及应用内界面转发的viafly.intent.action.MEDIA_BUTTON2）：
 * 耳机设置打开且不在通话中时，记下按下/抬起的时间并交给HeadsetService判定长短按。
 */
public class HeadsetReceiver extends BroadcastReceiver
{
	private static final String TAG = "ViaFly_HeadsetReceiver";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null || !FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET"))
		{
			return;
		}
		KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (keyEvent == null)
		{
			// Fallback for the in-app forwarded intent, which carries the key event under the
			// extra "name" instead.
			keyEvent = intent.getParcelableExtra("name");
		}
		HeadsetManager manager = HeadsetManager.getInstance();
		manager.setContext(context.getApplicationContext());
		if (keyEvent == null || !manager.isCallIdle())
		{
			return;
		}
		Logger.d(TAG, "event = " + keyEvent);
		// abortBroadcast only has effect on ordered broadcasts, so it is limited to them.
		if (isOrderedBroadcast())
		{
			abortBroadcast();
		}
		manager.setPressType(keyEvent.getKeyCode());
		// A down is acted on only while HeadsetManager's enabled flag is set. Clearing the flag
		// here means repeated downs from a held key start the press only once; the next up sets
		// the flag again.
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && manager.isHeadsetEnabled())
		{
			manager.setLongPress(false);
			manager.setStartTime(keyEvent.getEventTime());
			manager.setHeadsetEnabled(false);
			manager.sendPressAction(HeadsetService.KEY_FIRST_DOWN_ACTION);
		}
		else if (keyEvent.getAction() == KeyEvent.ACTION_UP)
		{
			manager.setEndTime(keyEvent.getEventTime());
			manager.setLongPress(true);
			manager.setHeadsetEnabled(true);
			manager.sendPressAction(HeadsetService.KEY_UP_ACTION);
		}
	}
}
