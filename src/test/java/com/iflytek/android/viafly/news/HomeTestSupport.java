package com.iflytek.android.viafly.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.msc.MSC;
import com.iflytek.shadows.LocalAsr;
import com.iflytek.viafly.widget.MyPopWindow;
import com.iflytek.viafly.widget.ViaFlyWidget;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The app as a user meets it: SpeechService bound on Wi-Fi, a microphone that hears 1 s of speech, then quiet. */
final class HomeTestSupport {
	static final String OPEN_WECHAT = "<biz_result><rawtext>打开微信</rawtext><result><focus>app</focus></result></biz_result>";
	/** A command no screen of the app carries out. */
	static final String WEATHER = "<biz_result><rawtext>明天天气怎么样</rawtext><result><focus>weather</focus></result></biz_result>";

	private HomeTestSupport() {
	}

	/** A result as the cloud gives it for the focus. */
	static RecognizerResult result(String focus, String text) {
		return new RecognizerResult("1.0", 80, 16, focus, text, "<biz_result><rawtext>" + text
				+ "</rawtext><result><focus>" + focus + "</focus></result></biz_result>");
	}

	static void setNetwork(boolean wifi) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(wifi ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** The classes of the activities started so far, oldest first; forgets them. */
	static List<String> drainStarted() {
		ShadowLooper.idleMainLooper();
		LinkedList<String> names = new LinkedList<>();
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			names.addFirst(next.getComponent() != null ? next.getComponent().getClassName() : next.toString());
		}
		return names;
	}

	static Application speechReady() {
		MSC.reset();
		LocalAsr.reset();
		Application app = RuntimeEnvironment.getApplication();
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
		setNetwork(true);
		SpeechService service = Robolectric.setupService(SpeechService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpeechService.class),
				service.onBind(null));
		return app;
	}

	/**
	 * The user puts the app's widget on the home screen; its view as the launcher shows it, ready for a tap
	 * (the widget takes its enabling as a tap and drops taps closer than 500 ms).
	 */
	static View placeWidget() throws InterruptedException {
		ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		View view = shadow.getViewFor(shadow.createWidget(ViaFlyWidget.class, R.layout.widget_home_right));
		Thread.sleep(550);
		return view;
	}

	/** Starts the floating mic window as Android does, with a home-screen launcher installed and in front or not. */
	static MyPopWindow startPopWindow(boolean launcherInFront) {
		installLauncher();
		ServiceController<MyPopWindow> controller = Robolectric.buildService(MyPopWindow.class).create();
		MyPopWindow window = controller.get();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = launcherInFront ? new ComponentName("com.example.launcher", "com.example.launcher.Launcher")
				: new ComponentName("com.example.mail", "com.example.mail.Inbox");
		shadowOf(window.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
		controller.startCommand(0, 1);
		return window;
	}

	/** Ends the window's home check, as the app's stop broadcast does. */
	static void stopPopWindow() throws InterruptedException {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.iflytek.viafly.stop.thread"));
		ShadowLooper.idleMainLooper();
		Thread.sleep(300); // the home check ends within its 100 ms poll
	}

	private static void installLauncher() {
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.launcher";
		launcher.activityInfo.name = "com.example.launcher.Launcher";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
	}

	/** Runs the main looper until the condition holds (20 s at most). */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** Waits (running the main looper) until the app starts the named activity; other starts are passed over. */
	static Intent awaitStart(Class<?> type) throws InterruptedException {
		String className = type.getName();
		Intent[] found = new Intent[1];
		waitFor(className, () -> {
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	static Intent launcherIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), Home.class).setAction(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER);
	}

	/** The first view of the type in the tree. */
	static <T extends View> T find(View v, Class<T> type) {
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
	static View findByText(View v, String text) {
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

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
