package com.iflytek.viafly.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.android.viafly.news.SpeechService;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.msc.MSC;
import com.iflytek.tts.Aisound;
import com.iflytek.viafly.schedule.entities.ScheduleItem;
import com.iflytek.viafly.schedule.service.ScheduleService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ScheduleHelper;
import testsupport.Device;

/** Shared setup of the reminder tests. */
final class ScheduleSupport {
	private ScheduleSupport() {
	}

	/** ScheduleHelper keeps the first context of the process; each test has a fresh application. */
	static void resetHelper() throws Exception {
		// The field is found by name. If it is renamed in ScheduleHelper, every test fails at
		// setup.
		Field f = ScheduleHelper.class.getDeclaredField("sharedInstance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The cloud's answer to "remind me at date time of content". */
	static RecognizerResult voice(String raw, String date, String time, String content) {
		// raw, date, time and content are pasted in unescaped, so they must not contain XML markup
		// characters.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><biz_result><rawtext>" + raw + "</rawtext>"
				+ "<request_timestamp date=\"2026-01-01\" time=\"08:00:00\"/>"
				+ "<result><focus>schedule</focus><action><operation>create</operation></action>"
				+ "<object><name>reminder</name><datetime date=\"" + date + "\" time=\"" + time
				+ "\" date_orig=\"明天\" time_orig=\"八点\"/></object><content>" + content + "</content></result></biz_result>";
		return new RecognizerResult("1.0", 100, 16, "schedule", raw, xml);
	}

	/** A reminder of content due in the given time, stored as the edit screen stores it. */
	static ScheduleItem add(Application app, String content, long inMillis) {
		ScheduleItem item = new ScheduleItem();
		item.setContent(content);
		item.setRawtext(content);
		ScheduleItem.DateTimeField time = new ScheduleItem.DateTimeField();
		// A positive inMillis gives a future time and a negative one a past time. For example,
		// -60_000 is one minute ago.
		time.dateTime = System.currentTimeMillis() + inMillis;
		item.setSettingTimeField(time);
		item.setOpenedFlag(true);
		// The returned item carries the id and flags addRemind2 set, such as complete for a past
		// time.
		return ScheduleHelper.getInstance(app).addRemind2(item);
	}

	/** The next alarm goes off: its broadcast reaches the receiver, which starts the service as Android would. */
	static ScheduleService fireAlarm(Application app) throws Exception {
		bindSpeech(app);
		// Sending the alarm's own pending intent delivers its broadcast. Idling the main looper
		// lets the receiver run and record the service start.
		shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
		ShadowLooper.idleMainLooper();
		return runStarts(app, null);
	}

	/** Binds go to a SpeechService, connected at once. */
	static void bindSpeech(Application app) {
		MSC.reset();
		// The count of texts already spoken is taken here, so spoken() returns only what follows.
		spokenBefore = Aisound.spokenTexts().size();
		Device.bindSpeechService(app);
		// Without this the bind would not connect while the test runs.
		shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
	}

	/** The microphone hears speech for 1 s, then quiet; the cloud answers with the given result. */
	static void hear(Application app, String answer) {
		bindSpeech(app);
		MSC.answer(answer);
		Device.hearSpeech();
		Device.setWifi(true);
	}

	/** Screens drop clicks within 500 ms of the last. */
	static void pastClickGuard() throws InterruptedException {
		// 550 ms leaves 50 ms of margin over the 500 ms guard.
		Thread.sleep(550);
	}

	/** Hands each start of ScheduleService so far to the service (created first if not given), in order. */
	static ScheduleService runStarts(Application app, ScheduleService service) {
		Intent next;
		// Start ids count from 1 in the order the starts were made.
		int id = 1;
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			// Starts of other services are drained and discarded.
			if (next.getComponent() != null && ScheduleService.class.getName().equals(next.getComponent().getClassName())) {
				if (service == null) {
					service = Robolectric.buildService(ScheduleService.class, next).create().get();
				}
				service.onStart(next, id++);
			}
		}
		if (service == null) {
			// At least one start is required unless a service was passed in.
			throw new AssertionError("schedule service not started");
		}
		return service;
	}

	/** How many reminder alarms are set. */
	static int reminderAlarms(Application app) {
		int n = 0;
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			// Only alarms carrying the reminder action are counted. Any other alarm the app sets
			// is ignored.
			if ("com.iflytek.android.viafly.news.schedule.ALARM_ALERT".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				n++;
			}
		}
		return n;
	}

	private static int spokenBefore;

	/** What was read aloud since the speech service was bound. */
	static List<String> spoken() {
		List<String> local = Aisound.spokenTexts();
		// Math.min turns a local list shorter than the baseline into an empty slice instead of an
		// exception.
		List<String> all = new ArrayList<String>(local.subList(Math.min(spokenBefore, local.size()), local.size()));
		all.addAll(MSC.spokenTexts());
		return all;
	}

	/** Waits up to 20 s, running the main looper meanwhile. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The deadline is 20 s, checked every 50 ms, with the main looper idled on each round.
		long end = System.currentTimeMillis() + 20_000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	/** The texts an activity shows. */
	static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out, null);
		return out;
	}

	/** Clicks the shown view whose text is the given one. */
	static void click(Activity activity, String text) {
		List<View> found = new ArrayList<View>();
		collect(activity.getWindow().getDecorView(), new ArrayList<String>(), v -> {
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				found.add(v);
			}
		});
		if (found.isEmpty()) {
			throw new AssertionError("no view shows " + text);
		}
		// Only the first match in depth-first order is clicked.
		found.get(0).performClick();
	}

	private static void collect(View view, List<String> out, java.util.function.Consumer<View> each) {
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (each != null) {
			each.accept(view);
		}
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out, each);
			}
		}
	}
}
