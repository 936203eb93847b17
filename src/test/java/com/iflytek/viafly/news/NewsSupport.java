package com.iflytek.viafly.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.android.viafly.news.SpeechService;
import com.iflytek.msc.MSC;
import com.iflytek.tts.Aisound;
import com.iflytek.viafly.news.ui.NewsView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** Shared setup of the news tests: Wi-Fi, the speech service, the music's length, fresh singletons. */
final class NewsSupport {
	/**
	 * Aisound's list spans the whole process. Its size at setUp is kept so that earlier tests'
	 * speech is skipped.
	 */
	private static int spokenBefore;

	private NewsSupport() {
	}

	static void setUp(Application app) throws Exception {
		// the news player and its states keep the first context of the process; each test has a fresh application
		for (String name : new String[] {"NewsBusiness", "IdleState", "PlayingState", "PauseState", "WaitState",
				"ErrorState", "InterruptState", "MediaPlayerWrapper"}) {
			Class<?> type = Class.forName("unnamed." + name);
			for (Field f : type.getDeclaredFields()) {
				// Only static fields whose type is the class itself are cleared; other static
				// fields keep their values.
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == type) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		// MSC's spoken list is reset, so only Aisound's needs the offset.
		MSC.reset();
		// the news is kept under the fixed path of the app's data folder, which a phone always has
		File data = new File("/data/data/" + app.getPackageName());
		data.mkdirs();
		// Removing the kept news file means each test starts with no stored news and no kept
		// place.
		new File(data, "NEWS").delete();
		spokenBefore = Aisound.spokenTexts().size();
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		SpeechService speech = Robolectric.setupService(SpeechService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpeechService.class),
				speech.onBind(null));
		// bindService then hands over the binder at once, without waiting for a looper run.
		shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
		// the background music (raw news_background) lasts 10 s
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				Uri.parse("android.resource://" + app.getPackageName() + "/2131034112")),
				new ShadowMediaPlayer.MediaInfo(10_000, 0));
	}

	/** The news dialog's view. */
	static NewsView newsView(Activity activity) {
		return find(activity.getWindow().getDecorView());
	}

	private static NewsView find(View view) {
		if (view instanceof NewsView) {
			return (NewsView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				NewsView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** What was read aloud since setUp. */
	static List<String> spoken() {
		List<String> local = Aisound.spokenTexts();
		// Math.min keeps subList in range if Aisound's list is shorter than the recorded count.
		// MSC's texts are appended after Aisound's, so the order is not the order across both
		// engines.
		List<String> all = new ArrayList<String>(local.subList(Math.min(spokenBefore, local.size()), local.size()));
		all.addAll(MSC.spokenTexts());
		return all;
	}

	static boolean read(String part) {
		return spoken().stream().anyMatch(t -> t.contains(part));
	}

	/** Waits up to 20 s, running the main looper meanwhile. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// On timeout the error lists everything spoken so far, which shows where the reading
		// stopped.
		long end = System.currentTimeMillis() + 20_000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; read so far: " + spoken());
			}
			// Idling before each sleep lets callbacks posted to the main thread run between
			// checks.
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}
}
