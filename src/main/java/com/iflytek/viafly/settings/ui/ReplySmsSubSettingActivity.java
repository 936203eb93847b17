/*
 * Builds a three-row auto-reply SMS settings list: an on/off checkbox, a row that opens the reply
 * pattern page, and a row that picks the cancel time. Every value is read from FlySetting each
 * time the list is built. When the stored switch is off, refreshItemStates disables and greys out
 * the two dependent rows. Clicking the switch writes the flag and recolours those rows. The
 * cancel-time row opens a single-choice dialog whose listener receives this activity. That
 * listener can reach cancelTimeItem and cancelTimeOptions only through the static accessors, which
 * hold values only after onFinish has run at least once.
 */
package com.iflytek.viafly.settings.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.SettingActivities.XPreferenceActivity;
import com.iflytek.viafly.skin.ThemeManager;

import java.util.ArrayList;

import unnamed.CheckBoxPreference;
import unnamed.FlySetting;
import unnamed.ItemListAdapter;
import unnamed.Logger;
import unnamed.Preference;
import unnamed.ReplySmsCancelTimeListener;
import unnamed.ScreenPreference;

public class ReplySmsSubSettingActivity extends XPreferenceActivity {
    private ScreenPreference patternItem;
    private ScreenPreference cancelTimeItem;
    private CheckBoxPreference autoReplySwitch;

