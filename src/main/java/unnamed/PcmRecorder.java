package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 16 kHz 16-bit mono recorder: a read thread hands each block, with the time since recording
 * began, to the AudioDataListener. Each recorder gets a new record id.
 */
public class PcmRecorder {
	private static final int SAMPLE_RATE = 16000;
	/** 100 ms of audio a read */
	private static final int READ_SIZE = SAMPLE_RATE * 2 / 10;
	private static int lastRecordId = 0;
	/** Test hook: when set, recordings read 16 kHz PCM from this file instead of the microphone. */
	private static volatile String testRecordFile;

	private final AudioRecord record;
	/**
	 * 16000 samples/s × 2 bytes ÷ 10 = 3200 bytes, which is 100 ms of audio per read.
	 */
	private final byte[] buffer = new byte[READ_SIZE];
	private final int recordId;
	private AudioDataListener listener;
	private boolean started = false;
	private long startTime;
	private InputStream testInput;
	volatile boolean isReading = false;
	final Object readLock = new Object();

	/** @throws IllegalStateException when the microphone cannot be opened */
	public PcmRecorder() {
		int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				Math.max(minSize, READ_SIZE) * 4);
		if (record.getState() != AudioRecord.STATE_INITIALIZED) {
			// Released before throwing, because the caller never gets the object back to release
			// it.
			record.release();
			throw new IllegalStateException("AudioRecord not initialized");
		}
		synchronized (PcmRecorder.class) {
			// Assigned under the class lock, so recorders built on different threads get distinct,
			// increasing ids.
			recordId = ++lastRecordId;
		}
	}

	/** Sets (or with null or "" clears) the PCM file that later recordings read instead of the mic. */
	public static void setTestRecordFile(String path) {
		testRecordFile = (path == null || path.length() == 0) ? null : path;
	}

	public void setListener(AudioDataListener listener) {
		this.listener = listener;
	}

	public int getRecordId() {
		return recordId;
	}

	public void startRecording() {
		// Read once, so a concurrent setTestRecordFile cannot change the path between the check
		// and the open.
		String file = testRecordFile;
		if (file != null) {
			try {
				testInput = new FileInputStream(file);
			} catch (IOException e) {
				// A test file that cannot be opened falls back to the microphone.
				testInput = null;
			}
		}
		// The microphone is started even when a test file is used, and success is judged from it.
		record.startRecording();
		// startRecording can fail without throwing. Only RECORDSTATE_RECORDING starts the read
		// thread.
		started = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
		if (started) {
			// Times passed to the listener are measured from here.
			startTime = System.currentTimeMillis();
			// Set before the thread starts, so its first block is delivered.
			isReading = true;
			new PcmReadThread(this, "PcmReadThread").start();
		}
	}

	public boolean isRecordingStarted() {
		return started;
	}

	/** Called by the read thread under readLock. */
	void readRecordData() {
		int len;
		if (testInput != null) {
			try {
				// End of file gives -1, which delivers nothing.
				len = testInput.read(buffer, 0, buffer.length);
			} catch (IOException e) {
				len = -1;
			}
		} else {
			len = record.read(buffer, 0, buffer.length);
		}
		// isReading is checked again, so a block read while stopRecording runs is dropped.
		if (len > 0 && isReading && listener != null) {
			// The same buffer is refilled on the next read and only the first len bytes are valid.
			// A listener that keeps the data must copy it.
			listener.onAudioData(buffer, len, System.currentTimeMillis() - startTime);
		}
	}

	public void stopRecording() {
		// Cleared before taking readLock, so a read in progress drops its block. stopRecording
		// then waits for that read to end.
		isReading = false;
		synchronized (readLock) {
			// Stops only when started, so a second call does nothing more.
			if (started) {
				record.stop();
				started = false;
			}
			if (testInput != null) {
				try {
					testInput.close();
				} catch (IOException e) {
					// nothing left to read
				}
				testInput = null;
			}
		}
	}

	public void release() {
		// Stopped under readLock first, so no read is using the record when it is released.
		stopRecording();
		record.release();
	}
}
