/*
 * Tests the bridge between a page's script and the app's components inside MmpActivity. open loads
 * the local feedback page, and findCore finds the page's WebView inside its BrowserContainer. exec
 * imitates a script call by sending a prompt whose message names the component class and action,
 * with the arguments as the default value. The tests check a screen jump, refusal for another
 * origin, config and version reads, an unknown component and a feedback post.
 */
package com.iflytek.viafly.mmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.iflytek.mmp.core.webcore.BrowserContainer;
import com.iflytek.viafly.settings.ui.SettingActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A page's script calls the app's components through the web view's prompt, as the mmp script does. */
@RunWith(RobolectricTestRunner.class)
public class MmpJobsTest {
	/**
	 * Component class names are this prefix plus the simple name.
	 */
	private static final String PKG = "com.iflytek.viafly.mmp.components.";
	private final Application app = RuntimeEnvironment.getApplication();
	private MmpActivity page;
	private WebView web;

	@Before
	public void open() {
		// setup brings the activity through creation to the resumed state, so the page is loaded
		// before any test runs.
		page = Robolectric.buildActivity(MmpActivity.class,
				new Intent(app, MmpActivity.class).putExtra("url", "file:///android_asset/web/feedback.html")).setup().get();
		web = findCore(page.getWindow().getDecorView());
	}

	/**
	 * Depth-first search that returns the first BrowserContainer's core, or null when the tree has
	 * none.
	 */
	private static WebView findCore(android.view.View v) {
		if (v instanceof BrowserContainer) {
			return ((BrowserContainer) v).getBrowserCore();
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				WebView w = findCore(g.getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	/** exec(service, action, args) from the page's script; returns what the script gets back. */
	private JSONObject exec(String service, String action, String args) throws Exception {
		// The confirm callback does nothing; only the string reply is read.
		JsPromptResult result = new JsPromptResult(r -> { });
		// The message is a prefix followed by a JSON array of class and action; the reply must be
		// JSON with code and message.
		boolean handled = shadowOf(web).getWebChromeClient().onJsPrompt(web, "file:///android_asset/web/feedback.html",
				"iflytek:[\"" + service + "\",\"" + action + "\"]", args, result);
		assertTrue(handled);
		return new JSONObject(result.getStringResult());
	}

	@Test
	public void thePageLoadedAndJumpsToAScreen() throws Exception {
		assertEquals("file:///android_asset/web/feedback.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("OK", exec(PKG + "ActivityJumpComponents", "startActivity",
				"[\"" + SettingActivity.class.getName() + "\"]").getString("code"));
		Intent jump = shadowOf(app).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), jump.getComponent().getClassName());
		assertEquals("loginSuccess", jump.getStringExtra("data"));
	}

	@Test
	public void aPageFromElsewhereCannotCallTheComponents() throws Exception {
		JsPromptResult result = new JsPromptResult(r -> { });
		// The prompt is still reported as handled, but no activity starts and no reply is set.
		assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "http://elsewhere.example/page.html",
				"iflytek:[\"" + PKG + "ActivityJumpComponents\",\"startActivity\"]",
				"[\"" + SettingActivity.class.getName() + "\"]", result));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		assertEquals(null, result.getStringResult());
	}

	@Test
	public void thePageReadsTheAppsConfigAndVersion() throws Exception {
		JSONObject config = new JSONObject(exec(PKG + "AppConfigInfoComponents", "getAppConfigInfo", "[]")
				.getString("message"));
		assertEquals("1.0", new JSONObject(exec(PKG + "AppVersion", "getAppVersion", "[]").getString("message"))
				.getString("AppVersion"));
		assertTrue(config.has("imei"));
		assertTrue(config.has("ap"));
		// An unknown component class gives the code "Class not found".
		assertEquals("Class not found", exec(PKG + "NoSuchComponent", "x", "[]").getString("code"));
	}

	@Test
	public void feedbackReachesTheOperationServer() throws Exception {
		// The arguments are type, text and phone number, which the server keeps joined with '|'.
		exec(PKG + "FeedbackComponent", "submit", "[2,\"识别太慢了\",\"13800000000\"]");
		// The test server writes its log in a temp directory named after this process's id.
		File log = new File(new File(System.getProperty("java.io.tmpdir"), "stub-server-" + ProcessHandle.current().pid()),
				"feedback.log");
		long end = System.currentTimeMillis() + 20000;
		// Drains the main looper for up to 20 seconds until the result toast appears.
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(app.getString(com.iflytek.android.viafly.news.R.string.tip_suggestion_sendsucc),
				ShadowToast.getTextOfLatestToast());
		String kept = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(kept, kept.contains("2|识别太慢了|13800000000"));
	}
}
