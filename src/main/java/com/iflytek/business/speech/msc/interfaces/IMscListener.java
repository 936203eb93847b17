/*
 * Callback contract for cloud recognition sessions. It covers session start, partial and final
 * results, errors, results of download, search and upload requests, and per-session traffic
 * counts.
 */
package com.iflytek.business.speech.msc.interfaces;

/**
 * 云端识别（MscRecognizer）的回调。
 */
public interface IMscListener {
	void onSessionBegin();

	/** 识别结果；isLast 为 true 表示本次会话的最终结果 */
	void onResult(byte[] result, boolean isLast);

	void onError(int errorCode);

	void onDownloadResult(byte[] data, int errorCode);

	void onSearchResult(byte[] result, int errorCode);

	/** 上传完成：云端给出的语法编号，失败时为 null */
	void onContactGrammarID(String grammarId, int errorCode);

	/** 本次会话的上行、下行流量（字节） */
	void setLastTrafficFlow(int upFlow, int downFlow);
}
