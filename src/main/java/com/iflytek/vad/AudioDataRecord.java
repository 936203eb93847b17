/*
 * Writes a PCM audio stream to a WAV file under /sdcard/vadaudio in three steps. startRecord
 * writes a 44-byte header with zero size fields, appendDate appends raw bytes and counts them, and
 * endRecord patches both size fields from that count and closes the file. The calls must come in
 * that order, since appendDate writes nothing until startRecord has opened the writer. Writes are
 * skipped while external storage is not mounted.
 */
package com.iflytek.vad;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 记录音频流到wav文件
 */
public class AudioDataRecord {

	private RandomAccessFile mFileWriter = null;

	/**
	 * Bytes of audio appended so far; this count becomes the data-chunk size patched into the
	 * header at the end.
	 */
	private int mRecordFileSize = 0;

	private short mChannels = 0, mBitSamples = 0;
	private int mSampleRate = 0;
	private String mFilePath = null;

	/**
	 * 构造方法
	 * 
	 * @param fileName
	 *            保存文件名
	 * @param channels
	 *            音频通道数
	 * @param sampleRate
	 *            音频采样率
	 * @param bitSamples
	 *            音频采样位数
	 */
	public AudioDataRecord(String fileName, short channels, int sampleRate,
			short bitSamples) {
		if (null == fileName) {
			throw new NullPointerException();
		}
		mRecordFileSize = 0;

		mFilePath = "/sdcard/vadaudio/" + fileName + ".wav";

		mChannels = channels;
		mSampleRate = sampleRate;
		mBitSamples = bitSamples;

		File file = new File(mFilePath);

		// 创建文件并创建多层目录
		File parentDir = file.getParentFile();
		if (parentDir.exists() == false) {
			parentDir.mkdirs();
		}
		// An earlier recording with the same name is deleted here, and writeHead also truncates
		// the file to zero length.
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 开始记录
	 */
	public void startRecord() {
		writeHead();
	}

	/**
	 * 待保存语音流
	 * 
	 * @param bufffer
	 */
	public void appendDate(byte[] bufffer) {
		if (mFileWriter != null && isExternalStorageAvailabl()) {
			try {
				mFileWriter.write(bufffer);
				mRecordFileSize += bufffer.length;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 结束记录
	 */
	public void endRecord() {
		refreshHead();
		mFileWriter = null;
	}

	/**
	 * 写wav格式文件头部信息
	 */
	private void writeHead() {
		if (isExternalStorageAvailabl()) {
			try {
				mFileWriter = new RandomAccessFile(mFilePath, "rw");
				mFileWriter.setLength(0);
				/* 创建wav文件的头 */
				mFileWriter.writeBytes("RIFF");
				mFileWriter.writeInt(0);
				mFileWriter.writeBytes("WAVE");
				mFileWriter.writeBytes("fmt ");
				// RandomAccessFile writes numbers big-endian, so each one is byte-reversed to give
				// the little-endian layout that WAV uses.
				mFileWriter.writeInt(Integer.reverseBytes(16));
				mFileWriter.writeShort(Short.reverseBytes((short) 1));
				mFileWriter.writeShort(Short.reverseBytes(mChannels));
				mFileWriter.writeInt(Integer.reverseBytes(mSampleRate));
				// Byte rate and block align follow from the format: 16000 Hz, 16 bits and one
				// channel give 32000 bytes per second and 2 bytes per frame.
				mFileWriter.writeInt(Integer.reverseBytes(mSampleRate
						* mBitSamples * mChannels / 8));
				mFileWriter.writeShort(Short.reverseBytes((short) (mChannels
						* mBitSamples / 8)));
				mFileWriter.writeShort(Short.reverseBytes(mBitSamples));
				mFileWriter.writeBytes("data");
				mFileWriter.writeInt(0);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新wav文件头部数据
	 */
	private void refreshHead() {
		if (mFileWriter != null && isExternalStorageAvailabl()) {
			try {
				// With no audio appended, the writer reference is dropped and the header keeps its
				// zero sizes.
				if (mRecordFileSize == 0) {
					mFileWriter = null;
					return;
				}

				// Offset 4 holds the RIFF size, which is the data bytes plus the 36 header bytes
				// that follow it; offset 40 holds the data size. For example, 32000 data bytes
				// give 32036 and 32000.
				mFileWriter.seek(4);
				mFileWriter.writeInt(Integer.reverseBytes(36 + mRecordFileSize));
				mFileWriter.seek(40);
				mFileWriter.writeInt(Integer.reverseBytes(mRecordFileSize));
				mFileWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 检测SD卡上的文件系统是否可用
	 */
	private boolean isExternalStorageAvailabl() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
}
