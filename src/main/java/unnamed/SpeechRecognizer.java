/*
 * Runs one speech-recognition session at a time over up to three engines chosen by bits in mode:
 * offline, online and wake-word. Client commands are posted as numbered messages to a worker
 * thread. Audio arrives through onAudioData and goes to the wake engine or is queued on the VAD
 * thread, and engine callbacks come back through CallbackHandler on a separate looper. Online and
 * offline answers are merged in results, with failures kept in mscErrorCode and aitalkErrorCode.
 * An engine outcome ends the session through selfAbortRecognize, and onSelfFinish then answers
 * currentListener with results or one chosen error. Data requests use the separate pendingListener
 * slot.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.iflytek.aitalk.Aitalk4;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.speech.IRecognitionListener;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.business.speech.aitalk.impl.AitalkRecognizer;
import com.iflytek.business.speech.aitalk.impl.IvwEngine;
import com.iflytek.business.speech.aitalk.interfaces.IAitalkListener;
import com.iflytek.business.speech.aitalk.interfaces.IIvwListener;
import com.iflytek.business.speech.msc.impl.MscConfig;
import com.iflytek.business.speech.msc.impl.MscRecognizer;
import com.iflytek.business.speech.msc.interfaces.IMscListener;
import com.iflytek.util.log.Logging;
import com.iflytek.util.log.LoggingTime;
import com.iflytek.util.system.ConnectionManager;
import com.iflytek.util.system.NetworkType;
import com.iflytek.vad.Vad2;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpeechRecognizer implements AudioDataListener, ISpeechRecognizer {

    private final boolean enabled = true;
    /**
     * Set by createInstance; getInstance throws until then.
     */
    static SpeechRecognizer instance;
    /**
     * Changed only through setStatus, which enforces the order of transitions.
     */
    RecognizerState state;
    PcmRecorder pcmRecorder;
    /**
     * Defaults to 3000, 2000 and 30000, and setTimeouts replaces all three; maxRecordDuration is
     * compared with the third onAudioData argument.
     */
    int beginTimeout;
    int endTimeout;
    int maxRecordDuration;
    /**
     * Bit mask: 0x1 enables the offline engine, 0x10 the online one and 0x100 the wake engine. The
     * default 0 enables none of them.
     */
    int mode;
    ConnectionManager networkManager;
    /**
     * Zero means no error. onSelfFinish prefers a positive mscErrorCode over this one.
     */
    int aitalkErrorCode;
    int mscErrorCode;
    /**
     * Matched against the arg1 token of FINISH_RECOGNIZE in onSelfFinish; a mismatch suppresses
     * the callback.
     */
    int currentToken;
    /**
     * Receives session callbacks. onRecognizeError and onSelfFinish clear it after answering, so a
     * later finish only logs.
     */
    IRecognitionListener currentListener;
    /**
     * One slot shared by downloadCustomData, searchText and uploadContacts, set only while the
     * online engine is idle. The MSC adapter clears it before answering, so each request gets at
     * most one reply.
     */
    IRecognitionListener pendingListener;
    AitalkRecognizer aitalkRecognizer;
    MscRecognizer mscRecognizer;
    CallbackHandler callbackHandler;
    /**
     * Shared between the callback thread and other callers; addResults and clearResults lock on
     * it.
     */
    private List<RecognizerResult> results;
    private IMscListener mscListener;
    IAitalkListener aitalkListener;
    IIvwListener ivwListener;
    Context context;
    /**
     * Static counter used to log a successful wake-engine append once every 11 chunks.
     */
    private static int appendCount = 0;
    private Looper looper;
    private RecognizeCommandThread worker;
    VadThread vadRecorder;
    SoundPlayer settings;
    IvwEngine ivwEngine;
    /**
     * Starts as EmptyRecognitionListener; setResultCache swaps in another engine and ignores null.
     */
    ContactUploadEngine resultCache;

    private SpeechRecognizer(Context ctx)
    {
        state = RecognizerState.Idle;
        beginTimeout = 3000;
        endTimeout = 2000;
        maxRecordDuration = 30000;
        mode = 0;
        aitalkErrorCode = 0;
        mscErrorCode = 0;
        currentToken = 0;
        results = new ArrayList();
        mscListener = new MscListenerAdapter(this);
        aitalkListener = new AitalkListenerAdapter(this);
        ivwListener = new IvwListenerAdapter(this);
        this.context = ctx;
        // Client commands (codes 1, 2 and 3) run on this thread at priority 10, the Thread
        // maximum.
        worker = new RecognizeCommandThread(this);
        worker.setPriority(10);
        worker.setName("RecognizerThread");
        worker.start();
        mscRecognizer = new MscRecognizer(ctx, mscListener);
        aitalkRecognizer = AitalkRecognizer.getInstance(ctx);

        // A failed VAD initialization is only logged, and construction continues.
        if(!Vad2.initialize())
            LoggingTime.e("SPEECH_SpeechRecognizer", "SpeechRecognizer create but not initialize mVad.");

        // Engine callbacks are handled on this looper, separate from the command worker.
        HandlerThread handlerthread = new HandlerThread("RecognizerMsgThread", 5);
        handlerthread.start();
        looper = handlerthread.getLooper();
        callbackHandler = new CallbackHandler(this, looper);
        settings = new SoundPlayer(this.context);
        ivwEngine = new IvwEngine(this.context);
        // Receives the non-silent audio chunks that onAudioData enqueues while recording.
        vadRecorder = new VadThread(this);
        vadRecorder.setName("VadThread");
        vadRecorder.start();
        resultCache = new EmptyRecognitionListener();
    }

    public static SpeechRecognizer getInstance()
    {
        // No lazy creation here: createInstance must be called first, or this throws
        // NullPointerException.
        if(instance == null)
            throw new NullPointerException("Please createInstance first");
        else
            return instance;
    }

    /**
     * Each call builds a new recognizer with its own worker, VAD and handler threads and replaces
     * the static instance.
     */
    public static SpeechRecognizer createInstance(Context ctx)
    {
        instance = new SpeechRecognizer(ctx);
        return instance;
    }

    void sendImmediateError(IRecognitionListener listener, int errorcode )
    {
        // Plays tone 4, which every error path in this class uses, before calling onError. A null
        // listener gets nothing.
        LoggingTime.e("SPEECH_SpeechRecognizer", "sendImmediatError="+ errorcode);
        if(listener != null)
            try {
                settings.playSound(4);
                listener.onError(errorcode );
            }
            catch (RemoteException remoteexception) {
                remoteexception.printStackTrace();
            }
    }

    void addResults(List list)
    {
        // Null or empty input is ignored; otherwise entries are appended in order under the
        // results lock.
        if(list != null && list.size() != 0)
        {
            synchronized (results) {
                RecognizerResult result;
                for(Iterator iterator = list.iterator(); iterator.hasNext(); results.add(result))
                    result = (RecognizerResult) iterator.next();
            }
        }
    }

    final void selfAbortRecognize()
    {
        // Uses the same worker code 3 as abortListening, but with the current listener and arg1
        // set to 1; abortListening leaves arg1 at 0.
        Message message = new Message();
        message.what = 3;
        message.obj = currentListener;
        message.arg1 = 1;
        worker.postMessage(message);
    }

    boolean isAitalkEnabled(int i)
    {
        Boolean flag = false;
        // Example: mode 0x11 returns true here and in isMscEnabled, but false in isIvwEnabled.
        if(1 == (i & 1))
            flag = true;
        return flag;
    }


    final void clearResults()
    {
        // Empties the list in place under its lock, one element at a time.
        synchronized (results){
            while (!results.isEmpty()){
                results.remove(0);
            }
        }
    }


    final void onBeginningOfSpeech() {
        if (currentListener != null) {
            try {
                currentListener.onBeginningOfSpeech();
            } catch (RemoteException remoteexception) {
                remoteexception.printStackTrace();
            } catch (NullPointerException nullpointerexception) {
                nullpointerexception.printStackTrace();
            }
        }
    }

    final boolean isIvwEnabled(int i) {
        Boolean flag = false;
        if (256 == (i & 0x100))
            flag = true;
        return flag;
    }

    final boolean isMscEnabled(int i) {
        Boolean flag = false;
        if (16 == (i & 0x10))
            flag = true;
        return flag;
    }

    final void onEndOfSpeech() {
        if (currentListener != null) {
            try {
                currentListener.onEndOfSpeech();
            }
            catch (RemoteException remoteexception) {
                remoteexception.printStackTrace();
            }
            catch (NullPointerException nullpointerexception) {
                nullpointerexception.printStackTrace();
            }
        }
    }

    final void onVolumeChanged(int i) {
        if (currentListener != null) {
            try {
                currentListener.onVolumeChanged(i);
            }
            catch (RemoteException remoteexception) {
                remoteexception.printStackTrace();
            }
            catch (NullPointerException nullpointerexception) {
                nullpointerexception.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 on Wi-Fi or a fast mobile network and 1 otherwise, the engine setting for sending
     * whole audio or features; networkManager must already be set, by searchText or a start.
     */
    final int checkNetworkType() {
        int i = 0;
        if (1 == networkManager.getCurrentNetworkType()) {
            Logging.i("SPEECH_SpeechRecognizer", "onStartReco Network WIFI. MSC_UPLOAD_PCM");
        }
        else
        if (NetworkType.isFastNetwork(IflyTelMgrFactory.getTelephonyManager().getMainNetWorkType())) {
            Logging.i("SPEECH_SpeechRecognizer", "onStartReco Network 3G. MSC_UPLOAD_PCM");
        }
        else
        {
            Logging.i("SPEECH_SpeechRecognizer", "onStartReco Network normal.");
            i= 1;
        }
        return i;
    }

    final void onRecognizeError(int i ) {
        // Clearing currentListener after answering makes a later onSelfFinish log and return
        // instead of calling back a second time.
        if (currentListener != null) {
            try {
                settings.playSound(4);
                currentListener.onError(i );
            }
            catch (RemoteException remoteexception) {
                remoteexception.printStackTrace();
            }
            catch (NullPointerException nullpointerexception) {}
            currentListener = null;
        }
    }

    final void onSelfFinish(int i)	{
        if (currentListener == null) {
            LoggingTime.i("SPEECH_SpeechRecognizer", "onSelfFinisCallback mCurrentListener null");
        }
        else
        {
            // Gathered results take precedence over any recorded error code, and tone 3 plays
            // before onResults.
            if (results.size() > 0) {
                try {
                    LoggingTime.e("SPEECH_SpeechRecognizer", "onSelfFinisCallback size=" + results.size());
                    settings.playSound(3);
                    // On a token mismatch the method returns before the final clear, so
                    // currentListener stays set.
                    if (currentToken != i) {
                        LoggingTime.i("SPEECH_SpeechRecognizer", "onSelfFinisCallback mCurrentTimeTokey!=" + i);
                        return;
                    }
                    currentListener.onResults(results);
                }
                catch (RemoteException remoteexception) {
                    remoteexception.printStackTrace();
                }
                catch (NullPointerException nullpointerexception) {}
            }
            else
            {
                // The error is a positive mscErrorCode first, then a positive aitalkErrorCode, and
                // otherwise 800003, which the log labels as no match. For example, msc 0 and
                // aitalk 5 reports 5, and both at 0 reports 800003.
                int j = 0;
                if (mscErrorCode > 0) {
                    j = mscErrorCode;
                }
                else
                if (aitalkErrorCode > 0) {
                    j = aitalkErrorCode;
                }
                LoggingTime.e("SPEECH_SpeechRecognizer", "onSelfFinisCallback error=" + j);
                int k = j;
                if (j == 0) {
                    LoggingTime.e("SPEECH_SpeechRecognizer", "onSelfFinisCallback error=0 set to ERROR_NO_MATCH");
                    k = 800003;
                }
                try {
                    settings.playSound(4);
                    if (currentToken != i) {
                        LoggingTime.i("SPEECH_SpeechRecognizer", "onSelfFinisCallback mCurrentStartTime!=" + i);
                        return;
                    }
                    currentListener.onError(k );
                }
                catch (RemoteException remoteexception1) {
                    remoteexception1.printStackTrace();
                }
                catch (NullPointerException nullpointerexception1) {}
            }
            currentListener = null;
        }
    }

    @Override
    public void stopListening(IRecognitionListener listener)
    {
        // Posts worker code 2 with the caller's listener. onAudioData also calls this when
        // recording runs past maxRecordDuration.
        Message message = new Message();
        message.what = 2;
        message.obj = listener;
        worker.postMessage(message);
    }

    public void setWakeCM(int hotworcm){

        ivwEngine.setWakeCM(hotworcm);

    }

    public void setResultCache(ContactUploadEngine contactUploadEngine){

        if(contactUploadEngine!=null){
            resultCache = contactUploadEngine;
            }
    }

    @Override
    public void startListening(Intent intent , IRecognitionListener listener)
    {
        // Code 1 carries a StartCommand built from the intent and the listener.
        Message message = new Message();
        message.what = 1;
        message.obj = new StartCommand(this, intent, listener);
        worker.postMessage(message);
    }

    @Override
    public void abortListening(IRecognitionListener listener)
    {
        // Code 3 with the caller's listener and arg1 left at 0.
        Message message = new Message();
        message.what = 3;
        message.obj = listener;
        worker.postMessage(message);
    }

    public void initAitalk(int aitalkmode)
    {

        // Sets the resource version before creating the engine, then configures input features and
        // pitch on it; their return codes are only logged.
        Aitalk4.setReourceVesion2();
        aitalkRecognizer.createAitalkEngine(aitalkmode);
        int error = Aitalk4.setInputFeature();
        Logging.i("SPEECH_SpeechRecognizer","initAitalk setInputFeature = "+error);
        error = Aitalk4.setPitchEnable(true);
        Logging.i("SPEECH_SpeechRecognizer","initAitalk setPitchEnable = "+error);
}
    public void initMsc(String s, int i, MscConfig mscconfig ,AppConfig ac)
    {
        // Both configs are set before initialize runs with s and i.
        mscRecognizer.setMscConfig(mscconfig);
        mscRecognizer.setAppConfig(ac);
        mscRecognizer.initialize(s, i);
    }
    public void setTimeouts(int beginTimeout, int endTimeout, int maxRecordDuration)
    {
        // No range checks; the values are stored as given.
        this.beginTimeout = beginTimeout;
        this.endTimeout = endTimeout;
        this.maxRecordDuration = maxRecordDuration;
    }

    @Override
    public boolean buildGrammar(byte[] abyte0)
    {
        return aitalkRecognizer.bulidGrammar(abyte0);
    }
    @Override
    public int addWeightedLexicon(String name, String words[], int weight)
    {
        return aitalkRecognizer.addLexicon(name, words, weight);
    }
    @Override
    public int addLexicon(String name, String words[])
    {
        // Same as addWeightedLexicon with weight 0.
        return aitalkRecognizer.addLexicon(name, words, 0);
    }
    @Override
    public int setHotWords(String name, String words[])
    {
        return aitalkRecognizer.setHotWords(name, words);
    }
    @Override
    public int updateGrammar(String name)
    {
        return aitalkRecognizer.updateGrammar(name);
    }

    @Override
    public void downloadCustomData(String grammar, IRecognitionListener listener)
    {
        // When idle, the listener is stored and answered later by
        // MscListenerAdapter.onDownloadResult. Otherwise it is answered at once with null data:
        // 800009 if the engine is running, 800005 for any other non-idle state.
        if(mscRecognizer.isIdle())
        {
            pendingListener = listener;
            mscRecognizer.downloadMspData(grammar);
        } else
        {
            int i = 800005;
            if(mscRecognizer.isRuning())
                i = 800009;
            if(listener != null)
                try
                {
                    listener.onDownloadCustomData(null, i);
                }
                catch(RemoteException remoteexception)
                {
                    remoteexception.printStackTrace();
                }
        }
    }

    @Override
    public void searchText(String s, String s1, IRecognitionListener listener)
    {
        // A new ConnectionManager is created on each call, and checkNetworkType reads this same
        // one. With no network the reply is 800008 with null results, before the engine state is
        // checked.
        networkManager = new ConnectionManager(context);
        if(!networkManager.isNetworkAvailable())
        {
            if(listener != null)
                try
                {
                    listener.onSearchResults(null, 800008);
                }
                catch(RemoteException remoteexception)
                {
                    remoteexception.printStackTrace();
                }
        } else
        if(mscRecognizer.isIdle())
        {
            pendingListener = listener;
            // The user id is handed to the result cache before the search starts, and the reply
            // comes through onSearchResult.
            resultCache.setUserId(s);
            mscRecognizer.mspSearchText(s, s1);
        } else
        {
            // A non-idle engine gets 800009 here, whether or not it is running.
            if(listener != null)
                try
                {
                    listener.onSearchResults(null, 800009);
                }
                catch(RemoteException remoteexception1)
                {
                    remoteexception1.printStackTrace();
                }
        }
    }

    @Override
    public void uploadContacts(String[] tels, String s, String s1, IRecognitionListener listener)
    {
        // Same idle and busy split and codes as downloadCustomData; the answer comes back through
        // onContactGrammarID as onUploadCustomData.
        if(mscRecognizer.isIdle())
        {
            pendingListener = listener;
            mscRecognizer.uploadContact(tels, s, s1);
        } else
        {
            int i = 800005;
            if(mscRecognizer.isRuning())
                i = 800009;
            if(listener != null)
                try
                {
                    listener.onUploadCustomData(null, i);
                }
                catch(RemoteException remoteexception)
                {
                    remoteexception.printStackTrace();
                }
        }
    }
    @Override
    public boolean isListening(IRecognitionListener listener)
    {
        // The argument is ignored; this is true only in BeginRecord or Recording.
        boolean isListening = false;
        if(state == RecognizerState.BeginRecord || state == RecognizerState.Recording)
            isListening = true;
        return isListening;
    }




    final void onMscError(int i ) {
        LoggingTime.e("SPEECH_SpeechRecognizer", "onMscErrorCallback " + i);
        int ret = i;
        // Zero is replaced by 10100 so that mscErrorCode becomes nonzero, and onAitalkError and
        // handleAitalkResult treat any nonzero value as an online failure.
        if (i == 0) {
            LoggingTime.e("SPEECH_SpeechRecognizer", "onMscErrorCallback errorCode set to 10100");
            ret = 10100;
        }
        mscErrorCode = ret ;
        // While the offline engine is enabled and still running, the session stays open for its
        // answer.
        if ((isAitalkEnabled(mode)) && (aitalkRecognizer.isRuning())) {
            LoggingTime.e("SPEECH_SpeechRecognizer", "onMscErrorCallback but Aitalk is runing.");
        }
        else {
            LoggingTime.i("SPEECH_SpeechRecognizer", "onMscErrorCallback selfAbortRecognize.");
            selfAbortRecognize();
        }
    }

    final void onAitalkError(int i) {
        LoggingTime.e("SPEECH_SpeechRecognizer", "onAitalkErrorCallback " + i);
        aitalkErrorCode = i;
        // The session stays open only while the online engine is enabled, running and has not
        // already failed.
        if ((isMscEnabled(mode)) && (mscRecognizer.isRuning()) && (mscErrorCode == 0)) {
            LoggingTime.e("SPEECH_SpeechRecognizer", "onAitalkErrorCallback but MSC is runing.");
        }
        else {
            LoggingTime.i("SPEECH_SpeechRecognizer", "onAitalkErrorCallback selfAbortRecognize.");
            selfAbortRecognize();
        }
    }


    synchronized boolean setStatus(RecognizerState recognizerstate) {
        boolean flag = false;
        // Allowed moves are Idle to BeginRecord, to Recording, to EndRecord, to WaitResult, plus
        // Idle from any state except Recording. A refused move logs ERROR and returns false, for
        // example Recording while already Recording, or BeginRecord from WaitResult.
        if (recognizerstate == RecognizerState.BeginRecord) {
            if (state != RecognizerState.Idle) {
                LoggingTime.i("SPEECH_SpeechRecognizer", "setStatus " + state + "==>" + recognizerstate + " ERROR");
                return flag;
            }
        } else if (recognizerstate == RecognizerState.Recording) {
            if (state != RecognizerState.BeginRecord) {
                LoggingTime.i("SPEECH_SpeechRecognizer", "setStatus " + state + "==>" + recognizerstate + " ERROR");
                return flag;
            }
        } else if (recognizerstate == RecognizerState.EndRecord) {
            if (state != RecognizerState.Recording) {
                LoggingTime.i("SPEECH_SpeechRecognizer", "setStatus " + state + "==>" + recognizerstate + " ERROR");
                return flag;
            }
        } else if (recognizerstate == RecognizerState.WaitResult) {
            if (state != RecognizerState.EndRecord) {
                LoggingTime.i("SPEECH_SpeechRecognizer", "setStatus " + state + "==>" + recognizerstate + " ERROR");
                return flag;
            }
        } else if(recognizerstate == RecognizerState.Idle && (state == RecognizerState.Recording))
        {
            LoggingTime.i("SPEECH_SpeechRecognizer", "setStatus " + state + "==>" + recognizerstate + " ERROR");
            return flag;
        }
        LoggingTime.i("SPEECH_SpeechRecognizer", "setStatus " + state + "==>" + recognizerstate + " OK");
        state = recognizerstate;
        return true;
    }

    void putAitalkAudioData(byte abyte0[], int i)
    {
        int k ;
        if(isAitalkEnabled(mode)){
            // The append result k is only logged.
            k = aitalkRecognizer.appendData(abyte0, i);
            Logging.i("SPEECH_SpeechRecognizer","putAitalkAudioData error="+k+" len="+i);
        }

    }

    void putMscAudioData(byte abyte0[], int i)
    {
        if(isMscEnabled(mode))
        {
            mscRecognizer.putRecordData(abyte0, i);
            Logging.i("SPEECH_SpeechRecognizer","putMscAudioData len="+i);
        }
    }

    private boolean isSilentData(byte[] data){
        // Returns true when every byte is zero, including for an empty array.
        boolean flag = false;
        for(int i = 0;i<data.length;i++){
            if(data[i]!=0)return  flag;
        }
        return true;
    }


    /**
     * flag=true means a final MSC result: it replaces any offline results already held, then ends
     * the session (an empty one first waits for a running offline engine). flag=false is partial
     * and goes straight to the listener.
     */
    void handleMscResult(byte[] abyte0, boolean flag)
    {
        List tempResults = null;
        tempResults = new ArrayList();
        // The parse fills tempResults and returns a code. A zero code with non-empty bytes records
        // 800021.
        int error = resultCache.parseContacts(abyte0, tempResults);
        if(error == 0 && abyte0 != null && abyte0.length > 0)
        {
            Logging.e("SPEECH_SpeechRecognizer", "onMscResultCallback get Results error.");
            mscErrorCode = 800021;
        }
        if(abyte0 == null || abyte0.length == 0)
        {
            Logging.e("SPEECH_SpeechRecognizer", "onMscResultCallback get Results null.");
            // 800022 is set only when no earlier MSC error was recorded.
            if(mscErrorCode == 0)
                mscErrorCode = 800022;
        }
        if(flag) {
            // Any final online results discard the results already gathered, such as offline ones.
            if(tempResults.size() > 0)
            {
                clearResults();
                LoggingTime.i("SPEECH_SpeechRecognizer", "onMscResultCallback . delete aitalk result.");
            }
            addResults(tempResults);

            // An empty answer, like an MSC error, waits while the offline engine may still answer.
            if(tempResults.size() == 0 && isAitalkEnabled(mode) && aitalkRecognizer.isRuning()) {
                LoggingTime.i("SPEECH_SpeechRecognizer", "onMscResultCallback but Aitalk is runing.");
                return;
            }
            selfAbortRecognize();
            LoggingTime.i("SPEECH_SpeechRecognizer", "onMscResultCallback selfAbortRecognize.");
        } else {
            // Partial results need a listener and at least one entry, and they are never stored in
            // results.
            if(currentListener == null)
            {
                LoggingTime.i("SPEECH_SpeechRecognizer", "onMscResultCallback mCurrentListener null.");
                return;
            }

            if(tempResults.size()==0){
                LoggingTime.i("SPEECH_SpeechRecognizer", "onMscResultCallback desResult size 0.");
            }else {
                try {
                    currentListener.onPartialResults(tempResults);
                } catch (RemoteException remoteexception) {
                    remoteexception.printStackTrace();
                } catch (NullPointerException nullpointerexception) {
                    nullpointerexception.printStackTrace();
                }
            }
        }
        return;
    }

    void handleAitalkResult(List list)
    {
        List tempResults = null;
        boolean flagAitalkIsOK = false;
        int timeout = 0;
        // Results already present, such as a final online answer, end the session without using
        // this list.
        if(results.size() > 0)
        {
            LoggingTime.i("SPEECH_SpeechRecognizer", "onAitalkResultCallback have result not deal.");
            selfAbortRecognize();
            return;
        }

        tempResults = new ArrayList();
        // diffContacts fills tempResults from the engine's list. isUploading and getUploadState
        // then decide whether to wait for the online answer and for how long.
        resultCache.diffContacts(list, tempResults);
        flagAitalkIsOK  = resultCache.isUploading();
        timeout = resultCache.getUploadState();

        addResults(tempResults);

        if(tempResults.size() > 0)//aitalk成功，退出
        {
            LoggingTime.i("SPEECH_SpeechRecognizer","onAitalkResultCallback have Aitalk OK.");
            selfAbortRecognize();
        }else if(flagAitalkIsOK){
            // Reached only with tempResults empty.
            resultCache.removeContacts(tempResults);
            if(isMscEnabled(mode))//有msc，等待MSC结果
            {
                int i=0;
                LoggingTime.i("SPEECH_SpeechRecognizer","onAitalkResultCallback wait MSC START");

                // Sleeps in 50 ms steps on the callback thread while the online engine runs
                // without error, bounded by timeout. For example, timeout 200 allows five sleeps
                // (i from 50 to 250), about 250 ms; other callback messages wait meanwhile.
                while ((mscRecognizer.isRuning()) && (mscErrorCode == 0) && (i <= timeout))
                {
                    try
                    {
                        Thread.sleep(50L);
                        i = (int)((long)i + 50L);
                    }
                    catch(InterruptedException interruptedexception)
                    {
                        interruptedexception.printStackTrace();
                    }
                }

                // If the online engine is still running without error after the wait, the session
                // stays open for its answer; otherwise it ends with whatever results exist.
                if(tempResults.size() == 0 && (mscRecognizer.isRuning()) && (mscErrorCode == 0))
                {
                    LoggingTime.i("SPEECH_SpeechRecognizer","onAitalkResultCallback result 0,wait MSC. ");
                }else {
                    LoggingTime.i("SPEECH_SpeechRecognizer", "onAitalkResultCallback use CACHE finish. ");
                    addResults(tempResults);
                    selfAbortRecognize();
                }
                LoggingTime.i("SPEECH_SpeechRecognizer","onAitalkResultCallback wait MSC END. ");
            }else {
                addResults(tempResults);
                selfAbortRecognize();
            }
        }else if(!isMscEnabled(mode) || !mscRecognizer.isRuning() || mscErrorCode != 0){
            selfAbortRecognize();
        }
        return;
    }

    @Override
    public void onAudioData(byte[] abyte0, int i, long l)
    {
        int k ;
        // With the wake engine enabled, audio goes to it alone, and the duration limit and VAD are
        // skipped.
        if(isIvwEnabled(mode))
        {
            if( state == RecognizerState.Recording)
            {
                k = ivwEngine.appendData(abyte0, i);
                // A nonzero append code is recorded as the offline error only when no results
                // exist, so it cannot displace an answer; the session then ends.
                if(k != 0){
                    LoggingTime.i("SPEECH_SpeechRecognizer","mIvwEngine appendData ERROR"+k);
                    if(results.size()==0)
                        aitalkErrorCode = k;
                    selfAbortRecognize();
                }
                // Counts up to 11, logs and resets, giving one log per 11 appended chunks. The
                // counter is static and shared across instances.
                appendCount++;
                if(	appendCount >10)
                {
                    appendCount = 0;
                    LoggingTime.i("SPEECH_SpeechRecognizer","mIvwEngine appendData OK");
                }
            }
        }
        else
        {
            // Over-duration triggers stopListening only in BeginRecord or Recording, and the chunk
            // is still processed below.
            if(l > maxRecordDuration)
            {
                LoggingTime.i("SPEECH_SpeechRecognizer","onRecordData speech too long");
                if(state == RecognizerState.Recording || state == RecognizerState.BeginRecord)
                {
                    stopListening(currentListener);
                }
            }
            // Only non-silent chunks received while Recording reach the VAD thread.
            if( state != RecognizerState.Recording){
                LoggingTime.i("SPEECH_SpeechRecognizer","onRecordData not begin recording.........");
            }
            else if(isSilentData(abyte0)){
                Logging.d("SPEECH_SpeechRecognizer","onRecordData --zero data.");
            }
            else {
                vadRecorder.enqueue(abyte0, i);
            }
        }
    }

    public void setToneResources(int[] soundId){
        settings.setToneResources(soundId);
    }

}
