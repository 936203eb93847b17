/*
 * Serializes engine callbacks onto one looper. Adapters post messages tagged with the codes below,
 * and handleMessage routes each code to the matching SpeechRecognizer method. The payload comes
 * from obj (result bytes or a result list) or from arg1 (an error code or a finish token). Every
 * call runs on the same thread, so result merging and listener callbacks in SpeechRecognizer
 * happen one at a time. Unknown codes are only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.util.log.LoggingTime;

import java.util.List;

final class CallbackHandler extends Handler {

    final SpeechRecognizer recognizer;

    public CallbackHandler(SpeechRecognizer speechrecognizer, Looper looper) {
        super(looper);
        recognizer = speechrecognizer;
    }

    @Override
    public void handleMessage(Message message){

        // Both MSC result codes carry raw bytes, and the boolean tells handleMscResult whether the
        // result is final (true) or partial (false).
        switch(message.what){
            case MscCallbackType.MSC_RECO_RESULT_CONTACT:{
                recognizer.handleMscResult((byte[])message.obj, true);
                break;
            }
            case MscCallbackType.MSC_RECO_RESULT_CONTACT_ALWAYS:{
                recognizer.handleMscResult((byte[])message.obj, false);
                break;
            }
            case AitalkCallbackType.AITALK_RECO_RESULT:{
                recognizer.handleAitalkResult((List)message.obj);
                break;
            }
            case RecognizeCommandType.RECOGNIZE_ERROR:{
                recognizer.onRecognizeError(message.arg1);
                break;
            }
            case MscCallbackType.MSC_ONERROR: {
                recognizer.onMscError(message.arg1);
                break;
            }
            case AitalkCallbackType.AITALK_ONERROR:{

                recognizer.onAitalkError(message.arg1);
                break;
            }
            // arg1 is a token that onSelfFinish compares with currentToken before it answers the
            // listener.
            case RecognizeCommandType.FINISH_RECOGNIZE:{

                recognizer.onSelfFinish(message.arg1);
                break;
            }
            case CallbackType.ONENDOFSPEECH:{
                recognizer.onEndOfSpeech();
                break;
            }
            case CallbackType.ONBEGINNINGOFSPEECH:{
                recognizer.onBeginningOfSpeech();
                break;
            }
            default:{
                LoggingTime.e("SPEECH_SpeechRecognizer", "mCallbackHandler error msg:"+message);
            }
        }
    }


     /**
      * All these codes share one switch, so they must differ; a repeated value would fail to
      * compile as a duplicate case label. They are separate from the codes 1, 2 and 3 that
      * SpeechRecognizer posts to its worker thread.
      */
     static interface AitalkCallbackType{

         static final int AITALK_RECO_RESULT = 14;
         static final int AITALK_ONERROR = 17;
    }

     static interface MscCallbackType
    {

         static final int MSC_RECO_RESULT_CONTACT = 12;
         static final int MSC_RECO_RESULT_CONTACT_ALWAYS = 13;
         static final int MSC_ONERROR = 16;
    }

     static interface RecognizeCommandType{

         final static int RECOGNIZE_ERROR = 11;
         static final int FINISH_RECOGNIZE = 19;
    }

     static interface CallbackType{

         final static int ONENDOFSPEECH = 20;
         final static int ONBEGINNINGOFSPEECH = 21;
    }
}
