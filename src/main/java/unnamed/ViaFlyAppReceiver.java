/*
 * An application-level broadcast receiver that dispatches on the action. Connectivity changes go
 * to the app's network monitor. Call-state broadcasts set the app's call-idle flag and notify
 * ScheduleService when a call is not idle. A test action sets the PCM recorder's test record file,
 * and TTS install completion stores 1 under the TTS engine type setting. The SMS receive action is
 * matched but does nothing, and unknown actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.iflytek.android.viafly.news.ViaFlyApp;
import com.iflytek.viafly.schedule.service.ScheduleService;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

public class ViaFlyAppReceiver extends BroadcastReceiver
{
	
	final ViaFlyApp app;
	
	public ViaFlyAppReceiver(ViaFlyApp aapp)
	{
		app = aapp;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Logger.d("ViaFlyApp", "onReceive | action = " + intent.getAction());
		final String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
		{
			ViaFlyApp
					.getNetworkMonitor(app)
					.networkConnectionChange(
							app.getApplicationContext(),
							IflyTelMgrFactory.getTelephonyManager());
		}
		else if ("com.iflytek.android.viafly.news.call.CALL_RECEIVE".equals(action))
		{
			String state = intent.getStringExtra("com.iflytek.android.viafly.news.call.CALL_STATE");
			// A missing state counts as idle, and any string other than IDLE counts as a call; a
			// state of RINGING, for example, takes the else branch.
			if (state == null || state.equals("IDLE"))
			{
				ViaFlyApp.setCallIdle(true);
			}
			else
			{
				// ScheduleService is notified only if its instance exists, and before the idle
				// flag is cleared.
				if (ScheduleService.getInstance() != null)
					ScheduleService.getInstance().handlePhoneCallEvent();
				ViaFlyApp.setCallIdle(false);
			}
		}
		else if ("com.iflytek.android.viafly.news.action_test_record_file".equals(action))
		{
			String record_file = intent
					.getStringExtra("ext_test_record_file");
			// A missing extra is passed through as null.
			PcmRecorder.setTestRecordFile(record_file);
		}
		else if ("com.iflytek.android.viafly.news.sms.SMS_RECEIVE".equals(action))
		{
			
		}
		else if ("com.iflytek.android.viafly.news.ACTION_TTS_INSTALL_COMPLETE"
				.equals(action))
		{
			FlySetting.getInstance().putInt(
					"com.iflytek.viafly.IFLY_TTS_ENGINE_TYPE",
					1);
		}
		
	}
	
}
