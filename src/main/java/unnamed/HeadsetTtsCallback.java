/*
 * Extends ITtsListener.Stub so it can be passed across the binder as a TTS listener. Begin,
 * progress, completion and interruption events arrive here, and the error code given to
 * onPlayCompletedCallBack is not examined.
 */
package unnamed;

import com.iflytek.business.speech.ITtsListener;
import com.iflytek.client.headset.HeadsetSpeekService;

/**
 * 阅读回调监听器，回调方法均为空实现。
 */
public class HeadsetTtsCallback extends ITtsListener.Stub
{
	
	final HeadsetSpeekService service;
	
	public HeadsetTtsCallback(HeadsetSpeekService aservice)
	{
		service = aservice;
	}
	
	@Override
	public void onInterruptedCallback()
	{
		
	}
	
	@Override
	public void onPlayBeginCallBack()
	{
		
	}
	
	@Override
	public void onPlayCompletedCallBack(int err)
	{
		
	}
	
	@Override
	public void onProgressCallBack(int progress)
	{
		
	}
	
}
