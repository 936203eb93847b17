package com.iflytek.http.interfaces;

import com.iflytek.http.listener.OnHttpRequestListener;

/**
 * 简单请求：整个响应体一次交给监听者。每个对象只发送一次请求。
 */
public interface HttpSimpleRequest {

	/**
	 * Set it before post or get; a new object is needed for each request.
	 */
	void setOnHttpRequestListener(OnHttpRequestListener l);

	/** POST data to url */
	void post(String url, byte[] data);

	/** GET url */
	void get(String url);

	/** 取消请求，之后监听者不再收到回调 */
	void cancel();

	/** 创建时给定（或取当前毫秒数）的请求标识 */
	long getId();

	/** 创建时给定的业务类型 */
	int getType();
}
