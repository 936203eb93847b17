/*
 * Robolectric tests of the reminder feature. Each test stores reminders through ScheduleHelper,
 * mostly via ScheduleSupport.add. It then drives ScheduleReceiver, ScheduleService or one of the
 * reminder screens. Finally it checks the database, the ALARM_ALERT alarms in the shadow
 * AlarmManager, toasts, spoken text, notifications or started activities. The shadow application
 * only queues service starts, so ScheduleSupport.runStarts builds the service and replays each
 * queued start in order. ScheduleSupport.waitFor polls while idling the main looper, so work the
 * service posts back gets to run.
 */
package com.iflytek.viafly.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.schedule.entities.ScheduleItem;
import com.iflytek.viafly.schedule.service.ScheduleReceiver;
import com.iflytek.viafly.schedule.service.ScheduleService;
import com.iflytek.viafly.schedule.ui.ScheduleEditActivity;
import com.iflytek.viafly.schedule.ui.ScheduleListActivity;
import com.iflytek.viafly.schedule.ui.ScheduleNotifyActivity;
import com.iflytek.viafly.schedule.ui.ScheduleSpeechActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.FlySetting;
import unnamed.ReminderDbHelper;
import unnamed.ScheduleHelper;

/** The rules the reminder jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {
	/**
	 * The application Robolectric gives this test; every store, alarm and screen in the test goes
	 * through it.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Without this, getInstance could return a helper still tied to an earlier test's
		// application, so reads and writes would reach the wrong database.
		ScheduleSupport.resetHelper();
	}

	@Test
	public void remindersLiveInTheirDatabaseAcrossRestarts() throws Exception {
		// Due in one hour (3,600,000 ms), so it is stored open and one alarm is set for it.
		ScheduleItem item = ScheduleSupport.add(app, "交电费", 3_600_000);
		// a new process: the helper and its database handle are made afresh; the start registers the alarms again
		ScheduleSupport.resetHelper();
		// Cancels that alarm as a restart would lose it; the next assertion shows none is left, so
		// any alarm counted later comes only from re-registering.
		app.getSystemService(android.app.AlarmManager.class).cancel(
				shadowOf(app.getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm().operation);
		assertEquals(0, ScheduleSupport.reminderAlarms(app));
		// The receiver runs once the main looper idles and starts ScheduleService; runStarts then
		// hands that start to a new service.
		app.sendBroadcast(new Intent("com.iflytek.android.viafly.news.schedule.REGISTER_AVAILABLE_ALARM")
				.setClass(app, ScheduleReceiver.class));
		ShadowLooper.idleMainLooper();
		ScheduleService service = ScheduleSupport.runStarts(app, null);
		// Polled rather than asserted at once, because registering may finish after the start has
		// returned.
		ScheduleSupport.waitFor(() -> ScheduleSupport.reminderAlarms(app) == 1);
		// The content read back by id through a helper made after the reset shows the row outlived
		// it.
		assertEquals("交电费", ScheduleHelper.getInstance(app).getRemind(item.getId()).getContent());
		// The service was built by runStarts rather than by the system, so the test destroys it
		// itself.
		service.onDestroy();
	}

	@Test
	public void theEditScreenKeepsNoReminderWithoutContentOrWithATimeGone() throws Exception {
		ScheduleItem item = new ScheduleItem();
		ScheduleItem.DateTimeField time = new ScheduleItem.DateTimeField();
		// One hour in the past, so this reminder can only fail the time check once content is
		// given.
		time.dateTime = System.currentTimeMillis() - 3_600_000;
		item.setSettingTimeField(time);
		Intent intent = new Intent(app, ScheduleEditActivity.class).putExtra("operation_type", "add")
				.putExtra("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE", item);
		ScheduleEditActivity editor = Robolectric.buildActivity(ScheduleEditActivity.class, intent).setup().get();
		// With no content yet, the first click stops at the content check and shows its toast.
		editor.findViewById(R.id.btn_new_confirm).performClick();
		assertEquals(app.getString(R.string.r_remind_content_empty), ShadowToast.getTextOfLatestToast());

		((EditText) editor.findViewById(R.id.et_remind_content)).setText("开会");
		// Screens ignore clicks within 500 ms of the last one; without this wait the second click
		// would be dropped and the toast would still be the first.
		ScheduleSupport.pastClickGuard();
		editor.findViewById(R.id.btn_new_confirm).performClick();
		assertEquals(app.getString(R.string.r_remind_dated), ShadowToast.getTextOfLatestToast());
		// Neither refusal closes the screen or stores a row.
		assertFalse(editor.isFinishing());
		assertTrue(ScheduleHelper.getInstance(app).getAvailableReminders().isEmpty());
	}

	@Test
	public void aReminderWhoseTimeHasPassedIsStoredCompleteWithoutAlarm() {
		// Due a minute ago (-60,000 ms), so add stores it already complete and switched off, with
		// no alarm.
		ScheduleItem item = ScheduleSupport.add(app, "昨天的事", -60_000);
		assertTrue(item.isCompleted());
		assertFalse(item.isOpened());
		assertEquals(1, ScheduleHelper.getInstance(app).getCompleteReminders().size());
		assertEquals(0, ScheduleSupport.reminderAlarms(app));
	}

	@Test
	public void theListSwitchTurnsTheAlarmOffAndOn() {
		ScheduleSupport.add(app, "跑步", 3_600_000);
		ScheduleListActivity list = Robolectric.buildActivity(ScheduleListActivity.class).setup().get();
		ListView rows = list.findViewById(R.id.r_lv_remind_list);
		// A row view for position 0, the only reminder, is built from the adapter and its switch
		// clicked; this turns the alarm off and clears the stored opened flag.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.layout_remind_switch).performClick();
		assertEquals(0, ScheduleSupport.reminderAlarms(app));
		assertFalse(((ScheduleItem) ScheduleHelper.getInstance(app).getAvailableReminders().get(0)).isOpened());
		// A newly built row's switch is clicked again, which sets the alarm back.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.layout_remind_switch).performClick();
		assertEquals(1, ScheduleSupport.reminderAlarms(app));
	}

	@Test
	public void theCompletedTabListsWhatHasRung() {
		ScheduleSupport.add(app, "昨天的事", -60_000);
		ScheduleListActivity list = Robolectric.buildActivity(ScheduleListActivity.class).setup().get();
		// The list opens on the pending tab, which is empty because the only reminder is past, so
		// its empty tip is shown.
		assertTrue(ScheduleSupport.texts(list).contains(app.getString(R.string.r_tip_created_empty)));
		list.findViewById(R.id.r_btn_complete).performClick();
		ListView rows = list.findViewById(R.id.r_lv_remind_list);
		// The complete tab lists the past reminder as its first row.
		assertEquals("昨天的事", ((ScheduleItem) rows.getAdapter().getItem(0)).getContent());
	}

	@Test
	public void anOverdueReminderFoundAtStartIsReadAsOverdue() throws Exception {
		// Automatic reading is switched on here, since the check below expects the overdue notice
		// to be spoken.
		FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_remind", true);
		// due an hour ago while the phone was off: still open, not complete
		ScheduleItem missed = new ScheduleItem();
		missed.setContent("吃药");
		ScheduleItem.DateTimeField time = new ScheduleItem.DateTimeField();
		time.dateTime = System.currentTimeMillis() - 3_600_000;
		missed.setSettingTimeField(time);
		missed.setOpenedFlag(true);
		missed.setCompletedFlag(false);
		// Inserted straight through the database helper, so the row keeps the flags set above:
		// open, not complete, yet overdue.
		new ReminderDbHelper(app).insertRecord2(null, missed);
		// Resets the spoken-text mark and makes speech binds connect at once, so spoken() holds
		// only what is read from here on.
		ScheduleSupport.bindSpeech(app);
		app.sendBroadcast(new Intent("com.iflytek.android.viafly.news.schedule.CHECK_DATED_ALARM")
				.setClass(app, ScheduleReceiver.class));
		ShadowLooper.idleMainLooper();
		ScheduleService service = ScheduleSupport.runStarts(app, null);
		// The expected reading is the overdue prefix string followed directly by the content.
		String expected = app.getString(R.string.notify_dated_remind_3) + "吃药";
		ScheduleSupport.waitFor(() -> ScheduleSupport.spoken().stream().anyMatch(t -> t.contains(expected)));
		// Once read out, the overdue row is counted as complete.
		assertEquals(1, ScheduleHelper.getInstance(app).getCompleteReminders().size());
		service.onDestroy();
	}

	@Test
	public void theReadingFollowsTheReminderPatternAndTimes() throws Exception {
		FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_remind", true);
		FlySetting.getInstance().putInt("com.iflytek.viafly.IFLY_NOTIFY_REMIND_PATTERN", 0);
		// Pattern 0 and times 1 are the settings under which the reading below must hold the
		// pattern text twice and no content.
		FlySetting.getInstance().putInt("com.iflytek.viafly.IFLY_NOTIFY_REMIND_TIMES", 1);
		ScheduleSupport.add(app, "开会", 60_000);
		// fireAlarm sends the next scheduled alarm's PendingIntent at once, without waiting out
		// the minute.
		ScheduleService service = ScheduleSupport.fireAlarm(app);
		String once = app.getString(R.string.notify_remind_0);
		ScheduleSupport.waitFor(() -> !ScheduleSupport.spoken().isEmpty());
		String read = ScheduleSupport.spoken().get(0);
		assertFalse(read.contains("开会"));
		// split with limit -1 keeps trailing empty pieces, so a reading that holds the quoted
		// pattern twice splits into 3 pieces, and 3 - 1 = 2 occurrences.
		assertEquals(2, read.split(java.util.regex.Pattern.quote(once), -1).length - 1);
		service.onDestroy();
	}

	@Test
	public void aHandedOverAskToSeeRemindersOpensTheList() {
		// A create answer from ScheduleSupport.voice becomes a view request with a tip by plain
		// string replacement.
		String xml = ScheduleSupport.voice("我有哪些提醒", "2026-01-01", "08:00:00", "").mXmlDoc
				.replace("<operation>create</operation>", "<operation>view</operation>")
				.replace("<focus>schedule</focus>", "<focus>schedule</focus><tip>您有以下提醒</tip>");
		// The result goes into EXTRA_DATA, as the main screen hands results to a speech screen.
		Intent heard = new Intent(app, ScheduleSpeechActivity.class).putExtra("com.iflytek.android.viafly.news.EXTRA_DATA",
				new RecognizerResult("1.0", 100, 16, "schedule", "我有哪些提醒", xml));
		ScheduleSpeechActivity speech = Robolectric.buildActivity(ScheduleSpeechActivity.class, heard).setup().get();
		// The speech screen acts during setup and closes, passing its tip on to the list it
		// starts.
		assertTrue(speech.isFinishing());
		Intent list = shadowOf(speech).getNextStartedActivity();
		assertEquals(ScheduleListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("您有以下提醒", list.getStringExtra("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE_TIP"));
	}

	@Test
	public void theBarEntryReopensTheNotifyScreenAndBackClearsAll() throws Exception {
		ScheduleSupport.add(app, "开会", 60_000);
		ScheduleService service = ScheduleSupport.fireAlarm(app);
		NotificationManager bar = app.getSystemService(NotificationManager.class);
		// Waits until the fired alarm has put exactly one entry in the notification bar.
		ScheduleSupport.waitFor(() -> shadowOf(bar).size() == 1);
		// Takes the activity started when the alarm rang off the queue, so the next one checked is
		// the one the bar entry causes.
		shadowOf(app).getNextStartedActivity();

		// Sends the entry's content intent as a tap would; the start it queues is handed to the
		// same service instance.
		bar.getActiveNotifications()[0].getNotification().contentIntent.send();
		ScheduleSupport.runStarts(app, service);
		ScheduleSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent again = shadowOf(app).getNextStartedActivity();
		assertEquals(ScheduleNotifyActivity.class.getName(), again.getComponent().getClassName());

		ScheduleNotifyActivity notify = Robolectric.buildActivity(ScheduleNotifyActivity.class, again).setup().get();
		// Back is pressed through onKeyDown, which must close the notify screen.
		notify.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(notify.isFinishing());
		// The starts queued by the back press go to the same service, after which the bar must be
		// empty.
		ScheduleSupport.runStarts(app, service);
		ScheduleSupport.waitFor(() -> shadowOf(bar).size() == 0);
		service.onDestroy();
	}
}
