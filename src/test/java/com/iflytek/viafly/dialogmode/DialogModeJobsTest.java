/*
 * Robolectric tests that drive the home screen's dialog mode end to end. Each test feeds a
 * prepared cloud or local recognition result through DialogModeSupport.say. It then waits for what
 * that focus should produce: an activity start, a fragment of the dialog page, spoken text, or a
 * tip dialog. Fake phone providers hold the contacts and the SMS store. Shadows of the package,
 * SMS and connectivity managers set the device state. Table-driven tests loop over rows, so each
 * failure message starts with the focus under test.
 */
package com.iflytek.viafly.dialogmode;

import static com.iflytek.viafly.dialogmode.DialogModeSupport.cloud;
import static com.iflytek.viafly.dialogmode.DialogModeSupport.shownDialog;
import static com.iflytek.viafly.dialogmode.DialogModeSupport.spoken;
import static com.iflytek.viafly.dialogmode.DialogModeSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.telephony.SmsManager;

import com.iflytek.msc.MSC;
import com.iflytek.shadows.LocalAsr;
import com.iflytek.viafly.news.ui.NewsActivity;
import com.iflytek.viafly.sms.PhoneProviders;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;
import com.iflytek.viafly.surf_internet.ui.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppManager;
import testsupport.Device;

/** One result of each focus, said to Home on its dialog page, carried out by its handler or focus task. */
@RunWith(RobolectricTestRunner.class)
public class DialogModeJobsTest {
	/**
	 * Created fresh in setUp after the providers are installed, so every test starts with the same
	 * two contacts.
	 */
	private DialogModeSupport home;

	@Before
	public void setUp() {
		PhoneProviders.install();
		PhoneProviders.addContact("张三", "13800000001");
		// The second contact has two numbers, which the which-number tests rely on. The first has
		// one, so calling that contact dials at once.
		PhoneProviders.addContact("李四", "13800000002", "055165331234");
		home = new DialogModeSupport();
	}

	@Test
	public void searchFocusesOpenTheirScreen() throws Exception {
		// The second column is the spoken text. The third is XML placed after the focus inside the
		// result element, and it is empty for news because only the focus matters there.
		String[][] cases = {
			// focus, what was said, result, screen, its address
			{"website", "打开新浪网", "<action><operation>open</operation></action><object><name>新浪</name>"
					+ "<code>http://www.sina.com.cn</code></object>", "browser", "http://www.sina.com.cn"},
			{"stock", "浦发银行股价", "<object><name>浦发银行</name><code>600000</code></object>", "browser",
					"http://m.baidu.com/s?word=%E6%B5%A6%E5%8F%91%E9%93%B6%E8%A1%8C"},
			{"map", "西单怎么走", "<action><operation>route</operation></action><object><point client=\"true\">西单"
					+ "</point><url>http://map.example/route</url></object>", "browser", "http://map.example/route"},
			{"lbs", "附近的餐馆", "<object><name>餐馆</name><url>http://map.example/lbs</url></object>", "browser",
					"http://map.example/lbs"},
			{"other", "天空为什么是蓝的", "<object><name>天空为什么是蓝的</name></object>", "browser",
					"http://m.baidu.com/s?word=%E5%A4%A9%E7%A9%BA"},
			{"news", "听新闻", "", "news", null},
		};
		for (String[] c : cases) {
			home.say(cloud(c[1], "<result><focus>" + c[0] + "</focus>" + c[2] + "</result>"));
			// News has no browser step; the result must reach NewsActivity under the same extra
			// key that LauncherManager.startItemActivity uses.
			if ("news".equals(c[3])) {
				Intent news = home.awaitStart(NewsActivity.class);
				assertTrue(c[0], news.hasExtra("com.iflytek.android.viafly.news.EXTRA_DATA"));
			} else {
				Intent browser = home.awaitStart(BrowserActivity.class);
				BrowserFilterResult shown = browser.getParcelableExtra("com.iflytek.viafly.browser.EXTRA_FILTER_RESULT");
				// startsWith lets the search address carry more query text after the expected
				// prefix, and the failure message shows the actual address.
				assertTrue(c[0] + ": " + shown.getSearchUrl(), shown.getSearchUrl().startsWith(c[4]));
			}
			// Every case also requires the spoken text to appear as the page's questionText.
			assertTrue(c[0], home.page().contains("\"questionText\":\"" + c[1] + "\""));
		}
	}

	@Test
	public void answersInTheDialog() throws Exception {
		String[][] cases = {
			// focus, what was said, result, on the page, spoken
			{"flight", "北京到上海的航班", "<tip>为您找到北京到上海的航班</tip><object><url>http://flight.example/q</url></object>",
					"addE('WidgetWebviewContainer','{\"url\":\"http://flight.example/q\"", "为您找到北京到上海的航班"},
			{"train", "北京到上海的火车", "<tip>为您找到北京到上海的火车</tip><object><url>http://train.example/q</url></object>",
					"addE('WidgetWebviewContainer','{\"url\":\"http://train.example/q\"", "为您找到北京到上海的火车"},
			{"translation", "翻译你好", "<object><original>你好</original><translated>hello</translated></object>",
					"\"answerText\":\"hello\"", "hello"},
			{"dialog", "你好吗", "<object><question>你好吗</question><answer>我很好</answer></object>",
					"\"answerText\":\"我很好\"", "我很好"},
		};
		for (String[] c : cases) {
			home.say(cloud(c[1], "<result><focus>" + c[0] + "</focus>" + c[2] + "</result>"));
			home.waitForPage(c[3]);
			// waitFor polls until speech contains the text, rather than asserting once.
			waitFor(c[4] + " spoken", () -> spoken().contains(c[4]));
		}
	}

