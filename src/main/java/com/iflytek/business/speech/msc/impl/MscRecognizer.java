/*
 * Runs cloud speech jobs through one MscEngine, each on its own short-lived thread, and reports
 * every outcome to the IMscListener. mStatus is the single gate: begin() moves it from Idle to
 * Runing or Busy under the object lock, so a second job is refused with an error callback instead
 * of queued. During recognition, the caller feeds audio into mAudio while the worker drains it
 * into the engine and polls for results. Every job path resets mStatus to Idle when it finishes or
 * throws.
 */
package com.iflytek.business.speech.msc.impl;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.speech.msc.interfaces.IMscListener;
import com.iflytek.util.log.Logging;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 云端识别：每次识别、上传、下载、搜索都在自己的线程里通过 MscEngine 完成，结果交给 IMscListener。
 * 同一时间只做一件事。
 */
public class MscRecognizer {
	private static final String TAG = "SPEECH_MscRecognizer";
	private static final int SAMPLE_RATE = 16000;
	/** 音频结束后等结果的最长时间 */
	private static final long RESULT_TIME_OUT = 20000;
	private static final int ERROR_TIME_OUT = 10114;
	private static final int ERROR_GENERAL = 10100;
	/**
	 * Sentinel compared by reference in recognize(). Real chunks are always fresh copies of
	 * positive length, so they can never be mistaken for it.
	 */
	private static final byte[] END_OF_AUDIO = new byte[0];

	private enum Status {
		Idle, Runing, Busy
	}

	private final MscEngine mEngine;
	private final IMscListener mListener;
	private volatile Status mStatus = Status.Idle;
	private volatile boolean mAbort = false;
	private final LinkedBlockingQueue<byte[]> mAudio = new LinkedBlockingQueue<byte[]>();

	public MscRecognizer(Context context, IMscListener listener) {
		mEngine = new MscEngine(context);
		mListener = listener;
	}

	public void setMscConfig(MscConfig config) {
		mEngine.setMscConfig(config);
	}

	public void setAppConfig(AppConfig config) {
		mEngine.setAppConfig(config);
	}

	public boolean initialize(String appId, int timeout) {
		return mEngine.initialize(appId, timeout);
	}

	public boolean isIdle() {
		return mStatus == Status.Idle;
	}

	/** 正在识别（上传、下载、搜索不算） */
	public boolean isRuning() {
		return mStatus == Status.Runing;
	}

	/**
	 * Atomic test-and-set of the job state. It returns false without changing anything when a job
	 * is already in progress.
	 */
	private synchronized boolean begin(Status status) {
		if (mStatus != Status.Idle) {
			Logging.e(TAG, "begin " + status + " but " + mStatus);
			return false;
		}
		mStatus = status;
		return true;
	}

	/**
	 * Uses the engine's last error and falls back to ERROR_GENERAL when the engine reports 0, so a
	 * failure path never reports code 0.
	 */
	private int errorCode() {
		int code = mEngine.getErrorCode();
		return code != 0 ? code : ERROR_GENERAL;
	}

	/**
	 * 开始一次识别会话；录音数据经 putRecordData 送来，stopRecognize 表示音频结束。
	 * 
	 * @param recordId 这次录音的编号，只用于日志
	 */
	public void beginRecognize(final String mscType, final String grammar, int recordId) {
		if (!begin(Status.Runing)) {
			mListener.onError(800009);
			return;
		}
		Logging.i(TAG, "beginRecognize type=" + mscType + " record=" + recordId);
		// Leftover chunks or an end marker from an earlier session are dropped before the worker
		// starts.
		mAudio.clear();
		mAbort = false;
		new Thread("MscRecognizeThread") {
			@Override
			public void run() {
				try {
					recognize(mscType, grammar);
				} finally {
					// Reset in finally, so any return or exception inside recognize frees the
					// recognizer for the next job.
					mStatus = Status.Idle;
				}
			}
		}.start();
	}

