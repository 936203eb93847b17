/*
 * Exercises voice calling and incoming calls. callXml builds a cloud call command; sayOnCallPage
 * speaks it on the call page, and sayOnHome hands it to the launcher manager as the main screen
 * would. Tests follow the intents to the contact list, the auto-dial countdown and the final
 * ACTION_CALL. phoneState broadcasts phone-state changes and drives one CallReceiverService
 * controller, kept across calls within a test and destroyed by the After method.
 */
package com.iflytek.viafly.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iflytek.android.viafly.news.R;
import com.iflytek.msc.MSC;
import com.iflytek.shadows.LocalAsr;
import com.iflytek.viafly.call.transaction.CallReceiverService;
import com.iflytek.viafly.call.ui.AutoDialActivity;
import com.iflytek.viafly.call.ui.CallContactActivity;
import com.iflytek.viafly.call.ui.CallSpeechActivity;
import com.iflytek.viafly.sms.PhoneProviders;
import com.iflytek.viafly.sms.PhoneTestBase;
import com.iflytek.viafly.sms.ShadowRadioSmsManager;
import com.iflytek.viafly.sms.ui.AutoReplySmsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The jobs of calls: call a contact by voice with auto-dial, incoming calls announced. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioSmsManager.class)
public class CallJobsTest extends PhoneTestBase {

