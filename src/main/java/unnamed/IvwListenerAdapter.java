/*
 * Handles wake-word engine callbacks directly on the calling thread, without going through the
 * callback handler. An error stops the wake engine and records the code, while a hit adds contact
 * results from the result cache. Either way the session then ends through selfAbortRecognize.
 */
package unnamed;

import com.iflytek.business.speech.aitalk.interfaces.IIvwListener;
import com.iflytek.util.log.LoggingTime;

import java.util.ArrayList;
import java.util.List;

class IvwListenerAdapter implements IIvwListener {
    final SpeechRecognizer recognizer;

    IvwListenerAdapter(SpeechRecognizer speechrecognizer){
        super();
        recognizer = speechrecognizer;
    }

    @Override
    public void onIvwError(int i)
    {
        // Stored as the offline error so that onSelfFinish reports it when no results were
        // gathered.
        recognizer.aitalkErrorCode = i;
        recognizer.ivwEngine.stop();
        recognizer.selfAbortRecognize();
        LoggingTime.i("SPEECH_SpeechRecognizer","mIvwListener onIvwError="+i);
    }


    @Override
    public void onIvwResult()
    {

        List list = new ArrayList();
        // The cache fills this empty list, and whatever it adds becomes the session's results.
        recognizer.resultCache.addContacts(list);
        recognizer.addResults(list);
        LoggingTime.i("SPEECH_SpeechRecognizer","mIvwListener onIvwResult OK");
        recognizer.selfAbortRecognize();
    }


}
