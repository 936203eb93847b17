/*
 * Lists the auto-reply SMS samples from settings_auto_reply_sms_sample as radio rows. On create,
 * the saved index under IFLY_AUTO_REPLY_SMS_SAMPLE (default 0) is checked. Tapping any row except
 * the last selects and saves it directly. Tapping the last row opens a text dialog whose confirm
 * and cancel buttons are handled by ReplySmsPatternDefineListener and
 * ReplySmsPatternChoiceListener. Both listeners receive this activity, and the static accessors
 * expose selectSample, the rows and the current index to holders of an instance.
 */
package com.iflytek.viafly.settings.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.SettingActivities.XPreferenceActivity;

import java.util.ArrayList;

import unnamed.FlySetting;
import unnamed.ItemListAdapter;
import unnamed.Preference;
import unnamed.RadioButtonPreference;
import unnamed.ReplySmsPatternChoiceListener;
import unnamed.ReplySmsPatternDefineListener;

/**
 * 自动回复短信样式选择界面
 */
public class ReplySmsPatternSettingActivity extends XPreferenceActivity {
    private RadioButtonPreference[] sampleItems;
    private String[] sampleTexts;
    private int selectedSample = 0;

    /**
     * Must run after loadData because it indexes sampleItems. It only checks the saved row and,
     * unlike the remind-pattern screen, does not write the value back.
     */
    private void onFinish() {
        // 读取已保存的回复样式并选中
        selectedSample = FlySetting.getInstance().getIntWithDefault(
                "com.iflytek.viafly.IFLY_AUTO_REPLY_SMS_SAMPLE", 0);
        sampleItems[selectedSample].setChecked(true);
    }

    /**
     * 选择
     *
     * @param id
     */
    private void selectSample(int id) {
        // Saves the index, checks the chosen row and unchecks the rest, so exactly one row is
        // checked afterwards; invalidate then asks the list to redraw.
        selectedSample = id;
        FlySetting.getInstance().putInt("com.iflytek.viafly.IFLY_AUTO_REPLY_SMS_SAMPLE", id);
        for (int i = 0; i < sampleItems.length; i++) {
            if (i == id) {
                sampleItems[i].setChecked(true);
            }
            else {
                sampleItems[i].setChecked(false);
            }
        }
        listView.invalidate();
    }

    public static void selectSampleFor(ReplySmsPatternSettingActivity instance, int id) {
        instance.selectSample(id);
    }

    public static RadioButtonPreference[] getSampleItems(ReplySmsPatternSettingActivity instance) {
        return instance.sampleItems;
    }

    public static int getSelectedSample(ReplySmsPatternSettingActivity instance) {
        return instance.selectedSample;
    }

    /**
     * 加载自动回复短信样式列表
     */
    private void loadData() {
        items = new ArrayList<Preference>();
        sampleTexts = getResources().getStringArray(R.array.settings_auto_reply_sms_sample);
        sampleItems = new RadioButtonPreference[sampleTexts.length];
        for (int i = 0; i < sampleItems.length; i++) {
            sampleItems[i] = new RadioButtonPreference(this);
            sampleItems[i].setTitle(sampleTexts[i]);
            sampleItems[i].setChecked(false);
            items.add(sampleItems[i]);
        }

        adapter = new ItemListAdapter(items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.preference_screen_title_reply_sms_patten_setting);
        loadData();
        onFinish();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Preference pref = (Preference) listView.getItemAtPosition(position);
        // 自定义回复模板
        if (position == sampleTexts.length - 1) {
            showCustomSampleDialog(position);
        }
        // 选择上面的模板
        else {
            for (int i = 0; i < sampleItems.length; i++) {
                if (sampleItems[i] == pref) {
                    selectSample(i);
                }
            }
        }
    }

    /**
     * 弹出对话框，让用户输入自定义短信回复模板内容
     *
     * @param position
     */
    private void showCustomSampleDialog(int position) {
        // A new EditText is made for each dialog and passed, together with the tapped position, to
        // the confirm listener.
        EditText et = new EditText(this);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("回复短信样式自定义")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(et)
                // 点击确定后的操作
                .setPositiveButton(getString(R.string.sms_btn_confirm),
                        new ReplySmsPatternDefineListener(ReplySmsPatternSettingActivity.this,
                                position, et))
                        // 点击取消后的操作
                .setNegativeButton(getString(R.string.sms_btn_cancel),
                        new ReplySmsPatternChoiceListener(ReplySmsPatternSettingActivity.this));

        AlertDialog dialog = alert.create();
        dialog.show();
        dialog.setOwnerActivity(this);
    }
}
