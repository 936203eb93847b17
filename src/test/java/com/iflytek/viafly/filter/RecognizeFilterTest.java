/*
 * Checks, for each cloud focus, which RecognizeFilter the factory picks and what its FilterResult
 * carries. cloud wraps a result element in a biz_result with fixed raw text, description and
 * timestamp, and parses it through ActionAnalyser into one RecognizerResult. The table test then
 * checks, for every row, the filter class, the fields shared by all filters and one focus-specific
 * slot. The second test covers failed status, a missing focus and a null result.
 */
package com.iflytek.viafly.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.filter.factory.RecognizeFilterFactory;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActionAnalyser;
import unnamed.FilterAnswerResult;
import unnamed.ListFilterResult;
import unnamed.NewsFilterResult;
import unnamed.ReminderFilterResult;
import unnamed.TextFilterResult;

/** The filter each focus gets, and the slots its FilterResult carries from the cloud's biz_result. */
@RunWith(RobolectricTestRunner.class)
public class RecognizeFilterTest {

	/**
	 * The raw text, description and timestamp are fixed here, so every case can expect the same
	 * common fields; only the first parsed result is returned.
	 */
	private static RecognizerResult cloud(String status, String result) {
		String xml = "<biz_result><version>1.1</version><rawtext>说的话</rawtext><status>" + status + "</status>"
				+ "<description>没听懂</description><request_timestamp date=\"2026-12-14\" time=\"10:00:00\"/>"
				+ result + "</biz_result>";
		List<RecognizerResult> out = new ArrayList<RecognizerResult>();
		new ActionAnalyser(RuntimeEnvironment.getApplication()).parseContacts(xml.getBytes(StandardCharsets.UTF_8), out);
		return out.get(0);
	}

	/**
	 * Packs one row: focus, filter class prefix, slot XML, slot reader and expected slot value.
	 */
	private static Object[] focus(String focus, String filter, String slots, Function<FilterResult, Object> slot,
			Object expected) {
		return new Object[] {focus, filter, slots, slot, expected};
	}

	@Test
	@SuppressWarnings("unchecked")
	public void eachFocusHasItsFilterAndSlots() {
		Function<FilterResult, Object> url = r -> ((BrowserFilterResult) r).getSearchUrl();
		Function<FilterResult, Object> name = r -> ((BrowserFilterResult) r).getSearchName();
		Function<FilterResult, Object> items = r -> ((ListFilterResult) r).getItems();
		// weather has no filter of its own and gets the base one; other turns the name into a
		// search URL; news gathers titles across both object elements in order.
		Object[][] cases = {
			focus("telephone", "Telephone", "<object><name>张三</name></object>", items, Arrays.asList("张三")),
			focus("message", "Message", "<object><name>张三</name></object><content>明天见</content>",
					r -> ((ListFilterResult) r).getItems() + " " + ((ListFilterResult) r).getTitle(), "[张三] 明天见"),
			focus("contacts", "Contact", "<object><name>李四</name></object>", items, Arrays.asList("李四")),
			focus("schedule", "Schedule", "<object><name>开会</name><datetime date=\"2030-01-02\" time=\"09:00:00\"/>"
					+ "</object><content>开会</content>",
					r -> ((ReminderFilterResult) r).getScheduleItem().getContent(), "开会"),
			focus("app", "App", "<object><name>微信</name></object>", name, "微信"),
			focus("website", "WebSite", "<object><name>新浪</name><code>http://www.sina.com.cn</code></object>", url,
					"http://www.sina.com.cn"),
			focus("stock", "Stock", "<object><name>浦发银行</name><code>600000</code></object>", name, "浦发银行"),
			focus("map", "Map", "<object><point client=\"true\">西单</point><url>http://map.example/r</url></object>",
					r -> ((BrowserFilterResult) r).getNote() + " " + url.apply(r), "西单 http://map.example/r"),
			focus("lbs", "Lbs", "<object><url>http://map.example/lbs</url></object>", url, "http://map.example/lbs"),
			focus("flight", "Flight", "<object><url>http://flight.example/q</url></object>", url, "http://flight.example/q"),
			focus("train", "Train", "<object><url>http://train.example/q</url></object>", url, "http://train.example/q"),
			focus("other", "Other", "<object><name>天空</name></object>", url, "http://m.baidu.com/s?word=%E5%A4%A9%E7%A9%BA"),
			focus("translation", "Translation", "<object><original>你好</original><translated>hello</translated></object>",
					r -> ((TextFilterResult) r).getSummary(), "hello"),
			focus("dialog", "Dialog", "<object><question>你好吗</question><answer>我很好</answer></object>",
					r -> ((FilterAnswerResult) r).getSecond().getTitle(), "我很好"),
			focus("music", "Music", "<object><song>青花瓷</song></object>", FilterResult::getFocus, "music"),
			focus("news", "News", "<object><news type=\"text\"><item><title>甲</title></item></news></object><object>"
					+ "<news type=\"pic\"><item><title>乙</title><url>u1</url></item><item><title>丙</title></item></news>"
					+ "</object>", r -> ((NewsFilterResult) r).getNews().mTitleList, Arrays.asList("甲", "乙", "丙")),
			focus("weather", "Base", "", FilterResult::getFocus, "weather"),
		};
		// The focus string is the assertion message, so a failure names its row.
		for (Object[] c : cases) {
			String f = (String) c[0];
			// Every case shares the tip and an open operation, with the row's slot XML appended.
			RecognizerResult result = cloud("success", "<result><focus>" + f + "</focus><tip>好的</tip><action>"
					+ "<operation>open</operation></action>" + c[2] + "</result>");
			RecognizeFilter filter = RecognizeFilterFactory.createFilterInstance(result);
			// The filter class name must be the prefix plus "RecognizeFilter".
			assertEquals(f, c[1] + "RecognizeFilter", filter.getClass().getSimpleName());
			FilterResult filtered = filter.filterRecognizeResult(result);
			// Common fields are joined with spaces so one assertion checks all six.
			assertEquals(f, f + " success 好的 说的话 2026-12-14 10:00:00", filtered.getFocus() + " "
					+ filtered.getStatus() + " " + filtered.getTip() + " " + filtered.getRawText() + " "
					+ filtered.getDate() + " " + filtered.getTime());
			assertEquals(f, c[4], ((Function<FilterResult, Object>) c[3]).apply(filtered));
		}
	}

	@Test
	public void failureCarriesTheDescriptionAndNoFocusGetsTheBaseFilter() {
		RecognizerResult failed = cloud("fail", "<result><focus>telephone</focus></result>");
		FilterResult filtered = RecognizeFilterFactory.createFilterInstance(failed).filterRecognizeResult(failed);
		// With status fail, the filter carries the description even though a telephone focus is
		// present.
		assertEquals("fail 没听懂", filtered.getStatus() + " " + filtered.getDescription());

		// a result without focus (the cloud's empty answer) gets the base filter; no result gets none
		RecognizerResult empty = cloud("success", "");
		assertEquals("BaseRecognizeFilter", RecognizeFilterFactory.createFilterInstance(empty).getClass().getSimpleName());
		// A null result gets no filter at all.
		assertNull(RecognizeFilterFactory.createFilterInstance(null));
	}
}
