/*
 * Feeds engine answers to ActionAnalyser and checks the RecognizerResults it appends to out. Cloud
 * bytes, XML or dictation JSON, go through parseContacts. Local grammar results built by local go
 * through diffContacts. removeContacts hands back a result that diffContacts held back instead of
 * adding.
 */
package com.iflytek.business.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.business.speech.aitalk.interfaces.AitalkResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActionAnalyser;

/** Engine answers to RecognizerResults: the cloud's XML and dictation, the local grammar slots. */
@RunWith(RobolectricTestRunner.class)
public class ActionAnalyserTest {
	private ActionAnalyser analyser;
	private final List<RecognizerResult> out = new ArrayList<RecognizerResult>();

	@Before
	public void setUp() {
		analyser = new ActionAnalyser(RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds a local result from alternating slot id and text arguments, so the argument count
	 * must be even; local(70, 10040, "给", 3, "张三") gives confidence 70 and two slots with ids
	 * 10040 and 3.
	 */
	private static AitalkResult local(int confidence, Object... slots) {
		AitalkResult r = new AitalkResult(0, confidence, slots.length / 2);
		for (int i = 0; i < slots.length; i += 2) {
			r.AddSlot("", 1, new int[] {(Integer) slots[i]}, new String[] {(String) slots[i + 1]});
		}
		return r;
	}

	@Test
	public void cloudXmlGivesFocusAndText() {
		String xml = "<biz_result><rawtext>明天天气</rawtext><result><focus>weather</focus></result></biz_result>";
		assertEquals(1, analyser.parseContacts(xml.getBytes(StandardCharsets.UTF_8), out));
		assertEquals("weather", out.get(0).mFocus);
		assertEquals("明天天气", out.get(0).mContent);
		assertEquals(xml, out.get(0).mXmlDoc);
	}

	@Test
	public void smsDictationBecomesAMessage() {
		analyser.setUserId("sms");
		// Dictation words join in order, 明天 + 见 = 明天见, and come back wrapped in a content element.
		String json = "{\"ws\":[{\"cw\":[{\"w\":\"明天\"}]},{\"cw\":[{\"w\":\"见\"}]}]}";
		assertEquals(1, analyser.parseContacts(json.getBytes(StandardCharsets.UTF_8), out));
		assertEquals("message", out.get(0).mFocus);
		assertEquals("明天见", out.get(0).mContent);
		assertTrue(out.get(0).mXmlDoc.contains("<content>明天见</content>"));
	}

	@Test
	public void callOrSendTakesItsVerbFromTheThirdSlot() {
		// Slot texts join in order, 给 + 张三 + 发短信 = 给张三发短信, and the third slot's text makes the
		// operation send.
		analyser.diffContacts(Arrays.asList(local(70, 10040, "给", 3, "张三", 10020, "发短信")), out);
		assertEquals("message", out.get(0).mFocus);
		assertEquals("给张三发短信", out.get(0).mContent);
		assertTrue(out.get(0).mXmlDoc.contains("<operation>send</operation>"));
	}

	@Test
	public void unsureMatchIsCachedAndIgnoredAppNameDropped() {
		analyser.setUserId("other");
		analyser.setCustomData("all");
		// At confidence 58 nothing is added, yet removeContacts then yields that held result with
		// its confidence kept.
		assertEquals(0, analyser.diffContacts(Arrays.asList(local(58, 10010, "打电话给", 1, "李四")), out));
		assertEquals(1, analyser.removeContacts(out));
		assertEquals(58, out.get(0).mConfidence);

		out.clear();
		// Slot 90001 at confidence 90 still adds nothing while custom data is "all".
		assertEquals(0, analyser.diffContacts(Arrays.asList(local(90, 90001, "电话")), out));
	}
}
