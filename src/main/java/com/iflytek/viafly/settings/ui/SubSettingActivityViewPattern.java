/*
 * Builds a settings screen that picks the main-screen layout, grid (0) or dialog (1), stored under
 * main_view_pattern, and toggles three speech options. loadData builds the rows, seeds each
 * checkbox from FlySetting and stacks them into the inflated panel between dividers. All clicks
 * come back to onClick, which writes the setting and then calls updateViewPatternState so each
 * checkbox is enabled or greyed to match the chosen layout. Turning on wake or speech mode needs
 * TTS resources; if they are absent, an update dialog is started for result and onActivityResult
 * completes the switch. Static helpers expose private members to outside code.
 */
package com.iflytek.viafly.settings.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.ui.TtsResourceUpdateDialog;
import com.iflytek.viafly.ui.model.activity.BaseActivity;

import unnamed.CategoryPreference;
import unnamed.CheckBoxPreference;
import unnamed.DensityUtil;
import unnamed.FlySetting;
import unnamed.Logger;
import unnamed.PatternPreference;
import unnamed.TtsResManager;
import unnamed.ViewPatternCheckListener;
import unnamed.ViewPatternDialogListener;

public class SubSettingActivityViewPattern extends BaseActivity implements
        View.OnClickListener {
    /**
     * The two layout choices; only their buttons get the click listener, and
     * updateViewPatternState relabels and disables the button of whichever layout is active.
     */
    private PatternPreference gridModePreference;
    private PatternPreference dialogModePreference;
    /**
     * Wake and speech-mode rows: updateViewPatternState enables them when main_view_pattern is 0
     * and greys and disables them when it is 1.
     */
    private CheckBoxPreference speechAwakePreference;
    private CheckBoxPreference speechModePreference;
    /**
     * Dialog-mode row: enabled by updateViewPatternState when main_view_pattern is 1, greyed and
     * disabled when it is 0.
     */
    private CheckBoxPreference speechDialogModePreference;
    private CategoryPreference gridModeHeader;
    private CategoryPreference dialogModeHeader;

    /**
     * Inflates into mBody and reads drawables through mThemeManager, both from BaseActivity, so
     * onCreate calls it only after super.onCreate has run.
     */
    private void loadData() {
        Logger.d("SubSettingActivityViewPattern", "----------------->> loadData()");
        // Six dividers, one for each gap between the seven rows added at the end; a View can have
        // only one parent, so every gap needs its own instance.
        final int dividerNum = 6;
        final XImageView[] dividers = new XImageView[dividerNum];
        for (int i = 0; i < dividerNum; i++) {
            dividers[i] = new XImageView(this);
            dividers[i].setCustomBackgound("image.list_item_divider", 0);
        }
        // Passing mBody as root attaches the inflated layout to it, so the returned view is mBody
        // and findViewById searches the whole body.
        final View pattern = getLayoutInflater().inflate(
                R.layout.view_pattern_root, mBody);
        final LinearLayout root = (LinearLayout) pattern
                .findViewById(R.id.view_pattern_root_panel);

        // 1、初始化grid模式
        gridModeHeader = new CategoryPreference(this);
        gridModeHeader.setTitleRes(R.string.gridmode_title);
        gridModeHeader.setTitleStyle("style_view_pattern_title", 0);
        gridModeHeader.setBackground(mThemeManager.getDrawable("color.view_pattern_categoty", 0));

        gridModePreference = new PatternPreference(this);
        gridModePreference.setSummaryRes(R.string.gridmode_summary);
        gridModePreference.setIcon(mThemeManager.getDrawable("image.preview_gridmode", 0));
        gridModePreference.setButtonClickListener(this);

        // 2、初始化唤醒
        speechAwakePreference = new CheckBoxPreference(this);
        speechAwakePreference.setTitleRes(R.string.speech_awake);
        speechAwakePreference
                .setSummaryRes(R.string.preference_checkbox_summary_speechmode_setting);
        // Initial state comes from the stored flag; later clicks keep the checkbox and the flag in
        // step.
        speechAwakePreference.setChecked(FlySetting.getInstance().getBoolean(
                "com.iflytek.viafly.IFLY_SPEECH_WAKE"));
        // The whole row view is the click target; onClick matches it by identity against
        // getView().
        speechAwakePreference.getView().setOnClickListener(this);
        speechAwakePreference.getView().setBackgroundDrawable(mThemeManager.getDrawable("stateList.r_list_item_background_states", 0));
        // 3、初始化语音模式开关
        speechModePreference = new CheckBoxPreference(this);
        speechModePreference
                .setTitleRes(R.string.preference_checkbox_title_speechdialog_setting);
        speechModePreference
                .setSummaryRes(R.string.preference_checkbox_summary_speechdialog_setting);
        speechModePreference.setChecked(FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE"));
        speechModePreference.getView().setOnClickListener(this);
        speechModePreference.getView().setBackgroundDrawable(mThemeManager.getDrawable("stateList.r_list_item_background_states", 0));

        // 4、初始化对话模式
        dialogModeHeader = new CategoryPreference(this);
        dialogModeHeader.setTitleRes(R.string.dialogmode_title);
        dialogModeHeader.setTitleStyle("style_view_pattern_title", 0);
        dialogModeHeader.setBackground(mThemeManager.getDrawable("color.view_pattern_categoty", 0));

        dialogModePreference = new PatternPreference(this);
        dialogModePreference.setSummaryRes(R.string.dialogmode_summary);
        dialogModePreference.setIcon(mThemeManager.getDrawable("image.preview_dialogmode", 0));
        dialogModePreference.setButtonClickListener(this);
        // Reuses the speech-mode title and summary strings but reads and writes its own flag,
        // IFLY_SPEECH_DIALOG_MODE.
        speechDialogModePreference = new CheckBoxPreference(this);
        speechDialogModePreference
                .setTitleRes(R.string.preference_checkbox_title_speechdialog_setting);
        speechDialogModePreference
                .setSummaryRes(R.string.preference_checkbox_summary_speechdialog_setting);
        speechDialogModePreference.setChecked(FlySetting.getInstance().getBoolean(
                "com.iflytek.viafly.IFLY_SPEECH_DIALOG_MODE"));
        speechDialogModePreference.getView().setOnClickListener(this);
        speechDialogModePreference.getView().setBackgroundDrawable(mThemeManager.getDrawable("stateList.r_list_item_background_states", 0));

        // Adding order is the on-screen order: grid header, grid button row, wake, speech mode,
        // dialog header, dialog button row, dialog-mode checkbox, with a divider between each
        // pair.
        root.addView(gridModeHeader.getView());
        root.addView(dividers[0]);
        root.addView(gridModePreference.getView());
        root.addView(dividers[1]);
        root.addView(speechAwakePreference.getView());
        root.addView(dividers[2]);
        root.addView(speechModePreference.getView());
        root.addView(dividers[3]);
        root.addView(dialogModeHeader.getView());
        root.addView(dividers[4]);
        root.addView(dialogModePreference.getView());
        root.addView(dividers[5]);
        root.addView(speechDialogModePreference.getView());
        // Applied once every row exists, since updateViewPatternState skips any preference that is
        // still null.
        updateViewPatternState();
    }

    /**
     * 启动语音合成资源文件更新对话框
     */
    private void launchTtsResourceUpdate(int requestCode) {
        // CLEAR_TOP with SINGLE_TOP reuses an existing TtsResourceUpdateDialog instead of stacking
        // another; requestCode tells onActivityResult which switch to finish, 1 for wake and 2 for
        // speech mode.
        Intent intent = new Intent(this, TtsResourceUpdateDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 设置唤醒开关
     */
    private void setSpeechWakeEnabled(boolean isning) {
        // Keeps the checkbox and IFLY_SPEECH_WAKE in step; turning on also sets
        // IFLY_SPEECH_WAKE_SWITCH_ON to true, which turning off leaves as it was.
        if (isning) {
            speechAwakePreference.setChecked(true);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_SPEECH_WAKE", true);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_SPEECH_WAKE_SWITCH_ON", true);
        } else {
            speechAwakePreference.setChecked(false);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_SPEECH_WAKE", false);
        }
    }

    /**
     * 设置标题栏皮肤
     */
    private void applyTitleBarSkin() {
        // mHead and mTitle come from BaseActivity; the null checks skip styling for whichever view
        // is absent.
        if (mHead != null) {
            mHead.setCustomBackgound("image.settings_title_bar_bg", 0);
        }

        if (mTitle != null) {
            mTitle.setCustomStyle("style_settings_title", 0);
        }
    }

    /**
     * 根据主界面模式，更新界面显示
     */
    private void updateViewPatternState() {

        // Values other than 0 and 1 match neither branch, so every row keeps its current state and
        // style.
        int mainViewPattern = FlySetting.getInstance().getInt("com.iflytek.viafly.main_view_pattern");

        // Grid layout active: its button reads as already used and is disabled, the dialog button
        // is offered, wake and speech mode get normal styles and are enabled, and the dialog-mode
        // row is greyed and disabled.
        if (mainViewPattern == 0) {

            if (gridModePreference != null) {
                gridModePreference.setButtonText(R.string.skin_used_button_text);
                gridModePreference.setButtonEnabled(false);
                gridModePreference.setButtonStyle("style_skin_button_disabled", 0);
            }

            if (dialogModePreference != null) {
                dialogModePreference.setButtonText(R.string.skin_use_button_text);
                dialogModePreference.setButtonEnabled(true);
                dialogModePreference.setButtonStyle("style_skin_button", 0);
            }

            if (speechAwakePreference != null) {
                speechAwakePreference.setTitleStyle("style_xpreference_title", 0);
                speechAwakePreference.setSummaryStyle("style_xpreference_summary", 0);
                speechAwakePreference.setEnabled(true);
            }

            if (speechModePreference != null) {
                speechModePreference.setTitleStyle("style_xpreference_title", 0);
                speechModePreference.setSummaryStyle("style_xpreference_summary", 0);
                speechModePreference.setEnabled(true);
            }

            if (speechDialogModePreference != null) {
                speechDialogModePreference.setTitleColor(ThemeManager.getInstance().loadColor("gray", 0));
                speechDialogModePreference.setSummaryColor(ThemeManager.getInstance().loadColor("gray", 0));
                speechDialogModePreference.setEnabled(false);
            }
        } else if (mainViewPattern == 1) {
            if (gridModePreference != null) {
                gridModePreference.setButtonText(R.string.skin_use_button_text);
                gridModePreference.setButtonEnabled(true);
                gridModePreference.setButtonStyle("style_skin_button", 0);
            }

            if (dialogModePreference != null) {
                dialogModePreference.setButtonText(R.string.skin_used_button_text);
                dialogModePreference.setButtonEnabled(false);
                dialogModePreference.setButtonStyle("style_skin_button_disabled", 0);
            }

            if (speechDialogModePreference != null) {
                speechDialogModePreference.setTitleStyle("style_xpreference_title", 0);
                speechDialogModePreference.setSummaryStyle("style_xpreference_summary", 0);
                speechDialogModePreference.setEnabled(true);
            }

            if (speechAwakePreference != null) {
                speechAwakePreference.setTitleColor(ThemeManager.getInstance().loadColor("gray", 0));
                speechAwakePreference.setSummaryColor(ThemeManager.getInstance().loadColor("gray", 0));
                speechModePreference.setTitleColor(ThemeManager.getInstance().loadColor("gray", 0));
                speechModePreference.setSummaryColor(ThemeManager.getInstance().loadColor("gray", 0));
                speechAwakePreference.setEnabled(false);
                speechModePreference.setEnabled(false);
            }
        }
    }

    /**
     * 开启关闭语音唤醒开关
     */
    private void onSpeechAwakeClicked() {
        // Turning off passes no checks. Turning on goes through three gates in order: a reminder
        // dialog while IFLY_SPEECH_AWAKE_NEED_REMIND is set, then the TTS resource check, then the
        // switch itself.
        if (speechAwakePreference.isChecked()) {
            setSpeechWakeEnabled(false);
        } else if (FlySetting.getInstance().getBoolean("IFLY_SPEECH_AWAKE_NEED_REMIND")) {
            // Inflated with a null root because the dialog takes the view; the checkbox starts
            // unchecked, and both its listener and the positive button's listener receive this
            // activity.
            View view = getLayoutInflater().inflate(
                    R.layout.speech_awake_remind, null);
            CheckBox checkBox = (CheckBox) view
                    .findViewById(R.id.speech_awake_checkbox);
            checkBox.setChecked(false);
            checkBox.setOnCheckedChangeListener(new ViewPatternCheckListener(this));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.speech_awake);
            builder.setView(view);
            builder.setPositiveButton(R.string.open, new ViewPatternDialogListener(this));
            builder.setNegativeButton(R.string.cancel, null);
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.setOwnerActivity(this);
        } else if (!TtsResManager.getInstance().isTtsReady()) {
            // Request code 1 lets onActivityResult turn wake on once the resources are ready.
            launchTtsResourceUpdate(1);
        } else {
            setSpeechWakeEnabled(true);
        }

    }

    /**
     * 打开关闭语音模式
     */
    private void onSpeechModeClicked() {
        // Only turning on is gated on TTS readiness; request code 2 lets onActivityResult complete
        // it after the update dialog returns.
        if (speechModePreference.isChecked()) {
            speechModePreference.setChecked(false);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE", false);
        } else if (!TtsResManager.getInstance().isTtsReady()) {
            launchTtsResourceUpdate(2);
        } else {
            speechModePreference.setChecked(true);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE", true);
        }
    }

    /**
     * 打开关闭对话模式
     */
    private void onSpeechDialogModeClicked() {
        // No TTS gate here: a plain toggle of the checkbox and IFLY_SPEECH_DIALOG_MODE.
        if (speechDialogModePreference.isChecked()) {
            speechDialogModePreference.setChecked(false);
            FlySetting.getInstance().putBoolean(
                    "com.iflytek.viafly.IFLY_SPEECH_DIALOG_MODE", false);
        } else {
            speechDialogModePreference.setChecked(true);
            FlySetting.getInstance().putBoolean(
                    "com.iflytek.viafly.IFLY_SPEECH_DIALOG_MODE", true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent resultDate) {
        Logger.d("SubSettingActivityViewPattern", "----------->>> onActivityResult()");
        super.onActivityResult(requestCode, resultCode, resultDate);

        // resultCode is not checked; readiness is queried again, so the switch turns on whenever
        // resources are present on return and stays off otherwise.
        if (1 == requestCode
                && TtsResManager.getInstance().isTtsReady()) {
            setSpeechWakeEnabled(true);
        } else if (2 == requestCode
                && TtsResManager.getInstance().isTtsReady()) {
            speechModePreference.setChecked(true);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE", true);
        }
    }

    @Override
    public void onClick(View view) {
        Logger.d("SubSettingActivityViewPattern", "------------------------>>> onClick()");
        view.requestFocus();

        // Pattern buttons are matched by identity against getButton(), rows against getView(). The
        // setting is written before updateViewPatternState so the refresh reads the new value.
        if (view == gridModePreference.getButton()) {
            FlySetting.getInstance().putInt("com.iflytek.viafly.main_view_pattern", 0);
            updateViewPatternState();
        } else if (view == dialogModePreference.getButton()) {
            FlySetting.getInstance().putInt("com.iflytek.viafly.main_view_pattern", 1);
            updateViewPatternState();
        } else if (view == speechAwakePreference.getView()) {
            // The isEnabled check drops clicks on rows that updateViewPatternState has disabled
            // for the current layout.
            if (speechAwakePreference.isEnabled()) {
                onSpeechAwakeClicked();
            }

        } else if (view == speechModePreference.getView()) {
            if (speechModePreference.isEnabled()) {
                onSpeechModeClicked();
            }

        } else if (view == speechDialogModePreference.getView()) {
            if (speechDialogModePreference.isEnabled()) {
                onSpeechDialogModeClicked();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTitle(int) resolves the string and sets up the custom title bar before loadData fills
        // the body.
        setTitle(R.string.preference_screen_title_main_view_pattern_setting);
        loadData();
    }

    @Override
    protected void setSkin() {
        // A skin change reapplies the layout-dependent styles and gray colours, which come from
        // the theme.
        updateViewPatternState();
    }

    @Override
    public void setTitle(int id) {
        // super.setTitle(id) runs first, then the CharSequence overload below repeats the work
        // with the resolved string so that mHead and mTitle are laid out and styled.
        super.setTitle(id);
        this.setTitle(getResources().getString(id));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Header spans the full width with its content at left centre; the 3 dp bottom padding and
        // the 20 dp title margin are converted to pixels for the screen density.
        mHead.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mHead.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mHead.setPadding(0, 0, 0, DensityUtil.dp2px(this, 3.0F));
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dp2px(this, 20.0F);
        mTitle.setLayoutParams(params);
        mTitle.setText(title);
        applyTitleBarSkin();
    }

    /**
     * Static accessors expose private state and methods to code outside the class that holds an
     * instance.
     */
    public static CheckBoxPreference getSpeechAwakePreference(SubSettingActivityViewPattern activtiy){
        return activtiy.speechAwakePreference;
    }

    public static void setSpeechWakeEnabled(SubSettingActivityViewPattern activity, boolean isning){
        activity.setSpeechWakeEnabled(isning);
    }

    public static void launchTtsResourceUpdate(SubSettingActivityViewPattern activity, int requestCode){
        activity.launchTtsResourceUpdate(requestCode);
    }
}
