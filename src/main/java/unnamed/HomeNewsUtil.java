/*
 * Static helpers. The only state is the SD free-space figure: refreshSdInfo stores it and
 * getSdFreeMb reads it, so it reads 0 until refreshSdInfo has run.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

/**
 * 主界面用到的小工具：系统版本、存储空间（是否建议把应用移到 SD 卡）、打开网络设置、打开界面.
 */
public class HomeNewsUtil {

    private static long sdFreeBytes;

    private HomeNewsUtil() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** 系统版本号；8（Android 2.2）起才能把应用装到 SD 卡. */
    public static int getSdScore() {
        // Returns the same value as getSdkVersion.
        return Build.VERSION.SDK_INT;
    }

    /** 应用是否已装在 SD 卡上. */
    public static boolean isAppOnSd(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
    }

    /** 手机内部存储（data 分区）的剩余字节数. */
    public static long getSdBytes() {
        return available(Environment.getDataDirectory().getPath());
    }

    /** 重新读取 SD 卡的剩余空间. */
    public static void refreshSdInfo() {
        sdFreeBytes = available(Environment.getExternalStorageDirectory().getPath());
    }

    /** 上次 refreshSdInfo 读到的 SD 卡剩余空间（MB）. */
    public static float getSdFreeMb() {
        // Divides bytes by 1024*1024, so 52428800 bytes give 50.0 MB.
        return sdFreeBytes / (1024f * 1024f);
    }

    private static long available(String path) {
        try {
            StatFs stat = new StatFs(path);
            // Free bytes are available blocks times block size, both as long, so a large volume
            // does not overflow int.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            // A path that StatFs cannot read, such as an unmounted card, counts as 0 free bytes.
            return 0L;
        }
    }

    /** 打开系统的无线和网络设置. */
    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // The new-task flag lets a context that is not an activity, such as the application, start
        // the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
