package com.iflytek.shadows;

import com.iflytek.vad.Vad2;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Shadow of the native methods of com.iflytek.vad.Vad2 (the vad2-jni engine is not available): a
 * plain energy VAD over 16 kHz 16-bit audio. A block is speech when its mean amplitude exceeds
 * 300. fetch status: 0 speech begins, 1 going on, 2 speech ended (trailing silence, end of audio
 * or time out), 10 no speech within the leading silence, 11 already ended. The audio since the
 * last fetch comes back as wav, feature and compressed feature alike.
 */
@Implements(Vad2.class)
public class ShadowVad2 {
	private static final int SPEECH_LEVEL = 300;
	private static final int BYTES_PER_MS = 32;
	private static final ByteArrayOutputStream pending = new ByteArrayOutputStream();
	private static int beginSilence = 3000;
	private static int endSilence = 1500;
	private static int timeout = 30000;
	private static int totalMs;
	private static int silenceMs;
	private static int volume;
	private static boolean speech;
	private static boolean audioEnded;
	private static boolean reported;
	private static boolean begun;
	private static byte[] lastData;

	@Implementation
	protected static synchronized int JniInitialize(int frameSamples) {
		JniReset(1);
		return 1;
	}

	@Implementation
	protected static void JniUninitialize(int hdl) {
	}

	@Implementation
	protected static synchronized int JniSetParam(int hdl, int type, int value) {
		if (type == 0) {
			beginSilence = value;
		} else if (type == 1) {
			endSilence = value;
		} else if (type == 3) {
			timeout = value;
		}
		return 0;
	}

	@Implementation
	protected static synchronized void JniReset(int hdl) {
		pending.reset();
		totalMs = silenceMs = volume = 0;
		speech = audioEnded = reported = begun = false;
	}

	@Implementation
	protected static synchronized int JniAppendData(int hdl, byte[] buf, int len) {
		if (buf == null || len < 2) {
			return 0;
		}
		long sum = 0;
		for (int i = 0; i + 1 < len; i += 2) {
			sum += Math.abs((short) ((buf[i] & 0xff) | (buf[i + 1] << 8)));
		}
		int level = (int) (sum / (len / 2));
		volume = Math.min(30, level / 100);
		int ms = len / BYTES_PER_MS;
		totalMs += ms;
		if (level > SPEECH_LEVEL) {
			speech = true;
			silenceMs = 0;
		} else {
			silenceMs += ms;
		}
		pending.write(buf, 0, len);
		return 1;
	}

	@Implementation
	protected static synchronized int JniCalcVolum() {
		return volume;
	}

	@Implementation
	protected static synchronized int JniEndAudioData(int hdl) {
		audioEnded = true;
		return 0;
	}

	@Implementation
	protected static synchronized int JniFixFetchData(int hdl) {
		byte[] data = pending.toByteArray();
		pending.reset();
		lastData = data.length > 0 ? data : null;
		if (reported) {
			return 11;
		}
		if (!speech) {
			if (audioEnded || totalMs >= beginSilence) {
				reported = true;
				return 10;
			}
			return 1;
		}
		if (audioEnded || silenceMs >= endSilence || totalMs >= timeout) {
			reported = true;
			return 2;
		}
		if (!begun) {
			begun = true;
			return 0;
		}
		return 1;
	}

	@Implementation
	protected static synchronized byte[] JniGetWavData() {
		return lastData;
	}

	@Implementation
	protected static synchronized byte[] JniGetFeatureData() {
		return lastData == null ? null : Arrays.copyOf(lastData, lastData.length);
	}

	@Implementation
	protected static synchronized byte[] JniGetCmpFeatureData() {
		return lastData == null ? null : Arrays.copyOf(lastData, lastData.length);
	}
}
