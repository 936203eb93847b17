/*
 * The server side of the ISpeechService binder interface for SpeechService. Each call is forwarded
 * unchanged to the service's recognizer or synthesizer, which are looked up through the static
 * accessors on every call. Recognition, grammar, lexicon and custom-data calls go to the
 * recognizer, while speak, stopSpeak and isSpeaking go to the synthesizer. Return values come
 * straight from those objects, and listener arguments are passed through so the engines report
 * directly to the caller's listener.
 */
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
	
	@Override
	public void abortRecognize(IRecognitionListener listener)
	{
		// For calls from another process, these methods run on a binder thread, so the recognizer
		// and synthesizer are entered off the main thread.
		SpeechService.getRecognizer(service).abortListening(listener);
	}
	
	@Override
	public int addLexicon(String lexiconName, String[] words)
	{
		// 上传词表
		return SpeechService.getRecognizer(service).addLexicon(lexiconName, words);
	}
	
	@Override
	public boolean buildGrammar(byte[] vals)
	{
		return SpeechService.getRecognizer(service).buildGrammar(vals);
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
	public void searchText(String scene, String text,
			IRecognitionListener listener)
	{
		SpeechService.getRecognizer(service).searchText(scene,
				text, listener);
	}
	
	@Override
	public void speak(String text, String[] params, ITtsListener listener)
	{
		SpeechService.getSynthesizer(service).speak(text, params, listener);
	}
	
	@Override
	public void startRecognize(Intent intent, IRecognitionListener listener)
	{
		SpeechService.getRecognizer(service).startListening(intent,
				listener);
	}
	
	@Override
	public void stopRecognize(IRecognitionListener listener)
	{
		SpeechService.getRecognizer(service).stopListening(listener);
	}
	
	@Override
	public int stopSpeak(ITtsListener listener)
	{
		return SpeechService.getSynthesizer(service).stopSpeaking(listener);
	}
	
	/**
	 * The items go up as the given type, as a new grammar (no grammar id).
	 */
	@Override
	public void uploadCustomData(String[] pairs, String lexiconName,
			IRecognitionListener listener)
	{
		// The pairs and lexicon name go to uploadContacts with null as the third argument.
		SpeechService.getRecognizer(service).uploadContacts(
				pairs, lexiconName, null, listener);
	}

	@Override
	public void downloadCustomData(String type, IRecognitionListener listener)
	{
		SpeechService.getRecognizer(service).downloadCustomData(type, listener);
	}
	
}
