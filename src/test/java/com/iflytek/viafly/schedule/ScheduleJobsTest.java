/*
 * Drives the reminder feature through its screens and ScheduleService. Stored reminders are
 * checked through ScheduleHelper and alarms through the shadow AlarmManager.
 * ScheduleSupport.resetHelper is called before each test. Screens are chained by taking the intent
 * started by one activity and building the next activity with it, so the test controls every step.
 * Service work is awaited with ScheduleSupport.waitFor, and each test that gets a service destroys
 * it at its end.
 */
package com.iflytek.viafly.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.schedule.entities.ScheduleItem;
import com.iflytek.viafly.schedule.service.ScheduleService;
import com.iflytek.viafly.schedule.ui.ScheduleEditActivity;
import com.iflytek.viafly.schedule.ui.ScheduleListActivity;
import com.iflytek.viafly.schedule.ui.ScheduleNotifyActivity;
import com.iflytek.viafly.schedule.ui.ScheduleSpeechActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.FlySetting;
import unnamed.ScheduleHelper;

/** The reminder jobs: add by voice, list, edit by hand, delete, ring and read aloud, the notify screen. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ScheduleSupport.resetHelper();
	}

	private static String tomorrow() {
		// Calendar.add normalises the date, so January 31 becomes February 1; the result is
		// formatted as, for example, 2030-01-02.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void addsAReminderByVoice() throws Exception {
		// The recognition result is queued before the speech activity is built, so the click below
		// has an answer waiting.
		ScheduleSupport.hear(app, ScheduleSupport.voice("明天八点提醒我开会", tomorrow(), "08:00:00", "开会").mXmlDoc);
		ScheduleSpeechActivity listening = Robolectric.buildActivity(ScheduleSpeechActivity.class,
				new Intent(app, ScheduleSpeechActivity.class)).setup().get();
		ScheduleSupport.click(listening, app.getString(R.string.click_speak));
		// The speech activity must finish after handling the result; only then is the edit intent
		// taken.
		ScheduleSupport.waitFor(() -> listening.isFinishing());
		Intent edit = shadowOf(listening).getNextStartedActivity();
		assertEquals(ScheduleEditActivity.class.getName(), edit.getComponent().getClassName());

		ScheduleEditActivity editor = Robolectric.buildActivity(ScheduleEditActivity.class, edit).setup().get();
		assertEquals("开会", ((EditText) editor.findViewById(R.id.et_remind_content)).getText().toString());
		editor.findViewById(R.id.btn_new_confirm).performClick();
		assertTrue(editor.isFinishing());
		List<ScheduleItem> stored = ScheduleHelper.getInstance(app).getAvailableReminders();
		assertEquals(1, stored.size());
		assertEquals("开会", stored.get(0).getContent());
		// The stored trigger time is read in the default time zone and must fall at hour 8, the
		// time in the voice result.
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(stored.get(0).getTriggerTime());
		assertEquals(8, due.get(Calendar.HOUR_OF_DAY));
		assertEquals(1, ScheduleSupport.reminderAlarms(app));
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// The next scheduled alarm must fire exactly at the stored trigger time.
		assertEquals(stored.get(0).getTriggerTime(), alarms.getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void ringsAndReadsItAloudAtItsTime() throws Exception {
		// Switched on so the service also reads the reminder aloud when it rings.
		FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_remind", true);
		ScheduleSupport.add(app, "开会", 60_000);
		ScheduleService service = ScheduleSupport.fireAlarm(app);

		ScheduleSupport.waitFor(() -> ScheduleSupport.spoken().stream().anyMatch(t -> t.contains("开会")));
		// Both conditions are polled together, since the notification and the started screen come
		// from the service's own work.
		ScheduleSupport.waitFor(() -> shadowOf(app.getSystemService(NotificationManager.class)).size() == 1
				&& shadowOf(app).peekNextStartedActivity() != null);
		Intent notify = shadowOf(app).getNextStartedActivity();
		assertEquals(ScheduleNotifyActivity.class.getName(), notify.getComponent().getClassName());
		// Once it has rung, the reminder moves from the available list to the complete list.
		ScheduleSupport.waitFor(() -> ScheduleHelper.getInstance(app).getCompleteReminders().size() == 1);
		assertTrue(ScheduleHelper.getInstance(app).getAvailableReminders().isEmpty());
		service.onDestroy();
	}

	@Test
	public void listsEditsAndDeletesReminders() throws Exception {
		ScheduleItem item = ScheduleSupport.add(app, "买菜", 3_600_000);
		ScheduleListActivity list = Robolectric.buildActivity(ScheduleListActivity.class).setup().get();
		ListView rows = list.findViewById(R.id.r_lv_remind_list);
		assertEquals(2, rows.getAdapter().getCount()); // the reminder and the divider at the foot
		assertEquals("买菜", ((ScheduleItem) rows.getAdapter().getItem(0)).getContent());
		// This view is taken before the edit; a fresh one is taken again before the long press.
		View row = rows.getAdapter().getView(0, null, rows);

		// tap the row: the edit screen opens; the content is changed by hand and saved
		row.findViewById(R.id.layout_remind_content).performClick();
		Intent edit = shadowOf(list).getNextStartedActivity();
		// Tapping a row must open the editor in modify mode.
		assertEquals("modify", edit.getStringExtra("operation_type"));
		ScheduleEditActivity editor = Robolectric.buildActivity(ScheduleEditActivity.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.et_remind_content)).setText("买菜和水果");
		editor.findViewById(R.id.btn_new_confirm).performClick();
		// The edit is saved under the same id, so getRemind(item.getId()) returns the new content.
		assertEquals("买菜和水果", ScheduleHelper.getInstance(app).getRemind(item.getId()).getContent());

		// long press, "delete": the row, and its alarm, are gone
		row = rows.getAdapter().getView(0, null, rows);
		row.findViewById(R.id.layout_remind_content).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 2 of the long-press menu is the delete choice.
		shadowOf(menu).clickOnItem(2);
		assertNull(ScheduleHelper.getInstance(app).getRemind(item.getId()));
		// Deleting the reminder must also cancel its alarm.
		assertEquals(0, ScheduleSupport.reminderAlarms(app));
	}

	@Test
	public void theNotifyScreenClosesTheReminderThatRang() throws Exception {
		ScheduleSupport.add(app, "开会", 60_000);
		ScheduleService service = ScheduleSupport.fireAlarm(app);
		NotificationManager bar = app.getSystemService(NotificationManager.class);
		// the service posts the notification, then starts the notify screen
		ScheduleSupport.waitFor(() -> shadowOf(bar).size() == 1 && shadowOf(app).peekNextStartedActivity() != null);
		Intent shown = shadowOf(app).getNextStartedActivity();
		ScheduleNotifyActivity notify = Robolectric.buildActivity(ScheduleNotifyActivity.class, shown).setup().get();
		assertTrue(ScheduleSupport.texts(notify).contains("开会"));

		ScheduleSupport.click(notify, app.getString(R.string.r_notify_confirm));
		// Confirming finishes the notify screen; the work it hands the service runs only when
		// runStarts delivers the queued starts.
		assertTrue(notify.isFinishing());
		ScheduleSupport.runStarts(app, service);
		// The notification goes once the service has handled those starts.
		ScheduleSupport.waitFor(() -> shadowOf(bar).size() == 0);
		service.onDestroy();
	}

	@Test
	public void aRestartReRegistersTheStoredReminders() throws Exception {
		ScheduleItem item = ScheduleSupport.add(app, "开会", 3_600_000);
		AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarmManager).getScheduledAlarms()) {
			alarmManager.cancel(a.operation); // a restart clears every alarm
		}
		// With every alarm cancelled, the reminder now exists only in storage.
		assertEquals(0, ScheduleSupport.reminderAlarms(app));

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling delivers the boot broadcast, and runStarts then runs the service starts it
		// caused; it gets null because no service exists yet.
		ShadowLooper.idleMainLooper();
		ScheduleService service = ScheduleSupport.runStarts(app, null);
		ScheduleSupport.waitFor(() -> ScheduleSupport.reminderAlarms(app) == 1);
		// The alarm is registered again at the reminder's stored trigger time.
		assertEquals(item.getTriggerTime(), shadowOf(alarmManager).getNextScheduledAlarm().triggerAtTime);
		service.onDestroy();
	}
}
