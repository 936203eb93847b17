/*
 * Builds the call notification settings screen from stored FlySetting values and routes taps to
 * sub-screens or choice dialogs. The list is rebuilt from scratch on every onResume, so values
 * changed in the pattern or style screens show up on return. A check-box switch turns automatic
 * call and SMS notification on or off and greys the items that depend on it. Turning it on needs
 * TTS to be ready; otherwise a TTS installer activity is started and onActivityResult completes
 * the change. A TTS broadcast receiver lives from onCreate to onDestroy.
 */
package com.iflytek.viafly.settings.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.SettingActivities.XPreferenceActivity;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.ui.TtsResourceUpdateDialog;

import java.util.ArrayList;

import unnamed.BroadcastSender;
import unnamed.CallHomeChoiceListener;
import unnamed.CallRecorderStyleListener;
import unnamed.CallSettingTtsReceiver;
import unnamed.CallTimesListener;
import unnamed.CheckBoxPreference;
import unnamed.FlySetting;
import unnamed.ItemListAdapter;
import unnamed.Logger;
import unnamed.Preference;
import unnamed.ScreenPreference;
import unnamed.TtsResManager;

public class CallSubSettingActivity extends XPreferenceActivity {

	/**
	 * Master switch; its checked state mirrors the auto_notify_call_setting flag.
	 */
	private CheckBoxPreference switchItem;

	private ScreenPreference patternItem;

	private ScreenPreference timesItem;
	private ScreenPreference styleItem;
	private ScreenPreference recordItem;
	private ScreenPreference homeItem;

	/**
	 * The label arrays and the indexes below are refreshed by the load methods each time the list
	 * is rebuilt, and the static getters hand them out.
	 */
	private String[] patternNames;
	private String[] styleNames;
	private String[] scopeNames;
	private String[] recordNames;
	private String[] timesNames;

	private int patternIndex = 0;
	private int timesIndex = 0;
	private int styleIndex = 0;
	private int recordIndex = 0;
	private int homeIndex;

	/**
	 * Created with the activity and registered in onCreate, so it is non-null whenever onDestroy
	 * runs.
	 */
	private BroadcastReceiver ttsReceiver = new CallSettingTtsReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText(R.string.preference_screen_title_call_setting);
		// 注册TTS广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.iflytek.android.viafly.news.ACTION_TTS_INSTALL_COMPLETE");
		this.registerReceiver(ttsReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding here rather than in onCreate picks up changes made while another screen was
		// in front.
		onFinish();
	}

	@Override
	protected void setSkin() {

	}

	// ----------------------------------------------------------------------
	// Initial and finish methods.
	// ----------------------------------------------------------------------

	private void onFinish() {
		// Each build makes a fresh list and fresh preference objects, so references kept from an
		// earlier build no longer belong to the shown list.
		items = new ArrayList<Preference>();

		switchItem = new CheckBoxPreference(this);
		switchItem.setTitleRes(R.string.tip_notify_call_title);
		switchItem.setSummaryRes(R.string.tip_notify_call_summary);
		switchItem.setChecked(FlySetting.getInstance().getBoolean(
				"com.iflytek.viafly.auto_notify_call_setting"));
		items.add(switchItem);

		patternItem = new ScreenPreference(this);
		patternItem
				.setTitleRes(R.string.preference_screen_title_notify_pattern_setting);
		// Each label loader is called twice, once for the null test and once for the value, and
		// both calls read the settings again.
		if (loadPatternLabel() != null) {
			patternItem.setSummary(loadPatternLabel());
		}
		items.add(patternItem);

		// Style, recorder and home items are built but not listed.
		styleItem = new ScreenPreference(this);
		styleItem
				.setTitleRes(R.string.preference_screen_title_notify_style_setting);
		if (loadStyleLabel() != null) {
			styleItem.setSummary(loadStyleLabel());
		}

		recordItem = new ScreenPreference(this);
		recordItem
				.setTitleRes(R.string.preference_screen_title_callrecorder_setting);

		if (loadRecordLabel() != null) {
			recordItem.setSummary(loadRecordLabel());
		}

		homeItem = new ScreenPreference(this);
		homeItem.setTitleRes(R.string.preference_screen_title_callhome_setting);

		if (loadScopeLabel() != null) {
			homeItem.setSummary(loadScopeLabel());
		}

		timesItem = new ScreenPreference(this);
		timesItem
				.setTitleRes(R.string.preference_screen_title_notify_times_setting);
		if (loadTimesLabel() != null) {
			timesItem.setSummary(loadTimesLabel());
		}
		// Only the switch, pattern and times are listed, in that order, which fixes their
		// positions.
		items.add(timesItem);

		adapter = new ItemListAdapter(items);
		listView.setAdapter(adapter);

		updateItemStates();
	}

