/*
 * Robolectric tests that drive the app as a user would: the home screen with its grid, pager and
 * first-use guide, plus the speak button, headset key, home-screen widget and floating pop-up
 * window. Each test sets the reply first, through MSC.answer for the cloud recognizer or
 * LocalAsr.hear for the local one, and only then triggers speech. It then waits with awaitStart
 * for the screen the result should open and reads the result from that intent. HomeTestSupport
 * supplies the prepared application, activity launching, network switching and polling.
 */
package com.iflytek.android.viafly.news;

import static com.iflytek.android.viafly.news.HomeTestSupport.awaitStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Device.findByText;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galrenex.order.ui.OrderDialogActivity;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.client.headset.HeadsetService;
import com.iflytek.msc.MSC;
import com.iflytek.shadows.LocalAsr;
import com.iflytek.viafly.app.ui.AppMainActivity;
import com.iflytek.viafly.app.ui.AppSpeechActivity;
import com.iflytek.viafly.call.ui.CallContactActivity;
import com.iflytek.viafly.call.ui.CallSpeechActivity;
import com.iflytek.viafly.filter.factory.RecognizeFilterFactory;
import com.iflytek.viafly.handle.entities.HandlerContext;
import com.iflytek.viafly.handle.entities.HandlerType;
import com.iflytek.viafly.news.ui.NewsActivity;
import com.iflytek.viafly.search.ui.WebSiteSearchSpeechActivity;
import com.iflytek.viafly.sms.PhoneProviders;
import com.iflytek.viafly.sms.ui.SmsSpeechActivity;
import com.iflytek.viafly.sms.ui.SmsWriteActivity;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;
import com.iflytek.viafly.ui.UserGuideDialog;
import com.iflytek.viafly.ui.model.activity.MapSelectDialog;
import com.iflytek.viafly.ui.model.activity.SpeechDialog;
import com.iflytek.viafly.ui.model.view.SpeechView;
import com.iflytek.viafly.widget.MyPopWindow;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppManager;
import unnamed.FlySetting;
import unnamed.LauncherManager;
import testsupport.Device;

