/*
 * Bridges online recognizer callbacks into SpeechRecognizer. Recognition results and errors are
 * posted to the callback handler's thread. The three data requests (download, text search, contact
 * upload) instead answer the single pendingListener straight from the engine's callback thread.
 * Remote exceptions from listeners are printed and otherwise ignored.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import com.iflytek.business.speech.IRecognitionListener;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.business.speech.msc.interfaces.IMscListener;

import java.util.ArrayList;

class MscListenerAdapter implements IMscListener {

    final SpeechRecognizer recognizer;

    MscListenerAdapter(SpeechRecognizer speechrecognizer){
        super();
        recognizer = speechrecognizer;
    }
    @Override
    public void onSessionBegin()
    {
    }


    @Override
    public void onError(int i)
    {
        recognizer.callbackHandler.sendMessage(recognizer.callbackHandler
                .obtainMessage(CallbackHandler.MscCallbackType.MSC_ONERROR, i, 0));
    }

    @Override
    public void onResult(byte[] abyte0, boolean flag)
    {
        // true marks the final result and maps to MSC_RECO_RESULT_CONTACT; false is a partial
        // result, which handleMscResult passes straight to the listener without storing it.
        if(flag)
        {
            Log.i("SPEECH_SpeechRecognizer", "---------------------->>aa=" + Thread.currentThread().getName());
            recognizer.callbackHandler.sendMessage(recognizer.callbackHandler
                    .obtainMessage(CallbackHandler.MscCallbackType.MSC_RECO_RESULT_CONTACT, 0, 0, abyte0));
        }else
        {
            recognizer.callbackHandler.sendMessage(recognizer.callbackHandler
                    .obtainMessage(CallbackHandler.MscCallbackType.MSC_RECO_RESULT_CONTACT_ALWAYS, 0, 0, abyte0));
        }
    }




    @Override
    public void onDownloadResult(byte[] abyte0, int i)
    {
        // Each pending request is answered once: the listener is cleared before it is called, so
        // a request made from the callback keeps its own.
        IRecognitionListener listener = recognizer.pendingListener;
        recognizer.pendingListener = null;
        if(listener != null)
        {
            try
            {
                listener.onDownloadCustomData(abyte0, i);
            }
            catch(RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
        }
    }

    @Override
    public void onSearchResult(byte[] abyte0, int i)
    {
        // With null data the listener receives a null list. Otherwise resultCache parses the bytes
        // into RecognizerResult entries, and its return value is not checked here.
        ArrayList<RecognizerResult> list = null;
        if(abyte0 != null)
        {
            list = new ArrayList<>();
            recognizer.resultCache.parseContacts(abyte0, list);
        }
        IRecognitionListener listener = recognizer.pendingListener;
        recognizer.pendingListener = null;
        if(listener != null)
        {
            try
            {
                listener.onSearchResults(list, i);
            }
            catch(RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
        }
    }

    @Override
    public void onContactGrammarID(String s, int i)
    {
        // The grammar id and code answer an uploadContacts request and are reported through
        // onUploadCustomData.
        IRecognitionListener listener = recognizer.pendingListener;
        recognizer.pendingListener = null;
        if(listener != null)
        {
            try
            {
                listener.onUploadCustomData(s, i);
            }
            catch(RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
        }
    }

    @Override
    public void setLastTrafficFlow(int i, int j)
    {
    }
}