    /**
     * Each index is overwritten from FlySetting whenever its text getter runs, so it holds the
     * most recently read stored choice.
     */
    private int sampleIndex = 0;
    private String[] sampleOptions;
    private int cancelTimeIndex = 0;
    private String[] cancelTimeOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置标题
        mTitle.setText(R.string.preference_screen_title_reply_sms_setting);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is built here rather than in onCreate, so it is rebuilt on every resume. The
        // summaries then show any pattern or cancel-time change made while another page was in
        // front.
        onFinish();
    }

    private void onFinish() {
        // Builds a new list, new row objects and a new adapter each time; onItemClick compares
        // clicked rows against these newest field values.
        items = new ArrayList<Preference>();

        autoReplySwitch = new CheckBoxPreference(this);
        autoReplySwitch.setTitleRes(R.string.preference_checkbox_auto_reply_sms_title_setting);
        autoReplySwitch.setSummaryRes(R.string.preference_checkbox_auto_reply_sms_summary_setting);
        autoReplySwitch.setChecked(FlySetting.getInstance().getBoolean(
            "com.iflytek.viafly.ifly_auto_reply_sms"));
        patternItem = new ScreenPreference(this);
        patternItem.setTitleRes(R.string.preference_screen_title_reply_sms_patten_setting);
        // When the sample text is null, the pattern row keeps no summary.
        if (null != getSampleText()) {
            patternItem.setSummary(getSampleText());
        }
        cancelTimeItem = new ScreenPreference(this);
        cancelTimeItem.setTitleRes(R.string.preference_screen_title_reply_sms_cancle_time_setting);
        cancelTimeItem.setSummary(getCancelTimeText());

        items.add(autoReplySwitch);
        items.add(patternItem);
        items.add(cancelTimeItem);
        adapter = new ItemListAdapter(items);
        listView.setAdapter(adapter);

        // Must run after both dependent rows exist, because it calls methods on patternItem and
        // cancelTimeItem.
        refreshItemStates();
    }

    /**
     * NAME : set the enabled state and colors of the items that depend on the
     * automatic reply switch.
     */
    private void refreshItemStates() {
        // Reads the stored flag rather than the checkbox, so toggleAutoReply has to persist the
        // new value before calling this.
        boolean isAutoReplyChecked = FlySetting.getInstance().getBoolean(
            "com.iflytek.viafly.ifly_auto_reply_sms");
        // flow the state of automatic reply boolean button
        if (!isAutoReplyChecked) {
            patternItem.setEnabled(false);
            // Both dependent rows share one gray colour for title and summary, with 0 passed as
            // the fallback to loadColor.
            int color = ThemeManager.getInstance().loadColor("gray", 0);
            patternItem.setTitleColor(color);
            patternItem.setSummaryColor(color);
            cancelTimeItem.setEnabled(false);
            cancelTimeItem.setTitleColor(color);
            cancelTimeItem.setSummaryColor(color);
        } else {
            patternItem.setEnabled(true);
            int color = ThemeManager.getInstance().loadColor("xpreference_title", 0);
            patternItem.setTitleColor(color);
            color = ThemeManager.getInstance().loadColor("xpreference_summary", 0);
            patternItem.setSummaryColor(color);
            cancelTimeItem.setEnabled(true);
            color = ThemeManager.getInstance().loadColor("xpreference_title", 0);
            cancelTimeItem.setTitleColor(color);
            color = ThemeManager.getInstance().loadColor("xpreference_summary", 0);
            cancelTimeItem.setSummaryColor(color);
        }
    }

    /**
     * NAME : obtain the display text of the automatic reply cancel time setting
     */
    private String getCancelTimeText() {
        // The stored value, or 1 when nothing is stored, is used directly as an array index. For
        // example, a stored 0 selects the first entry of settings_auto_reply_sms_cancel_time.
        cancelTimeIndex = FlySetting.getInstance().getIntWithDefault(
            "com.iflytek.viafly.IFLY_AUTO_REPLY_SMS_CANCEL_TIME", 1);
        // Also fills the field that getCancelTimeOptions hands out.
        cancelTimeOptions = getResources().getStringArray(R.array.settings_auto_reply_sms_cancel_time);
        return cancelTimeOptions[cancelTimeIndex];
    }

    /**
     * NAME : obtain automatic reply sms sample
     *
     * @return automatic reply sms sample
     */
    private String getSampleText() {
        sampleOptions = getResources().getStringArray(R.array.settings_auto_reply_sms_sample);
        sampleIndex = FlySetting.getInstance().getIntWithDefault(
            "com.iflytek.viafly.IFLY_AUTO_REPLY_SMS_SAMPLE", 0);
        // The last array slot is special: with a four-entry array and a stored index of 3, the
        // text comes from the IFLY_AUTO_REPLY_SMS_SAMPLE_DEFIN string instead of sampleOptions[3].
        // Any lower index returns the array entry itself.
        return sampleOptions.length - 1 == sampleIndex ? FlySetting.getInstance().getString(
            "com.iflytek.viafly.IFLY_AUTO_REPLY_SMS_SAMPLE_DEFIN") : sampleOptions[sampleIndex];
    }

    /**
     * NAME : open ReplySmsPatternSettingActivity starts to set automatic reply
     * sms pattern
     */
    private void openPatternSetting() {
        startActivity(new Intent(this, ReplySmsPatternSettingActivity.class));
    }

    /**
     * NAME : toggle automatic reply boolean button
     */
    private void toggleAutoReply() {
        // Flips the checkbox and the stored flag together, then refreshes the dependent rows from
        // the stored value.
        if (autoReplySwitch.isChecked()) {
            autoReplySwitch.setChecked(false);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.ifly_auto_reply_sms", false);
        } else {
            autoReplySwitch.setChecked(true);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.ifly_auto_reply_sms", true);
        }
        refreshItemStates();
    }

    /**
     * NAME : show cancel_time_seeting
     */
    private void showCancelTimeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.preference_screen_title_reply_sms_cancle_time_setting);
        // Preselects the stored index with the same default of 1 as getCancelTimeText, so the
        // dialog and the row summary start out agreeing.
        builder.setSingleChoiceItems(R.array.settings_auto_reply_sms_cancel_time, FlySetting
            .getInstance().getIntWithDefault("com.iflytek.viafly.IFLY_AUTO_REPLY_SMS_CANCEL_TIME", 1),
            new ReplySmsCancelTimeListener(ReplySmsSubSettingActivity.this));
        // A null listener makes the cancel button only dismiss the dialog, leaving the stored
        // choice unchanged.
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setOwnerActivity(this);

    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        Logger.d("ViaFly_CallSubSettingActivity", "onItemClick");
        Preference item = (Preference) listView.getItemAtPosition(position);
        // Clicks on disabled rows are ignored, so while auto reply is off only the switch
        // responds.
        if (item.isEnabled()) {
            if (item == autoReplySwitch) {
                toggleAutoReply();
            } else if (item == patternItem) {
                openPatternSetting();
            } else if (item == cancelTimeItem) {
                showCancelTimeDialog();
            }
        }
    }

    @Override
    protected void setSkin() {

    }

    /**
     * Static accessors give code that holds only the activity reference access to the row and its
     * option array. The array is null until getCancelTimeText has run.
     */
    public static ScreenPreference getCancelTimeItem(ReplySmsSubSettingActivity activity) {
        return activity.cancelTimeItem;
    }

    public static String[] getCancelTimeOptions(ReplySmsSubSettingActivity activity) {
        return activity.cancelTimeOptions;
    }

}
