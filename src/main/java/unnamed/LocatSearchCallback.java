/*
 * Receives the outcome of a text search for a LocatProgressDialog and reports it through the
 * dialog's handler: message 1 after results, message 2 after an error. Only onResults and onError
 * act; the other callbacks are empty.
 */
package unnamed;

import com.iflytek.business.speech.IRecognitionListener;
import com.iflytek.business.speech.RecognizerResult;

import java.util.List;

class LocatSearchCallback extends IRecognitionListener.Stub {

    final LocatProgressDialog dialog;

    LocatSearchCallback(LocatProgressDialog locatprogressdialog) {
        super();
        dialog = locatprogressdialog;
    }

    public void onBeginningOfSpeech() {
    }

    public void onDownloadCustomData(byte[] data, int reqID) {
    }

    public void onEndOfSpeech() {
    }

    public void onError(int error) {
        Logger.d("ViaFly_LBS_LocatProgressDialog", "startTextSearch error=" + error);
        dialog.handler.sendEmptyMessage(2);
    }

    public void onPartialResults(List list) {
    }

    public void onResults(List list) {
        if (list != null && list.size() > 0) {
            // Only the first result is kept. With a null or empty list, dialog.result keeps
            // whatever it already held, yet message 1 is still sent.
            dialog.result = (RecognizerResult) list.get(0);
            Logger.d("ViaFly_LBS_LocatProgressDialog",
                    "startTextSearch onResults=" + String.valueOf(dialog.result));
        }
        dialog.handler.sendEmptyMessage(1);
    }

    public void onSearchResults(List list, int error) {
    }

    public void onUploadCustomData(String tag, int reqID) {
    }

    public void onVolumeChanged(int volume) {
    }
}
