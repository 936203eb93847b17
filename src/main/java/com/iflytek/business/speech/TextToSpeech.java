/*
 * Constants for a speech-synthesis service: the engine choice (local or web), the web cache
 * switch, number-reading modes, voice roles, default values, status codes and the string keys
 * under which each parameter is passed.
 */
package com.iflytek.business.speech;

/** 
 * TextToSpeech定义了语音合成服务所需要的常量
 */
public class TextToSpeech{

	// 语音合成使用本地引擎还是云端引擎
	public static final int TTS_TYPE_LOCAL = 0;
	public static final int TTS_TYPE_WEB = 1;
	
	// 缓存类型，云端引擎下有效
	public static final int WEB_CACHE_OPEN = 0;
	public static final int WEB_CACHE_CLOSE = 1;
	/**
	 * Number-reading modes are strings, not ints, and go under KEY_PARAM_MSC_READ_NUMBER.
	 */
	public static final String MSC_READ_NUMBER_VALUE = "1";
	public static final String MSC_READ_NUMBER_DIGIT = "2";
	public static final String MSC_READ_NUMBER_AUTO_VALUE = "0";
	public static final String MSC_READ_NUMBER_AUTO_DIGIT = "3";
	
	/**
	 * Role names for the web engine, passed under KEY_PARAM_MSC_ROLE.
	 */
	public static final String MSC_ROLE_XIAOYAN = "vixy";
	public static final String MSC_ROLE_CATHERINE = "catherine";
	
	// 默认值
	public static final int DEFAULT_TONE = 50;
	public static final int DEFAULT_SPEED = 50;
	public static final int DEFAULT_NORMAL = 50;
	public static final int DEFAULT_STREAM = 3;
	public static final int DEFAULT_EFFECT = 0;   // 合成音效，0表示关闭
	public static final int DEFAULT_ROLE_CN = 3;
	public static final int DEFAULT_ROLE_EN = 20;
	public static final int SUCCESS = 0;
	public static final int ERROR = -1;
	public static final int PERCENT = 100;
	/**
	 * 32767 + 1 = 32768, one past the largest signed 16-bit value.
	 */
	public static final int INT_16_MAX_POSITIVE_SIZE = 32767+1;
	/**
	 * 0xFFFF = 65535, the largest unsigned 16-bit value.
	 */
	public static final int INT_16_MAX_SIZE = 0XFFFF;

	public static final String KEY_PARAM_TTS_TYPE = "type";
	public static final String KEY_PARAM_WEB_CACHE = "web_cache";// 缓存类型
	public static final String KEY_PARAM_WEB_CACHE_COUNT = "web_cache_count";// 缓存数量
	public static final String KEY_PARAM_TTS_WEB_TIME_OUT = "msc_tts_web_time_out";
	public static final String KEY_PARAM_MSC_ROLE = "msc_role";// 语音的发音人
	public static final String KEY_PARAM_MSC_READ_NUMBER = "msc_read_number";// 数字读法
	public static final String KEY_PARAM_STREAM = "stream";
	public static final String KEY_PARAM_ROLE_EN = "role_en";// 表示英文合成时的发音人
	public static final String KEY_PARAM_ROLE_CN = "role_cn";// 表示中文合成时的发音人
	public static final String KEY_PARAM_EFFECT = "effect";// 合成音效
	public static final String KEY_PARAM_PITCH = "pitch";
	public static final String KEY_PARAM_SPEED = "speed";

}
