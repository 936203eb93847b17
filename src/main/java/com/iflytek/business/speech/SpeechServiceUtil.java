/*
 * Wraps the bound speech service for a caller. The constructor starts binding; once the system
 * delivers the binder, onServiceConnected converts it to an ISpeechService and tells the init
 * listener the calls can now be used. Each public method checks service() first, then forwards to
 * the remote service. A missing connection or a RemoteException becomes a log entry plus a
 * fallback: no action, false or -1. mService is the only shared state; it becomes null on
 * disconnect or destroy, so calls made in those states do nothing.
 */
package com.iflytek.business.speech;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.iflytek.android.viafly.news.SpeechService;
import com.iflytek.util.log.Logging;

/**
 * 语音服务的客户端：构造时绑定 SpeechService，连上后通知 ISpeechInitListener；此后的识别、合成、
 * 上传、搜索调用都转给服务。未连上（或已 destroy）时调用被忽略，返回失败值。
 */
public class SpeechServiceUtil {
	private static final String TAG = "SPEECH_SpeechServiceUtil";

	/** 服务连上、可以使用时回调 */
	public interface ISpeechInitListener {
		void onSpeechInit();
	}

	private final Context mContext;
	private final ISpeechInitListener mInitListener;
	private ISpeechService mService = null;
	/**
	 * Records whether bindService succeeded, so destroy unbinds only a connection that was made,
	 * and only once.
	 */
	private boolean mBound = false;

	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// asInterface returns the local object when the service runs in this process and a
			// proxy otherwise.
			mService = ISpeechService.Stub.asInterface(service);
			Logging.d(TAG, "onServiceConnected");
			if (mInitListener != null) {
				mInitListener.onSpeechInit();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Runs when the service's process goes away; later calls see null and take their
			// fallback until onServiceConnected runs again, which fires the init listener again.
			mService = null;
		}
	};

	public SpeechServiceUtil(Context context, ISpeechInitListener listener) {
		mContext = context;
		mInitListener = listener;
		// BIND_AUTO_CREATE creates the service if it is not running; the return value only says
		// whether binding started, and the binder itself arrives later in onServiceConnected.
		mBound = context.bindService(new Intent(context, SpeechService.class), mConnection,
				Context.BIND_AUTO_CREATE);
		Logging.d(TAG, "bindService " + mBound);
	}

	/** 解除绑定；之后的调用都被忽略 */
	public void destroy() {
		// Cleared by hand because unbindService does not trigger onServiceDisconnected.
		mService = null;
		if (mBound) {
			mBound = false;
			mContext.unbindService(mConnection);
		}
	}

	/**
	 * Returns the current binder, or null after logging; callers test the result and then use
	 * mService directly.
	 */
	private ISpeechService service() {
		if (mService == null) {
			Logging.e(TAG, "speech service not connected");
		}
		return mService;
	}

	/** 开始识别；intent 的附加项给出引擎（engine_type）和场景，见 SpeechRecognizer */
	public void startRecognize(Intent intent, IRecognitionListener listener) {
		try {
			if (service() != null) {
				mService.startRecognize(intent, listener);
			}
		} catch (RemoteException e) {
			Logging.e(TAG, "startRecognize", e);
		}
	}

	/** 结束录音，等结果 */
	public void stopRecognize(IRecognitionListener listener) {
		try {
			if (service() != null) {
				mService.stopRecognize(listener);
			}
		} catch (RemoteException e) {
			Logging.e(TAG, "stopRecognize", e);
		}
	}

	/** 放弃识别，不再回调 listener */
	public void abortRecognize(IRecognitionListener listener) {
		try {
			if (service() != null) {
				mService.abortRecognize(listener);
			}
		} catch (RemoteException e) {
			Logging.e(TAG, "abortRecognize", e);
		}
	}

	public boolean isRecognizing(IRecognitionListener listener) {
		try {
			// Short-circuits: without a connection the remote isRecognizing is never called, and
			// the answer is false.
			return service() != null && mService.isRecognizing(listener);
		} catch (RemoteException e) {
			Logging.e(TAG, "isRecognizing", e);
			return false;
		}
	}

	/**
	 * 朗读文本。
	 * 
	 * @param params 合成参数，键值成对排列，键见 TextToSpeech.KEY_PARAM_*
	 */
	public void speak(String text, String[] params, ITtsListener listener) {
		try {
			if (service() != null) {
				mService.speak(text, params, listener);
			}
		} catch (RemoteException e) {
			Logging.e(TAG, "speak", e);
		}
	}

	/** @return 0 成功，-1 失败（未连上或正在为别的 listener 朗读） */
	public int stopSpeak(ITtsListener listener) {
		try {
			// -1 here stands for no connection or a failed remote call, the same value the service
			// gives when it refuses.
			return service() != null ? mService.stopSpeak(listener) : -1;
		} catch (RemoteException e) {
			Logging.e(TAG, "stopSpeak", e);
			return -1;
		}
	}

	public boolean isSpeaking(ITtsListener listener) {
		try {
			return service() != null && mService.isSpeaking(listener);
		} catch (RemoteException e) {
			Logging.e(TAG, "isSpeaking", e);
			return false;
		}
	}

	/** 在云端按场景搜索文本，结果给 listener.onSearchResults */
	public void searchText(String scene, String text, IRecognitionListener listener) {
		try {
			if (service() != null) {
				mService.searchText(scene, text, listener);
			}
		} catch (RemoteException e) {
			Logging.e(TAG, "searchText", e);
		}
	}

	/** 上传词条到云端，结果给 listener.onUploadCustomData */
	public void uploadCustomData(String[] items, String type, IRecognitionListener listener) {
		try {
			if (service() != null) {
				mService.uploadCustomData(items, type, listener);
			}
		} catch (RemoteException e) {
			Logging.e(TAG, "uploadCustomData", e);
		}
	}

	/** 从云端取回保存的用户数据，结果经 listener 的 onDownloadCustomData 回来 */
	public void downloadCustomData(String type, IRecognitionListener listener) {
		try {
			if (service() != null) {
				mService.downloadCustomData(type, listener);
			}
		} catch (RemoteException e) {
			Logging.e(TAG, "downloadCustomData", e);
		}
	}

	/** 给本地引擎添加词表，返回添加成功的词条数 */
	public int addLexicon(String lexiconName, String[] words) {
		try {
			// -1 means the call never completed, which is distinct from a count of zero words
			// added.
			return service() != null ? mService.addLexicon(lexiconName, words) : -1;
		} catch (RemoteException e) {
			Logging.e(TAG, "addLexicon", e);
			return -1;
		}
	}

	/** 给本地引擎编译语法 */
	public boolean buildGrammar(byte[] grammar) {
		try {
			// false covers no connection, a failed call and a grammar the service rejected alike.
			return service() != null && mService.buildGrammar(grammar);
		} catch (RemoteException e) {
			Logging.e(TAG, "buildGrammar", e);
			return false;
		}
	}
}
