/*
 * Runs one HTTP GET or POST on its own background thread with Apache HttpClient and streams the
 * response body to an OnHttpTransListener. A caller sets the proxy and credentials, then calls get
 * or post, which store the request in fields and start the thread. run reads those fields, builds
 * a fresh client and request, follows redirects by hand, retries failed attempts through canRetry,
 * and passes the body on in buffer-sized pieces. The listener gets onStart, then onBuffer calls,
 * then onFinish, or onError with a numeric code unless cancel was called from another thread.
 */
package com.iflytek.http.impl;

import android.content.Context;
import android.os.PowerManager;

import com.iflytek.util.log.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/** Android http客户端*/
final class HttpClients extends Thread {
	
	static final String TAG = "HttpClients";
	private static final String WAKELOCK_TAG = "Android/InputMethod_HTTP";
	private static final String DEFAULT_USER_AGENT = "Android/InputMethod";
	
	/**
	 * These are the request kinds held in mRequestType; createHttpRequestInstance builds a GET for
	 * HTTP_GET and a POST for either other value.
	 */
	private static final int HTTP_GET = 1;
	private static final int HTTP_POST_STRING = 2;
	private static final int HTTP_POST_FILE = 3;	
	
	/**
	 * This may be null, in which case run takes no wake lock.
	 */
	private Context mContext;
	private HttpClient mHttpClient;
	private HttpRequestBase mHttpRequest;
	private OnHttpTransListener mListener;	
	private HttpHost mHttpHost;			
	private Credentials mCredentials;
	
	private String mUrl;						
	/**
	 * The tag is sent as If-Match only on a resumed GET, so under HTTP rules the range is served
	 * only if the resource still carries this tag.
	 */
	private String mETag;						
	/**
	 * This is the number of bytes the caller already holds. Above zero it turns the GET into a
	 * ranged request, makes 206 the only accepted status, and is added to Content-Length to get
	 * the full size.
	 */
	private long mDownloadOffset;		
	private int mBufferSize;
	private int mRequestType;					
	private int mRetryCount;					
	/**
	 * This counts attempts so far; each entry method resets it to zero.
	 */
	private int mCurrentRetryCount;				
	private int mRetryInterval;
	
	private byte[] mPostData;
	private File mPostFile;
	/**
	 * cancel sets this from any thread, and both loops in run poll it; once it is set, onError is
	 * no longer reported.
	 */
	private boolean mCancel;		
	
	/** 构造方法 */
	public HttpClients(Context context, OnHttpTransListener listener) {
		mContext = context;		
		mListener = listener;
		// A null listener is rejected at once because run calls it without checks.
		if (mListener == null) {
			throw new NullPointerException("the OnHttpTransListener object can not be null");
		}
	}
	
	public HttpClients(OnHttpTransListener listener) {
		this(null, listener);				
	}
	
	/** 设置代理IP以及端口 */
	public void setProxy(HttpHost httpHost) {
		mHttpHost = httpHost;
	}
	
	/** 设置访问凭证 */
	public void setCredentials(Credentials credentials) {
		mCredentials = credentials;
	}

	/** 获取URL Body
	 * @param url 地址
	 * @param bufSize 缓存大小
	 * @param retryCount 出错重试次数
	 * @param retryInterval 重试间隔
	 */
	public void get(String url, int bufSize, int retryCount, int retryInterval) {
		get(url, 0, null, bufSize, retryCount, retryInterval);
	}
	
	/** 获取URL Body 含断点续传 
	 * @param url 地址
	 * @param offset 偏移
	 * @param eTag 校验值
	 * @param bufSize 缓存大小
	 * @param retryCount 出错重试次数
	 * @param retryInterval 重试间隔毫秒数
	 */
	public void get(String url, long offset, String eTag, int bufSize, int retryCount, int retryInterval) {
		mRequestType = HTTP_GET;
		mUrl = url;
		mBufferSize = bufSize;
		mRetryCount = retryCount;
		mRetryInterval = retryInterval;
		mDownloadOffset = offset;
		mCurrentRetryCount = 0;
		mETag = eTag;
		startRequest();
	}
	
