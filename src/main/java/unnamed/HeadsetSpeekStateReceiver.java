/*
 * Routes broadcasts for the headset speech service into three branches. The finish-speech action
 * stops playback and then broadcasts the news TTS stop action. A connectivity change recomputes
 * the service's network flag. Any other action that reaches onReceive stops playback, re-enables
 * speech, and sends message 9 to the service's handler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.client.headset.HeadsetSpeekService;

/**
 * 监听结束语音、网络变化及其他广播，停止播报或更新网络状态。
 */
public class HeadsetSpeekStateReceiver extends BroadcastReceiver
{
	
	final HeadsetSpeekService service;
	
	public HeadsetSpeekStateReceiver(HeadsetSpeekService aservice)
	{
		service = aservice;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if ("com.iflytek.viafly.FINISH_SPEECH_ACTION".equals(action))
		{
			HeadsetSpeekService.stopPlayback(3);
			BroadcastSender.getSender(service)
					.send("com.iflytek.android.viafly.news.NEWS_TTS_STOP_ACTION");
		}
		else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
		{
			ConnectivityManager connectivity = (ConnectivityManager) service
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo gprs = connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			// Network counts as available if either mobile or wifi is connected; a null
			// NetworkInfo counts as not connected.
			if ((gprs == null || !gprs.isConnected()) && (wifi == null || !wifi.isConnected()))
			{
				HeadsetSpeekService.setNetworkAvailable(service, false);
			}
			else
			{
				HeadsetSpeekService.setNetworkAvailable(service, true);
			}
		}
		else
		{
			HeadsetSpeekService.stopPlayback(3);
			// Speech is re-enabled only after playback has been stopped, and before the handler
			// message is queued.
			HeadsetSpeekService.setSpeechEnabled(true);
			HeadsetSpeekService.getHandler(service).sendEmptyMessage(9);
		}
		
	}
	
}