	@Test
	public void telephoneCallsTheNumberAfterSayingSo() throws Exception {
		home.say(cloud("打电话给10086", "<result><focus>telephone</focus><action><operation>call</operation>"
				+ "</action><object><code>10086</code></object></result>"));
		// A bare number gives a call view marked contactOnlyNum, and the call intent must dial
		// exactly that number as a tel URI.
		home.waitForPage("addE('WidgetCallView','{\"contactOnlyNum\":true,\"contactPhone\":\"10086\"");
		assertTrue(home.page().contains("\"answerText\":\"正在呼叫10086\""));
		Intent call = home.awaitStart("a call", i -> Intent.ACTION_CALL.equals(i.getAction()));
		assertEquals("tel:10086", call.getDataString());
	}

	@Test
	public void telephoneByNameCallsTheContactOrAsksWhichNumber() throws Exception {
		home.say(cloud("打电话给张三", "<result><focus>telephone</focus><action><operation>call</operation>"
				+ "</action><object><name>张三</name></object></result>"));
		home.waitForPage("\"answerText\":\"正在呼叫张三\"");
		assertEquals("tel:13800000001", home.awaitStart("a call", i -> Intent.ACTION_CALL.equals(i.getAction()))
				.getDataString());

		// A contact with two numbers gets a phone list in provider order and a question, instead
		// of a call.
		home.say(cloud("打电话给李四", "<result><focus>telephone</focus><action><operation>call</operation>"
				+ "</action><object><name>李四</name></object></result>"));
		home.waitForPage("addE('WidgetPhoneListView','{\"phoneViewIcon\":\"\",\"phoneViewTitle\":\"李四\","
				+ "\"phoneViewFocus\":\"telephone\",\"phoneNumList\":[\"13800000002\",\"055165331234\"]");
		assertTrue(home.page().contains("\"answerText\":\"手机号，还是电话\""));
	}

	@Test
	public void spokenReplyToWhichNumberCallsThatNumber() throws Exception {
		// Queued before say because the follow-up listening starts by itself after the question.
		// The reply selects the contact's second listed number, which the call must then dial.
		LocalAsr.hear("电话"); // the local grammar of the follow-up hears it; the cloud has no answer
		home.say(cloud("打电话给李四", "<result><focus>telephone</focus><action><operation>call</operation>"
				+ "</action><object><name>李四</name></object></result>"));
		home.waitForPage("\"answerText\":\"手机号，还是电话\"");
		assertEquals("tel:055165331234", home.awaitStart("a call", i -> Intent.ACTION_CALL.equals(i.getAction()))
				.getDataString());
		// The reply itself is shown on the page as a new question.
		assertTrue(home.page().contains("\"questionText\":\"电话\""));
	}

	@Test
	public void replyNotUnderstoodToWhichNumberAsksAgain() throws Exception {
		// A dialog-focus reply is no number choice. The test checks it leads to the repeat prompt
		// and is not looked up as a contact name.
		MSC.answer("<biz_result><rawtext>嗯</rawtext><status>success</status><result><focus>dialog</focus>"
				+ "</result></biz_result>"); // what the follow-up listening hears
		home.say(cloud("打电话给李四", "<result><focus>telephone</focus><action><operation>call</operation>"
				+ "</action><object><name>李四</name></object></result>"));
		home.waitForPage("\"answerText\":\"没听清楚，请再说一遍");
		assertFalse(home.page().contains("没有找到联系人"));
	}

	@Test
	public void messageWithContentAsksToSendOrCancel() throws Exception {
		home.say(cloud("发短信给张三明天见", "<result><focus>message</focus><action><operation>send</operation>"
				+ "</action><object><name>张三</name></object><content>明天见</content></result>"));
		// The card lists the recipients and the content before the send-or-cancel question
		// appears.
		home.waitForPage("\"contactNameList\":[\"张三\"],\"smsContent\":\"明天见\"");
		home.waitForPage("\"answerText\":\"发送还是取消？\"");
	}

