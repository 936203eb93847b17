/*
 * Wraps a native speech recognition engine from the aitalk4-jni library behind static methods, so
 * all state here is shared process-wide. creatAitalk must run first: it collects each resource
 * asset's start offset, passes them to the engine with one asset file descriptor, and then sets
 * default threshold, timeouts, GS and VAD. A caller picks a scene with setScene, then start spawns
 * a low-priority thread that holds asrRunLock while the engine task runs, and audio is fed through
 * appendData and endData. The native side calls back through onCallMessage and onCallResult, which
 * fill mResult and notify a one-shot listener. The lexicon and grammar methods wait for the same
 * lock, so they do not run while another holder has it.
 */
package com.iflytek.aitalk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.iflytek.business.speech.aitalk.interfaces.AitalkResult;
import com.iflytek.business.speech.aitalk.interfaces.IAitalkListener;
import com.iflytek.util.log.Logging;
import com.iflytek.util.log.LoggingTime;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class Aitalk4 {

	private final static String TAG = "SPEECH_Aitalk4";
	/**
	 * Message codes that arrive from the native side through onCallMessage and are dispatched in
	 * mMsgHandler; only some of them lead to a listener callback.
	 */
	public final static int MSG_START_RECORD       = 0x310;
	public final static int MSG_STOP_RECORD        = 0x311;
    
    public final static int MSG_SPEECH_START       = 0x401;
    public final static int MSG_SPEECH_END         = 0x402;
    public final static int MSG_SPEECH_FLUSH_END   = 0x403;
    public final static int MSG_HAVE_RESULT        = 0x500;
    public final static int MSG_ENGINE_STATE       = 0x504; 
    public final static int MSG_DIALOG_CLOSE = 0x901;
    
    public final static int MSG_SPEECH_NO_DETECT   = 0x040F;
    public final static int MSG_RESPONSE_TIMEOUT   = 0x0410;
    public final static int MSG_SPEECH_TIMEOUT     = 0x0411;
    public final static int MSG_END_BY_USER        = 0x0412;
    
    /**
     * Parameter numbers passed as the first argument of JniSetParam by the setter methods below.
     */
    public final static int PARAM_SENSITIVITY      = 1;
    public final static int PARAM_RESPONSETIMEOUT  = 2; 
    public final static int PARAM_SPEECHTIMEOUT    = 3;
    public final static int PARAM_SPEECHNOTIFY     = 4;
    public final static int PARAM_AUDIODISCARD     = 5; //音频抛弃时间设置 
    public final static int PARAM_ENHANCEVAD       = 6;
    
    public final static int PARAM_GS               = 10;
    public final static int VALUE_GS_ON            = 1;
    public final static int PARAM_ES_INPUT         = 15;
    public final static int VALUE_ES_INPUT_WAV     = 0;
    public final static int VALUE_ES_INPUT_FEATURE = 1;
    public final static int PARAM_ES_PITCH         = 16;

    /**
     * Asset folder prefix; each resource is opened as SRCFILES + "/" + name, for example
     * "aitalk4/grm.mp3".
     */
    private static final String SRCFILES  = "aitalk4";
	private static final String DESCFILES = "resource";
	/**
	 * Used by creatAitalk to build mGrammarPath, for example package "com.example.app" gives
	 * "/data/data/com.example.app/".
	 */
	private static final String APPDATA   = "/data/data/";
    private static final String DEVIDER   = "/";  
    //数据包
    private static final String[] RESOURCES_V1 = { 
        "grm.mp3",  
        "ivcmnparam.mp3",      
        "ivdtree.mp3",         
        "ivfiller.mp3",        
        "ivmodel.mp3",         
        "ivvadmodels.mp3",     
        "normmodel.mp3",       
        "voicetaggrm.mp3",     
        "vtsgmm.mp3",
        "ivnoise.mp3"

    };
    //热词语言模型资源
    private static final String[] RESOURCES_V2 = { 
            "grm.mp3",
            "ivCMNParam.mp3",
            "ivDTree_16K.mp3",
            "ivFiller_16K.mp3",
            "ivHmmRes_16K.mp3",
            "ivModel_16K.mp3",
            "ivVadModels.mp3",
            "normModel.mp3",
            "sms.mp3"
        };
    
    /**
     * Temporary scene data set by setTempSceneItem and applied at the start of each run while all
     * three are non-null; nothing clears them, so they are re-applied on every later run.
     */
    private static String[] mTmpLexItem; 
    private static String mTmpLexName; 
    private static String mTmpScene; 
    /**
     * Set in creatAitalk and used to locate the engine's cached lexicon file before it is deleted.
     */
    private static String mGrammarPath;
    /**
     * Null when setScene got a null or empty scene; re-applied by the run thread after error 28.
     */
    private static String mCurrentScene;
    /**
     * 当前ASR可执行锁
     **/
    private static final ReentrantLock asrRunLock = new ReentrantLock();    
    /**
     * 识别的回调
     */
    private static IAitalkListener mCallback = null;

    /**
     * 线程等候时间（毫秒）
     */
    private final static int TIMEOUT_WAIT_QUEUE = 2000;
    /**
     * 线程等候锁的时间
     */
    private final static int TIMEOUT_WAIT_LOCK = 40000;
    /**
     *  无语音超时时间（毫秒）
     */
    private final static int SPEECH_OUT_TIME = 20000;
    /**
     * 响应超时时间（毫秒）
     */
    private final static int WAIT_OUT_TIME = 4000; 

    /**
     * 结果列表
     */
    private final static List<AitalkResult> mResult = new ArrayList<AitalkResult>();

    private final static int REFUSE_CONFIDENCE = 0;
    
	/**
	 * Set true by stop and false by start; while true, appendData drops audio and the run thread
	 * skips JniRunTask.
	 */
	private static boolean mStopAppendData = false;
    /**
     * creatAitalk reads this, so setReourceVesion2 has an effect only if called before
     * creatAitalk.
     */
    private static String [] mReources = RESOURCES_V1;
	/**
	 * Reset to 0 before each run, written by the MSG_ENGINE_STATE handler, and checked in the run
	 * thread's finally block.
	 */
	private static int mErrorCode = 0;
    /**
     * Engine state codes compared against JniGetEngineState in the handler and against mErrorCode
     * in the run thread.
     */
    private final static int AITALK_ERROR_GRAMMAR_NOT_UPDATE = 28;
    private final static int AITALK_ERROR_STARTED            = 29;
    private final static int AITALK_ERROR_STOPPED            = 30;
    private final static int AITALK_ERROR_ALREADY_STARTED    = 31;
    /**
     * 使用新的语言模型资源
     */
    public static void setReourceVesion2(){
    	mReources = RESOURCES_V2;
    }
    
    /**
     * 引擎启动线程
     */
    private  static void startRunThread(){
    	// Performs one recognition run: takes asrRunLock, applies any temporary scene, runs the
    	// engine task, then notifies the listener and releases the lock.
    	class AsrRunThread implements Runnable {
    		boolean isAsrRunable = false;
    		int nRet = 0;
    		@Override
    		public void run() {    
    			try {
    			    LoggingTime.i(TAG, "AsrRunThread to start");
    				//试图获取锁  此时Start不能再被调用	
    				isAsrRunable = asrRunLock.tryLock(TIMEOUT_WAIT_QUEUE,
                            TimeUnit.MILLISECONDS);
    				// If the lock stays held past 2000 ms, error 800011 is reported; the finally
    				// block still runs, but errorCallback has already cleared mCallback, so its
    				// callback does nothing, and the lock is not released because it was never
    				// taken.
    				if (!isAsrRunable) {
    				    Logging.e(TAG, "AsrRunThread tryLock  is unavailable");
    				    errorCallback(800011);
    				    return;
    				}
    				// Cleared before the run so results of an earlier run are not reported; this
    				// is the same list object handed to onResults.
    				mResult.clear();
    				if(mTmpScene != null && mTmpLexName != null && mTmpLexItem != null){
    					//任务开始加入新的tmpScene
    					int ret = JniUnloadLexicon(mTmpLexName);
    					// Cache file name drops the angle brackets and adds "_", so lexicon
    					// "<contact>" maps to mGrammarPath + "contact_".
    					String file = mGrammarPath + mTmpLexName.replace("<", "").replace(">", "")
                                + "_";
    					new File(file).delete();
    					JniCreateLexicon(mTmpLexName + '\0');	
    					Logging.i(TAG, "AsrRunThread JniCreateLexicon：" + mTmpLexName + " ret="+ret);
    					// Item ids run from 0 in array order.
    					int baseid = 0;
    					for (String word : mTmpLexItem) {
    						JniAddLexiconItem(mTmpLexName,word,baseid);
    						baseid ++;
    					}
    					JniEndLexicon(mTmpLexName);    					
    					ret = JniUpdateGrammar(mTmpScene);
    					LoggingTime.i(TAG, "AsrRunThread JniUpdateGrammar："+mTmpScene+" ret=" + ret);
    				}
    				// Cleared here so a state error from an earlier run does not fail this one.
    				mErrorCode = 0;
    				// True when stop ran while an earlier run still held the lock after this
    				// start; the task is skipped and the finally block reports the empty result
    				// list.
    				if (mStopAppendData) {
    				    LoggingTime.i(TAG, "AsrRunThread is stopped.");
    				}else {
    	                // A nonzero return reports 800014; because errorCallback clears mCallback,
    	                // the finally block then notifies no one.
    	                nRet = JniRunTask();
                        if (nRet != 0) {
                            Logging.i(TAG, "AsrRunThread Start Error! nRet = "+nRet);
                            errorCallback(800014);
                        } 
                    }
    				//语法未更新时重新更新当前场景语法
					if(AITALK_ERROR_GRAMMAR_NOT_UPDATE == mErrorCode){
						// Runs when the state handler stored 28 during the task; mCurrentScene may
						// be null here if setScene got an empty scene.
						int ret =JniUpdateGrammar(mCurrentScene);
						Logging.i(TAG, "AsrRunThread ERROR! reUpdate Grammar=" + ret);
					}
					LoggingTime.i(TAG, "AsrRunThread run ok ");
    			} catch (InterruptedException e) {
    			    Logging.e(TAG, "AsrRunThread interrupted");
    			    return;
    			} finally {
                    // Any stored engine state becomes error 800014, otherwise results are
                    // reported; whichever callback runs first clears mCallback, so each listener
                    // is notified at most once.
                    if (mErrorCode > 0) {
                       errorCallback(800014);
                    }else {
                        resultCallback();
                    }
                    //解锁
                    if (isAsrRunable) {
                        // Unlocking only when acquired matters, since ReentrantLock.unlock from a
                        // thread that does not hold it throws IllegalMonitorStateException.
                        asrRunLock.unlock();
                    }
                    Logging.i(TAG, "AsrRunThread run End!");
                }
    			
    		}
    	}
    	// start returns at once; the run happens on this thread.
    	Thread asrRun = new Thread(new AsrRunThread());
    	asrRun.setName("Aitalk4Thread");
    	asrRun.setPriority(Thread.MIN_PRIORITY);
    	asrRun.start();
    }
    
    /**
     * 创建对像
     * @param context
     * @return
     */
    static public boolean creatAitalk(Context context) {
		Logging.d(TAG, "creatAitalk");
		int ret = -1;

		mGrammarPath = APPDATA + context.getPackageName() + DEVIDER;
		// One offset per resource, in the same order as mReources.
		long [] offsets = new long[mReources.length];
		try {
			for (int i = 0; i < mReources.length; i++) {
				// getResourceOffset returns 0 when an asset cannot be opened, so a missing asset
				// yields offset 0 rather than an exception.
				offsets[i] = getResourceOffset(context, SRCFILES+DEVIDER+mReources[i]);
				Logging.d(TAG, "creatAitalk init res(" + i + "):" +offsets[i] );
			}
			// Only the first resource's descriptor is opened; the engine locates every asset
			// inside the file behind it by the AssetFileDescriptor start offsets gathered above.
			FileDescriptor assetFp = context.getResources().getAssets()
					.openFd(SRCFILES + DEVIDER + mReources[0]).getFileDescriptor();
			ret = JniCreate(mGrammarPath, assetFp, offsets);
		} catch (Exception e) {
			// Any exception leaves ret at -1, so the method returns false, yet the parameter calls
			// below still run.
			e.printStackTrace();
		}

		Logging.d(TAG, "ASR Create = " + ret);
		// Defaults: threshold 0, response timeout 4000 ms, speech timeout 20000 ms.
		setThreshold(REFUSE_CONFIDENCE);
		setResponseTimeout(WAIT_OUT_TIME);
		setSpeechTimeout(SPEECH_OUT_TIME);

		//强制打开GS扫描
		int gs_ret = JniSetParam(PARAM_GS, VALUE_GS_ON);
		Logging.d(TAG, "ASR set GS = " + gs_ret);

		int vadRet = setVAD(0); //enhacevad
		Logging.d(TAG, "ASR set vadRet = " + vadRet);

		// True only when JniCreate returned 0.
		return (ret == 0);
	}
    /**
     * Returns the asset's start offset within its file descriptor, or 0 if opening fails.
     */
    private static long getResourceOffset(Context ctx, String resName)
    {
        long resOffset = 0;
        try 
        {
            resOffset = ctx.getResources().getAssets().openFd(resName).getStartOffset();
        }
        catch(IOException e) {
            Logging.e(TAG, "getResourceOffset:" + e.toString());
        }
        return resOffset;
    }
	/**
	 * 摧毁引擎
	 */
	public static void destory() {
		// stop comes first so a running task is told to end; destory does not wait for the run
		// thread to finish.
		stop();
		JniDestroy();
		Logging.d(TAG," ASR engine destoryed!");
	}

    /**
     * 停止说话
     */
    public static void stop() {
       Logging.d(TAG," ASR is locked = "+ asrRunLock.isLocked());
       // isLocked is true for any holder, so stop also acts while a lexicon or grammar call holds
       // the lock.
       if(!asrRunLock.isLocked()) return;
    	Logging.d(TAG," ASR stop begin!");
    	JniStop();
    	// Makes appendData drop further audio until the next start.
    	mStopAppendData = true;
    	Logging.d(TAG," ASR stop end!");
    }
    
    /**
     * 是否正在识别
     * @return
     */
    public static boolean isRuning(){
    	// Also true while a lexicon or grammar method holds the lock.
    	return asrRunLock.isLocked();
    }

    
	/**
	 * 说话
	 * @param listener
	 * @return
	 */
	public static void start(IAitalkListener listener){
		// The flag is reset before the thread starts; replacing mCallback means a listener not yet
		// notified will get no callback.
		mStopAppendData = false; 
		mCallback = listener;
		//开始识别
		startRunThread();
	}
	/**
	 * 设置场景
	 * @param scene
	 */
	public static void setScene(String scene) {
	    // A null or empty scene sends "NONE" to the engine and clears mCurrentScene.
	    if (scene == null
	             || 0 == scene.length()) {
	            scene = "NONE";
	            mCurrentScene = null;
	        }else{
	            mCurrentScene = scene;
	        }
		JniStart(scene);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that initializes this class;
	 * native messages are then handled on that thread.
	 */
	private static Handler mMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SPEECH_START:
                    Logging.d(TAG, "MSG_SPEECH_START");
                    break;
                case MSG_SPEECH_END:
                    Logging.d(TAG, "MSG_SPEECH_END");
                    break;
                case MSG_SPEECH_FLUSH_END:
                    Logging.d(TAG, "MSG_SPEECH_FLUSH_END");
                    break;
                // resultCallback does nothing here if the listener was already notified.
                case MSG_HAVE_RESULT:
                    Logging.d(TAG, "MSG_HAVE_RESULT FROM MSGHANDER");
                    resultCallback();
                    break;
                case MSG_START_RECORD:
                    Logging.d(TAG, "MSG_START_RECORD");
                    break;
                case MSG_STOP_RECORD:
                    Logging.d(TAG, "MSG_STOP_RECORD");
                    break;

                case MSG_SPEECH_NO_DETECT:
                    Logging.d(TAG, "MSG_SPEECH_NO_DETECT");
                    break;
                // Speech and response timeouts map to errors 800012 and 800013.
                case MSG_SPEECH_TIMEOUT:
                    Logging.d(TAG, "MSG_SPEECH_TIMEOUT");
                    errorCallback(800012);
                    break;
                case MSG_RESPONSE_TIMEOUT:
                    Logging.d(TAG, "MSG_RESPONSE_TIMEOUT");
                    errorCallback(800013);
                    break;
                case MSG_END_BY_USER:
                    Logging.d(TAG, "MSG_END_BY_USER");
                    break;
                // Checked only while the lock is held; any state other than 0, 29 or 31 is stored
                // and stops the run. State 28, for example, is stored and stop is called; if the
                // run thread sees it after the task, it re-applies the current scene grammar and
                // its finally block reports 800014.
                case MSG_ENGINE_STATE:
                	int state = JniGetEngineState();
                	Logging.d(TAG, "MSG_ENGINE_STATE state="+state);
                	if(asrRunLock.isLocked()){
                	    if(state != 0 && AITALK_ERROR_STARTED != state && AITALK_ERROR_ALREADY_STARTED != state){
                		    Logging.d(TAG, "MSG_ENGINE_STATE error,will stop."+state);
                		    mErrorCode = state;
                		    stop();
                	    }else{
                		    Logging.d(TAG, "MSG_ENGINE_STATE Start OK");
                	    }
                	}
                    break;
                default:
                    Logging.d(TAG, "unkown  message: " + msg.what);
                    break;

            }
        }
    };

	/**
	 * #define MSG_SPEECH_START	      0x401
	 * #define MSG_SPEECH_END		  0x402
	 * #define MSG_HAVE_RESULT  	  0x500
	 * #define MSG_ENGINE_STATE	      0x504
	 * @param what
	 * @return
	 */
	public static int onCallMessage(int what) { // called by jni
		Logging.d(TAG, "onCallMessage");
		// Posting hands the message to the handler's thread instead of the native caller's; the
		// return is always 0.
		Message s_msg = mMsgHandler.obtainMessage(what);
		mMsgHandler.sendMessageDelayed(s_msg, 0);
		return 0;
	}

	/**
	 * Walks the engine's result tree of results, slots and items, appends one AitalkResult per
	 * result to mResult, then notifies the listener on the native caller's thread.
	 */
	public static int onCallResult() { // called by jni
		int iRes = 0;
		int iSlot = 0;
		int iItem = 0;
		int iResCount = 0;
		int iSlotCount = 0;
		int iItemCount = 0;
		String[] itemTexts = null;
		String slotName = null;
        int[] itemIds;
        int confidence = 0;
		AitalkResult rs = null;

        iResCount = JniGetResCount();
        Logging.d(TAG, "onCallResult: result count: " + iResCount);
        for (iRes = 0; iRes < iResCount; iRes++)  {
        	
        	
            //TODO get sentenceId
        	int sentenceId = 0;
            iSlotCount = JniGetSlotNumber(iRes);
            confidence = JniGetConfidence(iRes);
            Logging.d(TAG, "onCallResult res:" + (iRes + 1)+" sentenceId:"+sentenceId+"  confidence:"+confidence+" SlotCount:"+iSlotCount);
            // The sentence id is always 0 here.
            rs = new AitalkResult(sentenceId, confidence, iSlotCount);
            for (iSlot = 0; iSlot < iSlotCount; iSlot++) {
                iItemCount = JniGetItemNumber(iRes, iSlot);
                // Slots with no items are skipped, so an AitalkResult may hold fewer slots than
                // iSlotCount.
                if (iItemCount > 0) {
                    itemIds = new int[iItemCount];
                    itemTexts = new String[iItemCount];
                    slotName = JniGetSlotName(iRes, iSlot);
                    Logging.d(TAG, "onCallResult slot:" + (iSlot + 1)
                            + " iItemCount:" + iItemCount + " slotName:"
                            + slotName);

                    for (iItem = 0; iItem < iItemCount; iItem++) {
                        
                        itemIds[iItem] = JniGetItemId(iRes, iSlot, iItem);
                        itemTexts[iItem] = JniGetItemText(iRes, iSlot, iItem);
                        // A null item text is stored as an empty string.
                        if(itemTexts[iItem] == null){
                        	itemTexts[iItem] = "";
                        }
                        Logging.d(TAG, "onCallResult slot item:" + (iItem + 1)
                                + " itemTexts:" + itemTexts[iItem] + " itemIds "
                                + itemIds[iItem]);
                    }
                    rs.AddSlot(slotName, iItemCount, itemIds, itemTexts);
                }else{
                    Logging.e(TAG, "Error iItemCount < 0");
                }
            }
            mResult.add(rs);

        }
		// Called after all results are appended; with no results the listener gets an empty list.
		resultCallback();
		Logging.d(TAG, "MSG_HAVE_RESULT");
		return 0;
	}

	/**
	 * 有错误发生，记录错误，并通知aitalkSpeech停止识别
	 */
	public static void errorCallback(int errorId) {
		// Exceptions from the listener are caught and ignored, and mCallback is cleared, so a
		// listener gets at most one of onError or onResults per start.
		if (mCallback == null) {
			Logging.v(TAG, "IRecognitionListener cb is null");
			return;
		}
		try {
			mCallback.onError(errorId);
		} catch (Exception e) {

		}
		// release callback
		mCallback = null;
		Logging.v(TAG, "IRecognitionListener : hava error");
	}

	/**
	 * 识别结果回调
	 */
	public static void resultCallback() {
		if (mCallback == null) {
			Logging.v(TAG, "IRecognitionListener cb is null");
			return;
		}
		try {
			// Passes the shared mResult list itself, not a copy.
			mCallback.onResults(mResult);
		} catch (Exception e) {

		}
		// release callback
		mCallback = null;
		Logging.v(TAG, "IRecognitionListener : have result");
	}
    /**
	 * 喂数据
	 * @return
	 */
    public static int appendData(byte[] buff ,int len){
    	// Returns 0 without reaching the engine while the stop flag is set.
    	if (mStopAppendData){
    		return 0;
    	}
    	return JniAppendData(buff,len);
    }
    
    /**
     * 告诉引擎数据结束
     * @return
     */
	public static int endData(){
	    // Not gated by the stop flag, unlike appendData.
	    return JniEndData();
	}
    
    /*************************************************************************************************************
    *****************************************词库的增删词*********************************************
    *************************************************************************************************************
    **/
	/**
	 * 
	 * @param lexiconName 词库名称
	 * @param words		 词条列表
	 * @param baseId		 词条ID的初始值
	 * @param isDeleteOld  是否删除原有ID映射 
	 * @return
	 */
    public static int addLexiconItem(String lexiconName, String[] words,
            int baseId, boolean isDeleteOld) {
        // Returns the number of words the engine accepted; 0 for a null name, no words, or failing
        // to get the lock within 40 seconds.
        if (lexiconName == null) {
            Logging.e(TAG, "addLexiconItem lexiconName null.");
            return 0;
        }
        if (words == null || words.length == 0) {
            Logging.e(TAG, "addLexiconItem words size 0.");
            return 0;
        }
        boolean isAsrRunable = false;
        try {
            isAsrRunable = asrRunLock.tryLock(TIMEOUT_WAIT_LOCK,
                    TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!isAsrRunable) {
            return 0;
        }
        int ret_count = 0;
        int ret = 0;
        // With isDeleteOld the lexicon is unloaded, its cache file deleted and the lexicon
        // recreated; otherwise words are added to the existing lexicon.
        if (isDeleteOld) {
            //首次加热词，先删除旧的。
            //1.1  卸载旧词库
            ret = JniUnloadLexicon(lexiconName);
            Logging.d(TAG, "addLexiconItem __1.1__ JniUnloadLexicon old ret="
                    + ret);
         
            String  file = mGrammarPath+lexiconName.replace("<","").replace(">","") + "_";
            File fp = new File(file);
            //1.2 删除引擎生成的缓存文件
            boolean bedelete =  fp.delete();
            Logging.d(TAG,
                    "addLexiconItem __1.2__DELETE  " + file + " ret="
                            + bedelete);
          
            //1.3 重新创建词库
            ret = JniCreateLexicon(lexiconName + '\0');
            Logging.d(TAG, "addLexiconItem __1.3_ JniCreateLexicon new ret="
                    + ret);
        }
        //1.4添加新词
        for (String word : words) {
            // Ids increase even when a word fails: baseId 100 with three words gives 100, 101 and
            // 102.
            ret = JniAddLexiconItem(lexiconName, word, baseId);
            if (ret == 0) {
                ret_count += 1;
            } else {
                Logging.d(TAG, "addLexiconItem JniAddLexiconItem ERROR ret="
                        + ret);
            }
            baseId++;
        }
        //1.5结束词库
        ret = JniEndLexicon(lexiconName);
        Logging.d(TAG, "addLexiconItem __1.4 JniEndLexicon ret="
                + ret);
        asrRunLock.unlock();
        return ret_count;
    }
	
	   
    /**
     * Deletes each word and counts successes; both names are passed with a trailing '\0', and 0 is
     * returned if the lock is not obtained within 40 seconds.
     */
    public static int deleteLexiconItem(String lexiconName,String[] words){
        if (words == null || words.length == 0) {
            return 0;
        }
        int ret = 0;
        boolean isAsrRunable = false;
        try {
            isAsrRunable = asrRunLock.tryLock(TIMEOUT_WAIT_LOCK,
                    TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!isAsrRunable) {
            return 0;
        }
    	for (String word : words) {
    		if(JniDeleteLexiconItem(lexiconName + '\0',word + '\0') == 0){
    			ret += 1;
    		}
		}
    	JniEndLexicon(lexiconName + '\0');
    	asrRunLock.unlock();
    	return ret;
    }
    
    /**
     * 更新grammar
     * @param sceneName
     * @return
     */
	public static int updateGrammar(String sceneName) {
		// Returns -1 if the lock is not obtained within 40 seconds, otherwise the engine's return
		// code.
		int ret = -1;
		boolean isAsrRunable = false;
		try {
		    isAsrRunable = asrRunLock.tryLock(
		            TIMEOUT_WAIT_LOCK,
		            TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
		    e.printStackTrace();
		}
		if (isAsrRunable) {
		    ret = JniUpdateGrammar(sceneName);
    		asrRunLock.unlock();
		}
		return ret;
	}

	/**
	 * 创建grammar
	 * @param xml_text
	 * @param length
	 * @return
	 */
	public static int buildGrammar(byte[] xml_text,int length){
		// Same lock handling as updateGrammar; -1 means the lock was not obtained.
		int ret = -1;
		boolean isAsrRunable = false;
		try {
		    isAsrRunable = asrRunLock.tryLock(
		            TIMEOUT_WAIT_LOCK,
		            TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
		    e.printStackTrace();
		}
		if (isAsrRunable) {
		    ret = JniBuildGrammar(xml_text, length);
    		asrRunLock.unlock();
		}
		return ret;
	}

	
    /**
     * 获取识别结果
     * @param key
     * @return
     */
    public static List<AitalkResult> getRecognitionResults(long key){
    	// Returns the shared list filled by the latest run, whatever key is passed.
    	return mResult;
    }

    /**
	 * 识别结果的阈值
     * @param threshold
	 * @return
	 */
	public static int setThreshold(int threshold){
		// These setters call the engine directly without taking asrRunLock.
		return JniSetParam(PARAM_SENSITIVITY, threshold);
	}
	
	/**
	 * 响应超时时间
     * @param time
	 * @return
	 */
	public static int setResponseTimeout(int time){
		return JniSetParam(PARAM_RESPONSETIMEOUT, time);
	}

	/**
	 * 多长时间没检测到声音认为超时
     * @param time
	 * @return
	 */
	public static int setSpeechTimeout(int time){
		return JniSetParam(PARAM_SPEECHTIMEOUT, time);
	}
	
	/**
	 * 增强VAD设置
	 * @param enhanceVad
	 * @return
	 */
	static public int setVAD(int enhanceVad){
		return JniSetParam(PARAM_ENHANCEVAD, enhanceVad);
	}
	
    /**
     * 输入声音
     * @return
     */
    static public int setInputVav(){
        // PARAM_ES_INPUT selects waveform input (0) here and feature input (1) in setInputFeature.
        return JniSetParam(PARAM_ES_INPUT, VALUE_ES_INPUT_WAV);
    }  
    
    
    /**
     * 输入feature
     * @return
     */
    static public int setInputFeature(){
        return JniSetParam(PARAM_ES_INPUT, VALUE_ES_INPUT_FEATURE);
    }
    
    /**
     *是否使用pitch特征
     * @return
     */
    static public int setPitchEnable(boolean pitch){
        // Maps true to 1 and false to 0 for PARAM_ES_PITCH.
        if(pitch){
            return JniSetParam(PARAM_ES_PITCH, 1);
        }else{
            return JniSetParam(PARAM_ES_PITCH, 0);
        }
    }
    
    
	
	static public int setHotWords(String lexiconName,String[] items,int size){ 
	    // Passed straight to the engine without taking the lock.
	    return JniSetHotWords(lexiconName,items,size);
	}
	
	static public void setTempSceneItem(String lexName, String[] lexItem, String tmpScene){
		// Stored only; the run thread applies them at the next start, once all three are non-null.
		mTmpScene = tmpScene;
		mTmpLexName = lexName;
		mTmpLexItem = lexItem;	
	}
	
	private native static int	JniAppendData(byte[] d,int nlen );
	private native static int	JniBuildGrammar(byte[] bfGram,int nlen );
	private native static int	JniCreate(String param, FileDescriptor mFd ,long[] offset);
	private native static int 	JniDestroy();
	private native static int 	JniStop();
	private native static int 	JniEndData();
	private native static void 	JniStart(String param);
	private native static int 	JniUpdateGrammar(String param);
	private native static int 	JniRunTask();
	private native static int 	JniSetParam(int no, int pGS);
	private native static int 	JniSetHotWords(String lexName,String[] item,int itemSize);
	private native static int 	JniCreateLexicon(String param);
	private native static int 	JniUnloadLexicon(String param);
	private native static int 	JniAddLexiconItem(String param,String itemWord,int itemW);
	private native static int 	JniDeleteLexiconItem(String param, String word);
	private native static int 	JniEndLexicon(String param);
	private native static int 	JniGetEngineState();
	
	private native static int    JniGetConfidence(int iRes);
	private native static int    JniGetItemId(int iRes, int iSlot, int iIndex);
	private native static int    JniGetItemNumber(int iRes, int iSlot);
	private native static String JniGetItemText(int iRes, int iSlot, int iIndex);
	private native static int    JniGetResCount();
	private native static String JniGetSlotName(int iRes, int iSlot);
	private native static int    JniGetSlotNumber(int iRes);
	
	
	
	static {
	    // Loads the native library when the class is initialized, before any native method can be
	    // called; an absent library raises UnsatisfiedLinkError.
	    System.loadLibrary("aitalk4-jni");
	}
}
