/*
 * Runs cloud speech synthesis synchronously through the MSC native API. initTts only stores the
 * app id and timeout, so QTTSInit runs lazily on the next speak. setMscConfig must be called
 * before speak, because speak reads both its init and session parameters from that config. speak
 * opens a session, sends the text and pulls audio chunks in a loop, handing each chunk to the
 * listener. stop, called from another thread, ends that loop through a volatile flag.
 */
package com.iflytek.business.speech.msc.impl;

import com.iflytek.business.speech.msc.interfaces.ITtsMscListener;
import com.iflytek.msc.MSC;
import com.iflytek.msc.MSCSessionInfo;
import com.iflytek.util.log.Logging;

import java.io.UnsupportedEncodingException;

/**
 * 云端合成：按 MscConfig 的参数开一个合成会话，把文本交给云端，取回的音频逐段交给监听者。
 */
public class TtsMscEngine {
	private static final String TAG = "SPEECH_TtsMscEngine";
	/**
	 * Synthesis status marking the last audio chunk; the loop ends as soon as the session reports
	 * it.
	 */
	private static final int SYNTH_STATUS_DONE = 2;
	private MscConfig mMscConfig;
	private String mAppId;
	private int mTimeout;
	private boolean mInitOK = false;
	private volatile boolean mStopped = false;

	/** 记下 appid 和超时，第一次合成时再初始化云端引擎 */
	public void initTts(String appId, int timeout) {
		mAppId = appId;
		mTimeout = timeout;
		// Forces a fresh QTTSInit with the new app id and timeout on the next speak.
		mInitOK = false;
	}

	public void setMscConfig(MscConfig config) {
		mMscConfig = config;
	}

	/**
	 * 同步合成：返回时文本已全部取回、被 stop 打断或出错。
	 * 
	 * @param firstPos 第一段音频的位置，此后每段加一
	 * @return 0 成功，否则为云端错误码
	 */
	public int speak(String text, ITtsMscListener listener, int firstPos) {
		// Cleared on entry, so a stop issued before this speak began does not cancel it.
		mStopped = false;
		if (!mInitOK) {
			int ret = MSC.QTTSInit(mMscConfig.getInitParam(mAppId, mTimeout).getBytes());
			if (ret != 0) {
				Logging.e(TAG, "QTTSInit error=" + ret);
				return ret;
			}
			mInitOK = true;
		}
		MSCSessionInfo info = new MSCSessionInfo();
		// Session parameters use a 16000 Hz rate. A null session id means the begin failed, and
		// the error code is then read from info.
		char[] sid = MSC.QTTSSessionBegin(mMscConfig.getSessionParam("", 16000).getBytes(), info);
		if (sid == null) {
			return info.getQttsErrCode();
		}
		int ret = 0;
		try {
			// The native call takes a NUL-terminated UTF-8 byte string, so a terminator is
			// appended before encoding.
			ret = MSC.QTTSTextPut(sid, (text + "\0").getBytes("utf-8"));
			int pos = firstPos;
			// The loop ends on an error code, a stop, a listener returning false, or the done
			// status. Positions count up from firstPos: with firstPos 3, successive chunks get 3,
			// 4 and 5.
			while (ret == 0 && !mStopped) {
				byte[] audio = MSC.QTTSAudioGet(sid, info);
				ret = info.getQttsErrCode();
				if (ret != 0) {
					break;
				}
				// A null chunk is skipped without advancing pos; the done-status check below still
				// runs.
				if (audio != null && !listener.onAudioGet(audio, pos++)) {
					break;
				}
				if (info.getQttsSynthStatus() == SYNTH_STATUS_DONE) {
					break;
				}
			}
		} catch (UnsupportedEncodingException e) {
			ret = -1;
		} finally {
			// The session is always ended, including after a stop or an encoding failure.
			MSC.QTTSSessionEnd(sid, "".getBytes());
		}
		Logging.d(TAG, "speak end ret=" + ret + " stopped=" + mStopped);
		return ret;
	}

	public void stop() {
		mStopped = true;
	}
}
