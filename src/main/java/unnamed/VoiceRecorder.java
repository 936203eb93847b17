/*
 * Records microphone audio as AMR_NB into a temp file on external storage with MediaRecorder, and
 * tracks a small state value. It reports state changes and error codes to an optional
 * RecorderListener. start calls stopAll first, and the temp file is reused across starts until
 * reset deletes it. stopRecording keeps the length of the last recording in whole seconds.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 对MediaRecorder和MediaPlayer的录音管理封装类,以较为简单的流程控制录音和回放.
 */
public class VoiceRecorder implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {
	/**
	 * Error codes: DEVICE for temp-file or player failure, MEDIA for prepare or start failure,
	 * OCCUPIED for a start failure while a call is active.
	 */
	public static final int ERROR_DEVICE = 1;
	public static final int ERROR_MEDIA = 2;
	public static final int ERROR_OCCUPIED = 3;

	public static final int STATE_NULL = 0;
	public static final int STATE_RECORDING = 1;
	public static final int STATE_PREPARE = 2;

	/**
	 * Changed through setState, which notifies only on a real change; reset notifies STATE_NULL
	 * even when the state is already null.
	 */
	int state = STATE_NULL;
	RecorderListener listener = null;

	long startTime = 0;
	int duration = 0;
	File file = null;

	MediaRecorder recorder = null;
	MediaPlayer player = null;

	private void setState(int newState) {
		if (newState != state) {
			state = newState;
			notifyState(state);
		}
	}

	private void notifyState(int state) {
		if (listener != null) {
			listener.onStateChanged(state);
		}
	}

	private void notifyError(int err) {
		if (listener != null) {
			listener.onError(err);
		}
	}

	/** 获取录音最大震幅，原理是MediaRecorder.getMaxAmplitude(). */
	public int getAmplitude() {
		// Returns 0 when not recording, so recorder is not read while null.
		return (state == STATE_RECORDING) ? recorder.getMaxAmplitude() : 0;
	}

	/** 开始录音.录音的中间文件会保存到SD卡 . */
	public void start(int outputFormat, String extension, Context context) {
		stopAll();

		if (file == null) {
			File savedir = Environment.getExternalStorageDirectory();
			if (!savedir.canWrite()) {
				savedir = new File("/sdcard/sdcard");
			}

			try {
				// On IOException, DEVICE is reported and no recorder is created.
				file = File.createTempFile("recording", extension, savedir);
			} catch (IOException e) {
				notifyError(ERROR_DEVICE);
				return;
			}
		}

		recorder = new MediaRecorder();
		// MediaRecorder needs this order: source, then format, then encoder, then output file.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(outputFormat);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file.getAbsolutePath());

		try {
			recorder.prepare();
		} catch (IOException e) {
			notifyError(ERROR_MEDIA);
			// The failed recorder is released and nulled so that stopRecording skips it; the state
			// stays unchanged.
			recorder.reset();
			recorder.release();
			recorder = null;
			return;
		}

		try {
			recorder.start();
		} catch (RuntimeException e) {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			// A start failure during a call is reported as OCCUPIED, any other as MEDIA.
			boolean isValid = (audioManager.getMode() == AudioManager.MODE_IN_CALL);
			if (isValid) {
				notifyError(ERROR_OCCUPIED);
			} else {
				notifyError(ERROR_MEDIA);
			}
			recorder.reset();
			recorder.release();
			recorder = null;
			return;
		}

		startTime = System.currentTimeMillis();
		setState(STATE_RECORDING);
	}

	/** 设置录音过程的监听. */
	public void setListener(RecorderListener listener) {
		this.listener = listener;
	}

	public int getState() {
		return state;
	}

	public int getDuration() {
		if (state == STATE_RECORDING || state == STATE_PREPARE) {
			// Truncated to whole seconds; for example, 2999 ms gives 1 and 3000 ms gives 3.
			return (int) ((System.currentTimeMillis() - startTime) / 1000);
		}
		return 0;
	}

	public File getFile() {
		return file;
	}

	/**
	 * 重置录音状态.删除录音的中间文件 .
	 */
	public void reset() {
		stopAll();

		if (file != null) {
			file.delete();
		}
		file = null;
		duration = 0;

		notifyState(STATE_NULL);
	}

	/**
	 * 主动停止录音.and {@link RecorderListener#onStateChanged(int) state change}
	 * to {@link #STATE_NULL}
	 */
	public void stopRecording() {
		if (recorder != null) {
			try {
				// stop throws a RuntimeException when no valid audio was captured; that exception
				// is printed and release still runs.
				recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
			duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
			setState(STATE_NULL);
		}
	}

	public void stopPlayback() {
		// Does nothing when no player exists.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
			setState(STATE_NULL);
		}
	}

	public void stopAll() {
		stopRecording();
		stopPlayback();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopAll();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error as handled, so onCompletion is not also called.
		stopAll();
		notifyError(ERROR_DEVICE);
		return true;
	}
}
