/*
 * Static logging facade whose methods all forward to android.util.Log at a fixed level (debug,
 * info, warn or error) with the caller's tag. showTestInfo always logs at warn level and, only in
 * a debuggable build, posts a long Toast of the title to the main thread. The three createTest
 * methods only log their own name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;



/**
 * 应用日志，经 android.util.Log 输出.
 *
 * 另有日程提醒的测试功能（创建测试日程、提醒、闹钟，提示提醒触发过期或延迟），
 * 只在可调试（debuggable）的版本中生效.
 */
public class Logger {

    private static final String TAG = "ViaFly_Logger";

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * 调试日志，注明发出日志的界面（context 的类名）.
     */
    public static void debugWithContext(Context context, String tag, String msg) {
        // A null context prints as "null" instead of failing. Called from an activity named
        // MainActivity, the message becomes "[MainActivity] msg".
        String where = context == null ? "null" : context.getClass().getSimpleName();
        Log.d(tag, "[" + where + "] " + msg);
    }

    /**
     * 测试提示：写入日志；可调试版本中另以 Toast 显示标题.
     *
     * @param title 提示标题
     * @param content 详细内容
     */
    public static void showTestInfo(Context context, final String title, String content) {
        Log.w(TAG, "showTestInfo | " + title + " | " + content);
        // The check comes after logging, so non-debuggable builds still log the info but show
        // nothing.
        if (!isTestMode(context)) {
            return;
        }
        // The Runnable captures the application context, not the caller's context.
        final Context app = context.getApplicationContext();
        // Posting to the main looper lets showTestInfo be called from any thread, since a Toast
        // must be shown from a looper thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, title, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** 测试日程、提醒、闹钟：只记录调用，不生成数据 */
    public static void createTestSchedules(Context context) {
        Log.d(TAG, "createTestSchedules");
    }

    public static void createTestReminders(Context context) {
        Log.d(TAG, "createTestReminders");
    }

    public static void createTestAlarms(Context context) {
        Log.d(TAG, "createTestAlarms");
    }

    /** 测试提示只在可调试的版本中显示 */
    private static boolean isTestMode(Context context) {
        // A null context or missing application info counts as not debuggable, so no Toast is
        // shown.
        if (context == null || context.getApplicationInfo() == null) {
            return false;
        }
        // FLAG_DEBUGGABLE mirrors the manifest's debuggable attribute, which debug builds turn on.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
