package com.iflytek.business.speech.msc.interfaces;

/**
 * 云端合成的音频回调。
 */
public interface ITtsMscListener {
	/**
	 * @param data 一段音频（16k 16bit PCM）
	 * @param pos 这段音频对应的文本位置
	 * @return false 表示不再需要后续音频
	 */
	boolean onAudioGet(byte[] data, int pos);
}
