/*
 * Task-map entry that pairs a task's DownloadInfo with its HttpDownload, which the error path
 * cancels.
 */
package unnamed;

import com.iflytek.http.interfaces.HttpDownload;
import com.iflytek.viafly.download.DownloadService;

public class DownloadItem { 
    public DownloadInfo info;
    public HttpDownload httpDownload;  // 下载对象
    final DownloadService downloadService;


    public DownloadItem( DownloadService service ) {
        downloadService = service;
    }

}
