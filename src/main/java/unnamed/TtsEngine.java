package unnamed;

import com.iflytek.business.speech.ITtsListener;

/**
 * Starts synthesis and manages the listeners that receive its events.
 */
public abstract interface TtsEngine
{
	void startSynthesis(String text, String[] uris, ITtsListener listener);
	boolean removeListener(ITtsListener listener);
	int addListener(ITtsListener listener);
	
}
