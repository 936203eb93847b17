/*
 * Drives each settings screen the way a user would, then checks what the app stored or started in
 * response. A fresh top-level settings activity is built before each test, and most tests walk
 * down from it with SettingsSupport: open taps a row and builds the activity its intent names, and
 * tap clicks a row by its title. Afterwards the test reads back the value kept in FlySetting, the
 * intent that was started, the latest dialog or toast, or files left by the stub server and the
 * download service. Work that runs off the main thread is awaited with SettingsSupport.waitFor,
 * which idles the main looper for up to 20 seconds.
 */
package com.iflytek.viafly.settings;

import static com.iflytek.viafly.settings.SettingsSupport.open;
import static com.iflytek.viafly.settings.SettingsSupport.tap;
import static com.iflytek.viafly.settings.SettingsSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.android.viafly.news.ViaFlyApp;
import com.iflytek.viafly.download.DownloadService;
import com.iflytek.viafly.mmp.MmpActivity;
import com.iflytek.viafly.mmp.components.ActivityJumpComponents;
import com.iflytek.viafly.settings.help.AboutActivity;
import com.iflytek.viafly.settings.help.AppRecommendActivity;
import com.iflytek.viafly.settings.help.HelpActivity;
import com.iflytek.viafly.settings.help.HelpTianYiActivity;
import com.iflytek.viafly.settings.ui.SubSettingActivitySuggestion;
import com.iflytek.viafly.settings.ui.SubSettingActivityViewPattern;
import com.iflytek.viafly.settings.ui.SubSettingPassportActivity;
import com.iflytek.viafly.settings.ui.CallStyleSettingActivity;
import com.iflytek.viafly.settings.ui.SearchSubSettingActivity;
import com.iflytek.viafly.settings.ui.OtherSubSettingActivity;
import com.iflytek.viafly.settings.ui.SettingActivity;
import com.iflytek.viafly.ui.TtsResourceUpdateDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.BlcManager;
import unnamed.FlySetting;
import unnamed.TtsResManager;
import testsupport.Device;

