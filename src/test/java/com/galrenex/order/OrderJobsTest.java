/*
 * Robolectric tests of the order flow: the tip activity opening the order dialog, cancelling,
 * ordering on an unsupported card, a dialog with nothing to answer, and a status query that
 * answers unpaid and makes the main screen ask to order. Tests build each activity from the intent
 * the app started, taken in order from the shadow application's queue. Buttons are found by their
 * visible caption, so the tests depend on the exact captions.
 */
package com.galrenex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import com.galrenex.order.ui.OrderDialogActivity;
import com.iflytek.android.viafly.news.Home;
import com.iflytek.viafly.widget.OrderTipActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ConfigManager2;
import unnamed.OrderManager;
import unnamed.OrderManagerHolder;
import unnamed.TelecomOrderManager;

/**
 * Ordering is billing: the order server stand-in always answers unpaid, and no test presses "order"
 * where an order could be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Only touchable views that are shown are searched, so a hidden button with the same caption
	 * is skipped; no match throws an AssertionError that fails the test.
	 */
	private static Button visibleButton(OrderDialogActivity dialog, String text) {
		for (View v : dialog.getWindow().getDecorView().getTouchables()) {
			if (v instanceof Button && v.isShown() && text.equals(((Button) v).getText().toString())) {
				return (Button) v;
			}
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void theTipAsksToOrderAndCancellingClosesBoth() {
		ActivityController<OrderTipActivity> tip = Robolectric.buildActivity(OrderTipActivity.class).setup();
		// Setting up the tip starts the order dialog at once, so the first started intent is the
		// dialog request.
		Intent ask = shadowOf(app).getNextStartedActivity();
		assertEquals(OrderDialogActivity.class.getName(), ask.getComponent().getClassName());
		// The dialog text must equal the manager's description for code 1, the code the unpaid
		// test below expects back.
		assertEquals(OrderManagerHolder.getManager().getDescription(1), ask.getStringExtra("order_dialog_text"));

		OrderDialogActivity dialog = Robolectric.buildActivity(OrderDialogActivity.class, ask).setup().get();
		visibleButton(dialog, "取 消").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isFinishing());
		assertTrue(tip.get().isFinishing());
	}

	@Test
	public void orderingOnACardThatCannotOrderOnlySaysSo() {
		// this phone's card is no China Telecom card: the app's plain order manager
		assertTrue(!OrderManagerHolder.getManager().isSupportedSim());
		Intent ask = new Intent(app, OrderDialogActivity.class).putExtra("order_dialog_title", "订购语音助理")
				.putExtra("order_dialog_text", "欢迎订购").putExtra("order_dialog_ok_text", "订购")
				.putExtra("order_dialog_cancel_text", "取 消");
		OrderDialogActivity dialog = Robolectric.buildActivity(OrderDialogActivity.class, ask).setup().get();
		visibleButton(dialog, "订购").performClick();
		// On an unsupported card, pressing order keeps the dialog open and replaces its buttons
		// with a single confirm button under the notice, which must appear exactly once.
		assertTrue(!dialog.isFinishing());
		Button ok = visibleButton(dialog, "确 定");
		java.util.ArrayList<View> said = new java.util.ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(said,
				"对不起，您所在的区域暂未开通订购功能，我们会继续努力，请您耐心等待", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, said.size());
		ok.performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void aDialogWithNothingToAnswerClosesAtOnce() {
		// Given only a text, a blank OK caption and no cancel caption, the dialog finishes during
		// setup itself.
		OrderDialogActivity dialog = Robolectric.buildActivity(OrderDialogActivity.class,
				new Intent(app, OrderDialogActivity.class).putExtra("order_dialog_text", "x")
						.putExtra("order_dialog_ok_text", " ")).setup().get();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void theOrderServerAnswersUnpaid() throws Exception {
		// This SIM operator, set before init, makes the holder choose the TelecomOrderManager, as
		// the next assertion checks.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46003");
		OrderManagerHolder.init(app, ConfigManager2.getInstance(app));
		OrderManager manager = OrderManagerHolder.getManager();
		assertTrue(manager instanceof TelecomOrderManager);
		manager.setOrderStatus(1);
		AtomicInteger answer = new AtomicInteger(-1);
		CountDownLatch done = new CountDownLatch(1);
		// The callback may arrive off the test thread, so the code goes through an AtomicInteger
		// and the latch signals that it came.
		manager.setStatusListener(code -> {
			answer.set(code);
			done.countDown();
		});
		// the first query waits while the run config is being fetched
		long end = System.currentTimeMillis() + 20000;
		// Every 200 ms without an answer issues another refresh, for up to 20 s; on timeout the
		// answer stays -1 and the check below fails.
		while (!done.await(200, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
			manager.refreshOrderStatus();
		}
		assertEquals(1, answer.get());
		assertEquals(1, manager.getOrderStatus());
		// the main screen, coming back, asks to order
		Robolectric.buildActivity(Home.class).setup();
		Intent ask;
		// Home may start other activities first, so started intents are skipped until the order
		// dialog; if none comes, getNextStartedActivity returns null and the loop fails with a
		// NullPointerException.
		do {
			ask = shadowOf(app).getNextStartedActivity();
		} while (!OrderDialogActivity.class.getName().equals(ask.getComponent().getClassName()));
		assertEquals("未订购", ask.getStringExtra("order_dialog_text"));
	}
}
