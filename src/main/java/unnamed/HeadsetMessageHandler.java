/*
 * A Handler for the headset service. For every message it first cancels the service's timer. For
 * message 500 it passes the manager's stored press type and the bundle's isLongPress flag to
 * HeadsetService.handlePress; other messages are only logged.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.iflytek.client.headset.HeadsetService;

/**
 * 事件处理：短按操作及长按操作
 */
public class HeadsetMessageHandler extends Handler
{
	
	final HeadsetService service;
	
	public HeadsetMessageHandler(HeadsetService aservice)
	{
		service = aservice;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// The whole timer is cancelled whatever the message's what value is, before the switch
		// runs.
		HeadsetService.getTimer(service).cancel();
		Logger.d(HeadsetService.getTag(service), "handleMessage() | msg="
				+ msg.toString());
		switch (msg.what)
		{
			case 500:
			{
				Bundle data = msg.getData();
				// 事件处理
				HeadsetService.handlePress(service, HeadsetManager.getInstance()
						.getPressType(), data.getBoolean("isLongPress"));
			}
			break;
			default:
			{
				break;
			}
		}
		super.handleMessage(msg);
	}
	
}
