/*
 * Robolectric tests of the home-screen widget, its speech dialog and the floating mic window:
 * which screens the widget buttons open, when the mic is ignored or replaced by the order dialog,
 * the prompt for a command the dialog cannot carry out, cancelling, and the window's no-network
 * tip and hiding. The OCCUPIED setting is the flag shared by the widget and the dialog while the
 * recognizer is held.
 */
package com.iflytek.android.viafly.news;

import static com.iflytek.android.viafly.news.HomeTestSupport.awaitStart;
import static com.iflytek.android.viafly.news.HomeTestSupport.drainStarted;
import static com.iflytek.android.viafly.news.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galrenex.order.ui.OrderDialogActivity;
import com.iflytek.msc.MSC;
import com.iflytek.viafly.news.ui.NewsActivity;
import com.iflytek.viafly.ui.NoResultActivity;
import com.iflytek.viafly.ui.UnicomInitActivity;
import com.iflytek.viafly.ui.model.activity.SpeechDialog;
import com.iflytek.viafly.ui.model.view.DialogSpeechView;
import com.iflytek.viafly.widget.MyPopWindow;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.FlySetting;
import unnamed.OrderManagerHolder;
import testsupport.Device;

/** The rules the home-screen widget, its speech dialog and the floating mic window rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
	/**
	 * Setting key that is true while speech holds the recognizer; the widget checks it and
	 * cancelling the dialog clears it.
	 */
	private static final String OCCUPIED = "com.iflytek.viafly.ifly_is_speeking_occupy_recogition";

	@Before
	public void setUp() {
		HomeTestSupport.speechReady();
	}

	@Test
	public void widgetLogoAndNewsButtonsOpenTheirScreens() throws Exception {
		View widget = HomeTestSupport.placeWidget();
		widget.findViewById(R.id.widget_btn_read).performClick();
		awaitStart(UnicomInitActivity.class);
		// Waits past the widget's 500 ms tap gap before pressing the second button.
		Thread.sleep(550);
		widget.findViewById(R.id.widget_btn_notify).performClick();
		awaitStart(NewsActivity.class);
	}

	@Test
	public void widgetMicIsIgnoredWhileSpeechHoldsTheRecognizer() throws Exception {
		View widget = HomeTestSupport.placeWidget();
		// Marking the recognizer as held before the tap means the widget starts no dialog.
		FlySetting.getInstance().putBoolean(OCCUPIED, true);
		widget.findViewById(R.id.widget_btn_mic).performClick();
		assertFalse(drainStarted().contains(SpeechDialog.class.getName()));
	}

	@Test
	public void widgetMicAsksToSubscribeOnceTheTrialHasEnded() throws Exception {
		// Status 1 ends the trial, so the mic opens the order dialog instead of SpeechDialog.
		OrderManagerHolder.getManager().setOrderStatus(1);
		HomeTestSupport.placeWidget().findViewById(R.id.widget_btn_mic).performClick();
		List<String> started = drainStarted();
		assertTrue(started.contains(OrderDialogActivity.class.getName()));
		assertFalse(started.contains(SpeechDialog.class.getName()));
	}

	@Test
	public void widgetDialogTellsOfACommandItCannotCarryOut() throws Exception {
		HomeTestSupport.placeWidget().findViewById(R.id.widget_btn_mic).performClick();
		Intent listen = awaitStart(SpeechDialog.class);
		MSC.answer(HomeTestSupport.WEATHER);
		SpeechDialog dialog = HomeTestSupport.start(SpeechDialog.class, listen);
		DialogSpeechView view = Device.find(dialog.getWindow().getDecorView(), DialogSpeechView.class);
		// The prompt appears only after recognition, so the test waits for it instead of checking
		// at once.
		waitFor("the prompt", () -> view.getPromptView().getVisibility() == View.VISIBLE);
		assertEquals("暂不支持此功能", view.getPromptView().getText().toString());
		assertFalse(dialog.isFinishing());
		// Unlike a grid entry on Home, the widget dialog stays open and hands nothing to Home.
		assertFalse(drainStarted().contains(Home.class.getName()));
	}

	@Test
	public void cancellingTheSpeechDialogStopsListening() throws Exception {
		HomeTestSupport.placeWidget().findViewById(R.id.widget_btn_mic).performClick();
		SpeechDialog dialog = HomeTestSupport.start(SpeechDialog.class, awaitStart(SpeechDialog.class));
		// Waits until recording has set the flag, so that clearing it on cancel can be seen.
		waitFor("recording", () -> FlySetting.getInstance().getBoolean(OCCUPIED));
		Device.find(dialog.getWindow().getDecorView(), DialogSpeechView.class).getRightButton().performClick();
		assertTrue(dialog.isFinishing());
		assertFalse(FlySetting.getInstance().getBoolean(OCCUPIED));
	}

	@Test
	public void popWindowWithoutNetworkSaysSo() throws Exception {
		HomeTestSupport.setNetwork(false);
		MyPopWindow window = HomeTestSupport.startPopWindow(true);
		try {
			MyPopWindow.getRootView(window).performClick();
			Intent tip = awaitStart(NoResultActivity.class);
			// With no network, the no-result tip is started with extra_data 0.
			assertEquals(0, tip.getIntExtra("extra_data", -1));
		} finally {
			// The window's home check is ended even when the test fails, so it does not run on
			// into later tests.
			HomeTestSupport.stopPopWindow();
		}
	}

	@Test
	public void popWindowHidesWhileTheLauncherIsNotInFront() throws Exception {
		// With another app in front, the window's check hides its root view.
		MyPopWindow window = HomeTestSupport.startPopWindow(false);
		try {
			waitFor("hidden", () -> MyPopWindow.getRootView(window).getVisibility() == View.GONE);
		} finally {
			HomeTestSupport.stopPopWindow();
		}
	}
}