	/** Post URL Body
	 * @param url 地址
	 * @param data post Body
	 * @param bufSize 缓存大小
	 * @param retryCount 出错重试次数
	 * @param retryInterval 重试间隔毫秒数
	 */
	public void post(String url, byte[] data, int bufSize, int retryCount, int retryInterval) {
		mRequestType = HTTP_POST_STRING;
		mUrl = url;
		mBufferSize = bufSize;
		mRetryCount = retryCount;
		mRetryInterval = retryInterval;
		mPostData = data;
		mCurrentRetryCount = 0;
		startRequest();
	}
	
	/** Post 文件到URL
	 * @param url 地址
	 * @param file post 文件
	 * @param bufSize 缓存大小
	 * @param retryCount 出错重试次数
	 * @param retryInterval 重试间隔毫秒数
	 */
	public void post(String url, File file, int bufSize, int retryCount, int retryInterval) {
		mRequestType = HTTP_POST_FILE;
		mUrl = url;
		mBufferSize = bufSize;
		mRetryCount = retryCount;
		mRetryInterval = retryInterval;
		mPostFile = file;
		mCurrentRetryCount = 0;
		mCancel = false;
		startRequest();
	}
	
	/**
	 * Cancels the request
	 */
	public void cancel() {
		mCancel = true;
		if (mHttpRequest!=null && !mHttpRequest.isAborted()) {
			mHttpRequest.abort();
		}
	}
	
	/**
	 * Starts the worker thread when it is not alive; run then reads the fields the caller just
	 * set.
	 */
	private void startRequest() {
		if (!isAlive()) {
			start();
		}
	}
	
	/** 创建 HttpClient 实例*/
	private HttpClient createHttpClientInstance() {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		// Automatic redirects are off, so run follows 301, 302, 303 and 307 itself and keeps mUrl
		// at the final address passed to onStart.
		HttpClientParams.setRedirecting(httpParams, false);
		HttpProtocolParams.setUserAgent(httpParams, DEFAULT_USER_AGENT);
		
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		
		// Each run builds its own client and connection manager, and the finally block in run
		// shuts them down.
		ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
		DefaultHttpClient httpClient = new DefaultHttpClient(manager, httpParams);
		
		// Proxy and credentials are read here, so setProxy and setCredentials take effect only if
		// called before the thread reaches this point.
		if (mHttpHost != null) {
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, mHttpHost);
		}
		
