/*
 * Speech playback listener for a SpeechToast that ignores every event, since begin, progress,
 * completion and interruption all have empty bodies.
 */
package unnamed;

import com.iflytek.business.speech.ITtsListener;

class SpeechTtsCallback extends ITtsListener.Stub
{
	final SpeechToast owner;
	
	SpeechTtsCallback(SpeechToast owner) {
		this.owner = owner;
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
	public void onPlayCompletedCallBack(int code)
	{

	}

	@Override
	public void onProgressCallBack(int progress)
	{

	}

}
