/*
 * Static wrappers around android.util.Log, plus record(), which also appends timestamped entries
 * to a text file on external storage. record is synchronized, so concurrent callers append whole
 * entries one after another. The code only ever writes into the record directory and never creates
 * it.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志，经 android.util.Log 输出.
 *
 * record() 另把日程闹钟的设定与取消记到 SD 卡上的记录文件里，
 * 只在目录 ViaFly/record 已存在时写（建此目录即打开记录）.
 */
public class LogUtil2 {

    private static final String TAG = "ViaFly_Record";

    /** 记录文件名 */
    private static final String RECORD_FILE = "schedule_record.txt";

    private LogUtil2() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * 记一条记录：写入日志，记录目录存在时追加到记录文件.
     *
     * @param title 记录标题
     * @param content 记录内容
     */
    public static synchronized void record(String title, String content) {
        Log.i(TAG, title + " | " + content);
        // Without mounted external storage, the entry goes to logcat only.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "ViaFly/record");
        if (!dir.isDirectory()) {
            return;
        }
        // Each entry is "<time> <title>" on one line, the content on the next line, then a blank
        // line separating it from the next entry.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String text = time + " " + title + "\n" + content + "\n\n";
        FileOutputStream out = null;
        try {
            // The second argument true opens the file in append mode, so earlier entries are kept;
            // the file itself is created on the first write.
            out = new FileOutputStream(new File(dir, RECORD_FILE), true);
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            // A failed write is only logged; the caller gets no error.
            Log.e(TAG, "record write error", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // 忽略
                }
            }
        }
    }
}
