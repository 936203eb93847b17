/*
 * Turns a headset short press into a spoken prompt plus a voice session when the app is not in the
 * foreground. It binds the speech service through SpeechServiceUtil and starts HeadsetManager
 * watching. It also registers receivers for SHORT_PRESS_ACTION and for finish-speech,
 * connectivity, screen-off and incoming-call broadcasts. handleShortPress speaks a prompt, opens
 * Home, and after START_SPEECH_DELAY rebroadcasts SHORT_PRESS_ACTION so Home starts listening.
 * ownPressPending makes this service skip that rebroadcast, and sSpeechEnabled blocks repeat
 * launches meanwhile.
 */
package com.iflytek.client.headset;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.iflytek.android.viafly.news.Home;
import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.SpeechServiceUtil;

import unnamed.FlySetting;
import unnamed.HeadsetManager;
import unnamed.HeadsetShortPressReceiver;
import unnamed.HeadsetSpeekInitListener;
import unnamed.HeadsetSpeekStateReceiver;
import unnamed.HeadsetTtsCallback;
import unnamed.Logger;
import unnamed.SpeedSettingDialog;

/**
 * 耳机设置打开时常驻：应用不在前台时耳机短按，先播报提示，再打开主界面并开始语音命令；
 * 无网络时只播报无网络。结束语音、来电等广播取消尚未进行的启动。
 */
public class HeadsetSpeekService extends Service
{
	private static final String TAG = "ViaFly_HeadsetSpeekService";
	/** 打开主界面后再发短按广播，让主界面开始语音 */
	private static final int MSG_START_SPEECH = 1;
	private static final int MSG_CANCEL = 9;
	private static final long START_SPEECH_DELAY = 1500;

	/**
	 * Lets the static stopPlayback reach the running instance; it is null before onCreate and
	 * after onDestroy, when stopPlayback does nothing.
	 */
	private static HeadsetSpeekService sInstance;
	/**
	 * Static, so it is shared across instances; it is false from a press that launched Home until
	 * the delayed start message or setSpeechEnabled sets it again.
	 */
	private static boolean sSpeechEnabled = true;

	private SpeechServiceUtil speechService;
	private final ITtsListener ttsListener = new HeadsetTtsCallback(this);
	/**
	 * Starts true, so presses try to launch speech until setNetworkAvailable reports otherwise.
	 */
	private boolean networkAvailable = true;
	/**
	 * Set just before this service broadcasts SHORT_PRESS_ACTION itself, so its own receiver skips
	 * exactly that one broadcast.
	 */
	private boolean ownPressPending = false;
	private BroadcastReceiver shortPressReceiver;
	private BroadcastReceiver stateReceiver;

	private final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == MSG_START_SPEECH)
			{
				// 这次短按广播是给主界面的，本服务收到时跳过
				ownPressPending = true;
				sSpeechEnabled = true;
				sendBroadcast(new Intent(HeadsetService.SHORT_PRESS_ACTION));
			}
			else if (msg.what == MSG_CANCEL)
			{
				// Drops a start still waiting out START_SPEECH_DELAY; a broadcast already sent is
				// not affected.
				removeMessages(MSG_START_SPEECH);
			}
		}
	};

	@Override
	public void onCreate()
	{
		super.onCreate();
		sInstance = this;
		speechService = new SpeechServiceUtil(getApplicationContext(), new HeadsetSpeekInitListener(this));
		HeadsetManager.getInstance().setContext(getApplicationContext());
		HeadsetManager.getInstance().startWatching();

		shortPressReceiver = new HeadsetShortPressReceiver(this);
		registerReceiver(shortPressReceiver, new IntentFilter(HeadsetService.SHORT_PRESS_ACTION));
		stateReceiver = new HeadsetSpeekStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.iflytek.viafly.FINISH_SPEECH_ACTION");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction("com.iflytek.android.viafly.news.call.CALL_RECEIVE");
		registerReceiver(stateReceiver, filter);
	}

	@Override
	public void onDestroy()
	{
		// Receivers and messages are removed first, so nothing calls back in during teardown.
		// stopPlayback runs before destroy because it needs both the bound service and sInstance.
		unregisterReceiver(shortPressReceiver);
		unregisterReceiver(stateReceiver);
		handler.removeCallbacksAndMessages(null);
		stopPlayback(3);
		speechService.destroy();
		sInstance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * 耳机短按：应用在前台时由前台界面自己处理
	 */
	public void handleShortPress()
	{
		// Consumes the flag set by MSG_START_SPEECH, because that broadcast is meant for Home and
		// must not start a new launch here.
		if (ownPressPending)
		{
			ownPressPending = false;
			return;
		}
		if (HeadsetManager.getInstance().isViaFlyForeground())
		{
			return;
		}
		Logger.d(TAG, "handleShortPress | network = " + networkAvailable + " enabled = " + sSpeechEnabled);
		// Any prompt from this service that is still playing is cut off before a new one starts.
		stopPlayback(3);
		if (!networkAvailable)
		{
			speak(getString(R.string.headset_no_network));
			return;
		}
		if (!sSpeechEnabled)
		{
			return;
		}
		// Cleared before launching. A second press within the delay then stops the prompt and
		// returns here, without launching again.
		sSpeechEnabled = false;
		speak(getString(R.string.headset_start_prompt));
		Intent home = new Intent(this, Home.class);
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(home);
		// Timing example: a press at t=0 speaks the prompt and opens Home. At t=1500 ms the
		// message sets ownPressPending, re-enables speech and broadcasts; Home handles the
		// broadcast, and this service skips it.
		handler.sendEmptyMessageDelayed(MSG_START_SPEECH, START_SPEECH_DELAY);
	}

	private void speak(String text)
	{
		// Parameters are built from the saved speed setting on each call, so a changed speed
		// applies to the next prompt.
		String[] params = SpeedSettingDialog.buildSpeedParams(FlySetting.getInstance()
				.getInt("com.iflytek.viafly.IFLY_SPEECH_SPEED"));
		speechService.speak(text, params, ttsListener);
	}

	/**
	 * 停止本服务的播报（reason仅用于日志）
	 */
	public static void stopPlayback(int reason)
	{
		HeadsetSpeekService service = sInstance;
		Logger.d(TAG, "stopPlayback | reason = " + reason);
		// Stops only when this service's own listener is speaking, so speech started for other
		// listeners is left playing.
		if (service != null && service.speechService.isSpeaking(service.ttsListener))
		{
			service.speechService.stopSpeak(service.ttsListener);
		}
	}

	public static void setSpeechEnabled(boolean enabled)
	{
		sSpeechEnabled = enabled;
	}

	public static void setNetworkAvailable(HeadsetSpeekService service, boolean available)
	{
		service.networkAvailable = available;
	}

	public static Handler getHandler(HeadsetSpeekService service)
	{
		return service.handler;
	}
}