	@Test
	public void messageToTwoContactsIsSentToBothOnConfirm() throws Exception {
		// Queued before say, so the confirm question is answered with send without a second say
		// call.
		LocalAsr.hear("发送"); // the reply to "send or cancel"
		home.say(cloud("发短信给张三和李四明天见", "<result><focus>message</focus><action><operation>send</operation>"
				+ "</action><object><name>张三</name></object><object><name>李四</name></object>"
				+ "<content>明天见</content></result>"));
		home.waitForPage("\"contactNameList\":[\"张三\",\"李四\"],\"smsContent\":\"明天见\"");
		waitFor("the texts sent", () -> {
			// Type 4 is the SMS outbox message type, so two rows mean one text per recipient;
			// try-with-resources closes the cursor on every poll.
			try (Cursor outbox = PhoneProviders.sms("type = 4")) {
				return outbox.getCount() == 2;
			}
		});
		// The last text sent goes to the second contact's first number, so texts go out in the
		// order the names were said.
		assertEquals("13800000002",
				shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
	}

	@Test
	public void contactsShowsTheContactOrAsksAgain() throws Exception {
		home.say(cloud("查找张三", "<result><focus>contacts</focus><action><operation>query</operation></action>"
				+ "<object><name>张三</name></object></result>"));
		// A found contact gets a card listing each number with its tag; an unknown name gets a
		// not-found answer that asks to repeat.
		home.waitForPage("\"contactName\":\"张三\",\"contactTagAndNumberArray\":[{\"contactTag\":\"手机\","
				+ "\"contactNumber\":\"13800000001\"");
		assertTrue(home.page().contains("\"answerText\":\"为您找到联系人张三\""));

		home.say(cloud("查找王五", "<result><focus>contacts</focus><action><operation>query</operation></action>"
				+ "<object><name>王五</name></object></result>"));
		home.waitForPage("\"answerText\":\"没有找到联系人王五，请再说一遍\"");
	}

	@Test
	public void scheduleShowsTheReminderAndAsksToConfirm() throws Exception {
		home.say(cloud("明天九点提醒我开会", "<result><focus>schedule</focus><tip>好的</tip><action><operation>create"
				+ "</operation></action><object><name>开会</name><datetime date=\"2030-01-02\" time=\"09:00:00\" "
				+ "date_orig=\"明天\" time_orig=\"九点\"/></object><content>开会</content></result>"));
		// The cloud's datetime attributes appear reformatted as a written date and an hour:minute
		// time, and the answer asks to confirm or cancel.
		home.waitForPage("addE('WidgetRemindView','{\"tempDate\":\"2030年1月2日\",\"tempTime\":\"09:00\",\"tempContent\":\"开会\"");
		assertTrue(home.page().contains("\"answerText\":\"2030年1月2日09:00提醒您，确定还是取消？\""));
	}

	@Test
	public void appOpensTheInstalledApp() throws Exception {
		// Registers a package and a launcher activity labelled with the spoken app name, so a
		// query for launcher activities resolves it.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.calc";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(home.app.getPackageManager()).installPackage(info);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = info.packageName;
		launcher.activityInfo.name = "com.example.calc.Main";
		launcher.activityInfo.applicationInfo = info.applicationInfo;
		launcher.nonLocalizedLabel = "计算器";
		shadowOf(home.app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
		// The list is refreshed and polled until findApp returns the app, before its name is said.
		AppManager.getInstance().refresh();
		waitFor("the app list", () -> AppManager.getInstance().findApp("计算器", "com.example.calc") != null);

		home.say(cloud("打开计算器", "<result><focus>app</focus><action><operation>launch</operation></action>"
				+ "<object><name>计算器</name></object></result>"));
		home.awaitStart("the app", i -> i.getComponent() != null
				&& "com.example.calc.Main".equals(i.getComponent().getClassName()));
		assertTrue(home.page().contains("\"answerText\":\"正在打开计算器\""));
	}

	@Test
	public void focusWithoutTaskOrEntryEndsInTheNoResultTip() throws Exception {
		// Foci with no focus task and no table entry end in the no-result dialog, which is
		// dismissed before the next focus is tried.
		for (String focus : new String[] {"music", "weather"}) {
			home.say(cloud("随便说说", "<result><focus>" + focus + "</focus></result>"));
			waitFor(focus + " no-result tip", () -> "没有找到结果".equals(shownDialog()));
			org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
		}
	}

	@Test
	public void notUnderstoodShowsAndSpeaksTheCloudsDescription() throws Exception {
		// This cloud call also passes "fail" and a description element; the description becomes
		// the page answer and is spoken.
		home.say(cloud("北京到上海", "fail", "<description>没有查到航班信息</description><result><focus>flight</focus></result>"));
		home.waitForPage("\"answerText\":\"没有查到航班信息\"");
		waitFor("description spoken", () -> spoken().contains("没有查到航班信息"));
	}

	@Test
	public void noAnswerOrNoNetworkEndsInTheErrorAnswer() throws Exception {
		// A click on speak with no cloud answer queued yields the no-recognition tip.
		android.view.View speak = Device.findByText(home.home.get().getWindow().getDecorView(), "点击说话");
		speak.performClick();
		waitFor("no-result tip", () -> "没有识别结果，请再说一次".equals(shownDialog()));
		org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

		// With no active network, the next click shows the network error view in the page instead
		// of a tip.
		shadowOf(home.app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		Thread.sleep(600); // past the click guard
		speak.performClick();
		home.waitForPage("addE('NetErrorView','{\"errorType\":\"no_network_access\",\"errorText\":\"网络未连接，请检查网络设置\"");
	}
}
