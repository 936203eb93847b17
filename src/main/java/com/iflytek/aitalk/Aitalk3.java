/*
 * Wraps a native speech-recognition engine, loaded through JNI, in static methods that prepare
 * resources, create the engine, feed audio, build lexicons and grammars, and collect results.
 * Resources are checked in assets and copied into the app's data directory with a zip backup.
 * Engine creation falls back from assets to that directory, and then to unzipping the backup.
 * start stores a listener and launches a worker thread that takes the shared lock, clears the
 * shared result list, runs the native task and reports results or an error code, while
 * onCallResult fills that list from the native result accessors. Lexicon and grammar building
 * proceed only when the same lock is free.
 */
package com.iflytek.aitalk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.iflytek.business.speech.aitalk.interfaces.AitalkResult;
import com.iflytek.business.speech.aitalk.interfaces.IAitalkListener;
import com.iflytek.business.speech.aitalk.interfaces.LexiconInfo;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.FileManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class Aitalk3 {

    private static final String TAG = "SPEECH_Aitalk3";

    static {
        // Runs once when the class is initialized, so every Jni method below depends on this load
        // having succeeded.
        System.loadLibrary("aitalk3-jni");
    }

    /**
     * Held by the worker thread for the whole recognition task. isRuning and stop read its locked
     * state, and addLexiconList and buildGrammar use tryLock on it, so they give up at once
     * instead of waiting while a task runs.
     */
    private static final ReentrantLock asrRunLock = new ReentrantLock();
    /**
     * Static, so each start call replaces the listener for every caller, including a worker that
     * has not reported yet.
     */
    private static IAitalkListener mCallback = null;
    /**
     * Results of the current task: the worker clears this list, onCallResult appends to it, and
     * the same list object is handed to the listener and to getRecognitionResults.
     */
    private static final List<AitalkResult> mResult = new ArrayList<AitalkResult>();
    /**
     * Milliseconds a worker waits for the lock before reporting an error instead of running.
     */
    private static final int TIMEOUT_WAIT_QUEUE = 2000;
    private static final int REFUSE_CONFIDENCE = 0;

    /**
     * Paths are built as APPDATA + package + DEVIDER + DESCFILES, for example
     * /data/data/com.example/resource, and APPDATA + package + DESCZIP, for example
     * /data/data/com.example/backup/aitalk.zip; DESCZIP already begins with a slash.
     */
    private static final String DESCZIP = "/backup/aitalk.zip";
    private static final String APPDATA = "/data/data/";
    private static final String DEVIDER = "/";
    private static final String SRCFILES = "aitalk3";
    private static final String DESCFILES = "resource";

    /**
     * Asset names under SRCFILES. Index i pairs with DESCRESOURCES[i] when copying, so both arrays
     * must keep the same length and order, and creatAitalk builds its offset array in this order.
     */
    private static final String[] RESOURCES = { "grm.mp3", "iFlyDefG.mp3",
            "ivAM.mp3", "ivCMNParam.mp3", "ivDTree.mp3", "ivFM.mp3",
            "ivMHTab.mp3", "ivModel.mp3", "ivNumb.mp3", "VoiceTagGrm.mp3" };

    /**
     * Target names for the copied assets; for example aitalk3/ivAM.mp3 is written as
     * resource/ivAM.irf.
     */
    private static final String[] DESCRESOURCES = { "grm.irf", "iFlyDefG",
            "ivAM.irf", "ivCMNParam.irf", "ivDTree.irf", "ivFM.irf",
            "ivMHTab.irf", "ivModel.irf", "ivNumb.irf", "VoiceTagGrm.irf" };

    /**
     * Message codes handled by mMsgHandler, which only logs each one.
     */
    public static final int MSG_HAVE_RESULT = 1280;// 1024+256

    public static final int MSG_START_RECORD = 784; // 768+16
    /**
     * Resolves to 785.
     */
    public static final int MSG_STOP_RECORD = MSG_START_RECORD + 1;

    // record start/stop for prompts start/end.
    public static final int MSG_SPEECH_START = 1025;
    /**
     * Resolves to 1026.
     */
    public static final int MSG_SPEECH_END = MSG_SPEECH_START + 1;
    public static final int MSG_SPEECH_NO_DETECT = 1039;
    public static final int MSG_RESPONSE_TIMEOUT = 1040;
    public static final int MSG_SPEECH_TIMEOUT = 1041;
    public static final int MSG_END_BY_USER = 1042;
    public static final int MSG_SPEECH_FLUSH_END = 1027; // flush to gate end;

    // dialog display
    public static final int MSG_DIALOG_CLOSE = 2305;

    public static final int MSG_RES_ERROR = 3;
    /**
     * WAIT_OUT_TIME and SPEECH_OUT_TIME are applied by creatAitalk through setResponseTimeout and
     * setSpeechTimeout.
     */
    private static final int WAIT_OUT_TIME = 3000;
    private static final int SPEECH_OUT_TIME = 7000;

    // recognize parameters
    public final static int PARAM_SENSITIVITY = 1; // 拒识门限值[0 1000]
    /**
     * Keys for JniSetParam; the setters below use keys 1, 2, 3 and 6.
     */
    public final static int PARAM_RESPONSETIMEOUT = 2;
    public final static int PARAM_SPEECHTIMEOUT = 3; // 声音超时门限值
    public final static int PARAM_SPEECHNOTIFY = 4; // 检测到语音回调通知
    public final static int PARAM_AUDIODISCARD = 5;
    public final static int PARAM_ENHANCEVAD = 6; // vad

    /**
     * 获取引擎版本号
     */
    public static native int JniGetVersion();

    /**
     * 从assets资源创建识别引擎
     * param dataPath:应用数据路径 param fd:assets文件句柄 param aryOffset:资源文件在asset中的偏移地址
     * 成功返回0
     */
    private static native int JniCreateFromAsset(String dataPath,
                                                 FileDescriptor fd, long aryOffset[]);

    /**
     * 从文件系统中的资源创建识别引擎，成功返回0
     */
    private static native int JniCreateFromSd(String asrPath, String resPath);

    /**
     * 向识别引擎传入录音数据
     * param audio_data:录音数据 param audio_size:录音数据大小
     */
    private static native int JniAppendData(byte[] audio_data, int audio_size);

    /**
     * 开始构建词典
     */
    private static native int JniBeginLexicon(String nativeLexId,
                                             boolean bIsSerialized);

    /**
     * 添加词典项 word 及其 Id，成功返回0
     */
    private static native int JniAddLexiconItem(String word, int nid);

    /**
     * 结束词典构建
     */
    private static native int JniEndLexicon();

    /**
     * 设置ekey索引的值evalue
     */
    private static native int JniSetParam(int ekey, int evalue);

    /**
     * 设置识别场景
     */
    private static native int JniStart(String sSendPacketID);

    /**
     * 运行识别任务，成功返回0
     */
    private static native int JniRunTask();

    /**
     * 停止识别任务
     */
    private static native int JniStop();

    /**
     * 通知引擎语音数据输入结束
     */
    private static native int JniEndData();

    /**
     * 释放已构建的引擎
     */
    private static native int JniDestroy();

    /**
     * 生成语音标签
     */
    private static native int JniMakeVoiceTag(String dataFile_Path,
                                              String personName, byte[] audioData, int length);

    /**
     * 构建语法
     */
    private static native int JniBuildGrammar(byte[] sGrmData, int nGrmDataLen);

    /*
     * 获取识别结果数
     */
    private static native int JniGetResCount();

    /*
     * 获取识别信任度, nRes 表示识别结果索引
     */

    private static native int JniGetConfidence(int nRes);

    /*
     * 获取识别句子Id, nRes 表示识别结果索引
     */
    private static native int JniGetSentenceId(int nRes);

    /*
     * 获取识别槽数目, nRes 表示识别结果索引
     */
    private static native int JniGetSlotNumber(int nRes);

    /*
     * 获取槽中项 (Item)的数目, nRes 表示识别结果索引, nSlot 表示识别槽的索引
     */
    private static native int JniGetItemNumber(int nRes, int nSlot);

    /*
     * 获取槽中项 (Item) 的Id, nRes 表示识别结果索引, nSlot 表示识别槽的索引, nItem表示槽内项的索引
     */
    private static native int JniGetItemId(int nRes, int nSlot, int nItem);

    /*
     * 获取槽中项 (Item) 的文本信息, nRes 表示识别结果索引, nSlot 表示识别槽的索引, nItem表示槽内项的索引
     */
    private static native String JniGetItemText(int nRes, int nSlot, int nItem);

    /*****
     * Name 检测assets中引擎相关文件是否存在
     *
     * @param context
     * @return true 所有文件均存在 false 只要有一个文件不存在
     */
    public static boolean checkAssetResValid(Context context) {
        // Opening each asset serves as the existence test: the first IOException ends the loop, so
        // later names go unchecked and false is returned.
        boolean bResult = true;
        try {
            for (int i = 0; i < RESOURCES.length; ++i) {
                context.getResources().getAssets()
                        .open(SRCFILES + DEVIDER + RESOURCES[i]);// 从流读取的方式判断
            }
        } catch (IOException e) {
            e.printStackTrace();
            bResult = false;
        }
        return bResult;
    }

    /**
     * 拷贝asset中的资源文件到 /data/data/pkg/resource/
     *
     * @param context
     * @return 拷贝资源文件包括压缩和目标文件的操作结果
     */
    public static boolean copyAssetRes(Context context) {
        // Returns the last copy result if any copy fails, otherwise the zip result, so true means
        // every file was copied and the backup archive was written.
        boolean bResult = true;
        String pkgName = context.getPackageName();

        File destDir = new File(APPDATA + pkgName + DEVIDER + DESCFILES);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        String destPathBase = APPDATA + pkgName + DEVIDER + DESCFILES+DEVIDER;

        for (int i = 0; i < RESOURCES.length; ++i) {
            bResult = FileManager.copyAssetFile(context,
                    destPathBase + DESCRESOURCES[i], SRCFILES + DEVIDER
                            + RESOURCES[i]);
            if (!bResult) {
                // 有文件拷贝未成功，则回退之前的文件拷贝
                for (int j = 0; j < i; ++j) {
                    File file = new File(destPathBase + DESCRESOURCES[j]);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                destDir.delete();
                break;
            }
        }

        if (bResult) {
            // The archive is the backup that unzipRes restores when creatAitalk has to fall back.
            bResult = FileManager.zip(destDir.getAbsolutePath(), APPDATA + pkgName + DESCZIP);
            Logging.d(TAG, "zip ret = "+bResult);
        }

        return bResult;
    }

    /**
     * 解压 /data/data/pkg/backup/aitalk.zip
     */
    public static boolean unzipRes(Context context) {
        String pkgName = context.getPackageName();

        // Restores the backup archive into the resource directory that JniCreateFromSd reads.
        return FileManager.unZip(APPDATA + pkgName + DESCZIP, APPDATA + pkgName + DEVIDER + DESCFILES);
    }

    /**
     * 调用本地函数创建本地引擎
     */
    public static boolean creatAitalk(Context context) {

        int result = -1;

        Logging.d(TAG, "creatAitalk");

        // Holds each asset's start offset within its openFd descriptor, filled in RESOURCES order;
        // the descriptor of RESOURCES[0] is passed together with all offsets.
        long[] offset = new long[RESOURCES.length];

        result = -1;

        String pkgName = context.getPackageName();

        int i = 0;
        try {
            for (i = 0; i < RESOURCES.length; ++i) {
                // openFd throws for an asset that is missing or stored compressed, which moves
                // control to the catch branch.
                offset[i] = context.getResources().getAssets()
                        .openFd(SRCFILES + DEVIDER + RESOURCES[i])
                        .getStartOffset();
            }

            // The data path passed ends with a slash, for example /data/data/com.example/.
            result = JniCreateFromAsset(APPDATA + pkgName
                    + DEVIDER,
                    context.getResources().getAssets()
                            .openFd(SRCFILES + DEVIDER + RESOURCES[0])
                            .getFileDescriptor(), offset);
        } catch (Exception e) {
            // Any exception in the asset path falls back to the copied resource directory, which
            // is passed as both arguments.
            Logging.d(TAG, "ASR Create From Asset error and Create From data");
            // 出现异常，则从文件读取资源来启动
            result = JniCreateFromSd(APPDATA + pkgName + DEVIDER + DESCFILES + DEVIDER,
                    APPDATA + pkgName + DEVIDER + DESCFILES + DEVIDER);

            // Second fallback: if the copied files do not give a working engine, the backup is
            // unzipped over the directory and creation is tried once more.
            if (result != 0) {
                // 尝试解压备份的资源压缩文件后再创建
                if (unzipRes(context)) {
                    Logging.d(TAG, "unzipRes ok");
                    result = JniCreateFromSd(APPDATA + pkgName
                            + DEVIDER + DESCFILES + DEVIDER, APPDATA + pkgName
                            + DEVIDER + DESCFILES + DEVIDER);
                } else {
                    Logging.d(TAG, "unzipRes error");
                }
            }
        }
        Logging.d(TAG, "ASR Create = " + result);

        // Applied whether or not creation succeeded; only the VAD return value is looked at, and
        // only to be logged.
        setThreshold(REFUSE_CONFIDENCE);
        setResponseTimeout(WAIT_OUT_TIME);
        setSpeechTimeout(SPEECH_OUT_TIME);
        int vadRet = setVAD(0);// 0 关闭， 1开启
        Logging.d(TAG, "vadRet = " + vadRet);

        // Only a native result of 0 counts as success, whichever creation path produced it.
        if (0 == result) {
            return true;
        }
        return false;
    }

    /**
     * 销毁引擎
     */
    public static void destory() {
        // stop only asks a running task to end and does not wait for the worker to release the
        // lock before JniDestroy runs.
        stop();
        Aitalk3.JniDestroy();
        Logging.d("SPEECH_Aitalk3", " ASR engine destoryed!");
    }

    public static boolean isRuning() {
        // True from the moment the worker acquires the lock until its finally block unlocks it,
        // which includes the listener callbacks. It is also true while addLexiconList or
        // buildGrammar hold the lock.
        return asrRunLock.isLocked();
    }

    /**
     * 停止引擎运行
     */
    public static void stop() {
        Logging.d("SPEECH_Aitalk3", "ASR is locked = "+asrRunLock.isLocked());
        // JniStop is called only while some thread holds the lock; otherwise the call does
        // nothing.
        if (asrRunLock.isLocked()) {
            Logging.d("SPEECH_Aitalk3", " ASR stop begin!");
            Aitalk3.JniStop();
            Logging.d("SPEECH_Aitalk3", " ASR stop end!");
        }
    }

    /**
     * 设置识别结果回调并启动识别线程
     *
     * @param cb
     *            识别结果回调的AitalkListener接口实例
     */
    public static void start(IAitalkListener cb) {
        mCallback = cb;
        // Returns at once; results and errors arrive later on the worker thread through mCallback.
        startRunThread();
    }

    public static void setScene(String scene) {
        Aitalk3.JniStart(scene);
    }

    /**
     * 启动识别线程
     */
    private static void startRunThread() {
        // A new thread is created for each start. Workers queue on the lock for up to
        // TIMEOUT_WAIT_QUEUE milliseconds, so a second start while a task has been running for
        // more than 2000 ms reports 800011 and returns without running.
        class AsrRunThread implements Runnable {
            boolean isAsrRunable = false;
            int nError = 0;

            @Override
            public void run() {
                try {
                    Logging.i("SPEECH_Aitalk3", "AsrRunThread to start");
                    isAsrRunable = asrRunLock.tryLock(TIMEOUT_WAIT_QUEUE,
                            TimeUnit.MILLISECONDS);
                    if (!isAsrRunable) {
                        Logging.e("SPEECH_Aitalk3",
                                "AsrRunThread tryLock  is unavailable");
                        errorCallback(800011);
                        return;
                    }
                    // Drops results from the previous task so the list holds only this run's
                    // results.
                    while (!mResult.isEmpty()) {
                        mResult.remove(0);
                    }
                    nError = Aitalk3.JniRunTask();
                    if (nError != 0) {
                        Logging.i("SPEECH_Aitalk3",
                                "AsrRunThread Start Error! nRet = " + nError);
                        // A native return of 3 becomes 800016 and any other nonzero value becomes
                        // 800014. Both are positive, so the finally block reports an error instead
                        // of results.
                        if (nError == 3) {
                            nError = 800016;
                        } else {
                            nError = 800014;
                        }
                    }
                    Logging.i("SPEECH_Aitalk3", "AsrRunThread run ok ");
                } catch (InterruptedException e) {
                    Logging.e("SPEECH_Aitalk3", "AsrRunThread interrupted");
                    e.printStackTrace();
                    return;
                } finally {
                    // An error takes precedence over results. After a lock timeout or an
                    // interrupt, nError is still 0 and isAsrRunable is false, so neither callback
                    // runs here again. The unlock happens only when the lock was acquired, because
                    // unlocking a ReentrantLock the thread does not hold throws
                    // IllegalMonitorStateException.
                    if (nError > 0) {
                        errorCallback(nError);
                        Logging.i("SPEECH_Aitalk3", "AsrRunThread run nError "
                                + nError);
                    } else if (isAsrRunable) {
                        resultCallback();
                    }
                    if (isAsrRunable) {
                        asrRunLock.unlock();
                    }
                    Logging.i("SPEECH_Aitalk3", "AsrRunThread run End!");
                }
            }
        }
        Thread asrRun = new Thread(new AsrRunThread());
        asrRun.start();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that initializes this
     * class and throws if that thread has none.
     */
    private static Handler mMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int nMsg = msg.what;
            switch (nMsg) {
                case MSG_START_RECORD:
                    Logging.d(TAG, "MSG_START_RECORD");
                    break;
                case MSG_STOP_RECORD:
                    Logging.d(TAG, "MSG_STOP_RECORD");
                    break;
                case MSG_SPEECH_START:
                    Logging.d(TAG, "MSG_SPEECH_START");
                    break;
                case MSG_SPEECH_END:
                    Logging.d(TAG, "MSG_SPEECH_END");
                    break;
                case MSG_SPEECH_FLUSH_END: {

                    Logging.d(TAG, "MSG_SPEECH_FLUSH_END");

                    break;
                }
                case MSG_SPEECH_NO_DETECT:
                    Logging.d(TAG, "MSG_SPEECH_NO_DETECT");

                    break;
                case MSG_HAVE_RESULT:
                    Logging.d(TAG, "MSG_HAVE_RESULT FROM MSGHANDER");
                    break;
                case MSG_RESPONSE_TIMEOUT:
                    Logging.d(TAG, "MSG_RESPONSE_TIMEOUT");

                    break;
                case MSG_SPEECH_TIMEOUT:
                    Logging.d(TAG, "MSG_SPEECH_TIMEOUT");

                    break;
                case MSG_END_BY_USER:
                    Logging.d(TAG, "MSG_END_BY_USER");

                    break;

                default:
                    Logging.d(TAG, "unkown  message: " + nMsg);
            }
        }
    };

    public static int onCallMessage(int msgId) {
        Logging.d(TAG, "onCallMessage");
        // Posts with zero delay so the message is handled on the handler's thread rather than the
        // caller's. The method always returns 0.
        Message s_msg = mMsgHandler.obtainMessage(msgId);
        mMsgHandler.sendMessageDelayed(s_msg, 0);
        return 0;
    }

    /**
     * 处理识别后返回的识别结果
     */
    public static int onCallResult() {
        // For each native result, reads its sentence id, confidence and slot count, then each
        // slot's item ids and texts. For example, one result with a single slot of 3 items yields
        // one AitalkResult holding one slot with 3 ids and 3 texts.
        int iResCount = JniGetResCount();

        Logging.d(TAG, "onCallResult: result count: " + iResCount);

        for (int iRes = 0; iRes < iResCount; iRes++) {
            int sentenceId = JniGetSentenceId(iRes);
            int iSlotCount = JniGetSlotNumber(iRes);
            int confidence = JniGetConfidence(iRes);
            Logging.d(TAG, "onCallResult res:" + (iRes + 1) + " sentenceId:"
                    + sentenceId + "  confidence:" + confidence + " SlotCount:"
                    + iSlotCount);
            AitalkResult rs = new AitalkResult(sentenceId, confidence,
                    iSlotCount);
            for (int iSlot = 0; iSlot < iSlotCount; iSlot++) {
                int iItemCount = JniGetItemNumber(iRes, iSlot);
                // Slots reporting zero or fewer items are logged and skipped, so rs can hold fewer
                // slots than iSlotCount.
                if (iItemCount > 0) {
                    int[] itemIds = new int[iItemCount];

                    // The slot name is always passed as an empty string.
                    String slotName = "";
                    String[] itemTexts = new String[iItemCount];
                    Logging.d(TAG, "onCallResult slot:" + (iSlot + 1)
                            + " iItemCount:" + iItemCount + " slotName:"
                            + slotName);
                    for (int iItem = 0; iItem < iItemCount; iItem++) {
                        itemIds[iItem] = JniGetItemId(iRes, iSlot, iItem);
                        itemTexts[iItem] = JniGetItemText(iRes, iSlot, iItem);
                        // A null native text is stored as "" so the texts array holds no nulls.
                        if (itemTexts[iItem] == null) {
                            itemTexts[iItem] = "";
                        }
                        Logging.d(TAG, "onCallResult slot item:" + (iItem + 1)
                                + " itemTexts:" + itemTexts[iItem]
                                + " itemIds " + itemIds[iItem]);
                    }
                    rs.AddSlot(slotName, iItemCount, itemIds, itemTexts);
                } else {
                    Logging.e(TAG, "Error iItemCount < 0");
                }
            }

            // Appends without clearing; only the worker clears the list before a run, so repeated
            // calls during one task accumulate.
            mResult.add(rs);
        }

        Logging.d(TAG, "MSG_HAVE_RESULT");
        return 0;
    }

    public static void errorCallback(int errorType) {
        if (null == mCallback) {
            Logging.v("SPEECH_Aitalk3", "IRecognitionListener cb is null");
        } else {
            try {
                // Exceptions from the listener are swallowed, so a failing listener cannot keep
                // the worker's finally block from reaching the unlock.
                mCallback.onError(errorType);
            } catch (Exception ex) {
            }
            Logging.v("SPEECH_Aitalk3", "IRecognitionListener : hava error");
        }
    }

    public static void resultCallback() {
        if (null == mCallback) {
            Logging.v("SPEECH_Aitalk3", "IRecognitionListener cb is null");
        } else {
            try {
                // Passes the shared list itself, so the listener sees any later clear or append
                // made by the next task.
                mCallback.onResults(mResult);
            } catch (Exception ex) {
            }
            Logging.v("SPEECH_Aitalk3", "IRecognitionListener : have result");
        }
    }

    /**
     * 将音频数据流传入识别引擎进行识别
     *
     * @param data
     *            音频数据
     * @param iLen
     *            数据长度
     * @return 引擎返回值
     */
    public static int appendData(byte[] data, int iLen) {
        return Aitalk3.JniAppendData(data, iLen);
    }

    /**
     * 通知引擎语音数据输入结束
     *
     * @return 引擎返回值
     */
    public static int endData() {
        return Aitalk3.JniEndData();
    }

    /**
     * Returns how many items the engine accepted. If the lock is busy it returns 0 without
     * touching the engine, the same value an empty list gives. word is passed as the lexicon id,
     * and the return values of the begin and end calls are only logged.
     */
    public static int addLexiconList(String word, List<LexiconInfo> lexList) {
        int iCount = 0;
        if (asrRunLock.tryLock()) {
            int ret = Aitalk3.JniBeginLexicon(word, true);
            Logging.d(TAG, "Aitalk3 JniBeginLexicon ret= " + ret);
            for (LexiconInfo lex : lexList) {
                Logging.d(TAG , "Aitalk3 JniBeginLexicon = "+ lex.getWord() +" "+ lex.getId());
                int rst = Aitalk3.JniAddLexiconItem(lex.getWord(), lex.getId());
                if (rst == 0) {
                    iCount++;
                } else {
                    Logging.d(TAG, "Aitalk3 addLexiconItem error| rst = " + rst);
                }
            }
            ret = Aitalk3.JniEndLexicon();
            Logging.d(TAG, "Aitalk3 JniEndLexicon ret= " + ret);
            asrRunLock.unlock();
        }
        return iCount;
    }

    /**
     * 装载自定义语法文件进行识别
     *
     * @param sGrmData
     *            语法数据
     * @param nGrmDataLen
     *            语法长度
     * @return 引擎返回值，引擎忙时返回-1
     */
    public static int buildGrammar(byte[] sGrmData, int nGrmDataLen) {
        int nRet = -1;
        // Grammar building runs only when no task holds the lock; otherwise -1 is returned without
        // calling the engine.
        if (asrRunLock.tryLock()) {
            nRet = Aitalk3.JniBuildGrammar(sGrmData, nGrmDataLen);
            asrRunLock.unlock();
        }
        return nRet;
    }

    public static List<AitalkResult> getRecognitionResults(long resultId) {
        // resultId is not used; the live shared list is returned.
        return mResult;
    }

    /******
     * Function:setThreshold description:设置识别引擎的拒识门限
     *
     * @param th
     *            拒识门限值（0-1000）
     * @return 成功，返回0，否则返回错误码
     */
    public static int setThreshold(int th) {
        int res = -1;
        // No range check is made here; th goes to the engine unchanged.
        res = Aitalk3.JniSetParam(PARAM_SENSITIVITY, th);
        return res;
    }

    /**
     * Function: setResponseTimeout description: 设置端点检测前置超时时间
     *
     * @param time
     *            前置超时时间
     * @return 返回0，成功，否则错误
     */
    public static int setResponseTimeout(int time) {
        return Aitalk3.JniSetParam(PARAM_RESPONSETIMEOUT, time);
    }

    public static int setSpeechTimeout(int time) {
        return Aitalk3.JniSetParam(PARAM_SPEECHTIMEOUT, time);
    }

    public static int setVAD(int boolstate) {
        // 0 turns VAD off and 1 turns it on, as creatAitalk notes where it passes 0.
        return Aitalk3.JniSetParam(PARAM_ENHANCEVAD, boolstate);
    }

}
