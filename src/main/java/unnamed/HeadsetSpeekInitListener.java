/*
 * A speech-service initialization listener for the headset speech service. On successful
 * initialization it only writes a log line.
 */
package unnamed;

import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.client.headset.HeadsetSpeekService;

public class HeadsetSpeekInitListener implements SpeechServiceUtil.ISpeechInitListener
{
	
	final HeadsetSpeekService service;
	
	public HeadsetSpeekInitListener(HeadsetSpeekService aservice)
	{
		service = aservice;
	}
	/**
	 * Headset Speech 初始化成功
	 */
	@Override
	public void onSpeechInit()
	{
		Logger.d("ViaFly_HeadsetSpeekService", "onSpeechInit");
	}
	
}
