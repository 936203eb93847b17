/*
 * Keeps three local log files (user, error, operation) in the app's data directory and uploads
 * them in batches through an OperationManager. Appending a record checks a 100-line cap and, at 5
 * or more lines with network available, starts an upload of up to 20 lines. Only one batch per
 * file is in flight, marked by the file's taskId. UploadResultListener receives the result,
 * deletes the sent lines on success and resets the file's task state, which lets the next batch
 * go.
 */
package unnamed;

import android.content.Context;

import com.iflytek.business.operation.entity.OperationLog;
import com.iflytek.business.operation.entity.UserLog;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.util.log.Logging;

import java.io.File;
import java.util.ArrayList;

/**
 * 用户日志管理.
 * 
 * 在本地记录用户数据，达到一定数量时上传到云平台.
 * 
 */
public class LogManager {

    private static final String TAG = "ViaFly_LogManager";
    
    /** 上下文 */
    Context context;
    
    /** 用户日志文件 */
    LogFile userLog;
    
    /** 错误日志文件 */
    LogFile errorLog;
    
    /** 操作日志文件 */
    LogFile operationLog;
    
    /** 设置接口 */
    ConfigManager2 settings;
    
    private OperationManager operationManager;

    /** 上传监听 */
    private OnOperationResultListener uploadListener = new UploadResultListener(
        this);

    private HttpContext httpContext = new LogHttpContext(this);

    /**
     * 构造函数.
     * 
     * @param context 上下文
     * @param settings ConfigManager接口
     */
    public LogManager(Context context, ConfigManager2 settings) {
        this.context = context;
        this.settings = settings;
        String appDr = getLogDirectory(this.context);
        String path = appDr + "/user2.log";
        userLog = new LogFile(path);
        path = appDr + "/error.log";
        errorLog = new LogFile(path);
        path = appDr + "/operation.log";
        operationLog = new LogFile(path);
        
        // Upload results from this manager go to uploadListener, and network settings come from
        // httpContext.
        operationManager = OperationManagerFactory.newInstance(uploadListener, httpContext, settings.getAppConfig(), ServerUrls.getLogUrl());
        Logger.d(TAG, "LogManager_URL "+ServerUrls.getLogUrl());
    }

    /**
     * 获取日志保存路径.
     * 
     * @return String 路径
     */
    private String getLogDirectory(Context context) {
        String path = null;
        try {
            // The parent of the files directory is the app's own data directory, so the logs sit
            // beside files/, not inside it.
            path = context.getFilesDir().getParent(); // 应用目录
            new File(path).mkdirs();
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        }
        if (path == null) {
            // A fixed fallback path is used when the context lookup throws.
            path = "/data/data/com.iflytek.android.viafly.news";
        }
        return path;
    }
    
    /**
     * 开始上传分批日志，文件日志若已经有一批正在上传之后的请求将被忽略.
     * 
     * @param log 文件管理
     * @param sendMode 日志类型
     */
    private synchronized void startSendLog(LogFile log, int sendMode) { 
        // A nonzero taskId means an earlier batch is still awaiting its result, so this call is
        // ignored rather than sending the same lines twice.
        if (log.getTaskId() > 0) {
            Logging.e(TAG, "startSendLog have upload task:" + log.getTaskId()
                    + "");
            return;
        }
        // A null from a busy lock and an empty file both end here without an upload.
        ArrayList lines = log.readLines(20);
        if (lines == null || lines.size() == 0) {
            Logging.e(TAG, "startSendLog read log == 0");
            return;
        }
        Logging.i(TAG, "startSendLog read count =" + lines.size()
                + " type=" + sendMode);
        long taskId = 0;
        try {
            switch (sendMode) {
                case 2:
                    //$FALL-THROUGH$
                case 1:
                    UserLog[] userLogs = new UserLog[lines.size()];
                    for (int i = 0; i < lines.size(); i++) {
                        userLogs[i] = UserLog.loadLog((String) lines.get(i));
                        if (userLogs[i] == null) {
                            // Throwing sends control to the catch block, which drops the whole
                            // batch, so one unparsable line discards up to 20 lines.
                            throw new NullPointerException();
                        }
                    }
                    if (userLogs[0].isErrorLog()) {
                        taskId = operationManager.uploadErrorLog(userLogs);
                    } else {
                        taskId = operationManager.uploadUserLogV(userLogs);
                    }
                    break;
                case 3:
                    OperationLog[] ops = new OperationLog[lines.size()];
                    for (int i = 0; i < lines.size(); i++) {
                        ops[i] = OperationLog.loadLog((String) lines.get(i));
                        if (ops[i] == null) {
                            throw new NullPointerException();
                        }
                    }
                    taskId = operationManager.uploadOperationLog(ops);
                    break;
                default:
                    break;
            }
            log.setTaskId(taskId);
            // The number actually read is recorded: for example, 7 lines read gives 7 lines
            // deleted on success, not 20.
            log.setPendingDeleteCount(lines.size());
        } catch (Exception e) {
            // 包括解析失败及非法数据，mBlcListener不会被调用，taskId保持0，直接删除
            Logging.e(TAG, "startSendLog", e);
            // taskId stays 0 here, so the next call can start a fresh batch from the lines that
            // follow.
            log.deleteLines(20);
        }
    }
    
    /**
     * 提供全部日志上传功能.
     */
    public void uploadAll() {
        startSendLog(userLog, 1);
        startSendLog(errorLog, 2);
        startSendLog(operationLog, 3);
    }
    
    /**
     * 写入一行到操作日志文件，到达指定数量时自动上传.
     * 
     * @param data 日志
     */
    public void appendOperationLog(OperationLog data) {
        LogFile logFile = operationLog;
        // At 100 lines the file is cleared and the new record is not written, which keeps the file
        // from growing without bound while uploads fail.
        if (logFile.getLineCount() >= 100) {
            // 超过临界值100条时，清空记录,确保应用不死掉
            Logger.e(TAG, "appendOpLog file size > MAX_SAVE_SIZE .will clear");
            logFile.clearFile();
        } else {
            int lineCount = logFile.appendLine(((OperationLog) data).toString());
            // For example, a file holding 4 lines returns 5 after this append, which starts an
            // upload if the network is available; below 5, lines only accumulate.
            if (lineCount >= 5) {
                if (settings.isNetworkAvailable()) {
                    startSendLog(logFile, 3);
                }
            }
        }
    }

    /**
     * 用户日志上传函数.
     * 
     * @param value 用户日志
     */
    public void appendUserLog(UserLog value) {
        LogFile logfile;
        // Error entries go to the error log, and all others to the user log.
        if (((UserLog) value).isErrorLog()) {
            logfile = errorLog;
        } else {
            logfile = userLog;
        }
        if (logfile.getLineCount() >= 100) {
            // 超过临界值100条时，清空记录,确保应用不死掉
            Logger.e(TAG, "appendUserLog file size > MAX_SAVE_SIZE .will clear");
            logfile.clearFile();
        } else {
            int line = logfile.appendLine(value.toString());
            if (line >= 5) {
                if (settings.isNetworkAvailable()) {
                        // Mode 1 is passed for both files; startSendLog picks the upload call from
                        // the entries themselves.
                        startSendLog(logfile, 1);
                }
            }
        }
    }
}
