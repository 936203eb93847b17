/*
 * Thin static wrapper: every call goes straight to Log.d with the caller's tag.
 */
package unnamed;

import android.util.Log;

/**
 * 搜索界面的调试日志.
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
