/*
 * Accepts a custom SMS notification pattern typed into an edit text. Empty text shows a toast and
 * skips dismiss. Otherwise, the pattern at the stored index is applied, the text is saved and the
 * dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.ui.SmsPatternSettingActivity;

/**
 * <li>类描述：点击短信自定义监听</li>
 */
public class SmsPatternDefineListener implements DialogInterface.OnClickListener
{

    final SmsPatternSettingActivity activity;
    final EditText text;
    final int index;

    public SmsPatternDefineListener(SmsPatternSettingActivity activity, EditText text, int index)
    {
        this.activity = activity;
        this.text = text;
        this.index = index;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // Only the exact empty string fails, so spaces alone count as text.
        if (text.getText().toString().equals(""))
        {
            SpeechToast.peekInstance().showText(
                    activity.getString(R.string.setting_notify_refine));
        }
        else
        {
            // The pattern is applied only when the text is accepted, so a rejected entry leaves
            // the selection as it was from this method's side.
            SmsPatternSettingActivity.applyPattern(activity, index);
            FlySetting.getInstance().putString(
                    "com.iflytek.viafly.ifly_notify_sms_style_define",
                    text.getText().toString());
            dialog.dismiss();
        }
    }
}
