package com.iflytek.android.viafly.news;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.Device.find;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.CallLog;
import android.view.View;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.msc.MSC;
import com.iflytek.shadows.LocalAsr;
import com.iflytek.viafly.sms.PhoneProviders;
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
import org.robolectric.shadows.ShadowLooper;
import testsupport.Device;
import unnamed.ContactManager;
import unnamed.ViaFlyAppStartupTask;

/** The app as a user meets it: SpeechService bound on Wi-Fi, a microphone that hears 1 s of speech, then quiet. */
final class HomeTestSupport {
	/**
	 * Cloud answers, queued with MSC.answer before a speech tap.
	 */
	static final String OPEN_WECHAT = "<biz_result><rawtext>打开微信</rawtext><result><focus>app</focus></result></biz_result>";
	/** A command no screen of the app carries out. */
	static final String WEATHER = "<biz_result><rawtext>明天天气怎么样</rawtext><result><focus>weather</focus></result></biz_result>";

	private HomeTestSupport() {
	}

	/** A result as the cloud gives it for the focus. */
	static RecognizerResult result(String focus, String text) {
		// Only focus and text vary; every other field is the same for each result.
		return new RecognizerResult("1.0", 80, 16, focus, text, "<biz_result><rawtext>" + text
				+ "</rawtext><result><focus>" + focus + "</focus></result></biz_result>");
	}

	static void setNetwork(boolean wifi) {
		Device.setWifi(wifi);
	}

	/** The classes of the activities started so far, oldest first; forgets them. */
	static List<String> drainStarted() {
		// Idles first so that starts posted by handlers are included.
		ShadowLooper.idleMainLooper();
		LinkedList<String> names = new LinkedList<>();
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			// getNextStartedActivity returns the newest start first, so addFirst puts the list
			// oldest first. A start without a component is kept by its toString.
			names.addFirst(next.getComponent() != null ? next.getComponent().getClassName() : next.toString());
		}
		return names;
	}

	/**
	 * The phone holds the contacts 张三 and 李四 (lately called) and the app 相机 when the app's start task runs;
	 * waits until the start has handed their names to the local recognizer.
	 */
	static void contactAndAppAtStart(Application app) throws InterruptedException {
		PhoneProviders.install();
		PhoneProviders.addContact("张三", "13800000001");
		PhoneProviders.addContact("李四", "13900000002");
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, "13900000002");
		call.put(CallLog.Calls.CACHED_NAME, "李四");
		// The current time keeps this call among the recent ones.
		call.put(CallLog.Calls.DATE, System.currentTimeMillis());
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
		addLauncherApp("相机", "com.example.camera", "com.example.camera.Camera");
		// Runs the startup task on this thread. The recognizer gets the names later, hence the
		// wait.
		new ViaFlyAppStartupTask((ViaFlyApp) app).run();
		waitFor("names in the local recognizer", () -> !ContactManager.getInstance().getContacts().isEmpty()
				&& LocalAsr.knows("张三") && LocalAsr.knows("李四") && LocalAsr.knows("相机"));
	}

	/** An app whose activity the phone's launcher lists under the label. */
	static void addLauncherApp(String label, String packageName, String activity) {
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = packageName;
		launcher.activityInfo.name = activity;
		launcher.nonLocalizedLabel = label;
		// Each call adds one more entry for the launcher query, and earlier apps stay listed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
	}

	static Application speechReady() {
		// Clears cloud answers and local vocabulary left by the previous test.
		MSC.reset();
		LocalAsr.reset();
		Application app = RuntimeEnvironment.getApplication();
		Device.hearSpeech();
		setNetwork(true);
		Device.bindSpeechService(app);
		return app;
	}

	/**
	 * The user puts the app's widget on the home screen; its view as the launcher shows it, ready for a tap
	 * (the widget takes its enabling as a tap and drops taps closer than 500 ms).
	 */
	static View placeWidget() throws InterruptedException {
		ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		View view = shadow.getViewFor(shadow.createWidget(ViaFlyWidget.class, R.layout.widget_home_right));
		// The widget counts its enabling as a tap, so this waits past the 500 ms guard before the
		// caller's tap.
		Thread.sleep(550);
		return view;
	}

	/** Starts the floating mic window as Android does, with a home-screen launcher installed and in front or not. */
	static MyPopWindow startPopWindow(boolean launcherInFront) {
		// The launcher must be registered before the start command, since top.topActivity may
		// point at it.
		installLauncher();
		ServiceController<MyPopWindow> controller = Robolectric.buildService(MyPopWindow.class).create();
		MyPopWindow window = controller.get();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = launcherInFront ? new ComponentName("com.example.launcher", "com.example.launcher.Launcher")
				: new ComponentName("com.example.mail", "com.example.mail.Inbox");
		shadowOf(window.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
		// Runs onStartCommand only after the running tasks are set, so the first check sees them.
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
			// A condition that already holds returns without idling the looper.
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
			// Every poll drains all pending starts. Starts of other classes are dropped for good,
			// and the newest match wins.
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



	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