	static String callXml(String name) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><biz_result><rawtext>打电话给" + name + "</rawtext>"
				+ "<status>success</status><result><focus>telephone</focus><action><operation>call</operation></action><object><name>" + name
				+ "</name></object></result></biz_result>";
	}

	/** Says the command on the call page; returns the page the result opens. */
	Intent sayOnCallPage(String answer) throws Exception {
		// The answer is queued before the page is built and the speak button is clicked, so the
		// recognizer has it when listening starts.
		MSC.answer(answer);
		CallSpeechActivity page = Robolectric.buildActivity(CallSpeechActivity.class).setup().get();
		withText(page.getWindow().getDecorView(), page.getString(R.string.click_speak)).performClick();
		// A one-element array lets the lambda store the started intent, because lambdas capture
		// only effectively final locals.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
		return next[0];
	}

	/** A command heard by voice on the main screen (entry mode 1), handed on as Home hands it. */
	static Intent sayOnHome(android.content.Context app, String xml) throws Exception {
		com.iflytek.business.speech.RecognizerResult result = new com.iflytek.business.speech.RecognizerResult(
				"1.0", 90, 16, "telephone", "打电话", xml);
		// Entry mode 1 marks the result as heard on the main screen, and handleGridMode must
		// report it as handled.
		result.setEntryMode(1);
		assertTrue(unnamed.LauncherManager.getInstance().handleGridMode(app, result));
		return shadowOf((android.app.Application) app).getNextStartedActivity();
	}

	@Test
	public void offersTheNumbersOfAContactAndAutoDialsTheChosenOne() throws Exception {
		PhoneProviders.addContact("张三", "13800000001", "05512345678");
		// Queues the local recognizer's reply to the prompt that asks which number to use.
		LocalAsr.hear("055的号码");
		Intent list = sayOnHome(app, callXml("张三"));
		Robolectric.buildActivity(CallContactActivity.class, list).setup();
		Intent[] dial = new Intent[1];
		waitFor(() -> (dial[0] = shadowOf(app).getNextStartedActivity()) != null);
		// The prompt names each number by its first three digits: 13800000001 gives 138 and
		// 05512345678 gives 055, and the heard 055 picks the second.
		assertTrue(spoken().contains("请选择[n1]138的号码[p300]还是[n1]055的号码"));
		assertEquals(AutoDialActivity.class.getName(), dial[0].getComponent().getClassName());

		AutoDialActivity countdown = Robolectric.buildActivity(AutoDialActivity.class, dial[0]).setup().get();
		// The countdown shows the chosen number; when it runs out, the dial intent below is
		// started.
		assertTrue(withText(countdown.getWindow().getDecorView(), "05512345678") != null);
		Intent[] call = new Intent[1];
		waitFor(() -> (call[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CALL, call[0].getAction());
		assertEquals("tel:05512345678", call[0].getDataString());
		assertTrue(spoken().contains("[r1]张三[r0]"));
	}

	@Test
	public void offlineAnUnknownWordGivesNoResult() throws Exception {
		// With Wi-Fi off the local recognizer is used, and a phrase with no calling meaning ends
		// in the no-result alert.
		testsupport.Device.setWifi(false);
		LocalAsr.hear("天气怎么样");
		CallSpeechActivity page = Robolectric.buildActivity(CallSpeechActivity.class).setup().get();
		withText(page.getWindow().getDecorView(), page.getString(R.string.click_speak)).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("没有识别结果，请再说一次", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void cancelStopsTheAutoDial() throws Exception {
		// The extras give the number, name and speech scene that the countdown screen reads.
		Intent dial = new Intent(app, AutoDialActivity.class)
				.putExtra("com.iflytek.android.viafly.news.call.AUTO_DIAL_NUMBER", "13800000001")
				.putExtra("com.iflytek.android.viafly.news.call.AUTO_DIAL_NAME", "张三")
				.putExtra("com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE", 1);
		AutoDialActivity countdown = Robolectric.buildActivity(AutoDialActivity.class, dial).setup().get();
		withText(countdown.getWindow().getDecorView(), countdown.getString(R.string.cancel)).performClick();
		assertTrue(countdown.isFinishing());
		// Waits in real time and then runs the looper, so a dial the cancelled countdown still had
		// pending would show up as a started activity.
		Thread.sleep(3500);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void callPageHandsTheSpokenNameToTheContactList() throws Exception {
		PhoneProviders.addContact("张三", "13800000001", "05512345678");
		Intent list = sayOnCallPage(callXml("张三"));
		assertEquals(CallContactActivity.class.getName(), list.getComponent().getClassName());
		ActivityController<CallContactActivity> contacts = Robolectric.buildActivity(CallContactActivity.class, list)
				.setup();
		Intent[] found = new Intent[1];
		waitFor(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
		// The intent the list page starts is fed back to the same page as a new intent, after
		// which both numbers are shown.
		contacts.newIntent(found[0]);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		android.view.View page = contacts.get().getWindow().getDecorView();
		assertTrue(withText(page, "13800000001") != null && withText(page, "05512345678") != null);
	}

	@Test
	public void aContactWithOneNumberIsAutoDialledAtOnce() throws Exception {
		PhoneProviders.addContact("李四", "13900000002");
		// A contact with only one number skips the choice prompt and goes straight to auto-dial
		// with that number.
		Robolectric.buildActivity(CallContactActivity.class, sayOnHome(app, callXml("李四"))).setup();
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(AutoDialActivity.class.getName(), dial.getComponent().getClassName());
		assertEquals("13900000002", dial.getStringExtra("com.iflytek.android.viafly.news.call.AUTO_DIAL_NUMBER"));
	}

	@Test
	public void anUnknownNameIsToldNoContact() throws Exception {
		PhoneProviders.addContact("李四", "13900000002");
		CallSpeechActivity page = Robolectric.buildActivity(CallSpeechActivity.class).setup().get();
		// 王五 is not among the contacts, so a dialog appears and no page is started.
		MSC.answer(callXml("王五"));
		withText(page.getWindow().getDecorView(), page.getString(R.string.click_speak)).performClick();
		waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
		assertEquals(null, shadowOf(page).getNextStartedActivity());
	}

	/** The phone's state changes (PHONE_STATE to the manifest receiver); the service it starts handles it. */
	static void phoneState(android.content.Context app, String state, String number) {
		// state and incoming_number are the extras the phone-state broadcast carries; idling the
		// looper lets the manifest receiver run.
		app.sendBroadcast(new Intent(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra("state", state).putExtra("incoming_number", number));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		Intent started;
		// Other services started by the broadcast are taken off the queue until the
		// CallReceiverService start is found.
		do {
			started = shadowOf((android.app.Application) app).getNextStartedService();
		} while (!started.getComponent().getClassName().endsWith("CallReceiverService"));
		// The service is created once per test and reused, so the RINGING state it saw is still
		// there when IDLE arrives.
		if (service == null) {
			service = Robolectric.buildService(CallReceiverService.class, started).create();
		}
		service.withIntent(started).startCommand(0, 1);
	}

	static org.robolectric.android.controller.ServiceController<CallReceiverService> service;

	@org.junit.After
	public void stopService() {
		// Destroying and clearing it keeps service state from leaking into the next test.
		if (service != null) {
			service.destroy();
			service = null;
		}
	}

	@Test
	public void incomingCallerIsAnnounced() throws Exception {
		PhoneProviders.addContact("张三", "13800000001");
		phoneState(app, "RINGING", "13800000001");
		waitFor(() -> spoken().contains("[r1]张三[r0]来电"));
	}

	@Test
	public void missedCallIsAutoRepliedWhileAutoReplyIsOn() throws Exception {
		PhoneProviders.addContact("张三", "13800000001");
		phoneState(app, "RINGING", "13800000001");
		// RINGING straight to IDLE, with no OFFHOOK between, is a missed call, and it opens the
		// auto-reply screen.
		phoneState(app, "IDLE", "13800000001");
		Intent[] reply = new Intent[1];
		waitFor(() -> (reply[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(AutoReplySmsActivity.class.getName(), reply[0].getComponent().getClassName());
		AutoReplySmsActivity screen = Robolectric.buildActivity(AutoReplySmsActivity.class, reply[0]).setup().get();
		screen.findViewById(R.id.reply_btn).performClick();
		// Message type 4 is the SMS outbox; the sent reply must carry the first sample reply text.
		try (android.database.Cursor outbox = PhoneProviders.sms("type = 4 AND address = ?", "13800000001")) {
			assertTrue(outbox.moveToFirst());
			assertEquals(app.getResources().getStringArray(R.array.settings_auto_reply_sms_sample)[0],
					outbox.getString(outbox.getColumnIndex("body")));
		}
	}

	@Test
	public void noAutoReplyToAnAnsweredCallOrWhileItIsOff() throws Exception {
		phoneState(app, "RINGING", "13800000001");
		// Ringing, then answered (OFFHOOK), then IDLE is not a missed call, so no reply is due.
		phoneState(app, "OFFHOOK", "13800000001");
		phoneState(app, "IDLE", "13800000001");
		// Once auto-reply is switched off, even a missed call must start nothing.
		unnamed.FlySetting.getInstance().putBoolean("com.iflytek.viafly.ifly_auto_reply_sms", false);
		phoneState(app, "RINGING", "13900000002");
		phoneState(app, "IDLE", "13900000002");
		Thread.sleep(500);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
