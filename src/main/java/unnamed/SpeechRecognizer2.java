package unnamed;

import android.content.Intent;

import com.iflytek.business.speech.IRecognitionListener;

/**
 * Speech recognition entry points in several variants by parameters, candidate lists, grammars,
 * timeout or intent. The int and boolean returns are implementation status values. Listeners may
 * be given per call or registered through setListener.
 */
public abstract interface SpeechRecognizer2
{
	public abstract void setListener(IRecognitionListener listener);

	public abstract void startRecognitionWithParams(String param, String grammarId,
			IRecognitionListener listener);

	public abstract int startRecognitionWithTimeout(String param, String[] candidates,
			int waitTimeOut);

	public abstract void startRecognitionWithCandidates(String[] candidates, String param,
			String grammarId, IRecognitionListener listener);

	public abstract void startRecognitionWithListener(String param, IRecognitionListener listener);

	public abstract int startRecognition(String param);

	public abstract int startRecognitionWithGrammar(String param, String[] grammars);

	public abstract void startRecognitionIntent(Intent intent, IRecognitionListener listener);

	public abstract int stopRecognition(String param, String[] grammars);

	public abstract boolean writeAudio(byte[] buffer);

	public abstract void removeListener(IRecognitionListener listener);

	public abstract boolean isListening(IRecognitionListener listener);

}
