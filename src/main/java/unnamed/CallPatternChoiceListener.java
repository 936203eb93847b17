/*
 * Responds to a click in the call pattern dialog by checking the pattern item at the activity's
 * selected index, then closing the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.settings.ui.CallPatternSettingActivity;

/**
 * <li>类描述：点击来电样式后的响应操作</li>
 */
public class CallPatternChoiceListener implements DialogInterface.OnClickListener
{

    final CallPatternSettingActivity activity;

    public CallPatternChoiceListener(CallPatternSettingActivity activity)
    {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // The which argument is not used here; the item that gets checked is whichever index
        // getSelectedIndex returns at the time of the click.
        CallPatternSettingActivity.getPatternItems(activity)[CallPatternSettingActivity.getSelectedIndex(activity)]
                .setChecked(true);
        dialog.dismiss();
    }

}
