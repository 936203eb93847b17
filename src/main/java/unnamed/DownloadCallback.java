/*
 * Implementers free whatever they keep for the download service when release is called.
 */
package unnamed;

/**
 * DownloadService.callback：下载服务销毁时通知持有者释放。
 */
public interface DownloadCallback {
    void release();
}
