/*
 * Collects a whole HTTP response body in memory and hands it to an OnHttpRequestListener. It owns
 * one HttpClients worker built from the optional HttpContext and receives that worker's callbacks
 * itself. onStart allocates an array of the announced size, onBuffer copies each piece into it,
 * and onFinish passes the filled array on. Errors are passed through with this object as the
 * source, and none are reported after cancel.
 */
package com.iflytek.http.impl;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpSimpleRequest;
import com.iflytek.http.listener.OnHttpRequestListener;

public class HttpSimpleRequestImpl implements OnHttpTransListener, HttpSimpleRequest {

	static final String TAG = "HttpRequest";
	
	private static final int DEFAULT_BUFFER_SIZE = 4096;
	private long mId;
	private int mType;		
	private byte[] mKey;
	
	private HttpClients mHttpClients;
	private OnHttpRequestListener mListener;
	private byte[] mContentData;
	private int mBytesRead;
	private int mRetryCount;
	private int mRetryInterval;
	private boolean mCancel;
	
	/** 构造方法 */
	public HttpSimpleRequestImpl() {
		this(System.currentTimeMillis(), 0, 0, 0, null);
	}
	
	public HttpSimpleRequestImpl(int type, int retryCount, int retryInterval, HttpContext context) {
		this(System.currentTimeMillis(), type, retryCount, retryInterval, context);
	}
	
	public HttpSimpleRequestImpl(long id, int type, int retryCount, int retryInterval, HttpContext context) {
		mId = id;
		mType = type;
		mRetryCount = retryCount;
		mRetryInterval = retryInterval;
		// With a context, the worker gets the Android context for its wake lock plus the proxy and
		// credentials; without one, it runs with none of these.
		if (context != null) {
			mHttpClients = new HttpClients(context.getContext(), this);
			mHttpClients.setProxy(context.getHttpHost());
			mHttpClients.setCredentials(context.getUserPasswordCred());
		} else {
			mHttpClients = new HttpClients(null, this);	
		}
	}
	
	@Override
	public void setOnHttpRequestListener(OnHttpRequestListener l) {
		mListener = l;
	}
	
	@Override
	public void post(String url, byte[] data) {
		mCancel = false;
		mHttpClients.post(url, data, DEFAULT_BUFFER_SIZE, mRetryCount, mRetryInterval);
	}

	@Override
	public void get(String url) {
		mCancel = false;
		mHttpClients.get(url, DEFAULT_BUFFER_SIZE, mRetryCount, mRetryInterval);
	}
		
	@Override
	public void cancel() {
		mCancel = true;
		mHttpClients.cancel();
	}
	
	@Override
	public long getId() {
		return mId;
	}

	@Override
	public int getType() {
		return mType;
	}
	
	public byte[] getKey() {
		return mKey;
	}
	
	@Override
	public void onStart(long length, String mimeType, String url, String eTag, String disposition, String location) {
		mContentData = null;
		mBytesRead = 0;
		// The array is sized from the full length. A length above Integer.MAX_VALUE or a failed
		// allocation leaves it null, so the first onBuffer call returns -1 and stops the transfer.
		if (length > 0 && length <= Integer.MAX_VALUE) {
			try {
				mContentData = new byte[(int) length];
			} catch (OutOfMemoryError e) {
				mContentData = null;
			}
		}
	}

	@Override
	public int onBuffer(byte[] buffer, int size) {
		int result = 0;
		// A piece that would overflow the array also returns -1, and HttpClients then aborts and
		// reports -1 to onError.
		if (mContentData != null && size >= 0 && size <= mContentData.length - mBytesRead) {
			System.arraycopy(buffer, 0, mContentData, mBytesRead, size);
			mBytesRead += size;
		} else {
			result = -1;/*cancel http client*/
		}
		return result;
	}
	
	@Override
	public void onFinish() {
		if (!mCancel && mListener != null) {
			if (mContentData != null) {
				mListener.onResult(mContentData, this);
			} else {
				// With no array, code 901 is reported instead of a result.
				mListener.onError(901, this);
			}
		}
	}
	
	@Override
	public void onError(int code) {
		if (!mCancel && mListener != null) {
			mListener.onError(code, this);
		}
	}	
}
