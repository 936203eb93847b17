/*
 * Drives a native voice-activity detector through one static handle shared by all methods.
 * initialize creates the detector and applies default thresholds. Audio is then fed with
 * appendAudioData, results are pulled into a VadResult with fetchData, endAudioData marks the end
 * of input, and reset clears the detector. Most methods return 0 or do nothing while the handle is
 * 0, that is, before a successful initialize.
 */
package com.iflytek.vad;

import com.iflytek.util.log.Logging;

import unnamed.VadResult;

/**
 * 音频处理类,对麦克风录音流进行处理提取语音端点、语音特征等工作
 */
public class Vad2 {

	/**
	 * A value of 0 means not initialized; initialize sets it from JniInitialize.
	 */
	private static int handle = 0;

	static {
		System.loadLibrary("vad2-jni");
	}

	private static native int JniAppendData(int hdl, byte[] sampleBuf,
			int numSamples);

	private static native int JniCalcVolum();

	private static native int JniEndAudioData(int hdl);

	private static native int JniFixFetchData(int hdl);

	private static native byte[] JniGetCmpFeatureData();

	private static native byte[] JniGetFeatureData();

	private static native byte[] JniGetWavData();

	private static native int JniInitialize(int frameSamples);

	private static native void JniReset(int hdl);

	private static native int JniSetParam(int hdl, int nType, int nParam);

	private static native void JniUninitialize(int hdl);

	public static int setBeginPointParam(int msec) {
		return setParam(0, msec);
	}

	/**
	 * nType = 0 : 设置前向静音门限, nParam表示时间,单位为毫秒(ms),用于定义静音多长时间
	 * 开始信令.nType = 1 : 设置后向静音门限, nParam表示时间,单位为毫秒(ms),用于定义静音多长时间结束信令
	 * nType = 3 : 设置信令超时门限, nParam表示时间,单位为毫秒(ms),用于定义多长时间最终信令
	 * nType = 4 : 设置是否启用vad.nParam= 0 : 不启用vad功能，默认值1 : 启用vad功能
	 * nType = 5 : 设置返回wav数组或者小波特征数组 0:不启用，1：使用wav数组，2：返回小波特征,默认值1
	 */
	public static int setParam(int nType, int nParam) {
		// This check guards each parameter setter, so before initialize they all return 0 without
		// reaching native code.
		if (0 == handle) {
			Logging.d("SPEECH_Vad2", "setParam handle==null");
			return 0;
		}
		int ret = Vad2.JniSetParam(handle, nType, nParam);
		Logging.d("SPEECH_Vad2", "setParam " + nType + " ret=" + ret);
		return ret;
	}

	/**
	 * 0为信令开始；1为信令继续;2为信令结束，10为未发现音频信令，11为信令已经结束,注意，停止录音后，最好要发一次JniFixFetchData，避免丢失端点后一些数据
	 */
	public static int fetchData(VadResult vad_data) {
		vad_data.status = JniFixFetchData(handle);
		// Status 11 clears all three arrays, and any other status fills them from the native
		// buffers, so data from an earlier fetch does not remain in vad_data.
		if (11 != vad_data.status) {
			vad_data.fullData = JniGetWavData();
			vad_data.aitalkData = JniGetFeatureData();
			vad_data.mscData = JniGetCmpFeatureData();
		} else {
			vad_data.fullData = null;
			vad_data.aitalkData = null;
			vad_data.mscData = null;
		}
		return vad_data.status;
	}

	/**
	 * 
	 * @param sampleBuf
	 *            输入语音数据buffer
	 * @param numSamples
	 *            数组中元素个数
	 * @return 0表示还未开始采集数据或者数据buffer非法，否则数据有效
	 */
	public static int appendAudioData(byte[] sampleBuf, int numSamples,
			VadResult vad_data) {
		if (0 == handle) {
			Logging.d("SPEECH_Vad2", "checkVAD handle==null len=" + numSamples);
			return 0;
		}
		int ret = Vad2.JniAppendData(handle, sampleBuf, numSamples);
		// The volume is recomputed after every append and stored in vad_data, while the append's
		// own code is returned.
		vad_data.volume = JniCalcVolum();
		return ret;
	}

	public static boolean initialize() {
		Logging.d("SPEECH_Vad2", "initialize enter");
		// Passes 16000 as the frame-sample count. A zero handle means creation failed, and then no
		// defaults are applied and false is returned.
		handle = JniInitialize(16000);
		Logging.d("SPEECH_Vad2", "initialize leave handle=" + handle);
		// The defaults are 3000 ms leading silence, 1500 ms trailing silence, a 30000 ms timeout,
		// nType 5 set to 1, and VAD switched on. Each setter's result is only logged, so a failed
		// setter does not make initialize fail.
		if (handle != 0) {
			Logging.d("SPEECH_Vad2", "initialize setBeginPointParam ret="
					+ setBeginPointParam(3000));
			Logging.d("SPEECH_Vad2", "initialize setEndPointParam ret="
					+ setEndPointParam(1500));
			Logging.d("SPEECH_Vad2", "initialize setSpeechTimeout ret="
					+ setSpeechTimeout(30000));
			Logging.d("SPEECH_Vad2", "initialize setFeatrueEnable ret="
					+ setFeatureEnable());
			Logging.d("SPEECH_Vad2", "initialize setVadEnable  ret="
					+ setVadEnable());
		}
		return handle != 0;
	}

	public static int setFeatureEnable() {
		return setParam(5, 1);
	}

	public static int setEndPointParam(int msec) {
		return setParam(1, msec);
	}

	public static int setVadEnable() {
		return setParam(4, 1);
	}

	public static int setSpeechTimeout(int msec) {
		return setParam(3, msec);
	}

	public static void reset() {
		if (0 != handle) {
			Logging.d("SPEECH_Vad2", "JniReset enter");
			Vad2.JniReset(handle);
			Logging.d("SPEECH_Vad2", "JniReset leave ");
		}
	}

	public static int endAudioData() {
		if (0 == handle) {
			return 0;
		}
		int ret = Vad2.JniEndAudioData(handle);
		Logging.d("SPEECH_Vad2", "JniEndAudioData leave ret=" + ret);
		return ret;
	}
}