	private String loadPatternLabel() {
		FlySetting flySetting = FlySetting.getInstance();
		// The default of 3 matches the default used by the pattern screen.
		patternNames = getResources().getStringArray(R.array.settings_call_pattern);
		patternIndex = flySetting.getIntWithDefault(
				"com.iflytek.viafly.IFLY_NOTIFY_CALL_PATTERN", 3);
		// The last pattern is the custom one, whose label is the user-defined string; it can be
		// null and then leaves the summary unset. Example: with five labels and stored index 4,
		// the custom string is returned.
		if (patternNames.length - 1 == patternIndex) {
			return flySetting
					.getString("com.iflytek.viafly.ifly_notify_call_style_define");
		}
		return patternNames[patternIndex];
	}

	private String loadStyleLabel() {
		FlySetting flySetting = FlySetting.getInstance();
		styleNames = getResources().getStringArray(R.array.settings_call_style);
		styleIndex = flySetting.getIntWithDefault(
				"com.iflytek.viafly.IFLY_NOTIFY_CALL_STYLE", 0);
		// Unlike the pattern label, this lookup never returns a custom string, and an index
		// outside the array throws.
		return styleNames[styleIndex];
	}

	private String loadRecordLabel() {
		FlySetting flySetting = FlySetting.getInstance();
		recordNames = getResources().getStringArray(
				R.array.settings_callrecord_pattern);
		recordIndex = flySetting.getIntWithDefault(
				"com.iflytek.viafly.IFLY_CALLRECORDER_STYLE", 0);
		return recordNames[recordIndex];
	}

	private String loadScopeLabel() {
		FlySetting flySetting = FlySetting.getInstance();
		scopeNames = getResources().getStringArray(R.array.settings_notify_scope);
		homeIndex = flySetting.getIntWithDefault(
				"com.iflytek.viafly.IFLY_CALL_HOME", 0);
		return scopeNames[homeIndex];
	}

	private String loadTimesLabel() {
		FlySetting flySetting = FlySetting.getInstance();
		timesNames = getResources().getStringArray(R.array.settings_notify_times);
		// getInt is called without a default, unlike the other loaders; the times dialog reads the
		// same key.
		timesIndex = flySetting.getInt("com.iflytek.viafly.IFLY_NOTIFY_CALL_TIMES");
		return timesNames[timesIndex];
	}

	/**
	 * Only pattern, style and times follow the switch, while record and home keep their state. It
	 * reads the stored flag rather than switchItem, so the flag must be written before this runs.
	 */
	private void updateItemStates() {
		boolean switchEnabled = FlySetting.getInstance().getBoolean(
				"com.iflytek.viafly.auto_notify_call_setting");
		if (!switchEnabled) {
			patternItem.setEnabled(false);
			// loadColor takes a color name and a fallback of 0.
			patternItem.setTitleColor(ThemeManager.getInstance().loadColor(
					"gray", 0));
			patternItem.setSummaryColor(ThemeManager.getInstance().loadColor(
					"gray", 0));
			styleItem.setEnabled(false);
			styleItem.setTitleColor(ThemeManager.getInstance().loadColor(
					"gray", 0));
			styleItem.setSummaryColor(ThemeManager.getInstance().loadColor(
					"gray", 0));

			timesItem.setEnabled(false);
			timesItem.setTitleColor(ThemeManager.getInstance().loadColor(
					"gray", 0));
			timesItem.setSummaryColor(ThemeManager.getInstance().loadColor(
					"gray", 0));
		} else {
			patternItem.setEnabled(true);
			patternItem.setTitleColor(ThemeManager.getInstance().loadColor(
					"xpreference_title", 0));
			patternItem.setSummaryColor(ThemeManager.getInstance().loadColor(
					"xpreference_summary", 0));
			styleItem.setEnabled(true);
			styleItem.setTitleColor(ThemeManager.getInstance().loadColor(
					"xpreference_title", 0));
			styleItem.setSummaryColor(ThemeManager.getInstance().loadColor(
					"xpreference_summary", 0));

			timesItem.setEnabled(true);
			timesItem.setTitleColor(ThemeManager.getInstance().loadColor(
					"xpreference_title", 0));
			timesItem.setSummaryColor(ThemeManager.getInstance().loadColor(
					"xpreference_summary", 0));
		}
	}

