/*
 * HttpClients makes these callbacks on its worker thread; a non-zero onBuffer result stops the
 * transfer.
 */
package com.iflytek.http.impl;

/**
 * Http下载回调接口
 *
 */
public interface OnHttpTransListener {
	void onStart(long length, String mimeType, String url, String eTag, String disposition, String location);
	
	int onBuffer(byte[] buffer, int size);
	
	void onFinish();
	
	void onError(int code);
}
