package com.iflytek.viafly.sms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.iflytek.msc.MSC;
import com.iflytek.shadows.LocalAsr;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import testsupport.Device;

/**
 * A phone with empty texts, contacts and call log (PhoneProviders), on Wi-Fi, with the speech service bound as
 * Android binds it; the microphone hears 1 s of speech, then quiet.
 */
public abstract class PhoneTestBase {
	protected Application app;

	@Before
	public void setUpPhone() {
		MSC.reset();
		// Aisound's list is not reset between tests, so its length is recorded and spoken() skips
		// those earlier entries.
		aisoundSeen = com.iflytek.tts.Aisound.spokenTexts().size();
		LocalAsr.reset();
		app = RuntimeEnvironment.getApplication();
		// A fresh database each test, set up before any activity can query it.
		PhoneProviders.install();
		Device.hearSpeech();
		Device.setWifi(true);
		Device.bindSpeechService(app);
		shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
	}

	/** Runs the main looper until cond holds (20 s at most). */
	protected static void waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException {
		// The limit is wall-clock time. Sleeping 20 ms per round gives worker threads time while
		// the main looper is drained.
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
		// Only shown views match. The search is depth-first and returns the first hit.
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
