package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.android.viafly.news.SpeechService;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The phone as the tests set it up: its microphone, its network, the bound speech service; views on its screen. */
public final class Device {

	private Device() {
	}

	/**
	 * The microphone hears speech (amplitude 3000) for the first second of each recording, then faint noise; only
	 * speech while endless holds. Each recording keeps its own source, and a read returns when the audio it asks
	 * for has been spoken (16 kHz, 16-bit mono), as a phone's microphone does.
	 */
	public static void hearSpeech(BooleanSupplier endless) {
		// Weak keys give each AudioRecord its own Microphone for as long as the record lives. The
		// map is synchronized because reads come from the recording threads.
		Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> sources = Collections.synchronizedMap(new WeakHashMap<>());
		ShadowAudioRecord.setSourceProvider(record -> sources.computeIfAbsent(record, r -> new Microphone(endless)));
	}

	private static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
		/**
		 * 16000 samples a second × 2 bytes.
		 */
		private static final int BYTES_PER_SECOND = 32000;
		private final BooleanSupplier endless;
		private long start;
		private long spoken;

		Microphone(BooleanSupplier endless) {
			this.endless = endless;
		}

		@Override
		public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
			// The clock starts at the first read, not when the record is made.
			if (start == 0) {
				start = System.nanoTime();
			}
			// The level is chosen once per read from the bytes before it, so a read that crosses
			// the one-second mark is all speech.
			short level = (short) (endless.getAsBoolean() || spoken < BYTES_PER_SECOND ? 3000 : 20);
			// Samples alternate +level and −level, low byte first. An odd last byte is left as it
			// was but still counted in the size returned.
			for (int i = offset; i + 1 < offset + size; i += 2) {
				short v = (short) ((i / 2) % 2 == 0 ? level : -level);
				data[i] = (byte) v;
				data[i + 1] = (byte) (v >> 8);
			}
			spoken += size;
			// The moment the bytes so far would have been spoken. For example, 3200 bytes end 100
			// ms after start. A reader that falls behind gets no sleep until it catches up.
			long wait = start + spoken * 1000000000L / BYTES_PER_SECOND - System.nanoTime();
			if (wait > 0) {
				try {
					// Splits the wait into ms and the leftover ns, which stays under 1,000,000 as
					// sleep requires.
					Thread.sleep(wait / 1000000, (int) (wait % 1000000));
				} catch (InterruptedException e) {
					// The interrupt is kept, and the read still returns the full size.
					Thread.currentThread().interrupt();
				}
			}
			return size;
		}
	}

	public static void hearSpeech() {
		hearSpeech(() -> false);
	}

	/** On Wi-Fi, or with no network. */
	public static void setWifi(boolean wifi) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// No active network info means no network.
		shadowOf(cm).setActiveNetworkInfo(wifi ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/**
	 * SpeechService made and handed to whoever binds it, as Android binds it: the Application's earlier binds too.
	 * Then, as a person waits for the app to be ready, until the work that its start set going is done.
	 */
	public static void bindSpeechService(Application app) {
		SpeechService service = Robolectric.setupService(SpeechService.class);
		ComponentName name = new ComponentName(app, SpeechService.class);
		// Binds made from now on get this binder.
		shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(null));
		// Connections bound before the service existed are told of it directly.
		for (ServiceConnection bound : shadowOf(app).getBoundServiceConnections()) {
			bound.onServiceConnected(name, service.onBind(null));
		}
		awaitStartUp();
	}

	/**
	 * Waits (20 s at most a thread) until the start-up and order threads have ended, then the app list and contacts
	 * reload that they start, and the contacts worker has run its queue: the names that they hand the local
	 * recognizer are in.
	 */
	private static void awaitStartUp() {
		try {
			// The start-up threads go first because they start the reloads waited for next.
			for (String thread : Arrays.asList("ViaFlyAppStartup", "OrderInfoLoad", "AppManager")) {
				join(thread);
			}
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				// The reload thread is found by its stack, so a thread not yet inside run() at
				// this moment is not waited for.
				if (Arrays.toString(t.getValue()).contains(".ReloadContactsTask.run(")) {
					t.getKey().join(20000);
				}
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		idle("ContactManager_worker");
	}

	/** Waits (20 s at most) for the app's background threads of that name. */
	public static void join(String name) throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (name.equals(t.getName())) {
				// After 20 s this returns quietly, even if the thread still runs.
				t.join(20000);
			}
		}
	}

	/** Waits until the app's handler threads of this name have run what was posted to them. */
	public static void idle(String handlerThread) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof HandlerThread && handlerThread.equals(t.getName())) {
				shadowOf(((HandlerThread) t).getLooper()).idle();
			}
		}
	}

	/** The first view of the type in the tree. */
	public static <T extends View> T find(View v, Class<T> type) {
		// Depth-first, and the root itself counts. Returns null when no view matches.
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first text view showing the text. */
	public static View findByText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findByText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
