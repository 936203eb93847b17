package com.iflytek.business.speech.aitalk.interfaces;

/**
 * 唤醒引擎的回调。
 */
public interface IIvwListener {
	/** 听到了唤醒词 */
	void onIvwResult();

	/** 唤醒引擎出错或结束时未唤醒 */
	void onIvwError(int errorCode);
}
