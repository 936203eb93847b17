/*
 * Drives a LocatProgressDialog from handler messages: what 0 sets its re-locating text and
 * restarts its speech service, what 1 or 2 dismisses it, and any other value is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.android.viafly.news.R;

class LocatHandler extends Handler {

    final LocatProgressDialog dialog;

    LocatHandler(LocatProgressDialog locatprogressdialog) {
        super();
        dialog = locatprogressdialog;
    }

    /**
     * Overriding dispatchMessage bypasses posted Runnables and handleMessage, so only message.what
     * is acted on.
     */
    @Override
    public void dispatchMessage(Message message) {
        switch (message.what) {
            default:
                break;
            // 重新定位
            case 0:
                dialog.setMessage(dialog.context.getString(R.string.location_research_title));
                dialog.initSpeechService();
                break;
            // 识别完成或出错
            case 1:
            case 2:
                Logger.d("ViaFly_LBS_LocatProgressDialog", "startTextSearch finish");
                dialog.dismiss();
                break;
        }
    }
}
