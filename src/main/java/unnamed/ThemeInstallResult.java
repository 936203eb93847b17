/*
 * Mutable holder that ThemeInstallTask fills on its worker thread and DownloadHandler reads on
 * message 6. The public constructor ignores its handler argument.
 */
package unnamed;

import com.iflytek.viafly.download.DownloadService;

public class ThemeInstallResult {
    public int resultCode;//安装结果
    public String themeDir;
    public long taskId;
    public int type;
    final DownloadService downloadService;

    private ThemeInstallResult( DownloadService service ) {
        downloadService = service;
    }

    public ThemeInstallResult( DownloadService service, DownloadHandler handler ) {
        this( service );
    }

}
