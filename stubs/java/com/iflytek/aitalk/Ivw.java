package com.iflytek.aitalk;

import java.io.FileDescriptor;

/**
 * Stand-in for the wake-word engine com.iflytek.aitalk.Ivw (native code in the maker's library,
 * not available here). A run (JniStart) listens to the audio appended to it until it hears the
 * wake word, the audio ends or it is stopped; getResult tells whether it woke. The stand-in hears
 * the wake word in the first audio appended after a test or try calls {@link #hearWakeWord()}.
 */
public final class Ivw {
	private static boolean created;
	private static boolean running;
	private static boolean woken;
	private static boolean wakeWordComing;

	private Ivw() {
	}

	/** The next audio appended holds the wake word. */
	public static synchronized void hearWakeWord() {
		wakeWordComing = true;
	}

	public static synchronized int JniCreate(String path, FileDescriptor fd, long[] offsets) {
		created = true;
		return 0;
	}

	public static synchronized int JniDestroy() {
		created = false;
		return 0;
	}

	public static synchronized int JniSetParam(int key, int value) {
		return created ? 0 : 1;
	}

	public static synchronized void reset() {
		woken = false;
	}

	/** Blocks until the wake word is heard, the audio ends or JniStop is called. */
	public static synchronized int JniStart(String scene, String cmdScene) {
		if (!created) {
			return 1;
		}
		running = true;
		while (running) {
			try {
				Ivw.class.wait();
			} catch (InterruptedException e) {
				running = false;
			}
		}
		return 0;
	}

	public static synchronized int JniAppendData(byte[] data, int len) {
		if (running && wakeWordComing && len > 0) {
			wakeWordComing = false;
			woken = true;
			end();
		}
		return 0;
	}

	public static synchronized int JniEndData() {
		end();
		return 0;
	}

	public static synchronized int JniStop() {
		end();
		return 0;
	}

	public static synchronized boolean getResult() {
		return woken;
	}

	private static void end() {
		running = false;
		Ivw.class.notifyAll();
	}
}
