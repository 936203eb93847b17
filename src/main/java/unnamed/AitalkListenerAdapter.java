/*
 * Forwards offline recognizer callbacks to the recognizer's callback handler, so results and
 * errors are handled on that handler's message thread instead of the engine's calling thread.
 */
package unnamed;

import android.util.Log;

import com.iflytek.business.speech.aitalk.interfaces.IAitalkListener;
import com.iflytek.util.log.LoggingTime;

import java.util.List;

class AitalkListenerAdapter implements IAitalkListener {
    final SpeechRecognizer recognizer;
    AitalkListenerAdapter(SpeechRecognizer j)	{
        super();
        recognizer = j;
    }

    @Override
    public void onResults(List results)
    {
        LoggingTime.i("SPEECH_SpeechRecognizer","mAitalkListener_onResults___"+results.size());
        Log.i("SPEECH_SpeechRecognizer", "---------------------->>bb=" + Thread.currentThread().getName());
        // The result list travels as the message object and is read back as a List under
        // AITALK_RECO_RESULT; the two zero arguments are unused.
        recognizer.callbackHandler.sendMessage(recognizer.callbackHandler
                .obtainMessage(CallbackHandler.AitalkCallbackType.AITALK_RECO_RESULT, 0, 0, results));
    }

    @Override
    public void onError(int i)
    {
        // The error code rides in arg1, which CallbackHandler hands to onAitalkError.
        recognizer.callbackHandler.sendMessage(recognizer.callbackHandler
                .obtainMessage(CallbackHandler.AitalkCallbackType.AITALK_ONERROR, i, 0));
    }
}
