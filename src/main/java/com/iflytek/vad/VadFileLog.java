/*
 * Keeps at most one shared AudioDataRecord open under the class lock. open always ends the
 * previous record first, writes are dropped while none is open, and close does nothing when none
 * is open.
 */
package com.iflytek.vad;

import java.io.File;

/**
 * 调试用：把每次录音送进 VAD 的原始音频记到 /sdcard/vadaudio/&lt;录音编号&gt;.wav。
 * 只有该目录已经存在时才记录。
 */
public class VadFileLog {
	private static final String DIR = "/sdcard/vadaudio";
	private static AudioDataRecord record = null;

	public static synchronized void open(int recordId) {
		close();
		if (new File(DIR).isDirectory()) {
			record = new AudioDataRecord(String.valueOf(recordId), (short) 1, 16000, (short) 16);
			record.startRecord();
		}
	}

	public static synchronized void writeOriginalData(byte[] data) {
		if (record != null && data != null) {
			record.appendDate(data);
		}
	}

	public static synchronized void close() {
		if (record != null) {
			record.endRecord();
			record = null;
		}
	}
}