/** The jobs of the start, the main screen and the home-screen widget, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	private Application app;

	@Before
	public void setUp() {
		// A fresh application from HomeTestSupport.speechReady; broadcasts and service checks in
		// the tests go through it.
		app = HomeTestSupport.speechReady();
	}

	@Test
	public void startShowsGridPagesAndUserGuide() throws Exception {
		// the Application has bound the speech service before any screen starts
		assertTrue(shadowOf(app).getAllStartedServices().stream()
				.anyMatch(i -> SpeechService.class.getName().equals(i.getComponent().getClassName())));
		Home home = HomeTestSupport.start(Home.class, HomeTestSupport.launcherIntent());
		// the Application's receiver hears the phone's call state
		app.sendBroadcast(new Intent("com.iflytek.android.viafly.news.call.CALL_RECEIVE")
				.putExtra("com.iflytek.android.viafly.news.call.CALL_STATE", "RINGING"));
		// The receiver runs on the main looper, so the looper is drained before the flag is read.
		ShadowLooper.idleMainLooper();
		assertFalse(ViaFlyApp.isCallIdle());
		// An intent with no state extra puts the flag back to idle.
		app.sendBroadcast(new Intent("com.iflytek.android.viafly.news.call.CALL_RECEIVE"));
		ShadowLooper.idleMainLooper();
		assertTrue(ViaFlyApp.isCallIdle());

		View grid = home.findViewById(R.id.main_gridview);
		// Grid cells are found by their position tag, 0 to 5, and must show these titles in this
		// order.
		String[] titles = {"打电话", "发短信", "找应用", "上网搜", "听新闻", "订购"};
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) grid.findViewWithTag(i).findViewById(R.id.main_gridview_item_title)).getText());
		}
		assertEquals(2, Device.find(home.getWindow().getDecorView(), ViewPager.class).getAdapter().getCount());
		// the switch to dialog mode keeps its image
		assertTrue(((android.widget.ImageView) home.findViewById(R.id.main_title_bar_mode_switch)).getDrawable() != null);

		// awaitStart waits for the intent that targets the guide; start then builds the dialog
		// from it.
		UserGuideDialog guide = HomeTestSupport.start(UserGuideDialog.class, awaitStart(UserGuideDialog.class));
		findByText(guide.getWindow().getDecorView(), "接受").performClick();
		assertTrue(guide.isFinishing());
		assertFalse(FlySetting.getInstance().getBoolean("com.iflytek.viafly.first_use"));
	}

	@Test
	public void speakButtonListensAndHandsTheResultOn() throws Exception {
		Home home = HomeTestSupport.start(Home.class, HomeTestSupport.launcherIntent());
		ShadowLooper.idleMainLooper();
		// The reply is set before the press, because recognition starts on the click.
		MSC.answer(HomeTestSupport.OPEN_WECHAT);
		pressSpeak(home);
		RecognizerResult result = appScreenResult();
		// A result with focus "app" is handed to AppSpeechActivity under EXTRA_DATA.
		assertEquals("app", result.mFocus);
		assertEquals("打开微信", result.mContent);
	}

	/** The user taps Home's speak button. */
	private static void pressSpeak(Home home) {
		((SpeechView) home.findViewById(R.id.foot_speechview)).getStartPanel().getChildAt(0).performClick();
	}

	/** The result the app screen is opened with, once it opens. */
	private static RecognizerResult appScreenResult() throws InterruptedException {
		return awaitStart(AppSpeechActivity.class).getParcelableExtra("com.iflytek.android.viafly.news.EXTRA_DATA");
	}

	/** Offline, with the contact and app the start handed over, the local recognizer hears the words said to Home. */
	private Intent sayOffline(String words, Class<?> screen) throws Exception {
		HomeTestSupport.contactAndAppAtStart(app);
		Home home = HomeTestSupport.start(Home.class, HomeTestSupport.launcherIntent());
		ShadowLooper.idleMainLooper();
		HomeTestSupport.setNetwork(false);
		LocalAsr.hear(words);
		pressSpeak(home);
		return awaitStart(screen);
	}

	@Test
	public void offlineCallToAContactOffersItsNumbers() throws Exception {
		// Passes once the contact screen opens; nothing else is checked.
		sayOffline("打电话给张三", CallContactActivity.class);
	}

	@Test
	public void offlineTextToAContactOpensTheWriteScreen() throws Exception {
		Intent write = sayOffline("发短信给张三", SmsWriteActivity.class);
		// The write screen's items extra must name the contact handed over at start, together with
		// its number.
		assertTrue(String.valueOf(write.getExtras().get("com.iflytek.android.viafly.news.sms.EXTRA_SMS_ITEMS"))
				.contains("name=张三, number=13800000001"));
	}

	@Test
	public void offlineOpenAnInstalledApp() throws Exception {
		RecognizerResult result = sayOffline("打开相机", AppSpeechActivity.class)
				.getParcelableExtra("com.iflytek.android.viafly.news.EXTRA_DATA");
		assertEquals("app", result.mFocus);
		assertEquals("打开相机", result.mContent);
	}

	@Test
	public void aHandlersMessageIsShown() throws Exception {
		// The contact in the reply is not among the installed provider's contacts, so the handler
		// shows an alert instead of calling.
		PhoneProviders.install();
		Home home = HomeTestSupport.start(Home.class, HomeTestSupport.launcherIntent());
		ShadowLooper.idleMainLooper();
		MSC.answer("<biz_result><rawtext>打电话给王小明</rawtext><status>success</status><result><focus>telephone</focus>"
				+ "<action><operation>call</operation></action><object><name>王小明</name></object></result></biz_result>");
		pressSpeak(home);
		// waitFor polls until the latest alert carries the no-contact message.
		HomeTestSupport.waitFor("the no-contact message", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "没有找到联系人".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	@Test
	public void headsetKeyStartsAVoiceCommandOnHome() throws Exception {
		HomeTestSupport.start(Home.class, HomeTestSupport.launcherIntent());
		ShadowLooper.idleMainLooper();
		MSC.answer(HomeTestSupport.OPEN_WECHAT);
		// The headset short-press broadcast starts recognition just as the speak button does.
		app.sendBroadcast(new Intent(HeadsetService.SHORT_PRESS_ACTION));
		RecognizerResult result = appScreenResult();
		assertEquals("打开微信", result.mContent);
	}

	@Test
	public void addressPanelSpeakButtonOpensSpeechDialogWhichHandsTheResultOn() throws Exception {
		// An app-focus result is filtered into the BrowserFilterResult that AppMainActivity
		// expects in its extra.
		RecognizerResult music = new RecognizerResult("1.0", 80, 1, "app", "打开音乐", "<biz_result><rawtext>打开音乐</rawtext>"
				+ "<status>success</status><result><focus>app</focus><action><operation>launch</operation></action>"
				+ "<object><name>音乐</name></object></result></biz_result>");
		Intent list = new Intent(app, AppMainActivity.class).putExtra("extra_app_param",
				(BrowserFilterResult) RecognizeFilterFactory.createFilterInstance(music).filterRecognizeResult(music));
		AppMainActivity main = HomeTestSupport.start(AppMainActivity.class, list);
		main.findViewById(R.id.btn_speech).performClick();
		Intent listen = awaitStart(SpeechDialog.class);
		assertEquals("app", listen.getStringExtra("web_scene"));
		// SpeechDialog is opened with scene "app" and source 64; starting it from that intent runs
		// recognition and forwards the result.
		assertEquals(64, listen.getIntExtra("from_where", 0)); // the app screen's own speech entry

		MSC.answer(HomeTestSupport.OPEN_WECHAT);
		HomeTestSupport.start(SpeechDialog.class, listen);
		RecognizerResult result = appScreenResult();
		assertEquals("打开微信", result.mContent);
	}

	@Test
	public void eachGridEntryOpensItsScreen() throws Exception {
		Home home = HomeTestSupport.start(Home.class, HomeTestSupport.launcherIntent());
		View grid = home.findViewById(R.id.main_gridview);
		Class<?>[] screens = {CallSpeechActivity.class, SmsSpeechActivity.class, AppSpeechActivity.class,
				WebSiteSearchSpeechActivity.class, NewsActivity.class, OrderDialogActivity.class};
		// Tap i must open screens[i], so this array keeps the grid's order.
		for (int i = 0; i < screens.length; i++) {
			Thread.sleep(550); // taps closer than 500 ms are dropped
			grid.findViewWithTag(i).performClick();
			awaitStart(screens[i]);
		}
	}

	@Test
	public void widgetMicStartsAVoiceCommand() throws Exception {
		View widget = HomeTestSupport.placeWidget();
		widget.findViewById(R.id.widget_btn_mic).performClick();
		Intent intent = awaitStart(SpeechDialog.class);
		// The widget opens SpeechDialog with source 2.
		assertEquals(2, intent.getIntExtra("from_where", 0));
		MSC.answer(HomeTestSupport.OPEN_WECHAT);
		SpeechDialog dialog = HomeTestSupport.start(SpeechDialog.class, intent);
		RecognizerResult result = appScreenResult();
		assertEquals("打开微信", result.mContent);
	}

	/** With the pop-up window up, the user starts a command the given way; the result the app screen is opened with. */
	private static RecognizerResult commandInPopWindow(Consumer<MyPopWindow> start) throws Exception {
		// The window is stopped in finally even when the wait fails, so a later test does not
		// start with it still up.
		MyPopWindow window = HomeTestSupport.startPopWindow(true);
		try {
			MSC.answer(HomeTestSupport.OPEN_WECHAT);
			start.accept(window);
			return appScreenResult();
		} finally {
			HomeTestSupport.stopPopWindow();
		}
	}

	@Test
	public void popWindowMicStartsAVoiceCommand() throws Exception {
		RecognizerResult result = commandInPopWindow(window -> MyPopWindow.getRootView(window).performClick());
		assertEquals("打开微信", result.mContent);
	}

	@Test
	public void headsetKeyStartsAVoiceCommandInThePopWindow() throws Exception {
		RecognizerResult result = commandInPopWindow(window -> app.sendBroadcast(new Intent(HeadsetService.SHORT_PRESS_ACTION)));
		assertEquals("打开微信", result.mContent);
	}

	@Test
	public void popWindowOpensTheMapChooser() throws Exception {
		// Two map apps are added to the launcher list; the wait below holds until AppManager has
		// picked up the second one.
		HomeTestSupport.addLauncherApp("地图", "com.google.android.apps.maps", "com.google.android.apps.maps.Main");
		HomeTestSupport.addLauncherApp("百度地图", "com.baidu.BaiduMap", "com.baidu.BaiduMap.Main");
		AppManager.getInstance().refresh();
		HomeTestSupport.waitFor("the map apps", () -> AppManager.getInstance().findApp("百度地图", "com.baidu.BaiduMap") != null);
		MyPopWindow window = HomeTestSupport.startPopWindow(true);
		try {
			// a place said to the window, handed to the launcher's handler as the window hands its results
			HandlerContext context = new HandlerContext(window);
			context.addObservers(window);
			// A map-focus result with a locate operation, dispatched in grid mode, must open the
			// map chooser.
			LauncherManager.dispatchResult(context, HandlerType.GridMode, new RecognizerResult("1.0", 80, 1, "map",
					"我在哪", "<biz_result><rawtext>我在哪</rawtext><status>success</status><result><focus>map</focus><action>"
					+ "<operation>locate</operation></action><object><url>http://map.example/here</url></object></result></biz_result>"));
			awaitStart(MapSelectDialog.class);
		} finally {
			HomeTestSupport.stopPopWindow();
		}
	}
}
