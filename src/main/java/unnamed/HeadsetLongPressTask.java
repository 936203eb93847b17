/*
 * A TimerTask that, when it fires, reads the shared HeadsetManager long-press flag. If the flag is
 * still false, it calls HeadsetService.postPress with true and 500 on the held service.
 */
package unnamed;

import com.iflytek.client.headset.HeadsetService;

import java.util.TimerTask;

public class HeadsetLongPressTask extends TimerTask
{
	
	final HeadsetService service;
	
	public HeadsetLongPressTask(HeadsetService aservice)
	{
		service = aservice;
	}
	
	@Override
	public void run()
	{
		Logger.d(HeadsetService.getTag(service), "task || keyUpEvent = "
				+ HeadsetManager.getInstance().isLongPress());
		if (HeadsetManager.getInstance().isLongPress() == false)
		{
			Logger.d(HeadsetService.getTag(service), "task || longPress");
			HeadsetService.postPress(service, true, 500);
		}
	}
	
}
