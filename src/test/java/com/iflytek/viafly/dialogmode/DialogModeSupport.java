package com.iflytek.viafly.dialogmode;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.Device.find;
import static testsupport.Device.findByText;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.iflytek.android.viafly.news.Home;
import com.iflytek.android.viafly.news.SpeechService;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.msc.MSC;
import com.iflytek.shadows.LocalAsr;
import com.iflytek.tts.Aisound;
import com.iflytek.viafly.dialogmode.ui.container.WidgetContainerForMMP;
import com.iflytek.viafly.handle.entities.HandleBlackboard;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ActionAnalyser;
import unnamed.FlySetting;
import testsupport.Device;

/**
 * Home on its dialog page with SpeechService bound on Wi-Fi; results come as the cloud's biz_result
 * XML, made into RecognizerResults by the speech layer and handed to Home as its intent extra.
 */
final class DialogModeSupport {
	final Application app;
	final ActivityController<Home> home;
	private final WidgetContainerForMMP container;

	DialogModeSupport() {
		// The dialog page is the default.
		this(1);
	}

	/** Home on its grid (0) or dialog (1) page. */
	DialogModeSupport(int page) {
		// These shared fakes are static: the reset keeps answers, heard phrases or blackboard
		// entries of an earlier test out of this one.
		MSC.reset();
		LocalAsr.reset();
		HandleBlackboard.clear();
		app = RuntimeEnvironment.getApplication();
		Device.hearSpeech();
		Device.setWifi(true);
		Device.bindSpeechService(app);
		// Both settings are written before the activity is built, so Home starts with them.
		FlySetting.getInstance().putInt("com.iflytek.viafly.main_view_pattern", page);
		FlySetting.getInstance().putBoolean("com.iflytek.viafly.first_use", false);
		home = Robolectric.buildActivity(Home.class, new Intent(app, Home.class)).setup();
		// Looked up once; page() reads this container's pending scripts.
		container = find(home.get().getWindow().getDecorView(), WidgetContainerForMMP.class);
		ShadowLooper.idleMainLooper();
	}

	/** The RecognizerResult the speech layer makes of the cloud's answer with this result part. */
	static RecognizerResult cloud(String rawText, String status, String result) {
		// rawText, status and result are spliced in unescaped, so each has to be well-formed XML
		// text.
		String xml = "<biz_result><version>1.1</version><rawtext>" + rawText + "</rawtext><status>" + status
				+ "</status><request_timestamp date=\"2026-12-14\" time=\"10:00:00\"/>" + result + "</biz_result>";
		List<RecognizerResult> out = new ArrayList<RecognizerResult>();
		// The result is taken from the speech layer's own parser. get(0) throws if the XML yields
		// no result.
		new ActionAnalyser(RuntimeEnvironment.getApplication()).parseContacts(xml.getBytes(StandardCharsets.UTF_8), out);
		return out.get(0);
	}

	static RecognizerResult cloud(String rawText, String result) {
		return cloud(rawText, "success", result);
	}

	/** Hands Home the result as the speech dialog does, in its intent. */
	void say(RecognizerResult result) {
		Intent intent = new Intent(app, Home.class);
		intent.putExtra("com.iflytek.android.viafly.news.EXTRA_DATA", result);
		// A fresh value on each call, so saying the same result twice still gives two different
		// intents.
		intent.putExtra("com.iflytek.android.viafly.news.EXTRA_DATA_TIME", System.nanoTime());
		home.newIntent(intent);
	}

	/** The widgets added to the dialog page so far, as their page script calls (unescaped). */
	String page() {
		StringBuilder out = new StringBuilder();
		for (Object script : WidgetContainerForMMP.getPendingScripts(container)) {
			// Backslashes are stripped so tests match plain quotes; for example {\"url\" becomes
			// {"url".
			out.append(String.valueOf(script).replace("\\", "")).append('\n');
		}
		return out.toString();
	}

	/** The texts spoken by the local and the cloud TTS. */
	static String spoken() {
		return Aisound.spokenTexts() + " " + MSC.spokenTexts();
	}

	/**
	 * Runs the main looper until the condition holds (20 s at most), its clock keeping about the pace of
	 * the speech service's threads (audio, TTS), which run in real time.
	 */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Each pass advances the looper by the wall time since the last pass, at least 1 ms. For
		// example, 23 ms between checks moves the clock 23 ms, so delayed posts fall due as they
		// would on a device. 20000 ms is the overall limit.
		long last = System.currentTimeMillis();
		long end = last + 20000;
		while (!condition.getAsBoolean()) {
			long now = System.currentTimeMillis();
			if (now > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			ShadowLooper.idleMainLooper(Math.max(1, now - last), TimeUnit.MILLISECONDS);
			last = now;
			Thread.sleep(20);
		}
	}

	void waitForPage(String text) throws InterruptedException {
		waitFor(text + " in\n" + page(), () -> page().contains(text));
	}

	/** Waits until the app starts an activity that the test accepts; other starts are passed over. */
	Intent awaitStart(String what, java.util.function.Predicate<Intent> wanted) throws InterruptedException {
		// A one-slot array, so the lambda can hand back the match.
		Intent[] found = new Intent[1];
		waitFor(what, () -> {
			Intent next;
			// Starts that are not wanted are consumed here, so a later awaitStart never sees them.
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				if (wanted.test(next)) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	Intent awaitStart(Class<?> type) throws InterruptedException {
		return awaitStart(type.getName(), i -> i.getComponent() != null
				&& type.getName().equals(i.getComponent().getClassName()));
	}

	/** The message of the dialog shown now, or null. */
	static String shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		android.widget.TextView message = dialog.findViewById(android.R.id.message);
		// The result is null only when no dialog is showing, and "" for a showing dialog with no
		// standard message view.
		return message == null ? "" : message.getText().toString();
	}


}
