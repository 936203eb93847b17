/*
 * Checks the guard rules behind the settings screens: the custom call pattern, the reminder
 * pattern gated by reading aloud, the checks on suggestions, the register link, and the help entry
 * shown before recommendations are fetched. Each test builds its screen directly and looks only at
 * stored values, toasts and started intents.
 */
package com.iflytek.viafly.settings;

import static com.iflytek.viafly.settings.SettingsSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.help.HelpActivity;
import com.iflytek.viafly.settings.ui.CallPatternSettingActivity;
import com.iflytek.viafly.settings.ui.RemindSubSettingActivity;
import com.iflytek.viafly.settings.ui.SubSettingActivitySuggestion;
import com.iflytek.viafly.settings.ui.SubSettingPassportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.FlySetting;

/** The rules the settings jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
	/**
	 * The Robolectric application, used to resolve string resources.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theLastCallPatternIsTheUsersOwnText() {
		CallPatternSettingActivity pattern = Robolectric.buildActivity(CallPatternSettingActivity.class).setup().get();
		String[] labels = app.getResources().getStringArray(R.array.settings_call_pattern);
		ListView list = pattern.findViewById(R.id.xpreference_activity_list);
		// The last label is the custom-text choice, so tapping it opens an input dialog instead of
		// storing a value straight away.
		tap(list, labels[labels.length - 1], 0);
		AlertDialog define = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's content view is the text field where the user types their own text.
		EditText text = (EditText) shadowOf(define).getView();
		text.setText("老板来电");
		define.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work that the positive button posted, so both values below are stored before they
		// are read.
		ShadowLooper.idleMainLooper();
		// The stored pattern is the index of the last label, for example 3 if the array has four
		// entries.
		assertEquals(labels.length - 1, FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_NOTIFY_CALL_PATTERN"));
		assertEquals("老板来电", FlySetting.getInstance().getString("com.iflytek.viafly.ifly_notify_call_style_define"));
	}

	@Test
	public void theReminderPatternWaitsUntilReadingAloudIsOn() {
		// Switches reading aloud off before the screen is built, so the pattern row starts
		// disabled.
		FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_remind", false);
		RemindSubSettingActivity remind = Robolectric.buildActivity(RemindSubSettingActivity.class).setup().get();
		tap(remind.findViewById(R.id.xpreference_activity_list),
				app.getString(R.string.preference_screen_title_notify_pattern_setting), 0);
		// No screen opens when the pattern row is tapped while reading aloud is off.
		assertNull(shadowOf(remind).getNextStartedActivity());
	}

	@Test
	public void aSuggestionNeedsATypeAndADescription() {
		SubSettingActivitySuggestion suggest = Robolectric.buildActivity(SubSettingActivitySuggestion.class).setup().get();
		((EditText) suggest.findViewById(R.id.suggestion_desc)).setText("建议");
		suggest.findViewById(R.id.suggest_submit).performClick();
		// A description with no type is rejected with the no-type tip.
		assertEquals(app.getString(R.string.tip_suggestion_notype), ShadowToast.getTextOfLatestToast());

		suggest.findViewById(R.id.set_suggestion_type).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		((EditText) suggest.findViewById(R.id.suggestion_desc)).setText("");
		suggest.findViewById(R.id.suggest_submit).performClick();
		assertEquals(app.getString(R.string.tip_suggestion_nodesc), ShadowToast.getTextOfLatestToast());
		// A rejected submit leaves the button enabled, so the user can try again.
		assertTrue(suggest.findViewById(R.id.suggest_submit).isEnabled());
	}

	@Test
	public void registeringOpensThePassportRegisterPage() {
		SubSettingPassportActivity passport = Robolectric.buildActivity(SubSettingPassportActivity.class).setup().get();
		tap(passport.findViewById(R.id.xpreference_activity_list), app.getString(R.string.preference_screen_title_register), 0);
		Intent page = shadowOf(passport).getNextStartedActivity();
		assertTrue(page.getStringExtra("url").contains("register.aspx?"));
		// The register address carries an Aid parameter.
		assertTrue(page.getStringExtra("url").contains("Aid="));
	}

	@Test
	public void withoutRecommendationsTheHelpScreenSaysSo() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		((ListView) help.findViewById(R.id.help_list)).performItemClick(null, 0, 0);
		assertEquals("没有获取到推荐应用", ShadowToast.getTextOfLatestToast());
		// The entry only shows the toast and starts no screen.
		assertNull(shadowOf(help).getNextStartedActivity());
	}
}
