package com.iflytek.http.impl;

import android.net.Uri;
import android.os.SystemClock;
import android.webkit.MimeTypeMap;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpDownload;
import com.iflytek.http.listener.OnHttpDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes the response body to a file and reports progress. A path that is an existing directory,
 * or a missing path whose name has no '.', is taken as a directory: the file name then comes from
 * Content-Disposition, the address or "download". An existing file is resumed from its length.
 * One transfer at a time: start again only after the last one finished, failed or was cancelled.
 */
public class HttpDownloadImpl implements OnHttpTransListener, HttpDownload {

	static final String TAG = "HttpDownload";

	private static final int DEFAULT_BUFFER_SIZE = 8192;
	/** 进度回调的最小间隔毫秒数 */
	private static final long PROGRESS_INTERVAL = 500;
	/** 文件写入失败 */
	private static final int ERROR_FILE_WRITE = 704;
	/** 文件创建失败 */
	private static final int ERROR_FILE_CREATE = 705;
	/**
	 * Quotes are optional and the name stops at a quote or ';': filename="a b.apk"; size=1 gives
	 * "a b.apk".
	 */
	private static final Pattern FILENAME_PATTERN =
			Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);

	private long mId;
	private int mRetryCount;
	private int mRetryInterval;
	private HttpContext mContext;

	private HttpClients mHttpClients;
	private OnHttpDownloadListener mListener;
	/** 目标目录（文件名待定时）或目标文件 */
	private File mDir;
	private File mFile;
	private String mETag;
	private long mOffset;
	private long mCurrentLength;
	private long mLastProgressTime;
	private OutputStream mOutput;
	private int mFileError;
	/** Guards mOutput and mCancel between the download thread and cancel(). */
	private final Object mLock = new Object();
	private volatile boolean mCancel;

	/** 构造方法 */
	public HttpDownloadImpl(int type, int retryCount, int retryInterval, HttpContext context) {
		this(System.currentTimeMillis(), type, retryCount, retryInterval, context);
	}

	/** type is accepted for symmetry with the simple request; a download has no use for it. */
	public HttpDownloadImpl(long id, int type, int retryCount, int retryInterval, HttpContext context) {
		mId = id;
		mRetryCount = retryCount;
		mRetryInterval = retryInterval;
		mContext = context;
	}

	@Override
	public void setOnHttpDownloadListener(OnHttpDownloadListener l) {
		mListener = l;
	}

	@Override
	public void start(String url, String toFile, String eTag) {
		synchronized (mLock) {
			mCancel = false;
			mOutput = null;
		}
		// A file error from an earlier start must not fail this one.
		mFileError = 0;
		mETag = eTag;
		mOffset = 0;
		mCurrentLength = 0;
		mLastProgressTime = 0;
		if (toFile == null) {
			onError(ERROR_FILE_CREATE);
			return;
		}

		File target = new File(toFile);
		// A missing "/sdcard/dl" is taken as a directory; a missing "/sdcard/dl/a.apk" as the
		// file.
		if (target.isDirectory() || (!target.exists() && target.getName().indexOf('.') < 0)) {
			mDir = target;
			mFile = null;
		} else {
			mDir = target.getParentFile();
			mFile = target;
			if (target.isFile()) {
				// Resumes from the current size: a 4096-byte file is requested from byte 4096.
				mOffset = target.length();
			}
		}

		// A Thread runs once, so every start gets its own client.
		if (mContext != null) {
			mHttpClients = new HttpClients(mContext.getContext(), this);
			mHttpClients.setProxy(mContext.getHttpHost());
			mHttpClients.setCredentials(mContext.getUserPasswordCred());
		} else {
			mHttpClients = new HttpClients(null, this);
		}
		// The eTag is only sent on resume, so a fresh download is never refused for a stale tag.
		mHttpClients.get(url, mOffset, mOffset > 0 ? eTag : null, DEFAULT_BUFFER_SIZE,
				mRetryCount, mRetryInterval);
	}

	@Override
	public void cancel() {
		// Closing under the lock means no chunk is written after cancel returns, so the caller may
		// delete the file at once.
		synchronized (mLock) {
			mCancel = true;
			closeOutput();
		}
		if (mHttpClients != null) {
			mHttpClients.cancel();
		}
	}

	@Override
	public long getId() {
		return mId;
	}

	@Override
	public void onStart(long length, String mimeType, String url, String eTag, String disposition, String location) {
		if (mFile == null) {
			// The name is chosen only when start was given a directory.
			mFile = new File(mDir, chooseFileName(url, disposition, location, mimeType));
		}
		if (eTag != null) {
			// The caller's eTag is kept when the response has none.
			mETag = eTag;
		}
		synchronized (mLock) {
			// Cancelled before the file opened: nothing is opened and no onStart is sent.
			if (mCancel) {
				return;
			}
			try {
				File parent = mFile.getParentFile();
				if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
					mFileError = ERROR_FILE_CREATE;
				} else {
					// Appends on resume; otherwise any old content is truncated.
					mOutput = new FileOutputStream(mFile, mOffset > 0);
				}
			} catch (IOException e) {
				mFileError = ERROR_FILE_CREATE;
			}
		}
		// A file that cannot be opened is reported by the first onBuffer, which stops the client.
		mCurrentLength = mOffset;
		if (mFileError == 0 && mListener != null) {
			mListener.onStart(length, mimeType, mFile.getAbsolutePath(), mETag, this);
		}
	}

	@Override
	public int onBuffer(byte[] buffer, int size) {
		synchronized (mLock) {
			if (mCancel || mOutput == null) {
				// A nonzero return stops the client, with the file error or -1 after cancel.
				return mFileError != 0 ? mFileError : -1;
			}
			try {
				mOutput.write(buffer, 0, size);
			} catch (IOException e) {
				return ERROR_FILE_WRITE;
			}
		}
		mCurrentLength += size;
		long now = SystemClock.uptimeMillis();
		// Progress is sent at most every 500 ms; with mLastProgressTime at 0 the first chunk is
		// reported.
		if (now - mLastProgressTime >= PROGRESS_INTERVAL) {
			mLastProgressTime = now;
			if (mListener != null) {
				mListener.onProgress(mCurrentLength, 0, this);
			}
		}
		return 0;
	}

	@Override
	public void onFinish() {
		boolean closed;
		synchronized (mLock) {
			if (mCancel) {
				return;
			}
			// A failed close may leave data unwritten, so it is reported as a write error, not a
			// finish.
			closed = closeOutput();
		}
		if (mListener != null) {
			if (!closed) {
				mListener.onError(ERROR_FILE_WRITE, this);
				return;
			}
			// The last progress always carries the full length.
			mListener.onProgress(mCurrentLength, 0, this);
			mListener.onFinish(this);
		}
	}

	@Override
	public void onError(int code) {
		synchronized (mLock) {
			// The file is closed even when cancelled; only the callback is skipped.
			closeOutput();
			if (mCancel) {
				return;
			}
		}
		if (mListener != null) {
			mListener.onError(code, this);
		}
	}

	/** 关闭输出文件，返回是否成功写盘 */
	private boolean closeOutput() {
		// True when nothing was open.
		boolean ok = true;
		if (mOutput != null) {
			try {
				mOutput.close();
			} catch (IOException e) {
				ok = false;
			}
			mOutput = null;
		}
		return ok;
	}

	/**
	 * Picks a plain file name: the Content-Disposition filename, else the last path segment of
	 * Content-Location or the address, else "download"; a name without '.' gets the extension of
	 * its MIME type when one is known.
	 */
	private static String chooseFileName(String url, String disposition, String location, String mimeType) {
		String name = null;
		if (disposition != null) {
			Matcher matcher = FILENAME_PATTERN.matcher(disposition);
			if (matcher.find()) {
				name = matcher.group(1);
			}
		}
		if (name == null && location != null) {
			name = Uri.parse(location).getLastPathSegment();
		}
		if (name == null && url != null) {
			name = Uri.parse(url).getLastPathSegment();
		}
		if (name != null) {
			// Drops any directory part, e.g. "../a/b.apk" becomes "b.apk".
			name = name.replace('\\', '/');
			name = name.substring(name.lastIndexOf('/') + 1).trim();
		}
		// "." or ".." would name a directory, not a file.
		if (name == null || name.length() == 0 || name.equals(".") || name.equals("..")) {
			name = "download";
		}
		// A name without '.' gets the MIME extension: "report" with application/pdf gives
		// "report.pdf".
		if (name.indexOf('.') < 0 && mimeType != null) {
			String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
			if (ext != null) {
				name = name + "." + ext;
			}
		}
		return name;
	}
}