/** The settings jobs: each sub-setting shows its choices and keeps the one chosen where later jobs read it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	/**
	 * The Robolectric application, used to resolve strings and arrays and to read the services and
	 * activities it was asked to start.
	 */
	private Application app;
	/**
	 * Root screen for tests that navigate with open; it is built again for every test.
	 */
	private SettingActivity settings;

	/**
	 * Kept in a field so a later intent can be delivered to the same running passport screen
	 * through newIntent.
	 */
	private org.robolectric.android.controller.ActivityController<SubSettingPassportActivity> passportController;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// setup() creates, starts and resumes the activity, so its preference list is filled
		// before any row is looked up.
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/**
	 * Resolves a string resource; tests use it both to find rows by title and to name expected
	 * texts.
	 */
	private String s(int id) {
		return app.getString(id);
	}

	/**
	 * Resolves a string-array resource; each screen's choices are compared against it in order.
	 */
	private String[] choices(int id) {
		return app.getResources().getStringArray(id);
	}

	/**
	 * The list view id that every XPreference settings screen here uses for its rows.
	 */
	private static ListView list(Activity screen) {
		return screen.findViewById(R.id.xpreference_activity_list);
	}

	@Test
	public void callPatternAndStyle() throws Exception {
		// Each open call taps one row and builds the screen it started, so this call and the next
		// go two levels down.
		Activity call = open(settings, s(R.string.preference_screen_title_call_setting));
		Activity pattern = open(call, s(R.string.preference_screen_title_notify_pattern_setting));
		// The rows match the array in order, so a choice's index is also the value stored for it:
		// tapping choices[2] should store 2.
		assertEquals(Arrays.asList(choices(R.array.settings_call_pattern)), titles(pattern));
		tap(list(pattern), choices(R.array.settings_call_pattern)[2], 0);
		assertEquals(2, FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_NOTIFY_CALL_PATTERN"));

		// the style row is not listed (as first written); its screen is started by its intent
		Activity style = Robolectric.buildActivity(CallStyleSettingActivity.class).setup().get();
		// Built directly rather than through open, so this screen starts with no intent extras.
		assertEquals(Arrays.asList(choices(R.array.settings_call_style)), titles(style));
		tap(list(style), choices(R.array.settings_call_style)[1], 0);
		// Tapping choices[1] stores 1, following the same index-as-value rule as the pattern
		// screen.
		assertEquals(1, FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_NOTIFY_CALL_STYLE"));
	}

	@Test
	public void textPattern() throws Exception {
		Activity sms = open(settings, s(R.string.preference_screen_title_sms_setting));
		Activity pattern = open(sms, s(R.string.preference_screen_title_notify_pattern_setting));
		assertEquals(Arrays.asList(choices(R.array.settings_sms_pattern)), titles(pattern));
		// The second entry, index 1, is tapped, so the stored SMS pattern should be 1.
		tap(list(pattern), choices(R.array.settings_sms_pattern)[1], 0);
		assertEquals(1, FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_NOTIFY_SMS_PATTERN"));
	}

	@Test
	public void reminderReadingPatternAndTimes() throws Exception {
		Activity remind = open(settings, s(R.string.preference_screen_title_remind_setting));
		// reading reminders aloud is switched on first: the pattern and times follow it
		tap(list(remind), s(R.string.setting_remind_open_tts_title), 0);
		// Checks that tapping the switch row stored true, which the pattern and times rows below
		// depend on.
		assertTrue(FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_remind"));
		Activity pattern = open(remind, s(R.string.preference_screen_title_notify_pattern_setting));
		assertEquals(Arrays.asList(choices(R.array.settings_remind_pattern)), titles(pattern));
		tap(list(pattern), choices(R.array.settings_remind_pattern)[0], 0);
		// The first entry is chosen, so the stored value is 0.
		assertEquals(0, FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_NOTIFY_REMIND_PATTERN"));

		tap(list(remind), s(R.string.preference_screen_title_notify_times_setting), 0);
		// Notify times is a dialog list shown over the remind screen, not a new screen, so the
		// latest dialog is fetched instead of a started intent.
		AlertDialog times = (AlertDialog) ShadowDialog.getLatestDialog();
		org.robolectric.Shadows.shadowOf(times).clickOnItem(1);
		// Clicking dialog item 1 stores 1.
		assertEquals(1, FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_NOTIFY_REMIND_TIMES"));
	}

	@Test
	public void otherSettingsAndTheSpeechDialogSwitch() throws Exception {
		Activity other = open(settings, s(R.string.preference_screen_title_other_setting));
		// contains rather than equals, because the other-settings screen lists more rows than the
		// update entry.
		assertTrue(titles(other).contains(s(R.string.preference_screen_title_version_update_setting)));
		// the speech dialog switch turns on with the speech engine ready
		tap(list(settings), s(R.string.preference_checkbox_title_speechdialog_setting), 0);
		assertTrue(FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE"));
	}

	@Test
	public void autoReplyText() throws Exception {
		Activity reply = open(settings, s(R.string.preference_screen_title_reply_sms_setting));
		Activity pattern = open(reply, s(R.string.preference_screen_title_reply_sms_patten_setting));
		assertEquals(Arrays.asList(choices(R.array.settings_auto_reply_sms_sample)), titles(pattern));
		tap(list(pattern), choices(R.array.settings_auto_reply_sms_sample)[1], 0);
		assertEquals(1, FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_AUTO_REPLY_SMS_SAMPLE"));
	}

	@Test
	public void notificationScope() throws Exception {
		Activity common = open(settings, s(R.string.preference_screen_title_common_notify_setting));
		tap(list(common), s(R.string.preference_screen_title_notifyscope_setting), 0);
		AlertDialog scope = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 2 of the scope dialog stores 2.
		org.robolectric.Shadows.shadowOf(scope).clickOnItem(2);
		assertEquals(2, FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_NOTIFY_SCOPE"));
	}

	@Test
	public void searchEngine() throws Exception {
		SearchSubSettingActivity search = Robolectric.buildActivity(SearchSubSettingActivity.class).setup().get();
		// containsAll, because the search screen shows rows besides the engine choices.
		assertTrue(titles(search).containsAll(Arrays.asList(choices(R.array.settings_search_engine))));
		tap(list(search), choices(R.array.settings_search_engine)[1], 0);
		// Unlike the other choices, the engine is stored as a string name rather than its index:
		// index 1 is kept as "google".
		assertEquals("google", FlySetting.getInstance().getString("com.iflytek.viafly.search_type"));
	}

	@Test
	public void viewPattern() throws Exception {
		SubSettingActivityViewPattern view = Robolectric.buildActivity(SubSettingActivityViewPattern.class).setup().get();
		// Resets the stored pattern to 0 so the assertion that it becomes 1 can only pass through
		// the click below.
		FlySetting.getInstance().putInt("com.iflytek.viafly.main_view_pattern", 0);
		// the dialog mode's "use" button: the grid's reads "in use"
		List<View> use = SettingsSupport.views(view, s(R.string.skin_use_button_text));
		use.get(use.size() - 1).performClick();
		assertEquals(1, FlySetting.getInstance().getInt("com.iflytek.viafly.main_view_pattern"));
		// After the click exactly one button shows the in-use text, so only one pattern is marked
		// as current.
		assertEquals(1, SettingsSupport.views(view, s(R.string.skin_used_button_text)).size());
	}

	@Test
	public void signsInAndOut() throws Exception {
		// the screen keeps the first context's "usrInfo" preferences for the process; each test has a fresh application
		java.lang.reflect.Field once = SubSettingPassportActivity.class.getDeclaredField("initialized");
		once.setAccessible(true);
		// Clearing the static flag makes this screen read the usrInfo preferences of this test's
		// application instead of an earlier one.
		once.set(null, false);
		passportController = Robolectric.buildActivity(SubSettingPassportActivity.class).setup();
		SubSettingPassportActivity passport = passportController.get();
		// When no one is signed in, the screen shows only the sign-in and register rows, in that
		// order.
		assertEquals(Arrays.asList(s(R.string.preference_screen_title_logging), s(R.string.preference_screen_title_register)),
				titles(passport));
		tap(list(passport), s(R.string.preference_screen_title_logging), 0);
		Intent page = shadowOf(passport).getNextStartedActivity();
		// The sign-in row opens the web page activity and passes the page address in the "url"
		// extra.
		assertEquals(MmpActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").contains("login.aspx?"));

		// the sign-in page keeps the user and comes back through its jump component
		passport.getSharedPreferences("usrInfo", 0).edit().putString("name", "zhang").putString("sid", "S1").commit();
		// The web page activity is built from the same intent the passport screen started.
		MmpActivity mmp = Robolectric.buildActivity(MmpActivity.class, page).setup().get();
		ActivityJumpComponents jump = new ActivityJumpComponents();
		jump.init(mmp, null);
		// The component's argument is a JSON array holding the class name of the screen to return
		// to.
		jump.exec("startActivity", "[\"" + SubSettingPassportActivity.class.getName() + "\"]");
		Intent back = shadowOf(mmp).getNextStartedActivity();
		// The return intent goes to the existing passport activity through newIntent, where it
		// picks up the stored user and marks the app signed in.
		passportController.newIntent(back);
		assertTrue(ViaFlyApp.getInstance().loggedIn);
		// Once signed in, the first row's title becomes the stored user name.
		assertEquals("zhang", titles(passport).get(0));

		// sign out: confirmed, the server answers, the row turns back
		tap(list(passport), "zhang", 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Signing out waits on a server reply off the main thread, so the test polls the flag
		// instead of asserting at once.
		SettingsSupport.waitFor(() -> !ViaFlyApp.getInstance().loggedIn);
		assertEquals(s(R.string.preference_screen_title_logging), titles(passport).get(0));
		// Signing out also clears the stored name to an empty string.
		assertEquals("", passport.getSharedPreferences("usrInfo", 0).getString("name", ""));
	}

	@Test
	public void sendsASuggestion() throws Exception {
		SubSettingActivitySuggestion suggest = Robolectric.buildActivity(SubSettingActivitySuggestion.class).setup().get();
		// The submit checks need a type, so one is picked first from the type dialog.
		suggest.findViewById(R.id.set_suggestion_type).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		((EditText) suggest.findViewById(R.id.suggestion_desc)).setText("希望支持更多方言");
		((EditText) suggest.findViewById(R.id.suggestion_number)).setText("13800000000");
		// Submitting sends the text to the stub server on a background path, so success is seen
		// only through the toast awaited below.
		suggest.findViewById(R.id.suggest_submit).performClick();
		SettingsSupport.waitFor(() -> s(R.string.tip_suggestion_sendsucc).equals(ShadowToast.getTextOfLatestToast()));
		// The stub server writes its feedback log under the temp directory, in a folder named
		// after this process id.
		File log = new File(new File(System.getProperty("java.io.tmpdir"), "stub-server-" + ProcessHandle.current().pid()),
				"feedback.log");
		// The log line holds the description and the number joined by a pipe.
		assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("希望支持更多方言|13800000000"));
	}

	@Test
	public void recommendedAppsOpenedBeforeTheyAreFetchedAskForThem() throws Exception {
		AppRecommendActivity apps = Robolectric.buildActivity(AppRecommendActivity.class).setup().get();
		// When opened before any fetch, the list starts with no rows.
		assertEquals(0, ((ListView) apps.findViewById(R.id.help_list)).getAdapter().getCount());
		// Opening the screen triggers the fetch, so the recommendations appear in BlcManager
		// later.
		SettingsSupport.waitFor(() -> BlcManager.getInstance().getRecommends() != null);
	}

	@Test
	public void helpPagesAboutAndRecommendedApps() throws Exception {
		// not fetched yet: the help page's entry says so and asks the server for them
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ListView items = help.findViewById(R.id.help_list);
		items.performItemClick(null, 0, 0);
		// With nothing fetched, the first help entry starts no screen and only shows a toast.
		assertNull(shadowOf(help).getNextStartedActivity());
		assertEquals("没有获取到推荐应用", ShadowToast.getTextOfLatestToast());
		SettingsSupport.waitFor(() -> BlcManager.getInstance().getRecommends() != null);
		// With recommendations now present, the same entry starts the recommend screen.
		items.performItemClick(null, 0, 0);
		Intent recommend = shadowOf(help).getNextStartedActivity();
		AppRecommendActivity apps = Robolectric.buildActivity(AppRecommendActivity.class, recommend).setup().get();
		ListView rows = apps.findViewById(R.id.help_list);
		// At least two rows are expected from the stub server's list.
		assertTrue(rows.getAdapter().getCount() >= 2);
		assertEquals(1, SettingsSupport.views(apps, "语音输入法").size());
		rows.performItemClick(null, 0, 0);
		Intent link = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// Tapping a recommended app opens its page as a plain VIEW intent ending in the stub's
		// ime.html.
		assertTrue(link.getDataString().endsWith("/res/ime.html"));

		// Help entries 1 and 2 open the skills page and the about page.
		items.performItemClick(null, 1, 1);
		Intent skills = shadowOf(help).getNextStartedActivity();
		assertEquals(HelpTianYiActivity.class.getName(), skills.getComponent().getClassName());
		Robolectric.buildActivity(HelpTianYiActivity.class, skills).setup();
		items.performItemClick(null, 2, 2);
		Intent about = shadowOf(help).getNextStartedActivity();
		AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		// The about page loads a bundled asset rather than a server address.
		assertEquals("file:///android_asset/web/about.html", shadowOf(SettingsSupport.webView(page)).getLastLoadedUrl());
	}

	/** Starts the download service with the intent a screen started it with, as Android does. */
	private void startDownloadService() throws InterruptedException {
		// A one-element array lets the lambda below assign the intent it found.
		Intent[] started = new Intent[1];
		// Each poll removes one started-service intent, so unrelated services are skipped until
		// the download service intent shows up.
		SettingsSupport.waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
				&& DownloadService.class.getName().equals(started[0].getComponent().getClassName()));
		// Robolectric does not start services on its own, so the service is created and given the
		// command with flags 0 and start id 1.
		Robolectric.buildService(DownloadService.class, started[0]).create().startCommand(0, 1);
	}

	@Test
	public void anUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
		// The test runs with Wi-Fi on and the external card mounted.
		Device.setWifi(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity other = Robolectric.buildActivity(OtherSubSettingActivity.class).setup().get();
		Activity update = open(other, s(R.string.preference_screen_title_version_update_setting));
		// The update check answers asynchronously, so the test waits until the update button
		// appears.
		SettingsSupport.waitFor(() -> !SettingsSupport.views(update, s(R.string.btn_update)).isEmpty());
		SettingsSupport.views(update, s(R.string.btn_update)).get(0).performClick();
		startDownloadService();
		Intent[] install = new Intent[1];
		// Started activities are drained until the one carrying the APK MIME type, which is the
		// installer request.
		SettingsSupport.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
				&& "application/vnd.android.package-archive".equals(install[0].getType()));
		assertTrue(install[0].getDataString().endsWith("/download/temp/update-2.0.0.apk"));
		// The downloaded file has to match the stub server's APK byte for byte.
		assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/data/server/res/update-2.0.0.apk").toPath()),
				Files.readAllBytes(new File(install[0].getData().getPath()).toPath())));
	}

	@Test
	public void theSpeechResourceInstallsFromTheServersPackageAndNotFromADamagedOne() throws Exception {
		Device.setWifi(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File installed = new File("/data/data/com.iflytek.android.viafly.news/Resource.mp3");
		// Deleting it first means the closing isFile check can only pass through a new install.
		installed.delete();
		// a damaged package already on the card is unpacked when the dialog opens, fails, and is removed
		File card = new File(TtsResManager.getInstance().getTtsResPath());
		card.getParentFile().mkdirs();
		// Writes bytes that are not a zip archive at the path where the resource package is
		// expected.
		Files.write(card.toPath(), "no zip".getBytes(StandardCharsets.UTF_8));
		ActivityController<TtsResourceUpdateDialog> damaged = Robolectric.buildActivity(TtsResourceUpdateDialog.class,
				TtsResManager.getInstance().newUpdateDialogIntent(app)).setup();
		SettingsSupport.waitFor(() -> !SettingsSupport.views(damaged.get(), s(R.string.tts_unzip_failure_title)).isEmpty());
		// After the unpack fails, the damaged package has been deleted.
		assertFalse(card.exists());
		// The first dialog is torn down before the second one opens.
		damaged.pause().stop().destroy();

		// the package the server hands out is downloaded, unpacked and installed
		Activity dialog = Robolectric.buildActivity(TtsResourceUpdateDialog.class,
				TtsResManager.getInstance().newUpdateDialogIntent(app)).setup().get();
		// Confirming starts the download, which startDownloadService then runs.
		SettingsSupport.views(dialog, s(R.string.tts_down_confirm)).get(0).performClick();
		startDownloadService();
		SettingsSupport.waitFor(() -> !SettingsSupport.views(dialog, s(R.string.tts_unzip_success_title)).isEmpty());
		// The unpacked resource has reached the app's data directory.
		assertTrue(installed.isFile());
	}
}
