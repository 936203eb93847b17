/*
 * Decides between short and long headset presses. A down action replaces the Timer and schedules a
 * HeadsetLongPressTask LONG_PRESS_TIME later. An up action whose recorded duration is below that
 * time posts a short press to the handler. handlePress acts only for the headset hook and
 * play/pause keys: a long press opens Home, and a short press broadcasts SHORT_PRESS_ACTION. The
 * static getters and postPress give the helper task and the handler access to the service's
 * private state.
 */
package com.iflytek.client.headset;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;

import com.iflytek.android.viafly.news.Home;

import java.util.Timer;

import unnamed.HeadsetLongPressTask;
import unnamed.HeadsetManager;
import unnamed.HeadsetMessageHandler;
import unnamed.Logger;

/**
 * 耳机按键的短按/长按判定：按下时开始计时，超过LONG_PRESS_TIME未抬起为长按（打开主界面），
 * 之前抬起为短按（广播SHORT_PRESS_ACTION，由正在前台的界面开始语音）。
 * 按键事件由HeadsetReceiver经HeadsetManager.sendPressAction送来。
 */
public class HeadsetService extends Service
{
	public static final String KEY_FIRST_DOWN_ACTION = "com.iflytek.android.viafly.news.KEY_FIRST_DOWN_ACTION";
	public static final String KEY_UP_ACTION = "com.iflytek.android.viafly.news.KEY_UP_ACTION";
	public static final String SHORT_PRESS_ACTION = "com.iflytek.android.viafly.news.SHORT_PRESS_ACTION";
	/**
	 * Threshold in milliseconds, shared by the timer delay and the up-time comparison: an 800 ms
	 * press is short, while one of 1000 ms or more is not.
	 */
	private static final long LONG_PRESS_TIME = 1000;
	private static final int MSG_PRESS = 500;

	private final String tag = "ViaFly_HeadsetService";
	private Timer timer = new Timer();
	private Handler handler;

	@Override
	public void onCreate()
	{
		super.onCreate();
		handler = new HeadsetMessageHandler(this);
		HeadsetManager.getInstance().setContext(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		String action = intent == null ? null : intent.getStringExtra("PRESSACTION");
		Logger.d(tag, "onStartCommand | action = " + action);
		if (KEY_FIRST_DOWN_ACTION.equals(action))
		{
			// A cancelled Timer cannot be reused, so a new one is created; cancelling first also
			// drops a long-press task still pending from an earlier down.
			timer.cancel();
			timer = new Timer();
			timer.schedule(new HeadsetLongPressTask(this), LONG_PRESS_TIME);
		}
		else if (KEY_UP_ACTION.equals(action)
				&& HeadsetManager.getInstance().getDuration() < LONG_PRESS_TIME)
		{
			// An up at or beyond LONG_PRESS_TIME posts nothing here; only shorter presses take
			// this path.
			postPress(this, false, MSG_PRESS);
		}
		// The service is not restarted after being killed; it only reacts to presses delivered in
		// start intents.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		// Drops pending timer tasks and queued messages, so no press is handled after destruction.
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	public static Timer getTimer(HeadsetService service)
	{
		return service.timer;
	}

	public static String getTag(HeadsetService service)
	{
		return service.tag;
	}

	/**
	 * 把一次按键（长按或短按）交给处理线程
	 */
	public static void postPress(HeadsetService service, boolean isLongPress, int what)
	{
		// The long-press flag travels in the message Bundle under "isLongPress", and what becomes
		// the message code.
		Message msg = service.handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putBoolean("isLongPress", isLongPress);
		msg.setData(data);
		service.handler.sendMessage(msg);
	}

	/**
	 * 只处理耳机键与播放/暂停键：长按打开主界面，短按开始语音
	 */
	public static void handlePress(HeadsetService service, int keyCode, boolean isLongPress)
	{
		Logger.d(service.tag, "handlePress | keyCode = " + keyCode + " long = " + isLongPress);
		if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
		{
			return;
		}
		if (isLongPress)
		{
			Intent home = new Intent(service, Home.class);
			// NEW_TASK is required to start an activity from a service; SINGLE_TOP reuses Home if
			// it is already on top.
			home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			service.startActivity(home);
		}
		else
		{
			service.sendBroadcast(new Intent(SHORT_PRESS_ACTION));
		}
	}
}
