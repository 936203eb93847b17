/*
 * Android service that builds one speech recognizer and one synthesizer in onCreate and hands out
 * a SpeechServiceBinder from onBind. Setup runs in a fixed order. A telephony manager is created
 * if none exists, and the shared SpeechConfig gets a UserParams provider backed by AppConfig. The
 * recognizer then gets a result cache plus local and cloud initialisation, and the synthesizer
 * gets the app data directory and the cloud app id. The two static getters return null until
 * onCreate has run.
 */
package com.iflytek.android.viafly.news;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.util.log.Logging;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import unnamed.ActionAnalyser;
import unnamed.SpeechConfig;
import unnamed.SpeechRecognizer;
import unnamed.ISpeechRecognizer;
import unnamed.SpeechServiceBinder;
import unnamed.SpeechSynthesizer;
import unnamed.TtsEngine;
import unnamed.TtsParams;

/**
 * 语音服务：持有识别器（本地 Aitalk4、云端 MSC、唤醒）和合成器（本地 Aisound、云端 MSC），
 * 通过 SpeechServiceBinder 为 SpeechServiceUtil 的调用服务。
 */
public class SpeechService extends Service {
	private static final String TAG = "SPEECH_SpeechService";
	/** 语音云上本应用的编号 */
	private static final String MSC_APP_ID = "4e5c1b2a";
	/**
	 * Passed unchanged to both initMsc calls, so the recognizer and the synthesizer share the same
	 * value.
	 */
	private static final int MSC_TIME_OUT = 20000;
	/**
	 * Handed to initAitalk as the local engine selector.
	 */
	private static final int AITALK4 = 4;

	private SpeechRecognizer mRecognizer;
	private SpeechSynthesizer mSynthesizer;
	private SpeechServiceBinder mBinder;

	public static ISpeechRecognizer getRecognizer(SpeechService service) {
		return service.mRecognizer;
	}

	public static TtsEngine getSynthesizer(SpeechService service) {
		return service.mSynthesizer;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 识别器按网络类型选上传音频还是特征，要用到电话管理器
		if (IflyTelMgrFactory.getTelephonyManager() == null) {
			IflyTelMgrFactory.createTelephonyManager(this, IflyTelMgrFactory.getPhoneModel());
		}
		AppConfig appConfig = new AppConfig(this);
		SpeechConfig config = SpeechConfig.getInstance(this);
		// The provider is attached before config reaches initMsc below, so the recognizer's cloud
		// setup sees these user parameters.
		config.setProvider(new UserParams(appConfig));

		mRecognizer = SpeechRecognizer.createInstance(this);
		mRecognizer.setResultCache(new ActionAnalyser(this));
		mRecognizer.initAitalk(AITALK4);
		mRecognizer.initMsc(MSC_APP_ID, MSC_TIME_OUT, config, appConfig);

		mSynthesizer = SpeechSynthesizer.getInstance(this);
		// getFilesDir().getParent() is the app's private data directory, and the trailing slash
		// makes it usable as a path prefix. The return code is only logged, so a failed local init
		// does not stop the service.
		int ret = mSynthesizer.init(getFilesDir().getParent() + "/");
		mSynthesizer.initMsc(MSC_APP_ID, MSC_TIME_OUT);
		// The binder is created last, so onBind hands out a binder whose engines are already
		// initialised.
		mBinder = new SpeechServiceBinder(this);
		Logging.i(TAG, "onCreate tts init=" + ret);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * 云端登录和会话的参数：用户为本机用户编号（没有时用 IMEI），不设密码、代理之外的参数。
	 */
	private static class UserParams implements TtsParams {
		private final AppConfig appConfig;

		UserParams(AppConfig appConfig) {
			this.appConfig = appConfig;
		}

		/** 用户名 */
		@Override
		public String getVoiceName() {
			String uid = appConfig.getUid();
			if (uid == null || uid.length() == 0) {
				uid = appConfig.getIMEI();
			}
			// Falls back from the user id to the IMEI and finally to "guest", so the value is
			// never null or empty.
			return uid == null || uid.length() == 0 ? "guest" : uid;
		}

		/** 密码 */
		@Override
		public String getSpeed() {
			return null;
		}

		/** 接入点代理 */
		@Override
		public String getPitch() {
			return appConfig.getApnType().toString();
		}

		/** 服务器地址，null 用默认 */
		@Override
		public String getVolume() {
			return null;
		}

		/** 登录的附加参数 */
		@Override
		public String getEngineType() {
			return null;
		}

		/** 某场景会话的附加参数 */
		@Override
		public String getVoiceByName(String name) {
			return null;
		}
	}
}
