/*
 * Drives the text-message screens and services through the fake phone of PhoneTestBase: writing
 * and sending by hand and by voice, the radio's send report, a received text, the conversation
 * list and the speech page. Input reaches the app as intents and broadcasts. Results are read back
 * from PhoneProviders, the SmsManager shadow, notifications, toasts and spoken(). Tests that
 * depend on speech or background work poll with waitFor, which keeps running the main looper.
 * ShadowRadioSmsManager is installed so that divideMessage works without a radio service.
 */
package com.iflytek.viafly.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.iflytek.android.viafly.news.R;
import com.iflytek.msc.MSC;
import com.iflytek.shadows.LocalAsr;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.sms.ui.SmsWriteActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The jobs of texts: write and send, incoming texts, the list of conversations. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioSmsManager.class)
public class SmsJobsTest extends PhoneTestBase {

	/**
	 * Takes name and number pairs: writeTo(app, "张三", "13800000001") gives one ContactItem, no
	 * pairs gives an empty list, and an odd count throws ArrayIndexOutOfBoundsException.
	 */
	static Intent writeTo(android.content.Context context, String... nameNumber) {
		ArrayList<ContactItem> to = new ArrayList<>();
		for (int i = 0; i < nameNumber.length; i += 2) {
			to.add(new ContactItem(null, nameNumber[i], null, nameNumber[i + 1], null, null));
		}
		return new Intent(context, SmsWriteActivity.class)
				.putParcelableArrayListExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_ITEMS", to);
	}

