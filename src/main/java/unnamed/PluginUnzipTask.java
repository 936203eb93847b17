/*
 * Background job that installs a downloaded TTS resource package. The downloaded file is renamed
 * to the TTS resource path and unzipped into the app's data directory. The value from
 * getNewsDataSize becomes the result code. The job then decrements the service's pending counter
 * before posting message 7 to DownloadHandler, which shows the result and removes the task.
 */
package unnamed;

import com.iflytek.util.system.FileManager;
import com.iflytek.viafly.download.DownloadService;

public class PluginUnzipTask implements Runnable {
    final DownloadService downloadService;
    final DownloadInfo downloadInfo;
    final TtsInstallResult result;

    public PluginUnzipTask( DownloadService downloadService, DownloadInfo downloadInfo, TtsInstallResult result ) {
        this.downloadService = downloadService;
        this.downloadInfo = downloadInfo;
        this.result = result;
    }

    @Override
    public void run() {
        DownloadService.renameFile( downloadService, downloadInfo.toFile, TtsResManager.getInstance().getTtsResPath() );
        FileManager.unZip( TtsResManager.getInstance().getTtsResPath(), "/data/data/com.iflytek.android.viafly.news/" );
        int ret = TtsResManager.getInstance().getNewsDataSize();
        result.resultCode = ret;
        DownloadService.getPendingCount( downloadService ).decrementAndGet();
        DownloadService.getHandler( downloadService ).sendMessage(
                DownloadService.getHandler( downloadService ).obtainMessage( 7, result ) );
    }
}
