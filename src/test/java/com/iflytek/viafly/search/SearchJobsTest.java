/*
 * Robolectric tests of the voice search screens and the browser they open. Each recognition result
 * is built as XML, by result() or inline, and put into EXTRA_DATA for a search screen. say() then
 * reads the activity that screen started from the shadow application. BrowserActivity is built
 * from that intent, and the url loaded into the web view found by webView() is checked. Further
 * tests cover back and forward buttons, downloads, a search captured by speech, and the hint page
 * each speech screen loads from assets.
 */
package com.iflytek.viafly.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.msc.MSC;
import com.iflytek.viafly.app.ui.AppSpeechActivity;
import com.iflytek.viafly.call.ui.CallSpeechActivity;
import com.iflytek.viafly.search.ui.PoiSearchSpeechActivity;
import com.iflytek.viafly.search.ui.StockSearchSpeechActivity;
import com.iflytek.viafly.search.ui.WebPageSearchSpeechActivity;
import com.iflytek.viafly.search.ui.WebSiteSearchSpeechActivity;
import com.iflytek.viafly.sms.ui.SmsSpeechActivity;
import com.iflytek.viafly.surf_internet.ui.BrowserActivity;
import com.iflytek.viafly.surf_internet.ui.BrowserMainView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Device;

/** Web site, web page and stock searches by voice, and the browser they open. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
	/**
	 * The application Robolectric gives this test; started activities and assets are read through
	 * it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The same focus is used both for the result's type and for the XML's focus element; an empty
	 * object still gives an empty object element.
	 */
	static RecognizerResult result(String focus, String raw, String object) {
		String xml = "<biz_result><rawtext>" + raw + "</rawtext><status>success</status><result><focus>" + focus
				+ "</focus><object>" + object + "</object></result></biz_result>";
		return new RecognizerResult("1.0", 80, 1, focus, raw, xml);
	}

	/** Hands a recognition result to a search screen as the main screen does, and returns the screen it opens. */
	private Intent say(Class<? extends Activity> screen, RecognizerResult result) {
		Robolectric.buildActivity(screen, new Intent(app, screen)
				.putExtra("com.iflytek.android.viafly.news.EXTRA_DATA", result)).setup();
		// Returns null when the screen started nothing, which the callers' assertions would then
		// fail on.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The browser's web view. */
	static WebView webView(BrowserActivity browser) {
		// The url bar's grandparent is the BrowserMainView, and its webView field is the view
		// pages load into.
		return ((BrowserMainView) browser.findViewById(R.id.ll_webview).getParent().getParent()).webView;
	}

	@Test
	public void aSiteOpensInTheBrowserWhichGoesBackAndForwardAndHandsOnDownloads() throws Exception {
		Intent open = say(WebSiteSearchSpeechActivity.class,
				result("website", "打开新浪网", "<name>新浪网</name><code>http://www.sina.com.cn/</code>"));
		assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());

		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
		WebView web = webView(browser);
		assertEquals("http://www.sina.com.cn/", shadowOf(web).getLastLoadedUrl());
		// The url bar shows the spoken text, not the address loaded.
		assertEquals("打开新浪网", ((EditText) browser.findViewById(R.id.et_url)).getText().toString());

		// the user follows a link, then goes back and forward with the bar's buttons
		// (Robolectric's web view keeps no history of its own: the two pages are entered in it)
		shadowOf(web).pushEntryToHistory("http://www.sina.com.cn/");
		shadowOf(web).pushEntryToHistory("http://news.sina.com.cn/");
		// Runs the web view client's page-load callbacks, so the browser sees a loaded page before
		// its buttons are checked.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		web.loadUrl("http://news.sina.com.cn/");
		// Idles the main looper so anything posted by the load runs before the back button's state
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(browser.findViewById(R.id.si_btn_back).isEnabled());
		browser.findViewById(R.id.si_btn_back).performClick();
		// The back button calls goBack exactly once.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals("http://www.sina.com.cn/", web.copyBackForwardList().getCurrentItem().getUrl());
		// The finished page is reported by hand before the forward button is checked.
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.sina.com.cn/");
		Thread.sleep(550); // the bar ignores a second click within half a second
		assertTrue(browser.findViewById(R.id.si_btn_forward).isEnabled());
		browser.findViewById(R.id.si_btn_forward).performClick();
		// The forward button calls goForward exactly once, returning to the followed link.
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		assertEquals("http://news.sina.com.cn/", web.copyBackForwardList().getCurrentItem().getUrl());

		// a file link is handed to whatever downloads it
		shadowOf(web).getDownloadListener().onDownloadStart("http://www.sina.com.cn/app.apk", "ua", null,
				"application/vnd.android.package-archive", 1024);
		// The download is passed on as an ACTION_VIEW of the file's url.
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.sina.com.cn/app.apk", download.getDataString());
	}

	@Test
	public void aWebPageSearchGoesToTheSearchEngine() {
		// A focus of other from the site screen searches the name instead of opening a site.
		Intent open = say(WebSiteSearchSpeechActivity.class, result("other", "搜索 天气预报!", "<name>天气预报</name>"));
		assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
		// Uri.encode escapes the non-ASCII name, giving the search url the browser must load.
		assertEquals("http://m.baidu.com/s?word=" + android.net.Uri.encode("天气预报"),
				shadowOf(webView(browser)).getLastLoadedUrl());
	}

	@Test
	public void aStockOpensItsPageOrASearchForIt() {
		// A stock result with a url opens that page directly.
		Intent open = say(StockSearchSpeechActivity.class, result("stock", "中国石油股票",
				"<name>中国石油</name><code>601857</code><url>http://stock.example/601857</url>"));
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
		assertEquals("http://stock.example/601857", shadowOf(webView(browser)).getLastLoadedUrl());

		// With only a code, the search uses the raw text and travels in the intent's filter
		// result, with no recognition result extra.
		open = say(StockSearchSpeechActivity.class, result("stock", "中国石油股票", "<code>601857</code>"));
		assertEquals("http://m.baidu.com/s?word=" + android.net.Uri.encode("中国石油股票"),
				((com.iflytek.viafly.surf_internet.entites.BrowserFilterResult) open
						.getParcelableExtra("com.iflytek.viafly.browser.EXTRA_FILTER_RESULT")).getSearchUrl());
		assertFalse(open.hasExtra("com.iflytek.viafly.browser.EXTRA_RECOGNIZE_RESULT"));
	}

	@Test
	public void aSiteWithoutANameOpensTheHomePageAndAFailureSaysWhy() {
		// With an empty object, the site screen opens a fixed home page through ACTION_VIEW
		// instead of the browser activity.
		Intent home = say(WebSiteSearchSpeechActivity.class, result("website", "打开网站", ""));
		assertEquals(Intent.ACTION_VIEW, home.getAction());
		assertEquals("http://www.hao123.com/", home.getDataString());

		String failed = "<biz_result><rawtext>打开某某网</rawtext><status>fail</status><result><focus>website</focus>"
				+ "<tip>没有找到这个网站</tip></result></biz_result>";
		Intent why = say(WebSiteSearchSpeechActivity.class, new RecognizerResult("1.0", 80, 1, "website", "打开某某网", failed));
		// A failed result returns to Home, with its tip passed in NO_RESULT_CONTENT.
		assertEquals(com.iflytek.android.viafly.news.Home.class.getName(), why.getComponent().getClassName());
		assertEquals("没有找到这个网站", why.getStringExtra("com.iflytek.android.viafly.news.NO_RESULT_CONTENT"));
	}

	@Test
	public void speechOnTheWebPageSearchScreenSearchesTheWeb() throws Exception {
		// Speech is prepared before the screen exists: recorded answers are cleared, input is set
		// to be heard, the speech binding connects at once, and the answer is queued.
		MSC.reset();
		Device.hearSpeech();
		Device.bindSpeechService(app);
		shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
		MSC.answer("<biz_result><rawtext>天气预报</rawtext><status>success</status><result><focus>other</focus>"
				+ "<object><name>天气预报</name></object></result></biz_result>");
		WebPageSearchSpeechActivity screen = Robolectric.buildActivity(WebPageSearchSpeechActivity.class,
				new Intent(app, WebPageSearchSpeechActivity.class)).setup().get();
		// Clicks the view showing the click-to-speak text, as a user would.
		Device.findByText(screen.getWindow().getDecorView(), screen.getString(R.string.click_speak)).performClick();
		Intent started = null;
		// Polls for up to 20,000 ms, idling the main looper each time so the recognition result
		// can reach the screen.
		long end = System.currentTimeMillis() + 20000;
		while (started == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(app).getNextStartedActivity();
			Thread.sleep(20);
		}
		assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
		// The screen closes once it has handed the search to the browser.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void eachSpeechScreenShowsItsUsageHints() throws Exception {
		// Pairs of a speech screen and a hint phrase its hint page must contain.
		Object[][] screens = {
			{CallSpeechActivity.class, "打给谁，说出名字"}, {SmsSpeechActivity.class, "发给谁，说些什么"},
			{AppSpeechActivity.class, "说出应用的名字"}, {WebSiteSearchSpeechActivity.class, "想搜什么，直接说"},
			{WebPageSearchSpeechActivity.class, "想搜什么，直接说"}, {StockSearchSpeechActivity.class, "请说出股票名称或代码"},
			{PoiSearchSpeechActivity.class, "请说出要找的地点"},
		};
		for (Object[] s : screens) {
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<Activity>) s[0]).setup().get();
			// Each screen's WebView has loaded a file from assets; cutting the fixed asset prefix
			// from the url gives the asset path.
			String url = shadowOf(Device.find(screen.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
			try (InputStream page = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
				// The page is decoded as UTF-8, and the url is used as the failure message.
				assertTrue(url, new String(page.readAllBytes(), StandardCharsets.UTF_8).contains((String) s[1]));
			}
		}
	}
}