	private void recognize(String mscType, String grammar) {
		if (!mEngine.sessionBegin(mscType, grammar, SAMPLE_RATE)) {
			mListener.onError(errorCode());
			return;
		}
		mListener.onSessionBegin();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		long endTime = 0;
		String reason = "normal";
		try {
			while (!mAbort) {
				// Waits at most 50 ms, so mAbort is checked about every 50 ms even when no audio
				// arrives.
				byte[] data = mAudio.poll(50, TimeUnit.MILLISECONDS);
				if (data == END_OF_AUDIO) {
					mEngine.endPutData();
					endTime = System.currentTimeMillis();
				} else if (data != null) {
					if (!mEngine.putAudioData(data, data.length)) {
						mListener.onError(errorCode());
						return;
					}
				} else if (endTime == 0) {
					// Before the end marker, an empty poll has nothing new for the engine, so
					// results are not queried. After the marker, every poll checks the result
					// status and the timeout.
					continue;
				}
				MscResultStatus status = mEngine.getResultStatus();
				if (status == MscResultStatus.error) {
					mListener.onError(errorCode());
					return;
				}
				byte[] part = mEngine.getResult();
				// While audio is still flowing, hasResult parts go to the listener at once as
				// partial results. After the end marker, parts from any status except noResult are
				// collected into result and delivered together when resultOver arrives.
				if (status == MscResultStatus.hasResult && endTime == 0) {
					// 说话过程中的结果先交出去
					mListener.onResult(part, false);
				} else if (status != MscResultStatus.noResult && part != null) {
					result.write(part, 0, part.length);
				}
				if (status == MscResultStatus.resultOver) {
					mListener.onResult(result.size() > 0 ? result.toByteArray() : null, true);
					return;
				}
				// The wait is counted from the end marker: 20000 ms without resultOver ends the
				// session with ERROR_TIME_OUT. The length of the speech itself is not limited
				// here.
				if (endTime > 0 && System.currentTimeMillis() - endTime > RESULT_TIME_OUT) {
					mListener.onError(ERROR_TIME_OUT);
					return;
				}
			}
			// Reached only when the loop exits because abortRecognize set mAbort; no listener
			// callback is made in that case.
			reason = "abort";
		} catch (InterruptedException e) {
			reason = "interrupted";
		} finally {
			// Runs on every exit after a successful sessionBegin, so traffic is reported and the
			// engine session is closed with the reason, even on errors.
			mListener.setLastTrafficFlow(mEngine.getUpTrafficFlow(), mEngine.getDownTrafficFlow());
			mEngine.sessionEnd(reason);
		}
	}

	public void putRecordData(byte[] data, int length) {
		if (mStatus == Status.Runing && length > 0) {
			// The buffer is copied to its length so the caller may reuse its record buffer. Chunks
			// arriving when no recognition is running are dropped.
			mAudio.add(Arrays.copyOf(data, length));
		}
	}

	/** 音频结束，等云端给出结果 */
	public void stopRecognize() {
		if (mStatus == Status.Runing) {
			mAudio.add(END_OF_AUDIO);
		}
	}

	/** 放弃本次识别，不再回调 */
	public void abortRecognize() {
		mAbort = true;
	}

	/** 下载以前上传的数据 */
	public void downloadMspData(final String type) {
		if (!begin(Status.Busy)) {
			mListener.onDownloadResult(null, 800005);
			return;
		}
		run("MscDownloadThread", new Runnable() {
			@Override
			public void run() {
				// Login must succeed before downloading; a failed login yields null data and the
				// engine's error code.
				byte[] data = mEngine.mspLogin() ? mEngine.downloadMspData(type) : null;
				mStatus = Status.Idle;
				mListener.onDownloadResult(data, data != null ? 0 : errorCode());
			}
		});
	}

	/** 在云端按场景 param 搜索文本 */
	public void mspSearchText(final String param, final String text) {
		if (!begin(Status.Busy)) {
			mListener.onSearchResult(null, 800005);
			return;
		}
		run("MscSearchThread", new Runnable() {
			@Override
			public void run() {
				byte[] data = mEngine.mspSearch(param, text, SAMPLE_RATE);
				mStatus = Status.Idle;
				mListener.onSearchResult(data, data != null ? 0 : errorCode());
			}
		});
	}

	/**
	 * 上传词条（一行一个）：类型 contact 上传为识别用的联系人语法，其他类型上传为用户的自定义数据。
	 * 
	 * @param grammarId 要更新的已有语法编号，空表示新建
	 */
	public void uploadContact(String[] items, final String type, String grammarId) {
		if (!begin(Status.Busy)) {
			mListener.onContactGrammarID(null, 800005);
			return;
		}
		StringBuilder sb = new StringBuilder();
		// A null items array gives an empty string. Entries are joined with newlines and no
		// trailing newline, e.g. {"a","b"} becomes "a\nb".
		for (int i = 0; items != null && i < items.length; i++) {
			sb.append(i > 0 ? "\n" : "").append(items[i]);
		}
		final String data = sb.toString();
		if (grammarId != null && grammarId.length() > 0) {
			// The grammar id is set on the caller's thread before the worker starts, with a NUL
			// terminator appended.
			mEngine.setContactGrammarID(grammarId + "\0");
		}
		run("MscUploadThread", new Runnable() {
			@Override
			public void run() {
				// The type is compared against the contact constant's name; any other value,
				// including null, takes the custom-data upload path.
				boolean ok = MscType.contact.toString().equals(type) ? mEngine.uploadContact(data)
						: mEngine.uploadMspContact(data);
				String id = mEngine.GetContactGrammarID();
				mStatus = Status.Idle;
				// On success the last character of the engine's grammar id is cut off, mirroring
				// the NUL added when an id is passed in.
				mListener.onContactGrammarID(ok ? id.substring(0, id.length() - 1) : null,
						ok ? 0 : errorCode());
			}
		});
	}

	/** 在新线程里做 job；job 在回调之前把状态置回 Idle，以便监听者接着发起下一件事 */
	private void run(String name, final Runnable job) {
		new Thread(name) {
			@Override
			public void run() {
				// done stays false only when job threw. The state is then reset here, because the
				// job never reached its own reset.
				boolean done = false;
				try {
					job.run();
					done = true;
				} finally {
					if (!done) {
						mStatus = Status.Idle;
					}
				}
			}
		}.start();
	}
}
