/*
 * Robolectric tests of the main screen's rules: the user-guide gate at start, handling a result
 * handed in by intent once per send time, the no-result and no-network messages, back-key
 * handling, the grid and dialog pages and the saved choice between them, grid-tap debouncing, and
 * a grid entry that listens and hands an unhandled result back. Each test starts from speechReady,
 * and most read started activities through drainStarted or awaitStart, which both consume the
 * shadow application's queue of started intents.
 */
package com.iflytek.android.viafly.news;

import static com.iflytek.android.viafly.news.HomeTestSupport.awaitStart;
import static com.iflytek.android.viafly.news.HomeTestSupport.drainStarted;
import static com.iflytek.android.viafly.news.HomeTestSupport.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Device.findByText;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.msc.MSC;
import com.iflytek.viafly.call.ui.CallSpeechActivity;
import com.iflytek.viafly.news.ui.NewsActivity;
import com.iflytek.viafly.sms.ui.SmsListActivity;
import com.iflytek.viafly.ui.UserGuideDialog;
import com.iflytek.viafly.ui.model.activity.SpeechDialog;
import com.iflytek.viafly.ui.model.view.SpeechView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.FlySetting;
import unnamed.OrderManagerHolder;
import testsupport.Device;

/** The rules the start, the main screen and its speech rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
	/**
	 * Extras that Home reads for a handed-in result and its send time; a repeated send time marks
	 * a repeat.
	 */
	private static final String EXTRA_DATA = "com.iflytek.android.viafly.news.EXTRA_DATA";
	private static final String EXTRA_TIME = "com.iflytek.android.viafly.news.EXTRA_DATA_TIME";

	@Before
	public void setUp() {
		HomeTestSupport.speechReady();
	}

	private static Home startHome() {
		return HomeTestSupport.start(Home.class, HomeTestSupport.launcherIntent());
	}

	/**
	 * Asserts that the latest alert dialog exists and is still showing, so a dismissed old dialog
	 * fails the test.
	 */
	private static String shownMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		assertTrue(dialog.isShowing());
		// String.valueOf turns a null message into the text "null", which then fails the caller's
		// equality check.
		return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
	}

	@Test
	public void refusingTheGuideClosesHomeAndTheGuideComesBackUntilAccepted() throws Exception {
		ActivityController<Home> home = Robolectric.buildActivity(Home.class, HomeTestSupport.launcherIntent()).setup();
		UserGuideDialog guide = HomeTestSupport.start(UserGuideDialog.class, awaitStart(UserGuideDialog.class));
		findByText(guide.getWindow().getDecorView(), "拒绝").performClick();
		// Refusing finishes Home through the dialog, so the looper is idled before the check.
		ShadowLooper.idleMainLooper();
		assertTrue(home.get().isFinishing());
		// Destroying the refused Home makes the next start a fresh launch.
		home.pause().stop().destroy();

		startHome();
		guide = HomeTestSupport.start(UserGuideDialog.class, awaitStart(UserGuideDialog.class));
		findByText(guide.getWindow().getDecorView(), "接受").performClick();
		// After acceptance a new launch must start no guide; drainStarted idles the looper before
		// it collects.
		startHome();
		assertFalse(drainStarted().contains(UserGuideDialog.class.getName()));
	}

	@Test
	public void aResultHandedToHomeIsHandledOncePerSendTime() throws Exception {
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class, HomeTestSupport.launcherIntent()).setup();
		// Clears the starts from setup, so later drains see only what the new intents cause.
		drainStarted();
		Intent stock = new Intent(controller.get(), Home.class).putExtra(EXTRA_DATA, result("stock", "查一下股票"))
				.putExtra(EXTRA_TIME, 1000L);
		controller.newIntent(stock);
		assertEquals("对不起，没有听懂您说的话，请换个说法再试", shownMessage());

		Intent again = new Intent(controller.get(), Home.class).putExtra(EXTRA_DATA, result("news", "听新闻"))
				.putExtra(EXTRA_TIME, 1000L);
		controller.newIntent(again);
		// A second intent with the same send time, 1000, is dropped: its result extra is removed
		// and no news screen starts.
		assertFalse(again.hasExtra(EXTRA_DATA));
		assertFalse(drainStarted().contains(NewsActivity.class.getName()));

		// The same news result with a new send time, 2000, is handled, and the news screen starts.
		controller.newIntent(new Intent(controller.get(), Home.class).putExtra(EXTRA_DATA, result("news", "听新闻"))
				.putExtra(EXTRA_TIME, 2000L));
		assertTrue(drainStarted().contains(NewsActivity.class.getName()));
	}

	@Test
	public void noResultTipFromAnotherScreenIsShown() {
		Home home = startHome();
		home.onNewIntent(new Intent().putExtra("com.iflytek.android.viafly.news.NO_RESULT_TITLE", "提示")
				.putExtra("com.iflytek.android.viafly.news.NO_RESULT_CONTENT", "没有找到联系人"));
		assertEquals("没有找到联系人", shownMessage());
	}

	@Test
	public void withoutNetworkTheFirstErrorExplainsAndLaterOnesAreShort() throws Exception {
		Home home = startHome();
		ShadowLooper.idleMainLooper();
		HomeTestSupport.setNetwork(false);
		// The first child of the start panel is the tap target that begins listening.
		View speak = ((SpeechView) home.findViewById(R.id.foot_speechview)).getStartPanel().getChildAt(0);
		speak.performClick();
		HomeTestSupport.waitFor("error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(home.getString(R.string.error_summary_no_network), shownMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// The 550 ms pause matches the gap the other tap tests leave between taps.
		Thread.sleep(550);
		speak.performClick();
		// The first dialog was dismissed, so the wait is for a dialog that is showing again; the
		// second message is the short error title.
		HomeTestSupport.waitFor("second error dialog", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(home.getString(R.string.custom_title_error_result), shownMessage());
	}

	@Test
	public void backAsksForASecondPressWhichOnTheDialogPageReturnsToTheGrid() {
		Home home = startHome();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows a toast and keeps Home open.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());

		home.findViewById(R.id.main_title_bar_mode_switch).performClick();
		// On the dialog page, item 1, back returns the pager to item 0 instead of exiting.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(0, Device.find(home.getWindow().getDecorView(), ViewPager.class).getCurrentItem());
		assertFalse(home.isFinishing());
	}

	@Test
	public void modeSwitchOpensTheDialogPageAndRemembersIt() {
		Home home = startHome();
		ViewPager pager = Device.find(home.getWindow().getDecorView(), ViewPager.class);
		home.findViewById(R.id.main_title_bar_mode_switch).performClick();
		// Idles the main looper so any posted page change has run before the pager is read.
		ShadowLooper.idleMainLooper();
		assertEquals(1, pager.getCurrentItem());
		// The chosen page is stored under this setting key, and a fresh Home opens on it.
		assertEquals(1, FlySetting.getInstance().getInt("com.iflytek.viafly.main_view_pattern"));
		assertEquals(1, Device.find(startHome().getWindow().getDecorView(), ViewPager.class).getCurrentItem());
	}

	@Test
	public void gridTapsCloserThanHalfASecondAreDropped() throws Exception {
		View grid = startHome().findViewById(R.id.main_gridview);
		drainStarted();
		// Waiting past half a second from setup lets the first tap count; the second follows at
		// once and is dropped, so only the call screen starts.
		Thread.sleep(550);
		grid.findViewWithTag(0).performClick();
		grid.findViewWithTag(2).performClick();
		assertEquals(java.util.Arrays.asList(CallSpeechActivity.class.getName()), drainStarted());
	}

	@Test
	public void gridEntryWithoutIntroductionListensAndHandsAnUnhandledResultToHome() throws Exception {
		// With the call introduction turned off, the first grid tile goes straight to listening.
		FlySetting.getInstance().putBoolean("com.iflytek.viafly.call_is_need_constrution", false);
		View grid = startHome().findViewById(R.id.main_gridview);
		Thread.sleep(550);
		grid.findViewWithTag(0).performClick();
		Intent listen = awaitStart(SpeechDialog.class);
		assertEquals("telephone", listen.getStringExtra("local_scene"));
		assertEquals("telephone", listen.getStringExtra("web_scene"));
		// The tile starts SpeechDialog with the telephone scene for both local and web
		// recognition, and with from_where 4.
		assertEquals(4, listen.getIntExtra("from_where", 0));

		// The recognizer is set to return the weather command, which no screen carries out, before
		// the dialog starts listening.
		MSC.answer(HomeTestSupport.WEATHER);
		SpeechDialog dialog = HomeTestSupport.start(SpeechDialog.class, listen);
		// The dialog hands the unhandled result to Home in the data extra and finishes.
		RecognizerResult handed = awaitStart(Home.class).getParcelableExtra(EXTRA_DATA);
		assertEquals("weather", handed.mFocus);
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void subscribersFindTheInboxInTheLastGridSlot() throws Exception {
		// With order status 2, slot 5 of the grid holds the inbox tile.
		OrderManagerHolder.getManager().setOrderStatus(2);
		View grid = startHome().findViewById(R.id.main_gridview);
		View inbox = grid.findViewWithTag(5);
		assertEquals("收件箱", ((TextView) inbox.findViewById(R.id.main_gridview_item_title)).getText());
		Thread.sleep(550);
		inbox.performClick();
		awaitStart(SmsListActivity.class);
	}
}
