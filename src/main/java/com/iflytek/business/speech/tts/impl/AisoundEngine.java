/*
 * Wraps the native local synthesis engine. init loads resources from a directory. speak sets role,
 * effect, speed and pitch, then synthesizes on the calling thread and forwards PCM chunks to the
 * listener. stop is how another caller ends a speak that is still blocking its thread.
 */
package com.iflytek.business.speech.tts.impl;

import android.content.Context;

import com.iflytek.business.speech.tts.interfaces.IAisoundListener;
import com.iflytek.tts.Aisound;
import com.iflytek.util.log.Logging;

/**
 * 本地合成引擎 Aisound 的封装：初始化资源、设置发音参数并同步合成。
 */
public class AisoundEngine {
	private static final String TAG = "SPEECH_AisoundEngine";
	// 引擎参数
	private static final int PARAM_ROLE_CN = 1;
	private static final int PARAM_ROLE_EN = 5;
	private static final int PARAM_EFFECT = 2;
	private static final int PARAM_SPEED = 3;
	private static final int PARAM_PITCH = 4;

	/**
	 * @param path 资源所在目录
	 * @return 0 成功；32776、32777 表示没有资源
	 */
	public int init(Context context, String path) {
		int ret = Aisound.JniCreate(path);
		Logging.d(TAG, "init path=" + path + " ret=" + ret);
		return ret;
	}

	/**
	 * 同步合成：返回时文本已经读完或被 stop 打断；音频经 listener 输出。
	 */
	public int speak(String text, int roleCn, int roleEn, int effect, int speed, int pitch,
			final IAisoundListener listener) {
		// All five parameters are set again on every call, so each speak uses exactly the values
		// passed in, not values left from an earlier call.
		Aisound.JniSetParam(PARAM_ROLE_CN, roleCn);
		Aisound.JniSetParam(PARAM_ROLE_EN, roleEn);
		Aisound.JniSetParam(PARAM_EFFECT, effect);
		Aisound.JniSetParam(PARAM_SPEED, speed);
		Aisound.JniSetParam(PARAM_PITCH, pitch);
		return Aisound.JniSpeak(text, new Aisound.OutputCallback() {
			@Override
			public void onOutput(byte[] pcm, int playTime) {
				// A null listener is allowed; synthesis then still runs, but its output is
				// dropped.
				if (listener != null) {
					listener.onOutPutCallBack(pcm, playTime);
				}
			}
		});
	}

	public int stop() {
		return Aisound.JniStop();
	}
}
