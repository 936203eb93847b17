/*
 * Shows a two-entry settings list and, on a tap, starts VoicePermitRegisterOrLoggingActivty with
 * an integer "channel" extra chosen by which entry was tapped. onCreate sets the title and then
 * builds the list into the inherited items, adapter and listView fields. onItemClick matches the
 * tapped entry against the two stored preferences by identity.
 */
package com.iflytek.viafly.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.SettingActivities.XPreferenceActivity;

import java.util.ArrayList;

import unnamed.ItemListAdapter;
import unnamed.Logger;
import unnamed.Preference;
import unnamed.ScreenPreference;

public class SubSettingActivityVoicePermit extends XPreferenceActivity {
	private ScreenPreference loggingItem;
	private ScreenPreference registerItem;

	/**
	 * Builds a fresh item list on each call; loggingItem and registerItem must be the same objects
	 * placed in items, or the identity checks in onItemClick never match.
	 */
	private void onFinish() {
		items = new ArrayList<>();
		loggingItem = new ScreenPreference(this);
		loggingItem
				.setTitleRes(R.string.preference_screen_title_logging);
		loggingItem
				.setSummaryRes(R.string.preference_screen_summary_logging);

		registerItem = new ScreenPreference(this);
		registerItem
				.setTitleRes(R.string.preference_screen_title_register);
		registerItem
				.setSummaryRes(R.string.preference_screen_summary_register);
		items.add(loggingItem);
		items.add(registerItem);
		adapter = new ItemListAdapter(items);
		listView.setAdapter(adapter);

	}
	/**
	 * The extra key "channel" must match the key read by the opened activity, where 0 and 1 pick
	 * the page to load and any other value loads nothing.
	 */
	private void openRegisterOrLogging(Context context, int channel) {
		Intent intent = new Intent(context, VoicePermitRegisterOrLoggingActivty.class);
		intent.putExtra("channel", channel);
		context.startActivity(intent);
	}
	@Override
	protected void setSkin() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.preference_screen_title_voicepermit_setting);
		onFinish();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		Logger.d("ViaFly_SubSettingActivityVoicePermit", "onItemClick");
		// An entry that is neither stored preference falls through both branches and starts
		// nothing.
		Preference item = (Preference) listView.getItemAtPosition(position);
		if (item == loggingItem) {
			openRegisterOrLogging(this, 0);
		} else if (item == registerItem) {
			openRegisterOrLogging(this, 1);
		}
	}
}
