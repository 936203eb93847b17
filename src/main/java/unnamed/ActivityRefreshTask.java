/*
 * Each time the timer fires, sends message 1031 to the activity's handler, but only while search
 * is not idle and the address panel exists.
 */
package unnamed;

import com.iflytek.viafly.app.ui.AppMainActivity;

import java.util.TimerTask;

public class ActivityRefreshTask extends TimerTask {

	final AppMainActivity activity;
	
	public ActivityRefreshTask(AppMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() 
	{
		if(!AppMainActivity.isSearchIdle(activity) && AppMainActivity.getAddressPanel(activity) != null)
		{
			AppMainActivity.getHandler(activity).sendEmptyMessage(1031);
		}
	}
}
