/*
 * Builds and shows a titled alert whose only confirm button just closes it; showDialog forwards to
 * show.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.iflytek.android.viafly.news.R;

/**
 * 显示只有“确定”按钮的提示框；正在结束的界面上不显示.
 */
public class DialogHelper {

    private DialogHelper() {
    }

    public static void show(Context context, String title, String message) {
        // Calls on a finishing activity are dropped; a context that is not an activity is used as
        // given.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.btn_confirm, null).create();
        dialog.show();
    }

    public static void showDialog(Context context, String title, String message) {
        show(context, title, message);
    }
}
