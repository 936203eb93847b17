/*
 * Confirms a user-defined call notification pattern. Empty text shows a toast and does not call
 * dismiss. Non-empty text applies the pattern at the stored index, saves the text and dismisses
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.ui.CallPatternSettingActivity;

public class CallPatternDefineListener implements DialogInterface.OnClickListener
{
    final CallPatternSettingActivity activity;
    final EditText text;
    final int index;

    public CallPatternDefineListener(CallPatternSettingActivity activity, EditText text, int index)
    {
        this.activity = activity;
        this.text = text;
        this.index = index;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // Only the exact empty string is rejected, so text made of spaces alone passes and is
        // saved.
        if (text.getText().toString().equals(""))
        {
            SpeechToast.peekInstance().showText(
                    activity.getString(R.string.setting_notify_refine));
        }
        else
        {
            // The pattern at the stored index is applied first, then the text is saved, and only
            // then is the dialog closed.
            CallPatternSettingActivity.applyPattern(activity, index);
            FlySetting.getInstance().putString(
                    "com.iflytek.viafly.ifly_notify_call_style_define",
                    text.getText().toString());
            dialog.dismiss();
        }
    }
}
