/*
 * Manages one line-oriented local log file behind a ReentrantLock, keeping a cached line count
 * that each file operation refreshes from the helper's return value. Callers append lines, read
 * the first lines as an upload batch, then delete that batch after the upload succeeds. taskId and
 * pendingDeleteCount carry the in-flight batch state between LogManager and UploadResultListener.
 * Every locked operation uses tryLock, so when another thread holds the lock the call does nothing
 * and returns the cached count, or null in the case of readLines.
 */
package unnamed;

import com.iflytek.util.log.Logging;
import com.iflytek.util.system.FileManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 本地日志文件管理.
 * 
 * 支持文件的创建、追加写入一行、删除r行、读取r行.
 * 
 * 初始化时可以指定文件的路径.
 * 
 */
public class LogFile {

    private static final String TAG = "ViaFly_LogFile";
    
    /** 当前文件路径 */
    private String filePath;
    
    /** 文件锁 */
    private ReentrantLock lock = new ReentrantLock();
    
    /** 文件行数 */
    private int lineCount = 0;
    
    /** 待同步的日志行数 */
    private int pendingDeleteCount;
    
    /** 上传任务Id */
    private long taskId;

    /**
     * 构造函数.
     * 
     * @param savePath 日志保存路径
     */
    public LogFile(String savePath) {
        filePath = savePath;
        // The count is taken from the file at construction so the thresholds in LogManager still
        // apply to lines written in earlier runs.
        lineCount = FileManager.getFileLineCount(filePath);
    }
    
    /**
     * 读取文件中的前num行数据
     * 
     * @param path 文件路径
     * @param num 行数
     * @return List 数据
     */
    public static ArrayList readFileLines(String path, int num) {
        // The whole file is read into memory and split on newline, and the first num pieces are
        // kept. For example, "a\nb\nc\n" with num 2 gives [a, b]; split drops the trailing empty
        // piece. An empty file gives one empty string, because splitting "" yields one element.
        ArrayList list = new ArrayList();
        if (num <= 0) {
            return list;
        }
        try {
            File file = new File(path);
            if (!file.exists()) {
                return list;
            }
            RandomAccessFile rf = new RandomAccessFile(file, "r");
            long filelength = rf.length();
            byte[] buff = new byte[(int) filelength];
            rf.read(buff); // 读全文件
            String[] lines = new String(buff, "utf-8").split("\n");
            if (lines == null || lines.length == 0) {
                Logging.d(TAG, "myReadLines file size == 0");
            } else {
                /** 添加前num行数据，若不足num行就找到几行就是几行 */
                for (int i = 0; (i < num && i < lines.length); i++) {
                    list.add(lines[i]);
                }
            }
            rf.close();
        } catch (IOException e) {
            // On an IOException the list is returned with whatever it already holds, which is
            // usually empty.
            Logging.d(TAG, "readLines file failed. " + path);
        }
        return list;
    }

    /**
     * 追加一行到文件.
     * 
     * @param line 字符串
     * @return int 文件当前行数
     */
    public int appendLine(String line) {
        if (lock.tryLock()) {
            // The helper's return value becomes the new cached count; if tryLock fails, the line
            // is dropped and the old count is returned.
            lineCount = FileManager.appendLine(filePath, line + "\n", false);
            lock.unlock();
        }
        Logger.d(TAG, "appendLine:" + line + " FILE_LINE:" + lineCount);
        return lineCount;
    }

    /**
     * 从文件取出前num行.
     * 
     * @param num 行数
     * @return List 字符串列表
     */
    public ArrayList readLines(int num) {
        ArrayList ret = null;
        if (lock.tryLock()) {
            // Returns null rather than an empty list when the lock is busy, so callers must handle
            // both.
            ret = readFileLines(filePath, num);
            lock.unlock();
        }
        return ret;
    }

    /**
     * 清空当前文件.
     */
    public void clearFile() {
        if (lock.tryLock()) {
            // The same append helper is called with an empty string and the flag set to true, and
            // its returned count replaces the cached one.
            lineCount = FileManager.appendLine(filePath, "", true);
            Logger.d(TAG, "clear file:" + filePath
                    + " FILE_LINE=" + lineCount);
            lock.unlock();
        }
    }

    /**
     * 设置上传任务Id.
     * 
     * @param ti Id
     */
    public void setTaskId(long ti) {
        taskId = ti;
    }
    
    /**
     * 获取task Id.
     * 
     * @return task Id
     */
    public long getTaskId() {
        return taskId;
    }

    /**
     * 删除文件的前deleteCount行.
     * 
     * @param deleteCount 行数
     * @return int 文件行数
     */
    public int deleteLines(int deleteCount) {
        // A negative count leaves the file alone; zero is passed to the helper.
        if (deleteCount < 0) {
            return lineCount;
        }
        if (lock.tryLock()) {
            lineCount = FileManager.deleteLines(filePath, deleteCount);
            Logger.d(TAG, "deleteLine(" + deleteCount + ")" + filePath
                    + " FILE_LINE=" + lineCount);
            lock.unlock();
        }
        return lineCount;
    }
    
    /**
     * 设置删除返回数量 .
     * 
     * @param i 行数
     */
    public void setPendingDeleteCount(int i) {
        pendingDeleteCount = i;
    }
    
    /**
     * 返回删除数量.
     * 
     * @return 删除数量
     */
    public int getPendingDeleteCount() {
        return pendingDeleteCount;
    }
    
    /**
     * 返回文件行数.
     * 
     * @return 文件行数
     */
    public int getLineCount() {
        return lineCount;
    }
}
