/*
 * Builds the request objects callers use and returns them typed as the HttpSimpleRequest and
 * HttpDownload interfaces. Each kind has two overloads: one takes an explicit id, and the other
 * leaves the id to the implementation.
 */
package com.iflytek.http.factory;

import com.iflytek.http.impl.HttpDownloadImpl;
import com.iflytek.http.impl.HttpSimpleRequestImpl;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpDownload;
import com.iflytek.http.interfaces.HttpSimpleRequest;

public class HttpRequestFactory {

	/**
	 * Without an id, the simple request takes the current time in milliseconds as its id.
	 */
	public static HttpSimpleRequest newSimpleRequestInstance(int type, int retryCount, int retryInterval, HttpContext context) {
		HttpSimpleRequest request = new HttpSimpleRequestImpl(type, retryCount, retryInterval, context);
		return request;
	}
	
	public static HttpSimpleRequest newSimpleRequestInstance(long id, int type, int retryCount, int retryInterval, HttpContext context) {
		HttpSimpleRequest request = new HttpSimpleRequestImpl(id, type, retryCount, retryInterval, context);
		return request;
	}
	
	public static HttpDownload newDownloadRequestInstance(int type, int retryCount, int retryInterval, HttpContext context) {
		HttpDownload request = new HttpDownloadImpl(type, retryCount, retryInterval, context);
		return request;
	}
	
	public static HttpDownload newDownloadRequestInstance(long id, int type, int retryCount, int retryInterval, HttpContext context) {
		HttpDownload request = new HttpDownloadImpl(id, type, retryCount, retryInterval, context);
		return request;
	}
}
