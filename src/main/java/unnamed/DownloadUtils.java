/*
 * Static helpers that start DownloadService with a download request, plus one that opens a
 * downloaded APK. Every download request goes through startDownloadService, which always targets
 * the same temp file in the external download folder, so callers choose only the URL, type and
 * notification visibility.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.iflytek.viafly.download.DownloadService;

public class DownloadUtils {
    /* 下载存放的目录 */
    public static String getDownloadDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/download";
    }

    /* 资源包下载 */
    public static void startDownload( Context context, String url ) {
        // Type 4 with visibility 0: a resource-package download whose notification is shown.
        startDownloadService( context, url, 0, 4 );
    }

    /* 应用下载，可指定通知可见性 */
    public static void startDownloadWithVisibility( Context context, String url, int visibility ) {
        // Type 1, which DownloadHandler sends to installApk once the download finishes.
        startDownloadService( context, url, visibility, 1 );
    }

    /* 启动下载服务 */
    public static void startDownloadService( Context context, String url, int visibility, int type ) {
        Intent intent = new Intent();
        intent.setClass( context, DownloadService.class );
        intent.putExtra( "download_action", 1 );/* 下载action */
        intent.putExtra( "download_url", url );/* 下载url */
        intent.putExtra( "download_to_file", getDownloadDir() + "/temp" );/* 存放目录 */
        intent.putExtra( "download_type", type );/* 下载类型 */
        intent.putExtra( "download_visibility", visibility );/* 下载可见性 */
        context.startService( intent );
    }

    /* 安装应用 */
    public static void installApk( Context context, String filePath ) {
        Intent intent = new Intent( Intent.ACTION_VIEW );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.setDataAndType(
                Uri.parse( "file://" + filePath ),  // 解析包含文件路径的URI
                "application/vnd.android.package-archive" );//  mime-type
        context.startActivity( intent );
    }

    /* 皮肤下载 */
    public static void startSkinDownload( Context context, String url ) {
        // Type 5 with visibility 0: a theme download whose notification is shown.
        startDownloadService( context, url, 0, 5 );
    }
}
