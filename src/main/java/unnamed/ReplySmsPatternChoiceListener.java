/*
 * On a click in the reply pattern dialog, checks the sample item at the activity's selected index.
 * It then forces the dialog's private showing flag to true by reflection and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.settings.ui.ReplySmsPatternSettingActivity;

import java.lang.reflect.Field;

/**
 * <li>类描述：点击短信回复样式框后的响应操作</li>
 */
public class ReplySmsPatternChoiceListener implements DialogInterface.OnClickListener
{
    final ReplySmsPatternSettingActivity activity;

    public ReplySmsPatternChoiceListener(ReplySmsPatternSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // The item checked comes from getSelectedSample, not from the which argument.
        ReplySmsPatternSettingActivity.getSampleItems(activity)[ReplySmsPatternSettingActivity.getSelectedSample(activity)]
                .setChecked(true);
        try
        {
            /*
             * mShowing 是私有变量，只能通过反射设置；设为 true 使 dismiss 能关闭对话框
             */
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            // The field is looked up on the dialog class's direct superclass. If that class does
            // not declare mShowing, the catch prints the trace and dismiss still runs.
            field.setAccessible(true);
            field.set(dialog, true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