	@Test
	public void writesByHandAndSendsToTwoContacts() {
		SmsWriteActivity write = Robolectric.buildActivity(SmsWriteActivity.class,
				writeTo(app, "张三", "13800000001", "李四", "13900000002")).setup().get();
		((EditText) write.findViewById(R.id.sms_write_edit)).setText("明天见");
		write.findViewById(R.id.send_btn).performClick();

		// Each recipient gets its own outbox row, and the first row belongs to the first
		// recipient.
		try (Cursor outbox = PhoneProviders.sms("type = 4")) {
			assertEquals(2, outbox.getCount());
			outbox.moveToFirst();
			assertEquals("13800000001", outbox.getString(outbox.getColumnIndex("address")));
			assertEquals("明天见", outbox.getString(outbox.getColumnIndex("body")));
		}
		// The last send went to the second number, so the texts were sent in list order.
		assertEquals("13900000002",
				shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
		assertTrue(write.isFinishing());
	}

	@Test
	public void writesByVoiceAndSendsOnSaySend() throws Exception {
		// The words come in two parts, and the stored body must show them joined.
		MSC.answer("{\"ws\":[{\"cw\":[{\"w\":\"明天\"}]},{\"cw\":[{\"w\":\"见\"}]}]}");
		LocalAsr.hear("发送");
		SmsWriteActivity write = Robolectric.buildActivity(SmsWriteActivity.class,
				writeTo(app, "张三", "13800000001").putExtra("com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE", 1))
				.setup().get();
		// Sending finishes the activity, so the test waits for that instead of a fixed delay.
		waitFor(write::isFinishing);
		try (Cursor outbox = PhoneProviders.sms("type = 4 AND address = ?", "13800000001")) {
			assertTrue(outbox.moveToFirst());
			assertEquals("明天见", outbox.getString(outbox.getColumnIndex("body")));
		}
		// The read-back prompt keeps its [r1] and [r0] markers as spoken() records them.
		assertTrue(spoken().contains("发短信给[r1]张三,[r0]明天见"));
	}

	/** The radio reports each part's outcome through the sent intent, as SmsManager does. */
	private void radioReports(int resultCode) {
		// Only the first part's PendingIntent is replayed; a text this short has one part.
		android.app.PendingIntent sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams()
				.getSentIntents().get(0);
		// Idling the looper runs the receiver before the asserts that follow.
		app.sendOrderedBroadcast(shadowOf(sent).getSavedIntent(), null, null, null, resultCode, null, null);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void sentTextMovesToSentAndAFailureIsTold() {
		// The failure count is static; resetting it keeps earlier tests out of the notification
		// text.
		com.iflytek.viafly.sms.transaction.SmsSendReceiver.resetFailedCount();
		Robolectric.buildActivity(SmsWriteActivity.class, writeTo(app, "张三", "13800000001")
				.putExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_CONTENT", "到了")).setup().get()
				.findViewById(R.id.send_btn).performClick();
		// After RESULT_OK the text must be found in the sent box, type 2.
		radioReports(android.app.Activity.RESULT_OK);
		try (Cursor sent = PhoneProviders.sms("type = 2")) {
			assertEquals(1, sent.getCount());
		}

		Robolectric.buildActivity(SmsWriteActivity.class, writeTo(app, "李四", "13900000002")
				.putExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_CONTENT", "晚点到")).setup().get()
				.findViewById(R.id.send_btn).performClick();
		// A generic failure must leave the text as type 5 and raise one notification.
		radioReports(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		try (Cursor failed = PhoneProviders.sms("type = 5")) {
			assertTrue(failed.moveToFirst());
			assertEquals("13900000002", failed.getString(failed.getColumnIndex("address")));
		}
		android.app.NotificationManager nm = app.getSystemService(android.app.NotificationManager.class);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals(app.getString(R.string.sms_notification_failed_multiple_desc),
				shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());
	}

	/** A GSM SMS-DELIVER PDU from this number with this UCS-2 text (no service centre). */
	static byte[] deliverPdu(String from, String text) {
		java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
		pdu.write(0x00);
		pdu.write(0x04);
		pdu.write(from.length());
		pdu.write(0x81);
		// Digits are packed two per byte in swapped order and padded with F when their count is
		// odd. "13800000001" becomes "13800000001F", and its first pair is written as 0x31.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0x00);
		pdu.write(0x08);
		for (int b : new int[] { 0x62, 0x21, 0x41, 0x01, 0x00, 0x00, 0x00 }) {
			pdu.write(b);
		}
		// The length byte counts UTF-16BE bytes, so 晚上吃饭吗 gives 10. Only bodies up to 255 bytes
		// fit.
		byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		return pdu.toByteArray();
	}

	/** The radio hands a text to the phone: the ordered SMS_RECEIVED broadcast; then the service it starts runs. */
	static android.app.Service receiveText(android.content.Context app, String from, String text) {
		Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { deliverPdu(from, text) }).putExtra("format", "3gpp");
		app.sendOrderedBroadcast(received, null);
		ShadowLooper.idleMainLooper();
		Intent started;
		do {
			started = shadowOf((android.app.Application) app).getNextStartedService();
		} while (!started.getComponent().getClassName().endsWith("SmsReceiverService"));
		// The service is built from the captured intent and given a single onStartCommand with
		// start id 1.
		return Robolectric.buildService(com.iflytek.viafly.sms.transaction.SmsReceiverService.class, started).create()
				.startCommand(0, 1).get();
	}

	@Test
	public void incomingTextIsStoredAndReadAloud() throws Exception {
		// With a stored contact, the announcement can use the name instead of the number.
		PhoneProviders.addContact("张三", "13800000001");
		receiveText(app, "13800000001", "晚上吃饭吗");
		try (Cursor inbox = PhoneProviders.sms("type = 1")) {
			assertTrue(inbox.moveToFirst());
			assertEquals("晚上吃饭吗", inbox.getString(inbox.getColumnIndex("body")));
		}
		// The announcement is spoken after the service returns, so it is polled for.
		waitFor(() -> spoken().contains("张三[r0]发来短信"));
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(com.iflytek.viafly.sms.ui.SmsShowActivity.class.getName(), shown.getComponent().getClassName());
	}


	@Test
	public void incomingTextIsAnsweredByVoice() throws Exception {
		unnamed.FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE", true);
		PhoneProviders.addContact("张三", "13800000001");
		// 回复 is queued before the text arrives, so it is ready when the reply question is asked.
		LocalAsr.hear("回复");
		receiveText(app, "13800000001", "晚上吃饭吗");
		// The array lets the lambda keep the intent it took. Each poll consumes the next started
		// activity, so any other activity started earlier is skipped.
		Intent[] reply = new Intent[1];
		waitFor(() -> (reply[0] = shadowOf(app).getNextStartedActivity()) != null
				&& SmsWriteActivity.class.getName().equals(reply[0].getComponent().getClassName()));
		assertTrue(spoken().contains("张三[r0]发来短信[p300]需要回复吗"));
		assertEquals("13800000001", ((ContactItem) reply[0].getParcelableArrayListExtra(
				"com.iflytek.android.viafly.news.sms.EXTRA_SMS_ITEMS").get(0)).getNumber());
	}

	@Test
	public void listsConversationsAndShowsOneText() {
		PhoneProviders.addContact("张三", "13800000001");
		// Three texts come from two addresses, and the dates 1000, 3000 and 2000 make the unread
		// 晚上吃饭吗 the newest of all.
		PhoneProviders.addInbox("13800000001", "早上好", 1000, true);
		PhoneProviders.addInbox("13800000001", "晚上吃饭吗", 3000, false);
		PhoneProviders.addInbox("10086", "话费余额", 2000, true);
		com.iflytek.viafly.sms.ui.SmsListActivity list = Robolectric.buildActivity(
				com.iflytek.viafly.sms.ui.SmsListActivity.class).setup().get();
		android.widget.ListView rows = list.findViewById(R.id.sms_list);
		shadowOf(rows).populateItems();
		// One row per address, newest first: 张三's conversation at 3000 comes before 10086 at 2000,
		// and each row shows its latest text.
		assertEquals(2, rows.getChildCount());
		android.view.View newest = rows.getChildAt(0);
		assertEquals("张三", ((android.widget.TextView) newest.findViewById(R.id.sms_contact)).getText().toString());
		assertEquals("晚上吃饭吗", ((android.widget.TextView) newest.findViewById(R.id.sms_text)).getText().toString());
		assertEquals("话费余额",
				((android.widget.TextView) rows.getChildAt(1).findViewById(R.id.sms_text)).getText().toString());

		shadowOf(rows).performItemClick(0);
		Intent open = shadowOf(list).getNextStartedActivity();
		// The show screen is built from the captured intent, which the list's click only recorded.
		com.iflytek.viafly.sms.ui.SmsShowActivity show = Robolectric.buildActivity(
				com.iflytek.viafly.sms.ui.SmsShowActivity.class, open).setup().get();
		assertEquals("张三", ((android.widget.TextView) show.findViewById(R.id.sms_show_name)).getText().toString());
		android.widget.Gallery gallery = show.findViewById(R.id.sms_gallery);
		assertEquals("晚上吃饭吗", ((android.widget.TextView) gallery.getAdapter().getView(0, null, gallery)
				.findViewById(R.id.sms_gallery_content)).getText().toString());
		// Showing the unread text must mark it read in the provider.
		try (Cursor read = PhoneProviders.sms("body = ? AND read = 1", "晚上吃饭吗")) {
			assertEquals(1, read.getCount());
		}
	}

	@Test
	public void aTextWithoutRecipientOrWordsIsNotSent() {
		SmsWriteActivity nobody = Robolectric.buildActivity(SmsWriteActivity.class, writeTo(app)
				.putExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_CONTENT", "到了")).setup().get();
		nobody.findViewById(R.id.send_btn).performClick();
		assertEquals(app.getString(R.string.sms_no_number), ShadowToast.getTextOfLatestToast());

		SmsWriteActivity empty = Robolectric.buildActivity(SmsWriteActivity.class,
				writeTo(app, "张三", "13800000001")).setup().get();
		empty.findViewById(R.id.send_btn).performClick();
		assertEquals(app.getString(R.string.sms_no_content), ShadowToast.getTextOfLatestToast());
		// Neither refused send may close its screen or store a row.
		assertTrue(!nobody.isFinishing() && !empty.isFinishing());
		try (Cursor all = PhoneProviders.sms(null)) {
			assertEquals(0, all.getCount());
		}
	}

	@Test
	public void sayingCancelDropsTheText() throws Exception {
		// A text was dictated, but 取消 must drop it without storing anything.
		MSC.answer("{\"ws\":[{\"cw\":[{\"w\":\"明天见\"}]}]}");
		LocalAsr.hear("取消");
		SmsWriteActivity write = Robolectric.buildActivity(SmsWriteActivity.class,
				writeTo(app, "张三", "13800000001").putExtra("com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE", 1))
				.setup().get();
		waitFor(write::isFinishing);
		try (Cursor all = PhoneProviders.sms(null)) {
			assertEquals(0, all.getCount());
		}
		// The cancel prompt may be spoken after the screen finishes, so it gets a wait of its own.
		waitFor(() -> spoken().contains(app.getString(R.string.voice_interation_sms_cancel)));
	}

	@Test
	public void smsPageHandsTheSpokenTextToTheWriter() throws Exception {
		PhoneProviders.addContact("张三", "13800000001");
		// The result names 张三 and the content 明天见, which the page hands on through the contact
		// step.
		MSC.answer("<biz_result><rawtext>发短信给张三明天见</rawtext><status>success</status><result><focus>message"
				+ "</focus><action><operation>send</operation></action><object><name>张三</name></object>"
				+ "<content>明天见</content></result></biz_result>");
		com.iflytek.viafly.sms.ui.SmsSpeechActivity page = Robolectric.buildActivity(
				com.iflytek.viafly.sms.ui.SmsSpeechActivity.class).setup().get();
		// The click-to-speak view is found by walking the window's view tree.
		withText(page.getWindow().getDecorView(), page.getString(R.string.click_speak)).performClick();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(com.iflytek.viafly.sms.ui.SmsContactActivity.class.getName(), next[0].getComponent().getClassName());
		// The contact screen, run from the captured intent, must resolve 张三 to the stored number
		// and then start the writer.
		Robolectric.buildActivity(com.iflytek.viafly.sms.ui.SmsContactActivity.class, next[0]).setup();
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(SmsWriteActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("13800000001", ((ContactItem) next[0].getParcelableArrayListExtra(
				"com.iflytek.android.viafly.news.sms.EXTRA_SMS_ITEMS").get(0)).getNumber());
		assertEquals("明天见", next[0].getStringExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_CONTENT"));
	}
}
