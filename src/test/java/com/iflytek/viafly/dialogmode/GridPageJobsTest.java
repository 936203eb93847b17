/*
 * Drives Home's grid page with one recognizer result per focus and checks that each result starts
 * the expected screen. A contact is added first, and every case goes through one DialogModeSupport
 * instance in turn. Each case's result XML is built by wrapping its focus and body in a result
 * element, and the test waits for the matching activity to start. A final dialog-focus result must
 * show the no-result tip instead, and that dialog is then dismissed.
 */
package com.iflytek.viafly.dialogmode;

import static com.iflytek.viafly.dialogmode.DialogModeSupport.cloud;
import static com.iflytek.viafly.dialogmode.DialogModeSupport.shownDialog;
import static com.iflytek.viafly.dialogmode.DialogModeSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.iflytek.viafly.app.ui.AppSpeechActivity;
import com.iflytek.viafly.call.ui.CallContactActivity;
import com.iflytek.viafly.news.ui.NewsActivity;
import com.iflytek.viafly.schedule.ui.ScheduleEditActivity;
import com.iflytek.viafly.sms.PhoneProviders;
import com.iflytek.viafly.sms.ui.SmsWriteActivity;
import com.iflytek.viafly.surf_internet.ui.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** On Home's grid page the launcher's function handlers take a result to its feature's screen. */
@RunWith(RobolectricTestRunner.class)
public class GridPageJobsTest {

	@Test
	public void eachFocusOpensItsScreenOrTheNoResultTip() throws Exception {
		// The provider is installed before the contact is added, because the call and message
		// cases both name 张三.
		PhoneProviders.install();
		PhoneProviders.addContact("张三", "13800000001");
		DialogModeSupport home = new DialogModeSupport(0);
		// Each row holds the focus, the spoken text, the XML that follows the focus inside the
		// result element, and the activity class expected to start. The news row has an empty
		// body, so its result holds only the focus.
		Object[][] cases = {
			{"telephone", "打电话给张三", "<action><operation>call</operation></action><object><name>张三</name></object>",
					CallContactActivity.class},
			{"message", "发短信给张三明天见", "<action><operation>send</operation></action><object><name>张三</name></object>"
					+ "<content>明天见</content>", SmsWriteActivity.class},
			{"schedule", "明天九点提醒我开会", "<action><operation>create</operation></action><object><name>开会</name>"
					+ "<datetime date=\"2030-01-02\" time=\"09:00:00\"/></object><content>开会</content>",
					ScheduleEditActivity.class},
			{"app", "打开计算器", "<action><operation>launch</operation></action><object><name>计算器</name></object>",
					AppSpeechActivity.class},
			{"website", "打开新浪", "<object><name>新浪</name><code>http://www.sina.com.cn</code></object>",
					BrowserActivity.class},
			{"map", "去天安门怎么走", "<action><operation>route</operation></action><object><point>天安门</point>"
					+ "<url>http://map.example/route</url></object>", BrowserActivity.class},
			{"lbs", "附近的银行", "<object><name>银行</name><url>http://map.example/lbs</url></object>", BrowserActivity.class},
			{"news", "听新闻", "", NewsActivity.class},
		};
		for (Object[] c : cases) {
			// For the telephone row this sends 打电话给张三 with
			// <result><focus>telephone</focus><action>…</action><object>…</object></result>.
			home.say(cloud((String) c[1], "<result><focus>" + c[0] + "</focus>" + c[2] + "</result>"));
			Intent started = home.awaitStart((Class<?>) c[3]);
			// Only the message case checks an extra: the text after the name, 明天见, must arrive as
			// the SMS content.
			if ("message".equals(c[0])) {
				assertEquals("明天见", started.getStringExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_CONTENT"));
			}
		}

		// The answer inside this dialog-focus result does not open a screen; the test expects the
		// tip dialog with that exact text.
		home.say(cloud("你好吗", "<result><focus>dialog</focus><object><answer>我很好</answer></object></result>"));
		waitFor("no-result tip", () -> "对不起，没有听懂您说的话，请换个说法再试".equals(shownDialog()));
		// The dialog is dismissed so it does not stay the latest shown dialog.
		ShadowDialog.getLatestDialog().dismiss();
	}
}
