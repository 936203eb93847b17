/*
 * Background job that installs a downloaded theme file and reports back to DownloadHandler as
 * message 6. Only when installation returns 0 is the package's theme info read to fill themeDir.
 * themeDir stays null otherwise, or when no info is found. The result fields are set and the
 * service's pending counter is decremented before the message is posted.
 */
package unnamed;

import com.iflytek.viafly.download.DownloadService;
import com.iflytek.viafly.skin.ThemeInfo;
import com.iflytek.viafly.skin.util.ThemeUtils;

public class ThemeInstallTask implements Runnable {
    final DownloadService downloadService;
    final DownloadInfo downloadInfo;
    final ThemeInstallResult result;


    public ThemeInstallTask( DownloadService downloadService, DownloadInfo downloadInfo, ThemeInstallResult result ) {
        this.downloadService = downloadService;
        this.downloadInfo = downloadInfo;
        this.result = result;
    }

    @Override
    public void run() {
        int ret = ThemeUtils.installSkinNewVersion( downloadService, downloadInfo.toFile );
        String themeDir = null;
        if ( ret == 0 ) {
            ThemeInfo themeInfo = ThemeUtils.getThemeInfoFromSkinPackage( downloadService, downloadInfo.toFile );
            if ( themeInfo != null ) {
                themeDir = themeInfo.getThemeDir();
            }
        }
        result.resultCode = ret;
        result.themeDir = themeDir;
        DownloadService.getPendingCount( downloadService ).decrementAndGet();
        DownloadService.getHandler( downloadService ).sendMessage(
                DownloadService.getHandler( downloadService ).obtainMessage( 6, result ) );
    }
}
