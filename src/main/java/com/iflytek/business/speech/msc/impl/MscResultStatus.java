package com.iflytek.business.speech.msc.impl;

/**
 * 取云端识别结果时的状态。
 */
public enum MscResultStatus {
	/** 暂无结果 */
	noResult,
	/** 有一段结果 */
	hasResult,
	/** 结果已全部给出 */
	resultOver,
	/** 出错 */
	error
}
