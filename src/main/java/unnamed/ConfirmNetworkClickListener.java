/*
 * Dialog button handler for a NoResultActivity. When the caller mode is 0 and the network flag is
 * 1, it first broadcasts a finish-speech action and opens the system wireless settings screen. In
 * every case it then finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.iflytek.viafly.ui.NoResultActivity;

public class ConfirmNetworkClickListener implements DialogInterface.OnClickListener
{
	final NoResultActivity activity;
	final int callerMode;
	final int networkFlag;
    
	public ConfirmNetworkClickListener(NoResultActivity act, int app_caller, int network)
	{
		this.activity = act;
		this.callerMode = app_caller;
		this.networkFlag = network;
    }
	public void onClick(DialogInterface dialog, int which)
	{
		if(callerMode == 0)
		{
			if(networkFlag == 1)
			{
				BroadcastSender.getInstance(activity).sendBroadcast("com.iflytek.viafly.FINISH_SPEECH_ACTION");
				Intent intent=new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				activity.startActivity(intent);
			}
		}
		// This runs after the settings screen is launched, so the activity closes either way.
		activity.finish();
    }
 }