	// ----------------------------------------------------------------------
	// Show dialogs.
	// ----------------------------------------------------------------------

	// --------------------------- Open pattern settings --------------------------
	private void openPatternSettings() {
		Intent intent = new Intent(this, CallPatternSettingActivity.class);
		startActivity(intent);
	}

	// --------------------------- Open style settings --------------------------
	private void openStyleSettings() {
		Intent intent = new Intent(this, CallStyleSettingActivity.class);
		startActivity(intent);
	}

	// --------------------------- Show call home dialog --------------------------
	private void showHomeDialog() {
		// The single-choice dialogs preselect the stored index and leave storing the pick to their
		// listeners; cancel only closes them.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.preference_screen_title_callhome_setting);
		builder.setSingleChoiceItems(R.array.settings_notify_scope, FlySetting
				.getInstance().getInt("com.iflytek.viafly.IFLY_CALL_HOME"),
				new CallHomeChoiceListener(this));
		builder.setNegativeButton(R.string.cancel, null);
		AlertDialog mDialog = builder.create();
		mDialog.show();
		mDialog.setOwnerActivity(this);
	}

	// --------------------------- Show record dialog --------------------------
	private void showRecordDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.preference_screen_title_callrecorder_setting);
		builder.setSingleChoiceItems(R.array.settings_callrecord_pattern,
				FlySetting.getInstance().getInt(
						"com.iflytek.viafly.IFLY_CALLRECORDER_STYLE"),
				new CallRecorderStyleListener(this));
		builder.setNegativeButton(R.string.cancel, null);
		AlertDialog mDialog = builder.create();
		mDialog.show();
		mDialog.setOwnerActivity(this);
	}

	// --------------------------- Show times dialog --------------------------
	private void showTimesDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.preference_screen_title_notify_times_setting);
		builder.setSingleChoiceItems(R.array.settings_notify_times, FlySetting
				.getInstance().getInt("com.iflytek.viafly.IFLY_NOTIFY_CALL_TIMES"),
				new CallTimesListener(this));
		builder.setNegativeButton(R.string.cancel, null);
		AlertDialog mDialog = builder.create();
		mDialog.show();
		mDialog.setOwnerActivity(this);
	}

	// --------------------------- Toggle the auto notify switch --------------------------
	public void toggleSwitch(Context context, CheckBoxPreference autoCall) {
		// The check box changes only together with the stored flag; when TTS is missing nothing is
		// stored and the box stays unchecked until onActivityResult.
		if (autoCall.isChecked()) {
			autoCall.setChecked(false);
			FlySetting.getInstance().putBoolean(
					"com.iflytek.viafly.auto_notify_call_setting", false);
			// Turning the switch off sends both cancel broadcasts, one for calls and one for SMS.
			BroadcastSender.getInstance(context).send(
					"com.iflytek.android.viafly.news.CANCEL_CALL_NOTIFY_ACTION");
			BroadcastSender.getInstance(context).send(
					"com.iflytek.android.viafly.news.CANCEL_SMS_NOTIFY_ACTION");
		} else {
			// Turning the switch on needs TTS; without it the installer opens and the switch waits
			// for the result.
			if (!TtsResManager.getInstance().isTtsReady()) {
				openTtsInstaller();
			} else {
				autoCall.setChecked(true);
				FlySetting.getInstance().putBoolean(
						"com.iflytek.viafly.auto_notify_call_setting", true);
				BroadcastSender
						.getInstance(context)
						.send("com.iflytek.android.viafly.news.CALL_NOTIFY_ACTION");
				BroadcastSender
						.getInstance(context)
						.send("com.iflytek.android.viafly.news.SMS_NOTIFY_ACTION");
			}
		}
		// Runs on every path, including the TTS-missing one where nothing changed.
		updateItemStates();
	}

	// --------------------------- Open TTS installer --------------------------
	private void openTtsInstaller() {
		Intent i = new Intent(this, TtsResourceUpdateDialog.class);
		// If an installer instance is already in the task, the activities above it are cleared and
		// it is reused instead of a new one being created.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0, which onActivityResult does not check.
		startActivityForResult(i, 0);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores requestCode and resultCode and only checks whether TTS is ready now. Both the
		// call and the SMS notify broadcasts are sent here.
		if (TtsResManager.getInstance().isTtsReady()) {
			FlySetting.getInstance().putBoolean(
					"com.iflytek.viafly.auto_notify_call_setting", true);
			BroadcastSender
					.getInstance(this)
					.send("com.iflytek.android.viafly.news.CALL_NOTIFY_ACTION");
			BroadcastSender
					.getInstance(this)
					.send("com.iflytek.android.viafly.news.SMS_NOTIFY_ACTION");
			// The items exist only once onResume() has built them; otherwise it builds them fresh.
			if (switchItem != null) {
				switchItem.setChecked(true);
				listView.invalidateViews();
				updateItemStates();
			}
		}

	}

	// ----------------------------------------------------------------------
	// Other methods.
	// ----------------------------------------------------------------------

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ttsReceiver != null) {
			unregisterReceiver(ttsReceiver);
		}
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Logger.d("ViaFly_CallSubSettingActivity", "onItemClick");
		Preference o = (Preference) listView.getItemAtPosition(position);
		// Disabled items ignore taps, so with the switch off the pattern and times items do
		// nothing.
		if (o.isEnabled()) {
			// Each branch compares the tapped item with the current build's objects by identity.
			if (o == switchItem)
				toggleSwitch(this, switchItem);
			else if (o == patternItem)
				openPatternSettings();
			else if (o == timesItem) {
				showTimesDialog();
			} else if (o == styleItem)
				openStyleSettings();
			else if (o == recordItem) {
				showRecordDialog();
			} else if (o == homeItem) {
				showHomeDialog();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the broadcast twice, 100 ms apart, blocking this thread during the sleep, and then
		// passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
			Intent i = new Intent("viafly.intent.action.MEDIA_BUTTON2");
			i.putExtra("name", event);
			sendBroadcast(i);

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sendBroadcast(i);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The static getters expose private items, label arrays and updateItemStates to code outside
	 * the class; the items they return are replaced on each onResume.
	 */
	public static CheckBoxPreference getSwitchItem(CallSubSettingActivity activity) {
		return activity.switchItem;
	}

	public static ScreenPreference getRecordItem(CallSubSettingActivity activity) {
		return activity.recordItem;
	}

	public static ScreenPreference getTimesItem(CallSubSettingActivity activity) {
		return activity.timesItem;
	}

	public static ListView getListView(CallSubSettingActivity activity) {
		return activity.listView;
	}

	public static ScreenPreference getHomeItem(CallSubSettingActivity activity) {
		return activity.homeItem;
	}

	public static void refreshStates(CallSubSettingActivity activity) {
		activity.updateItemStates();
	}

	public static String[] getRecordNames(CallSubSettingActivity activity) {
		return activity.recordNames;
	}

	public static String[] getTimesNames(CallSubSettingActivity activity) {
		return activity.timesNames;
	}

	public static String[] getScopeNames(CallSubSettingActivity activity) {
		return activity.scopeNames;
	}

}
