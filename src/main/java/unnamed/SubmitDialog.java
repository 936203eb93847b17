/*
 * Indeterminate spinner showing a sending message from the string resources. It can be cancelled
 * with the back key; what a cancel does is left to whoever shows it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.iflytek.android.viafly.news.R;

/**
 * 提交建议时的等待框；用户可取消，取消即放弃这次提交。
 */
public class SubmitDialog extends ProgressDialog {
    public SubmitDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.tip_suggestion_sending));
        setIndeterminate(true);
        setCancelable(true);
    }
}
