package unnamed;

import android.content.Intent;

import com.iflytek.android.viafly.news.SpeechService;
import com.iflytek.business.speech.IRecognitionListener;
import com.iflytek.business.speech.ISpeechService;
import com.iflytek.business.speech.ITtsListener;

/**
 * {@link ISpeechService} 的实现，转发给识别器和合成器。
 */
public class SpeechServiceBinder extends ISpeechService.Stub
{
	
	final SpeechService service;
	
	public SpeechServiceBinder(SpeechService aservice)
	{
		service = aservice;
	}
	
	/**
	 * Removes the listener from the recognizer; no recognition is explicitly stopped here.
	 */
	@Override
	public void abortRecognize(IRecognitionListener listener)
	{
		SpeechService.getRecognizer(service).removeListener(listener);
	}
	
	/**
	 * Forwards to startRecognitionWithGrammar and returns its int result unchanged.
	 */
	@Override
	public int addLexicon(String lexiconName, String[] words)
	{
		// 上传词表
		return SpeechService.getRecognizer(service).startRecognitionWithGrammar(lexiconName, words);
	}
	
	/**
	 * Passes the bytes to the recognizer's writeAudio; the result is the write outcome.
	 */
	@Override
	public boolean buildGrammar(byte[] vals)
	{
		return SpeechService.getRecognizer(service).writeAudio(vals);
	}
	
	@Override
	public boolean isRecognizing(IRecognitionListener listener)
	{
		return SpeechService.getRecognizer(service).isListening(listener);
	}
	
	@Override
	public boolean isSpeaking(ITtsListener listener)
	{
		return SpeechService.getSynthesizer(service).isSpeaking(listener);
	}
	
	@Override
	public void searchText(String text, String lexiconName,
			IRecognitionListener listener)
	{
		SpeechService.getRecognizer(service).startRecognitionWithParams(text,
				lexiconName, listener);
	}
	
	@Override
	public void speak(String params, String[] text, ITtsListener listener)
	{
		SpeechService.getSynthesizer(service).speak(params, text, listener);
	}
	
	@Override
	public void startRecognize(Intent intent, IRecognitionListener listener)
	{
		SpeechService.getRecognizer(service).startRecognitionIntent(intent,
				listener);
	}
	
	/**
	 * Sets, rather than removes, the listener on the recognizer.
	 */
	@Override
	public void stopRecognize(IRecognitionListener listener)
	{
		SpeechService.getRecognizer(service).setListener(listener);
	}
	
	@Override
	public int stopSpeak(ITtsListener listener)
	{
		return SpeechService.getSynthesizer(service).stopSpeaking(listener);
	}
	
	/**
	 * Passes null as the third argument to startRecognitionWithCandidates.
	 */
	@Override
	public void uploadCustomData(String[] pairs, String lexiconName,
			IRecognitionListener listener)
	{
		SpeechService.getRecognizer(service).startRecognitionWithCandidates(
				pairs, lexiconName, null, listener);
	}
	
}