		if (mCredentials != null) {
			// AuthScope.ANY offers these credentials for every host and realm.
			httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, mCredentials);
		}
		
		return httpClient;
	}
	
	/** 创建 Http 请求实例*/
	private HttpRequestBase createHttpRequestInstance() {
		HttpRequestBase httpRequest = null;
		if (mRequestType == HTTP_GET) {
			httpRequest = new HttpGet(mUrl);
			// For example, offset 1000 sends Range "bytes=1000-", asking for the body from byte
			// 1000 on, while offset 0 sends a plain GET.
			if (mDownloadOffset > 0) {
				if (mETag != null) {
					httpRequest.addHeader("If-Match", mETag);
				}
				httpRequest.addHeader("Range", "bytes=" + mDownloadOffset + "-");
			}
		} else {
			httpRequest = new HttpPost(mUrl);	
			try {
				// Any type other than HTTP_POST_STRING is treated as a file upload.
				if (mRequestType == HTTP_POST_STRING) {
					ByteArrayEntity sEntity = new ByteArrayEntity(mPostData);
					((HttpPost) httpRequest).setEntity(sEntity);
				} else {
					// The stream is opened anew for each attempt, since run rebuilds the request
					// every time round its loop. The declared length is the file size, and the
					// body is sent unchunked.
					FileInputStream fis = new FileInputStream(mPostFile);
					InputStreamEntity isEntity = new InputStreamEntity(fis, mPostFile.length());
					isEntity.setContentType("binary/octet-stream");
					isEntity.setChunked(false);
					((HttpPost) httpRequest).setEntity(isEntity);
				}
			} catch (FileNotFoundException e) {
				/*ignore it*/
			}
		}
		return httpRequest;
	}
	
	/**
	 * For example, " Text/HTML; charset=UTF-8" becomes "text/html", and a null input yields null
	 * through the caught NullPointerException. Locale.ENGLISH keeps lowercasing independent of the
	 * device locale.
	 */
	private String sanitizeMimeType(String mimeType) {
		try {
			mimeType = mimeType.trim().toLowerCase(Locale.ENGLISH);

			final int semicolonIndex = mimeType.indexOf(';');
			if (semicolonIndex != -1) {
				mimeType = mimeType.substring(0, semicolonIndex);
			}
			return mimeType;
		} catch (NullPointerException npe) {
			return null;
		}
	}
	
	/**
	 * Counts this attempt; with mRetryCount 3 it returns true after attempts one and two and false
	 * after the third. On true the caller sends the request again, unless part of the body was
	 * already handed to the listener.
	 */
	private boolean canRetry() {
		mCurrentRetryCount++;
		if (mCurrentRetryCount < mRetryCount) {
			try {
				// An interrupt during the wait is only printed, and the retry still goes ahead.
				sleep(mRetryInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
	
	public void run() {
		// Lowers this worker to Android background priority for the whole transfer.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);	
		PowerManager.WakeLock wakeLock = null;
		long contentLength = 0;
		int errorCode = 0;
		
		try {			
			// The buffer size caps the bytes handed to onBuffer in one call. total starts at the
			// resume offset so it can be compared with the full size at end of stream.
			byte[] buffer = new byte[mBufferSize];
			long total = mDownloadOffset;
			if (mContext != null) {
				PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
				// A partial wake lock keeps the CPU running during the transfer, and the finally
				// block releases it on every exit path.
				wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG);
				wakeLock.acquire();
			}
			
			mHttpClient = createHttpClientInstance();
			
			/** 是否已取消设置 */
			if (mCancel) {
				return ;
			}
			
			// Each pass is one attempt with a newly built request. Every failure before the body
			// is read either continues after canRetry or returns, and the finally block then
			// reports errorCode.
			while (!mCancel) {
				mHttpRequest = createHttpRequestInstance();
				HttpResponse response = null;
				try {
					response = mHttpClient.execute(mHttpRequest);
				} catch (IllegalArgumentException e) {
					errorCode = 900;
					mHttpRequest.abort();
					if (canRetry()) {
						continue ;
					}
					return ;
				} catch (IOException e) {
					errorCode = 803;
					mHttpRequest.abort();
					if (canRetry()) {
						continue ;
					}
					return ;
				}
				
				// A resumed download must answer 206 Partial Content, and a fresh one must answer
				// 200.
				boolean resume = (mDownloadOffset > 0);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 301 || statusCode == 302 || statusCode == 303 || statusCode == 307) {
					Header header = response.getFirstHeader("Location");
					if (header != null) {
						try {
							mUrl = new URI(mUrl).resolve(new URI(header.getValue())).toString();
						} catch (URISyntaxException e) {
							errorCode = 900;
							mHttpRequest.abort();
							if (canRetry()) {
								continue ;
							}
							return ;
						}
						
						// The new address is requested at once.
						mHttpRequest.abort();
						continue ;
					}
				}
				
				if ((!resume && statusCode != 200) || (resume && statusCode != 206)) {
					// 408 Request Timeout gets its own code, 801; every other unexpected status is
					// 803.
					if (statusCode == 408) {
						errorCode = 801;
					} else {
						errorCode = 803;
					}
					mHttpRequest.abort();
					if (canRetry()) {
						continue ;
					}
					return ;
				}
				
				String headerContentDisposition = null;
				String headerContentLocation = null;
				String headerMimeType = null;
				String headerContentLength = null;
				String headerETag = null;
				
				Header header = response.getFirstHeader("Content-Disposition");
				if (header != null) {
					headerContentDisposition = header.getValue();
				}
				header = response.getFirstHeader("Content-Location");
				if (header != null) {
					headerContentLocation = header.getValue();
				}
				header = response.getFirstHeader("Content-Type");
				if (header != null) {
					headerMimeType = sanitizeMimeType(header.getValue());
				}
				header = response.getFirstHeader("Content-Length");
				if (header != null) {
					headerContentLength = header.getValue();
				}
				header = response.getFirstHeader("ETag");
				if (header != null) {
					headerETag = header.getValue();
				}
				
				String mimeType = headerMimeType;
				contentLength = 0;
				if (headerContentLength != null) {
					// A non-numeric Content-Length throws NumberFormatException, which the outer
					// catch turns into 807. On a resume the server's length covers only the rest,
					// so the offset is added: offset 1000 plus Content-Length 500 gives 1500.
					contentLength = Long.parseLong(headerContentLength);
				}
				if (total > 0) {
					contentLength += total;
				}
				// A missing or zero length is refused with 903, so onStart always receives a
				// positive size.
				if (contentLength <= 0) {
					Logging.e(TAG, "error 903 | content length = 0 | headerContentLength = " + headerContentLength);
					Logging.e(TAG, "error 903 | content length = 0 | headerContentDisposition = " + headerContentDisposition);
					Logging.e(TAG, "error 903 | content length = 0 | headerContentLocation = " + headerContentLocation);
					Logging.e(TAG, "error 903 | content length = 0 | headerETag = " + headerETag);
					Logging.e(TAG, "error 903 | content length = 0 | mimeType = " + mimeType);
					errorCode = 903;
					mHttpRequest.abort();
					if (canRetry()) {
						continue ;
					}
					return ;
				}
				
				// onStart comes before the body stream is opened. If opening then fails, the
				// attempt can be retried, so the listener may see onStart more than once.
				mListener.onStart(contentLength, mimeType, mUrl, headerETag, headerContentDisposition, headerContentLocation);
				InputStream entityStream = null;
				try {
					entityStream = response.getEntity().getContent();
				} catch (IOException e) {
					errorCode = 803;
					mHttpRequest.abort();
					if (canRetry()) {
						continue ;
					}
					return ;
				}
				
				while (!mCancel) {
					int length = -1;
					try {
						// On a read failure both branches break, and the final break below leaves
						// the outer loop, so the run ends with 803 after bytes have reached the
						// listener.
						length = entityStream.read(buffer);
					} catch (IOException e) {
						errorCode = 803;
						mHttpRequest.abort();
						if (canRetry()) {
							break ;
						}
						break ;
					}
					
					if (length == -1) {
						// End of stream counts as success only when total has reached the full
						// size. In the example above, 500 bytes read on top of offset 1000 must
						// bring total to 1500; otherwise the result is 803.
						if (total != contentLength) {
							errorCode = 803;
							mHttpRequest.abort();
							if (canRetry()) {
								break ;
							}
							break ;
						}
						errorCode = 0;
						mListener.onFinish();
						break ;
					}
					
					// A non-zero return from the listener stops the transfer, and that same value
					// is later passed to onError unless the request was cancelled.
					errorCode = mListener.onBuffer(buffer, length);
					if (errorCode == 0) {
						total += length;
					} else {
						if (mHttpRequest != null) {
							mHttpRequest.abort();
						}
						break ;
					}	
				}
				// Once the body loop ends for any reason, no further attempt is made.
				break ;
			}
		} catch (Exception e) {
			// Any other exception from the steps above ends the run with 807.
			e.printStackTrace();
			errorCode = 807;
			if (mHttpRequest != null) {
				mHttpRequest.abort();
			}
		} finally {
			if (wakeLock != null) {
				wakeLock.release();
			}
			if (mHttpClient != null) {
				// The client belongs to this run alone, and shutting down its connection manager
				// closes its connections.
				mHttpClient.getConnectionManager().shutdown();
				mHttpClient = null;
			}
			
			// onError runs after cleanup and is suppressed after cancel, so a request cancelled
			// mid-transfer ends with no final callback.
			if (errorCode != 0 && !mCancel) {
				mListener.onError(errorCode);
			}
		}
	}	
}
