/*
 * Adapts recognition-service callbacks into messages on SpeechHandler, packing error codes and
 * volume into arg1 and result lists into obj. It never changes the handler's state itself, apart
 * from reading it.
 */
package unnamed;

import android.os.Message;

import com.iflytek.business.speech.IRecognitionListener;

import java.util.List;

class SpeechRecognitionListener extends IRecognitionListener.Stub {
    final SpeechHandler speechHandler;

    SpeechRecognitionListener(SpeechHandler speechHandler)
    {
        super();
        this.speechHandler = speechHandler;
    }

    @Override
    public void onBeginningOfSpeech() {
        // Speech that begins outside the prompt state, e.g. after a cancel, posts 9 so the
        // leftover recognition is aborted.
        if (speechHandler.getState() == 1) {
            speechHandler.sendEmptyMessage(2);
        } else {
            Logger.d("ViaFly_SpeechHandler", "mIATStatus is not start reco refer " + speechHandler.tag);
            speechHandler.sendEmptyMessage(9); // 放弃识别过程
        }
    }

    @Override
    public void onDownloadCustomData(byte[] data, int code) {
    }

    @Override
    public void onEndOfSpeech() {
        Logger.d("ViaFly_SpeechHandler", "onEndOfSpeech enter " + speechHandler.tag);
        // Message 4 moves to waiting only if the handler is recording or the intent asks for
        // reupload.
        Message msg = speechHandler.obtainMessage(4, 0, 0);
        speechHandler.sendMessage(msg);
    }

    @Override
    public void onError(int error) {
        Logger.d("ViaFly_SpeechHandler", "<<<------------------------>>>onError enter| error = " + error);

        // SpeechHandler maps this code through ErrorCodeMapper and ends the round.
        Message msg = speechHandler.obtainMessage(8, error, 0);
        speechHandler.sendMessage(msg);
    }

    @Override
    public void onPartialResults(List results) {
        Logger.d("ViaFly_SpeechHandler", "onPartialResults enter " + speechHandler.tag);

        Message msg = speechHandler.obtainMessage(7, 0,
                0, results);
        speechHandler.sendMessage(msg);
    }

    @Override
    public void onResults(final List results) {
        Logger.d("ViaFly_SpeechHandler", "onResult enter " + speechHandler.tag + results.size());

        // Final results end the round as message 6; partial results use 7 and leave the round
        // running.
        Message msg = speechHandler.obtainMessage(6, 0, 0,
                results);
        speechHandler.sendMessage(msg);
    }

    @Override
    public void onSearchResults(List results, int code) {

    }

    @Override
    public void onUploadCustomData(String data, int code) {

    }

    @Override
    public void onVolumeChanged(int v) {
        // The volume travels in arg1 and is turned into a skin drawable by getThemeDrawable.
        Message msg = speechHandler.obtainMessage(3, v,
                0);
        speechHandler.sendMessage(msg);
    }
}
