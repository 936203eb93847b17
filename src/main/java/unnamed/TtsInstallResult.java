/*
 * Holder filled by PluginUnzipTask and read by DownloadHandler on message 7, where extra is passed
 * to the notifier. The public constructor ignores its handler argument.
 */
package unnamed;

import com.iflytek.viafly.download.DownloadService;

public class TtsInstallResult {
    public int resultCode;//安装结果
    public int extra;
    public long taskId;
    final DownloadService downloadService;

    private TtsInstallResult( DownloadService service ) {
        downloadService = service;
    }

    public TtsInstallResult( DownloadService service, DownloadHandler handler ) {
        this( service );
    }

}
