/*
 * Turns result codes posted to it into feedback on the settings screen. Codes 1000 and 101 report
 * a SIM rebind success or failure: each sets the rebind item's summary and shows a toast. Codes
 * 102 and 103 only toast a send failure or a network error. Codes 104 to 106 cover ordering: 104
 * marks the order item and toasts, 105 toasts a failure and 106 an in-progress state. For 104 and
 * 105, text from the order manager is preferred when it exists. Unknown codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.ui.SettingActivity;

public class SettingRebindHandler extends Handler
{
    final SettingActivity activity;

    public SettingRebindHandler(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            // Success is code 1000, while the other rebind codes sit between 101 and 103.
            case 1000:
                SettingActivity.getRebindSimItem(activity).setSummary(activity.getString(
                        R.string.tip_rebind_success_summary));
                ToastHelper
                        .showToast(activity, R.drawable.setting_toast, activity.getString(R.string.rebind_success));
                break;
            // On failure the summary changes too, so the item shows the last outcome after the
            // toast disappears.
            case 101:
                SettingActivity.getRebindSimItem(activity).setSummary(activity.getString(
                        R.string.tip_rebind_failure_summary));
                ToastHelper
                        .showToast(activity, R.drawable.setting_toast, activity.getString(R.string.rebind_failure));
                break;
            case 103:
                ToastHelper.showToast(activity, R.drawable.setting_toast, activity.getString(
                        R.string.rebind_network_exception));
                break;
            case 104:
                SettingActivity.getOrderItem(activity).setSummaryRes(R.string.order_ok_preference_screen);
                // Description 2 supplies the success text; when it is null, the built-in ready
                // string is shown instead.
                String okText =
                        OrderManagerHolder.getManager().getDescription(2);
                if (okText != null)
                {
                    ToastHelper.showToast(activity, R.drawable.setting_toast, okText);
                }
                else
                {
                    ToastHelper.showToast(activity, R.drawable.setting_toast,
                            activity.getString(R.string.order_toast_order_ready));
                }
                break;
            case 105:
                // Description 5 supplies the failure text, with the same fallback to a built-in
                // string when it is null.
                String failedText =
                        OrderManagerHolder.getManager().getDescription(5);
                if (failedText != null)
                {
                    ToastHelper.showToast(activity, R.drawable.setting_toast, failedText);
                }
                else
                {
                    ToastHelper.showToast(activity, R.drawable.setting_toast,
                            activity.getString(R.string.order_toast_order_failure));
                }
                break;
            // Code 106 changes no item and only shows the in-progress toast.
            case 106:
                ToastHelper.showToast(activity, R.drawable.setting_toast,
                        activity.getString(R.string.order_toast_ording));
                break;
            case 102:
                ToastHelper.showToast(activity, R.drawable.setting_toast, activity.getString(R.string.rebind_send_failure));
                break;
            default:
                break;
        }
    }
}
