/*
 * A single shared recognizer that owns one AitalkAccessor, chosen by engine type 3 or 4, and
 * guards it with a status machine. createAitalkEngine moves Uninit to Idle. Grammar and lexicon
 * edits go Idle to Initiating and back to Idle. startTalk goes Idle to Runing. The engine's result
 * or error callback, sent to the private listener, returns the status to Idle and forwards the
 * callback to the caller's listener. Calls are expected in the order: create the engine, build the
 * grammar or lexicons, start, append audio, end data.
 */
package com.iflytek.business.speech.aitalk.impl;

import android.content.Context;

import com.iflytek.business.speech.aitalk.interfaces.AitalkAccessor;
import com.iflytek.business.speech.aitalk.interfaces.AitalkResult;
import com.iflytek.business.speech.aitalk.interfaces.IAitalkListener;
import com.iflytek.util.log.Logging;

import java.util.List;

public class AitalkRecognizer {
	private static final String TAG = "SPEECH_AitalkRecognizer";
	/**
	 * 1000 × 20 × 2 = 40000 ms, compared against the milliseconds counted in waitFinish.
	 */
	private static final long WAIT_TIME_OUT = 1000 * 20 * 2;
	private static final long WAIT_TIME_DELAY = 50;
	private static AitalkRecognizer mInstance = null;
	private AitalkAccessor mAitalkAccessor = null;
	private IAitalkListener mExtendListener = null;
	private String mSceneName = "";
	private Context mContext = null;
	/**
	 * Written through changeStatus, except in the constructor and createAitalkEngine, which set it
	 * directly.
	 */
	private AitalkStatus mStatus = AitalkStatus.Uninit;
	private static final int AITALK3 = 3;
	private static final int AITALK4 = 4;

	private enum AitalkStatus {
		Uninit, Initiating, Idle, Runing
	}

	private IAitalkListener mSelfAitalklistener = new IAitalkListener() {
		@Override
		public void onError(int errorCode) {
			// changeStatus(Idle) fails only from Uninit, so callbacks that arrive after destroy
			// are dropped.
			if (changeStatus(AitalkStatus.Idle)) {
				// On error the data stream is closed before stopping; on results only stop is
				// called.
				mAitalkAccessor.endData();
				mAitalkAccessor.stopTalk();
				if (null != mExtendListener) {
					mExtendListener.onError(errorCode);
				} else {
					Logging.d(TAG, "onError mExtendListener = null");
				}
			}
		}

		@Override
		public void onResults(List<AitalkResult> results) {
			if (changeStatus(AitalkStatus.Idle)) {
				mAitalkAccessor.stopTalk();
				if (null != mExtendListener) {
					mExtendListener.onResults(results);
				} else {
					Logging.d(TAG, "onResults mExtendListener = null");
				}
			}
		}
	};

	private AitalkRecognizer(Context context) {
		mContext = context;
		mStatus = AitalkStatus.Uninit;
	}

