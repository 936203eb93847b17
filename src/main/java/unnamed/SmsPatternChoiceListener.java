/*
 * Confirms the SMS pattern dialog by checking the pattern at the activity's selected index, then
 * dismissing the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.settings.ui.SmsPatternSettingActivity;

/**
 * <li>类描述：点击短信内容后的响应操作</li>
 */
public class SmsPatternChoiceListener implements DialogInterface.OnClickListener
{

    final SmsPatternSettingActivity activity;

    public SmsPatternChoiceListener(SmsPatternSettingActivity activity)
    {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // save the choice
        SmsPatternSettingActivity.getPatterns(activity)[SmsPatternSettingActivity.getSelectedPattern(activity)].setChecked(true);
        // The which argument is ignored; getSelectedPattern alone decides the item, so it must be
        // a valid index into getPatterns.
        dialog.dismiss();
    }

}
