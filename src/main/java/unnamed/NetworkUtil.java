/*
 * Stateless static helpers: connectivity checks through ConnectivityManager, screen size from the
 * display metrics of the context's resources, and the platform SDK level. Opening network settings
 * is handed to HomeNewsUtil.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 网络状态、屏幕尺寸与系统版本的小工具.
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    /** 有可用且已连上的网络. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both end in false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // The network must be both available and connected, so one that is still connecting counts
        // as unavailable.
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** 打开系统的无线和网络设置. */
    public static void openNetworkSettings(Context context) {
        HomeNewsUtil.openNetworkSettings(context);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels in the current orientation, so width and height swap when the screen rotates.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
