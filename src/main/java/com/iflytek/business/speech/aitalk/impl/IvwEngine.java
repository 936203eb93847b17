/*
 * Wraps the native Ivw wake-word engine. initEngine hands asset offsets and a file descriptor to
 * JniCreate, and start initializes on demand, then runs one recognition pass on a new thread. The
 * worker holds a ReentrantLock for the whole pass, and that lock is the shared "running" flag.
 * appendData and endData forward audio only while it is held, and stop and release poll it. When a
 * callback is given, each started pass reports exactly one onIvwResult or onIvwError.
 */
package com.iflytek.business.speech.aitalk.impl;

import android.content.Context;

import com.iflytek.aitalk.Ivw;
import com.iflytek.business.speech.aitalk.interfaces.IIvwListener;
import com.iflytek.util.log.Logging;

import java.io.File;
import java.io.FileDescriptor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class IvwEngine {
    private static final String TAG = "SPEECH_IvwEngine";

    public static final String KEYWORD_FILE = "keyword";
    public static final String KEYWORD_CMD_FILE = "cmd";
    /**
     * Milliseconds a new worker waits for the lock held by a previous pass before failing with
     * 800030.
     */
    private static final int TIMEOUT_WAIT_QUEUE = 2000;
    private static final long WAIT_DELAY = 20;
    /**
     * With 20 ms steps the stop and release loops break once the sum exceeds 500, which is after
     * the 26th sleep (520 ms).
     */
    private static final int WAIT_TIMEOUT = 500;
    
    private Context mContext;
    private String mGrammarPath;
    /**
     * Files under the "ivw" asset folder; their start offsets go to the native engine in this
     * order, and the first one's descriptor is passed as the resource file.
     */
    private final String[] RESOURCES = {
            "ivCMNParam.jet",
            "ivModel.jet",
    };
    
    private static final String SRCFILES = "ivw";
    /**
     * Parameter id sent to JniSetParam together with mWakeCM before every pass.
     */
    private static int KEY_PARAM_CM = 1281;
    
    private final ReentrantLock mRunlock = new ReentrantLock();
    /**
     * Becomes true only after JniCreate returns 0; release sets it back to false.
     */
    private Boolean isInited = false;
    private int mWakeCM = 500;
    private static final int DEF_MIN_CM = 500;
    
    public IvwEngine(Context mContext){
        this.mContext = mContext;
    }
    /**
     * On a nonzero JniCreate result or an exception, isInited is not true, so the next start
     * retries initialization.
     */
    private void initEngine(){
        synchronized (isInited) {
            long[] mRes = new long[RESOURCES.length];
            try{
                for (int i = 0 ;i < RESOURCES.length; i++) {
                    // Assets are read from inside the package file, so each resource is located by
                    // its start offset within the shared descriptor.
                    mRes[i] = mContext.getResources().getAssets().openFd(SRCFILES + File.separator + RESOURCES[i]).getStartOffset();
                }
                FileDescriptor fd = mContext.getResources().getAssets().openFd(SRCFILES + File.separator + RESOURCES[0]).getFileDescriptor();
                mGrammarPath = mContext.getFilesDir().getParent() + File.separator;
                Logging.e(TAG, "JniCreate mGrammarPath="+mGrammarPath+" resFd="+fd);
                int ret = Ivw.JniCreate(mGrammarPath, fd, mRes);
                if (ret != 0) {
                    Logging.e(TAG, "JniCreate error="+ret);
                    isInited = false;
                } else {
                    isInited = true;
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }
    
    /***
     * 设置WAKE cm值，以控制是否唤醒
     * @param value cm值
     */
    public void setWakeCM ( int value ) {
        mWakeCM = value;
    }
    
    /**
     * If initialization fails, the callback gets 800031 on the caller's thread and no worker
     * starts; otherwise results arrive later on the worker thread.
     */
    public void start (IIvwListener callback) {
        if(isInited == false){
            Logging.d(TAG, "start but not init ->reinit");
            initEngine();
        }
        
        if(isInited){
            startRunThread(callback, KEYWORD_FILE, KEYWORD_CMD_FILE);
        } else {
            if (callback != null)
                callback.onIvwError(800031);
        }
    }
    
    public void stop() {
        if (mRunlock.isLocked()) { 
            Logging.i(TAG, "Ivw.stop ");
            
            // Ends the current pass so the worker's JniStart returns and frees the lock; the loop
            // waits for that for about half a second at most.
            int ret = Ivw.JniStop();
            int wait_time = 0;
            while (mRunlock.isLocked()) {
                try {
                    Thread.sleep(WAIT_DELAY);
                    wait_time += WAIT_DELAY;
                    if(wait_time > WAIT_TIMEOUT ){
                        break;
                    }
                    Logging.i(TAG, "Ivw.stop wait.... ");
                }catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Logging.i(TAG, "Ivw.stop ret"+ret);
        } else {
            Logging.i(TAG, "Ivw.stop not runing.");
        }
    }
    
    /**
     * Unlike stop, this calls JniStop even when idle. It then takes the lock itself so JniDestroy
     * cannot overlap a worker still inside JniStart; if the wait timed out, lock() blocks until
     * that worker finishes.
     */
    public void release() {
        if (isInited) {
            int ret = Ivw.JniStop();
            Logging.i(TAG, "release Ivw.JniStop ret="+ret);
            int wait_time = 0;
            while(mRunlock.isLocked()){
                try{
                    Thread.sleep(WAIT_DELAY);
                    wait_time += WAIT_DELAY;    
                    if(wait_time > WAIT_TIMEOUT){
                        break;
                    }
                    Logging.i(TAG,"Ivw.Destroy wait.... ");
                }catch(InterruptedException e){
                    e.printStackTrace();
                }
            }
            mRunlock.lock();
            try {
                ret = Ivw.JniDestroy();
            } finally {
                mRunlock.unlock();
            }
            isInited = false;
            Logging.i(TAG, "Ivw.JniDestroy ret="+ret);
        }
    }
    
    public boolean isRuning(){
        return mRunlock.isLocked() ? true : false;
    }
    /**
     * When no pass holds the lock, returns 800032 without calling the native engine; otherwise
     * returns the native result.
     */
    public int appendData(byte[] arr, int len){
        int ret = 0;
        if (mRunlock.isLocked()) {
            ret = Ivw.JniAppendData(arr, len);
        } else {
            ret = 800032;
            Logging.i(TAG, "Ivw.appendData not runing. ");
        }
        return ret;
    } 
    
    /**
     * Returns 0 when no pass is running.
     */
    public int endData() {
        int ret = 0;
        if (mRunlock.isLocked()) {
            ret = Ivw.JniEndData();
        } else {
            Logging.i(TAG, "Ivw.endData not runing. ");
        }
        return ret;
    }  
    
    private void startRunThread(IIvwListener callback, String sceneName, String sceneNameCmd)
    {
        class IvwRunnable implements Runnable 
        {
            IIvwListener mCallback;
            boolean isAsrRunable = false;
            String thread_tag = TAG;
            int nErrorCode = 0;
            
            public void setThreadId(long id)
            {
                thread_tag = TAG + "(Thread_"+id+")";
            }
            @Override
            public void run()
            {
                mCallback = callback;
                try {
                    Logging.i(TAG, "IvwRunThread  start");
                    // On timeout it calls JniStop to end the pass that holds the lock, then
                    // reports 800030 from the finally block.
                    isAsrRunable = mRunlock.tryLock(TIMEOUT_WAIT_QUEUE, TimeUnit.MILLISECONDS);
                    if (!isAsrRunable) {
                        Ivw.JniStop();                        
                        Logging.e(thread_tag, "IvwRunThread tryLock  is unavailable");   
                        nErrorCode = 800030;
                        return ;
                    }
                    Ivw.JniSetParam(KEY_PARAM_CM, mWakeCM);
                    Ivw.reset();
                    Logging.i(thread_tag, "IvwRunThread  begin.");
                    // JniStart blocks for the whole pass while other threads feed audio through
                    // appendData; the lock stays held until the finally block.
                    nErrorCode = Ivw.JniStart(sceneName, sceneNameCmd);
                    if (nErrorCode != 0) {
                        Logging.i(thread_tag, "IvwRunThread Start Error! nRet = " + nErrorCode);
                    }
                    Logging.i(thread_tag, "IvwRunThread run ok ");
                } catch (InterruptedException e) {
                    Logging.e(thread_tag, "IvwRunThread interrupted");
                    return ;
                } finally {
                    // Success needs both the lock and Ivw.getResult(). Otherwise the stored error
                    // is sent, or 800032 when none was set, for example when JniStart returned 0
                    // but nothing woke.
                    if (mCallback != null) {
                        boolean isok = isAsrRunable && Ivw.getResult();
                        if (isok) { 
                            mCallback.onIvwResult();
                        } else {
                            if (nErrorCode == 0) {
                                nErrorCode = 800032;
                            }
                            mCallback.onIvwError(nErrorCode);
                        }
                    }
                    
                    // A ReentrantLock not held by this thread throws IllegalMonitorStateException
                    // on unlock, so only an acquired lock is released.
                    if (isAsrRunable) {
                        mRunlock.unlock();
                    }
                    Logging.i(thread_tag, "IvwRunThread run End!");
                }
            }
           
        }
        
        IvwRunnable ivwRunnable = new IvwRunnable();
        Thread asrRun = new Thread(ivwRunnable);
        // The id only labels log lines, and it is set before start so every log line from run
        // carries it.
        ivwRunnable.setThreadId(asrRun.getId());
        asrRun.start();
        
        return;
    }

}
