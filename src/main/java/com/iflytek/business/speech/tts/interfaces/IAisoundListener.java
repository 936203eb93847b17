package com.iflytek.business.speech.tts.interfaces;

/**
 * 本地合成引擎的音频输出回调。
 */
public interface IAisoundListener {
	/**
	 * @param data 一段合成的音频（16k 16bit PCM）
	 * @param playtime 到这段音频为止的播放时长（毫秒）
	 */
	void onOutPutCallBack(byte[] data, int playtime);
}
