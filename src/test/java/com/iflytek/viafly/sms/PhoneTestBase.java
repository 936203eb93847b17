package com.iflytek.viafly.sms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.android.viafly.news.SpeechService;
import com.iflytek.msc.MSC;
import com.iflytek.shadows.LocalAsr;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A phone with empty texts, contacts and call log (PhoneProviders), on Wi-Fi, with the speech service bound as
 * Android binds it; the microphone hears 1 s of speech, then quiet.
 */
public abstract class PhoneTestBase {
	protected Application app;

	@Before
	public void setUpPhone() {
		MSC.reset();
		aisoundSeen = com.iflytek.tts.Aisound.spokenTexts().size();
		LocalAsr.reset();
		app = RuntimeEnvironment.getApplication();
		PhoneProviders.install();
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			int reads = 0;

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				short level = (short) (reads++ < 10 ? 3000 : 20);
				for (int i = offset; i + 1 < offset + size; i += 2) {
					short v = (short) ((i / 2) % 2 == 0 ? level : -level);
					data[i] = (byte) v;
					data[i + 1] = (byte) (v >> 8);
				}
				return size;
			}
		});
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		SpeechService service = Robolectric.setupService(SpeechService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpeechService.class),
				service.onBind(null));
		shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
	}

	/** Runs the main looper until cond holds (20 s at most). */
	protected static void waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** The shown view with this text (a button, a row), or null. */
	public static android.view.View withText(android.view.View root, String text) {
		if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())
				&& root.isShown()) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				android.view.View found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static int aisoundSeen;

	/** All that was spoken in this test, by the cloud and the local voice. */
	public static String spoken() {
		java.util.List<String> local = com.iflytek.tts.Aisound.spokenTexts();
		return String.join("|", MSC.spokenTexts()) + "|"
				+ String.join("|", local.subList(Math.min(aisoundSeen, local.size()), local.size()));
	}
}
