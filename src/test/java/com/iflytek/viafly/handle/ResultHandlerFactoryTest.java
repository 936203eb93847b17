/*
 * Asks ResultHandlerFactory for a handler for each focus under each HandlerType and main-view
 * pattern, and compares the simple class name of what comes back. The pattern is written to
 * FlySetting before each call, so each lookup sees the pattern its own case sets. A focus that
 * yields no handler gives null.
 */
package com.iflytek.viafly.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.handle.entities.HandlerType;
import com.iflytek.viafly.handle.impl.ResultHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.FlySetting;

/** The handler each focus's launcher entry names, by handler type and page pattern. */
@RunWith(RobolectricTestRunner.class)
public class ResultHandlerFactoryTest {

	private static String handler(HandlerType type, String focus, int pattern) {
		FlySetting.getInstance().putInt("com.iflytek.viafly.main_view_pattern", pattern);
		// Only the focus varies between calls; the other recognizer fields are fixed values.
		ResultHandler handler = ResultHandlerFactory.newInstance(type,
				new RecognizerResult("1.1", 0, 16, focus, "说的话", "<biz_result/>"));
		return handler == null ? null : handler.getClass().getSimpleName();
	}

	@Test
	public void pairedFocusesTakeTheDialogOrFunctionHandlerByTypeAndPattern() {
		String[][] pairs = {
			{"telephone", "Telephone"}, {"message", "Message"}, {"schedule", "Schedule"}, {"map", "Map"}, {"lbs", "LBS"},
		};
		for (String[] p : pairs) {
			// Names are built from the pair's suffix, so Telephone gives
			// TelephoneDialogResultHandler and TelephoneFunctionResultHandler.
			String dialog = p[1] + "DialogResultHandler";
			String function = p[1] + "FunctionResultHandler";
			assertEquals(p[0], dialog, handler(HandlerType.dialogMode, p[0], 0));
			assertEquals(p[0], function, handler(HandlerType.GridMode, p[0], 1));
			// Under either, the pattern decides: pattern 0 gives the function handler and pattern
			// 1 the dialog handler.
			assertEquals(p[0], function, handler(HandlerType.either, p[0], 0));
			assertEquals(p[0], dialog, handler(HandlerType.either, p[0], 1));
		}
		// contacts: the grid pages (ContactsActivity, CallContactActivity) list the numbers through the call handler
		assertEquals("TelephoneFunctionResultHandler", handler(HandlerType.GridMode, "contacts", 1));
		assertEquals("ContactsDialogResultHandler", handler(HandlerType.dialogMode, "contacts", 0));
	}

	@Test
	public void singleHandlerFocusesTakeItForEveryTypeAndUnknownFocusesNone() {
		String[][] singles = {
			{"stock", "StockFunctionResultHandler"},
			{"website", "WebsiteFunctionResultHandler"}, {"other", "OtherFunctionResultHandler"},
			{"dialog", "DialogResultHandler"},
		};
		for (String[] s : singles) {
			// Every HandlerType value is tried, each with pattern 1.
			for (HandlerType type : HandlerType.values()) {
				assertEquals(s[0] + " " + type, s[1], handler(type, s[0], 1));
			}
		}
		assertNull(handler(HandlerType.either, "music", 1));
		// An unknown focus and an empty focus both give null.
		assertNull(handler(HandlerType.either, "", 1));
	}
}
