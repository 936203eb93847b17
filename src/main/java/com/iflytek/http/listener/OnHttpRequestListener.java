package com.iflytek.http.listener;

import com.iflytek.http.interfaces.HttpSimpleRequest;

/**
 * 简单请求回调，在请求线程上调用。
 */
public interface OnHttpRequestListener {

	/** 请求完成，result 为完整响应体 */
	void onResult(byte[] result, HttpSimpleRequest request);

	/** 请求失败，errorCode 为 8xx/9xx 错误码 */
	void onError(int errorCode, HttpSimpleRequest request);
}
