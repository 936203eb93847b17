/*
 * Drives the app-launch voice feature under Robolectric. install fakes a launcher app in the
 * shadow package manager and notifies the app list, and appResult builds the recognizer's app
 * result. Each test then feeds a result to the speech or list screen and checks which activity is
 * started next. One exact match launches the app, several matches open the list screen, no match
 * shows a no-result text, and the edit operation opens the system app details. The last test goes
 * through the bound speech service with a queued cloud answer.
 */
package com.iflytek.viafly.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.android.viafly.news.R;
import com.iflytek.msc.MSC;
import com.iflytek.viafly.app.ui.AppMainActivity;
import com.iflytek.viafly.app.ui.AppSpeechActivity;
import com.iflytek.viafly.filter.factory.RecognizeFilterFactory;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;
import com.iflytek.viafly.app.util.AppSyncStateReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import unnamed.AppItem;
import unnamed.AppManager;
import testsupport.Device;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/** Installs a launcher app and tells the app list, as the system's package broadcast does. */
	private void install(String label, String pkg, String activity) throws InterruptedException {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// Registering the package lets lookups of pkg succeed; the resolve info below is what a
		// launcher-intent query returns, with label as the app name.
		shadowOf(app.getPackageManager()).installPackage(info);
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = activity;
		ri.activityInfo.applicationInfo = info.applicationInfo;
		ri.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
		// Robolectric's manifest receivers take no data scheme: the receiver gets the broadcast directly
		new AppSyncStateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		// The receiver's update is awaited here, so searches and screens later in the test see the
		// newly added app.
		Device.join("AppManager");
	}

	static RecognizerResult appResult(String raw, String operation, String name) {
		String xml = "<biz_result><rawtext>" + raw + "</rawtext><status>success</status><result><focus>app</focus>"
				+ "<action><operation>" + operation + "</operation></action><object><name>" + name
				+ "</name></object></result></biz_result>";
		// raw is passed twice: as an argument and inside the rawtext element.
		return new RecognizerResult("1.0", 80, 1, "app", raw, xml);
	}

	@Test
	public void sayingAnInstalledAppsNameOpensIt() throws Exception {
		install("微信", "com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		Intent intent = new Intent(app, AppSpeechActivity.class)
				.putExtra("com.iflytek.android.viafly.news.EXTRA_DATA", appResult("打开微信", "launch", "微信"));
		Robolectric.buildActivity(AppSpeechActivity.class, intent).setup();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull(started);
		assertEquals("com.tencent.mm.ui.LauncherUI", started.getComponent().getClassName());
		assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void aPartNameListsTheMatchesAndAClickOpensOne() throws Exception {
		install("QQ音乐", "com.tencent.qqmusic", "com.tencent.qqmusic.Main");
		install("酷狗音乐", "com.kugou.android", "com.kugou.android.Main");
		Intent intent = new Intent(app, AppSpeechActivity.class)
				.putExtra("com.iflytek.android.viafly.news.EXTRA_DATA", appResult("打开音乐", "launch", "音乐"));
		// 音乐 is only part of both labels, so no single app is chosen and the list screen is
		// started instead.
		Robolectric.buildActivity(AppSpeechActivity.class, intent).setup();
		Intent list = shadowOf(app).getNextStartedActivity();
		assertEquals(AppMainActivity.class.getName(), list.getComponent().getClassName());

		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, list).setup().get();
		ListView apps = main.findViewById(R.id.sa_list_apps);
		assertEquals(View.VISIBLE, apps.getVisibility());
		// The adapter count includes footer rows, so they are subtracted to count apps only: 2
		// here.
		assertEquals(2, apps.getAdapter().getCount() - apps.getFooterViewsCount());
		shadowOf(apps).performItemClick(1);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals("com.kugou.android.Main", opened.getComponent().getClassName());
		// Opening an app from the list also finishes the list screen.
		assertTrue(main.isFinishing());
	}

	@Test
	public void anUnknownNameShowsNoResultAndEditOpensTheAppsDetails() throws Exception {
		install("地图", "com.example.map", "com.example.map.Main");
		install("百度地图", "com.baidu.map", "com.baidu.map.Main");
		// 相机 matches neither label, so the list screen shows its no-result text naming the spoken
		// word.
		AppMainActivity main = listFor(appResult("打开相机", "launch", "相机"));
		TextView none = main.findViewById(R.id.sa_list_text_no_result);
		assertEquals(View.VISIBLE, none.getVisibility());
		assertTrue(none.getText().toString().contains("相机"));

		main = listFor(appResult("卸载地图", "edit", "地图"));
		ListView apps = main.findViewById(R.id.sa_list_apps);
		// 地图 equals the first label and is only part of the second, so the exact match ranks first
		// and position 0 is com.example.map; the edit operation opens its system details page
		// instead of launching it.
		shadowOf(apps).performItemClick(0);
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("com.example.map", details.getData().getSchemeSpecificPart());
	}

	@Test
	public void matchesRankTheSameNameFirstThenNamesWithTheWordsThenNamesInTheWords() throws Exception {
		install("QQ", "com.tencent.mobileqq", "com.tencent.mobileqq.Main");
		install("QQ音乐", "com.tencent.qqmusic", "com.tencent.qqmusic.Main");
		install("Q Q浏览器", "com.tencent.mtt", "com.tencent.mtt.Main");
		ArrayList<String> names = new ArrayList<>();
		for (AppItem item : AppManager.getInstance().search("q q")) {
			// The test reads each item's version code as its match rank: 0 for the same name, 1
			// for a name containing the spoken words, 2 for a name found inside the spoken words.
			names.add(item.getAppName() + item.getVersionCode());
		}
		assertEquals(3, names.size());
		// q q matches QQ as the same name despite case and spacing, so it comes first with rank 0;
		// the other two share rank 1 in either order.
		assertEquals("QQ0", names.get(0));
		assertTrue(names.subList(1, 3).containsAll(java.util.Arrays.asList("QQ音乐1", "Q Q浏览器1")));
		// 打开qq吧 is longer than any label but contains QQ, so the top hit is QQ with rank 2.
		assertEquals("QQ2", AppManager.getInstance().search("打开qq吧").get(0).getAppName()
				+ AppManager.getInstance().search("打开qq吧").get(0).getVersionCode());
		assertTrue(AppManager.getInstance().search("  ").isEmpty());
	}

	private AppMainActivity listFor(RecognizerResult result) {
		RecognizerResult r = result;
		// The result passes through the filter the factory picks for it, as the speech screen
		// would, and the filtered result goes straight to the list screen.
		BrowserFilterResult filtered = (BrowserFilterResult) RecognizeFilterFactory.createFilterInstance(r)
				.filterRecognizeResult(r);
		Intent intent = new Intent(app, AppMainActivity.class).putExtra("extra_app_param", filtered);
		return Robolectric.buildActivity(AppMainActivity.class, intent).setup().get();
	}

	@Test
	public void theAppsNameSpokenOnTheAppScreenOpensIt() throws Exception {
		install("微信", "com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		// Connecting first makes the screen's bind call reach onServiceConnected synchronously
		// during setup.
		connectSpeechService();
		// Queues the cloud answer the speech service returns once the user speaks.
		MSC.answer("<biz_result><rawtext>微信</rawtext><status>success</status><result><focus>app</focus>"
				+ "<action><operation>launch</operation></action><object><name>微信</name></object></result></biz_result>");
		AppSpeechActivity screen = Robolectric.buildActivity(AppSpeechActivity.class,
				new Intent(app, AppSpeechActivity.class)).setup().get();
		View speak = null;
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.click_speak),
				View.FIND_VIEWS_WITH_TEXT);
		speak = found.get(0);
		speak.performClick();
		Intent started = null;
		// The speech threads run in real time, so the main looper is idled in a loop for up to 20
		// s; starts for other packages are skipped until the app's launcher intent shows up.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(app).getNextStartedActivity();
			if (started != null && started.getComponent() != null
					&& "com.tencent.mm".equals(started.getComponent().getPackageName())) {
				break;
			}
			Thread.sleep(20);
		}
		assertEquals("com.tencent.mm.ui.LauncherUI", started.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	/** The speech service bound as Android binds it; the microphone hears a second of speech. */
	private void connectSpeechService() {
		// Clears queued cloud answers, makes the microphone hear speech and binds the service; the
		// shadow then calls onServiceConnected inside each later bindService.
		MSC.reset();
		Device.hearSpeech();
		Device.bindSpeechService(app);
		shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
	}
}
