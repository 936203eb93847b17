package unnamed;

import com.iflytek.business.speech.ITtsListener;

/**
 * Speaks text (queued, with its parameters as key/value pairs), tells whether it is speaking and
 * stops it; events go to the listener.
 */
public abstract interface TtsEngine
{
	void speak(String text, String[] params, ITtsListener listener);
	boolean isSpeaking(ITtsListener listener);
	int stopSpeaking(ITtsListener listener);
	
}
