/*
 * A broadcast receiver bound to the headset speech service. It calls the service's
 * handleShortPress only for the SHORT_PRESS_ACTION broadcast, drops null intents, and ignores
 * every other action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iflytek.client.headset.HeadsetSpeekService;

public class HeadsetShortPressReceiver extends BroadcastReceiver
{
	
	final HeadsetSpeekService service;
	
	public HeadsetShortPressReceiver(HeadsetSpeekService aservice)
	{
		service = aservice;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null)
			return;
		
		Log.d("ViaFly_HeadsetSpeekService", intent.getAction().toString());
		final String action = intent.getAction();
		if (action.equals("com.iflytek.android.viafly.news.SHORT_PRESS_ACTION"))
		{
			service.handleShortPress();
		}
	}
	
}
