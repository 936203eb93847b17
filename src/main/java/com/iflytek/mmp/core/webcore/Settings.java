/*
 * Keeps process-wide static switches for the web core; debug logging is passed through to LogUtil,
 * while back-key listening and phone-number parsing are static flags that stay false until the
 * application sets them.
 */
package com.iflytek.mmp.core.webcore;

import com.iflytek.util.LogUtil;

public class Settings {
	
	private static boolean listenBackKeyEvent = false; // onKeyDown()是否监听返回键操作，默认不监听
	private static boolean isParseTelNumber = false;
	
	public static boolean isLogEnabled(){
		// Reads LogUtil on each call rather than keeping a copy, so setLogEnabled takes effect at
		// once.
		return LogUtil.isDebugLogging();
	}
	
	public static void setLogEnabled(boolean open){
		LogUtil.setDebugLogging(open);
	}
	
	
	/**
	 * 框架内是否监听返回键事件
	 */
	public static boolean isListenBackKeyEvent() {
		return listenBackKeyEvent;
	}
	/**
	 * 由应用层设置是否监听onKeyDown中的返回键事件
	 * @param listenBackKeyEvent
	 */
	public static void setListenBackKeyEvent(boolean listenBackKeyEvent) {
		Settings.listenBackKeyEvent = listenBackKeyEvent;
	}
	
	/**
	 * Description: 是否识别拨打电话操作，默认不拨打 <br>
	 */
	public static boolean isParseTelNumber() {
		return isParseTelNumber;
	}
	public static void setParseTelNumber(boolean bParse) {
		isParseTelNumber = bParse;
	}
	

	
}
