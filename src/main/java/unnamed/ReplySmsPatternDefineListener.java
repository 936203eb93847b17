/*
 * Confirms a custom auto-reply text. It selects the sample at the stored index, then checks the
 * edit text. Non-empty text is saved and the dialog's private showing flag is set to true; empty
 * text shows a toast and sets the flag to false. This method never calls dismiss. Because Dialog
 * skips dismissing when its flag says it is not showing, the reflected flag decides whether the
 * dialog's own close after the click takes effect.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.ui.ReplySmsPatternSettingActivity;

import java.lang.reflect.Field;

/**
 * <li>类描述：点击短信回复样式自定义监听</li>
 */
public class ReplySmsPatternDefineListener implements DialogInterface.OnClickListener
{

    final ReplySmsPatternSettingActivity activity;
    final int index;

    final EditText text;

    public ReplySmsPatternDefineListener(ReplySmsPatternSettingActivity activity, int index, EditText text)
    {

        this.activity = activity;
        this.index = index;
        this.text = text;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // This runs before the text check, so the sample is selected even when the text is then
        // rejected.
        ReplySmsPatternSettingActivity.selectSampleFor(activity, index);
        String sample = text.getText().toString();
        // Editable's toString does not return null, so length > 0 is the real test; text made only
        // of whitespace is accepted.
        if (sample != null && sample.length() > 0)
        {
            FlySetting.getInstance().putString("com.iflytek.viafly.IFLY_AUTO_REPLY_SMS_SAMPLE_DEFIN",
                    text.getText().toString());
            try
            {
                /*
                 * mShowing 是私有变量，只能通过反射设置；设为 true 使对话框可以关闭
                 */
                Field field = dialog
                        .getClass().getSuperclass()
                        .getDeclaredField("mShowing");
                field.setAccessible(true);
                // With the flag true, the dialog's close after the click goes ahead as usual.
                field.set(dialog, true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            SpeechToast.peekInstance().showText(
                    activity.getResources().getString(R.string.sms_pattern_can_not_empty));
            /*
             * 当Dialog关闭时被动设置为 false 使Dialog不关闭
             */
            try
            {
                Field field = dialog
                        .getClass().getSuperclass()
                        .getDeclaredField("mShowing");
                field.setAccessible(true);
                // With the flag false, the dialog stays open so the user can enter text and press
                // again.
                field.set(dialog, false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
