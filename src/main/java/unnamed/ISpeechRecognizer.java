/*
 * Splits into two kinds of calls. Sessions, search, upload and download report later through a
 * listener, while grammar, lexicon and hot-word setup answer directly with an int or boolean.
 */
package unnamed;

import android.content.Intent;

import com.iflytek.business.speech.IRecognitionListener;

/**
 * The recognizer's entry points: recognition sessions (start, stop, abort), the local engine's
 * grammar and lexicons, and the cloud's upload, download and text search. Results and errors go to
 * the listener given with each call.
 */
public abstract interface ISpeechRecognizer
{
	public abstract void stopListening(IRecognitionListener listener);

	public abstract void searchText(String scene, String text, IRecognitionListener listener);

	public abstract int addWeightedLexicon(String name, String[] words, int weight);

	public abstract void uploadContacts(String[] items, String type, String grammarId,
			IRecognitionListener listener);

	public abstract void downloadCustomData(String type, IRecognitionListener listener);

	public abstract int updateGrammar(String name);

	public abstract int addLexicon(String name, String[] words);

	public abstract void startListening(Intent intent, IRecognitionListener listener);

	public abstract int setHotWords(String name, String[] words);

	/**
	 * Takes the grammar as raw bytes and reports success as a boolean, whereas the lexicon and
	 * hot-word calls return an int.
	 */
	public abstract boolean buildGrammar(byte[] grammar);

	public abstract void abortListening(IRecognitionListener listener);

	public abstract boolean isListening(IRecognitionListener listener);

}
