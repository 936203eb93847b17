package com.iflytek.tts;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the local Aisound TTS engine (native code, not available here). It starts from a
 * resource folder that holds Resource.mp3 (the file the app's resource package unpacks). It records each
 * text it speaks ({@link #spokenTexts()}) and hands its speech back as silence, 100 ms of 16 kHz
 * 16-bit PCM per character, in blocks through the output callback at the pace it plays, until
 * the text ends or JniStop is called.
 */
public final class Aisound {
	private static final int BLOCK = 3200;
	private static final List<String> spoken = new ArrayList<String>();
	private static volatile boolean stopped;
	private static String resourcePath;

	/** Receives the synthesized audio. */
	public interface OutputCallback {
		void onOutput(byte[] pcm, int playTime);
	}

	private Aisound() {
	}

	public static synchronized List<String> spokenTexts() {
		return new ArrayList<String>(spoken);
	}

	/** 0 when created; 32776 when no resource path is given, 32777 when the path holds no Resource.mp3. */
	public static synchronized int JniCreate(String resPath) {
		if (resPath == null || resPath.length() == 0) {
			return 32776;
		}
		if (!new File(resPath, "Resource.mp3").isFile()) {
			return 32777;
		}
		resourcePath = resPath;
		return 0;
	}

	public static synchronized int JniSetParam(int key, int value) {
		return resourcePath == null ? 32769 : 0;
	}

	/** Speaks synchronously; returns 0, or 32769 before JniCreate. */
	public static int JniSpeak(String text, OutputCallback callback) {
		synchronized (Aisound.class) {
			if (resourcePath == null) {
				return 32769;
			}
			spoken.add(text);
			stopped = false;
		}
		for (int i = 0; i < text.length() && !stopped; i++) {
			callback.onOutput(new byte[BLOCK], (i + 1) * 100);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		return 0;
	}

	public static int JniStop() {
		stopped = true;
		return 0;
	}
}