	/**
	 * Only the first context is kept; later calls return the existing instance and ignore their
	 * argument.
	 */
	public static AitalkRecognizer getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new AitalkRecognizer(context);
		}
		return mInstance;
	}

	public void createAitalkEngine(int engineType) {
		// Any previous engine is destroyed before it is replaced.
		if (null != mAitalkAccessor) {
			mAitalkAccessor.destroy();
			mAitalkAccessor = null;
		}
		switch (engineType) {
		case AITALK3:
			mAitalkAccessor = new Aitalk3Accessor();
			break;
		case AITALK4:
			mAitalkAccessor = new Aitalk4Accessor();
			break;
		// An unknown type leaves the accessor null, so the status below falls back to Uninit.
		default:
			Logging.e(TAG, "Error engine type.");
			break;
		}

		// Set directly rather than through changeStatus, so this works from any current status.
		if (null != mAitalkAccessor && mAitalkAccessor.creatAitalkEngine(mContext)) {
			mStatus = AitalkStatus.Idle;
		} else {
			Logging.e(TAG, "createAitalkEngine type:" + engineType + " error.");
			mStatus = AitalkStatus.Uninit;
		}
	}

	public void destroy() {
		if (null != mAitalkAccessor) {
			mAitalkAccessor.destroy();
			mAitalkAccessor = null;
		}
		changeStatus(AitalkStatus.Uninit);
		// The next getInstance builds a new recognizer.
		mInstance = null;
	}

	public boolean isIdle() {
		Logging.i(TAG, "isIdle " + mStatus);
		return AitalkStatus.Idle == mStatus;
	}

	public boolean isRuning() {
		Logging.i(TAG, "isRuning " + mStatus);
		return AitalkStatus.Runing == mStatus;
	}

	public boolean bulidGrammar(byte[] grammar) {
		boolean ret_ok = false;
		if (null == mAitalkAccessor) {
			Logging.e(TAG, "bulidGrammar  mAitalkAccessor null.");
			return ret_ok;
		}

		// Waits up to about 40 s; if a session is still Runing after that, the Initiating
		// transition is refused and false is returned.
		waitFinish();
		if (changeStatus(AitalkStatus.Initiating)) {
			ret_ok = mAitalkAccessor.buildGrammar(grammar);
			// The status returns to Idle whether the build succeeded or not.
			changeStatus(AitalkStatus.Idle);
		} else {
			Logging.e(TAG, "bulidGrammar  error.");
			ret_ok = false;
		}
		return ret_ok;
	}

	public int addLexicon(String lexiconName, String[] items) {
		// Ids start at 0.
		return addLexicon(lexiconName, items, 0);
	}

	// 添加新的命令词，返回添加成功的命令词个数（同步）
	public int addLexicon(String lexiconName, String[] items, int base_id) {
		int result = -1;
		if (null == mAitalkAccessor) {
			Logging.e(TAG, "addLexicon  mAitalkAccessor null.");
			return result;
		}

		waitFinish();

		if (changeStatus(AitalkStatus.Initiating)) {
			result = mAitalkAccessor.addLexicon(lexiconName, items, base_id);
			changeStatus(AitalkStatus.Idle);
			Logging.e(TAG, "addLexicon  OK ret=" + result);
		} else {
			Logging.e(TAG, "addLexicon  error.");
		}
		return result;
	}
	
	public int setHotWords(String lexName, String[] lexItems){
		int result = -1;
		if (null == mAitalkAccessor) {
			Logging.e(TAG, "setHotWords  mAitalkAccessor null.");
			return result;
		}

		waitFinish();

		if (changeStatus(AitalkStatus.Initiating)) {
			result = mAitalkAccessor.setHotWords(lexName, lexItems);
			changeStatus(AitalkStatus.Idle);
			Logging.e(TAG, "setHotWords  OK ret=" + result);
		} else {
			Logging.e(TAG, "setHotWords  error.");
		}
		return result;
	}

	private void waitFinish() {
		int wait_count = 0;
		// Polls every 50 ms while busy; wait_count grows by 50 per sleep and the loop gives up
		// once it passes 40000, i.e. after 801 sleeps (40050). An interrupt is ignored and polling
		// continues.
		while (AitalkStatus.Runing == mStatus || AitalkStatus.Initiating == mStatus) {
			try {
				Thread.sleep(WAIT_TIME_DELAY);
			} catch (InterruptedException e) {
			}
			wait_count += WAIT_TIME_DELAY;
			if (WAIT_TIME_OUT < wait_count) {
				break;
			}
		}

		Logging.d(TAG, "waitFinish time:" + wait_count);
	}

	public int insertLexicon(String lexiconName, String[] items) {
		int result = -1;

		if (null == mAitalkAccessor) {
			Logging.e(TAG, "addLexicon  mAitalkAccessor null.");
			return result;
		}
		// No waitFinish here: if the status is not Idle right now, this fails at once with -1.
		if (changeStatus(AitalkStatus.Initiating)) {
			result = mAitalkAccessor.insertLexicon(lexiconName, items, 0);
			changeStatus(AitalkStatus.Idle);
			Logging.e(TAG, "addLexicon  OK ret=" + result);
		} else {
			Logging.e(TAG, "addLexicon  error.");
		}
		return result;
	}
	
	public int updateGrammar(String sceneName){
		int result = -1;

		if (null == mAitalkAccessor) {
			Logging.e(TAG, "updateGrammar  mAitalkAccessor null.");
			return result;
		}
		// Like insertLexicon, this does not wait for a running session.
		if (changeStatus(AitalkStatus.Initiating)) {
			result = mAitalkAccessor.updateGrammar(sceneName);
			changeStatus(AitalkStatus.Idle);
			Logging.e(TAG, "updateGrammar  OK ret=" + result);
		} else {
			Logging.e(TAG, "updateGrammar  error.");
		}
		return result;
	}

	public int deleteLexicon(String lexiconName, String[] items) {
		int result = -1;

		if (null == mAitalkAccessor) {
			Logging.e(TAG, "addLexicon  mAitalkAccessor null.");
			return result;
		}
		if (changeStatus(AitalkStatus.Initiating)) {
			result = mAitalkAccessor.deleteLexicon(lexiconName, items);
			changeStatus(AitalkStatus.Idle);
			Logging.e(TAG, "addLexicon  OK ret=" + result);
		} else {
			Logging.e(TAG, "addLexicon  error.");
		}
		return result;
	}
	
	public void startTalk(IAitalkListener listener, String sceneName) {
		if (null == mAitalkAccessor) {
			Logging.e(TAG, "startTalk  mAitalkAccessor null.");
			return;
		}
		// Stored even when the start below is refused.
		mSceneName = sceneName;
		// A session can start only from Idle. On refusal, the caller gets onError(800011); a running
		// session keeps its listener, otherwise none is kept.
		if (changeStatus(AitalkStatus.Runing)) {
			mExtendListener = listener;
			// The engine reports to the private listener, which forwards to mExtendListener.
			mAitalkAccessor.startTalk(mSceneName, mSelfAitalklistener);
		} else {
			if (null != listener) {
				listener.onError(800011);
			}
			if (AitalkStatus.Runing != mStatus) {
				mExtendListener = null;
			}
		}
	}
	/**
	 * 临时添加词条
	 * @param lexName 词条名称
	 * @param lexItem 词条内容
	 * @param tmpScene 临时场景
	 */
	public void setTempSceneItem(String lexName, String[] lexItem,String tmpScene) {
		if (null == mAitalkAccessor) {
			Logging.e(TAG, "startTalk  mAitalkAccessor null.");
			return;
		}
		// No status check; this is passed straight through whenever an accessor exists.
		mAitalkAccessor.setTempSceneItem(lexName, lexItem, tmpScene);
	}

	public void stopTalk() {
		if (null == mAitalkAccessor) {
			Logging.e(TAG, "stopTalk  mAitalkAccessor null.");
			return;
		}
		// The status is left unchanged; it returns to Idle only through the engine's result or
		// error callback.
		mAitalkAccessor.stopTalk();
	}

	public int appendData(byte[] buff, int length) {
		int result = -1;
		if (null == mAitalkAccessor) {
			Logging.e(TAG, "appendData  mAitalkAccessor null.");
			return result;
		}
		// Audio is accepted only while Runing; otherwise -1 is returned.
		if (AitalkStatus.Runing == mStatus) {
			result = mAitalkAccessor.appendData(buff, length);
			if (0 != result) {
				Logging.e(TAG, "appendData  ret" + result);
			}
		} else {
			Logging.e(TAG, "appendData  mStatus error." + mStatus);
		}
		return result;
	}

	public int endData() {
		int result = -1;
		if (null == mAitalkAccessor) {
			Logging.e(TAG, "endData  mAitalkAccessor null.");
			return result;
		}
		if (AitalkStatus.Runing == mStatus) {
			result = mAitalkAccessor.endData();
			Logging.e(TAG, "endData ret=" + result);
		} else {
			Logging.e(TAG, "endData  mStatus error." + mStatus);
		}
		return result;
	}

	/**
	 * Transition rules: Initiating and Runing are allowed only from Idle; Idle is allowed from
	 * anything except Uninit; Uninit is always allowed. For example, Runing to Initiating is
	 * refused and returns false. The method is synchronized so that checking and setting the
	 * status happen as one step.
	 */
	private synchronized boolean changeStatus(AitalkStatus status) {
		boolean ret = false;
		Logging.d(TAG, "changeStatus " + mStatus + " ==>" + status);
		if (AitalkStatus.Initiating == status && AitalkStatus.Idle != mStatus) {
			Logging.d(TAG, " changeStatus error " + mStatus);
		} else if (AitalkStatus.Runing == status && AitalkStatus.Idle != mStatus) {
			Logging.d(TAG, " changeStatus error " + mStatus);
		} else if (AitalkStatus.Idle == status && AitalkStatus.Uninit == mStatus) {
			Logging.d(TAG, " changeStatus error " + mStatus);
		} else {
			mStatus = status;
			ret = true;
		}
		return ret;
	}

}
