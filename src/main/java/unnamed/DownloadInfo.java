/*
 * A mutable value with public fields. The full constructor takes them in the order id, type, url,
 * target, MIME type, status, error code, total and current length, visibility and ETag.
 */
package unnamed;

/**
 * 一个下载任务：DownloadDatabase 中的一行，也是 DownloadService 回调与广播所带的数据。
 * status: 1 等待, 2 下载中, 4 完成, 5 停止/出错; visibility: 0 显示通知, 1 不显示;
 * type: 1 应用, 2 用户词典, 3 笔画包, 4 资源包, 5 皮肤包。
 */
public class DownloadInfo {
    public long id;
    public int type;
    public String url;
    /** 存放位置：开始时为目录，下载开始后为文件路径 */
    public String toFile;
    public String mimeType;
    public int status;
    public int errorCode;
    public long totalLength;
    /**
     * The list adapter takes currentLength over totalLength as progress and treats a totalLength
     * of 0 as unknown.
     */
    public long currentLength;
    public int visibility;
    public String etag;

    /**
     * Leaves every field at its Java default, so status starts at 0, which is none of the listed
     * states.
     */
    public DownloadInfo() {
    }

    public DownloadInfo(long id, int type, String url, String toFile, String mimeType, int status,
            int errorCode, long totalLength, long currentLength, int visibility, String etag) {
        this.id = id;
        this.type = type;
        this.url = url;
        this.toFile = toFile;
        this.mimeType = mimeType;
        this.status = status;
        this.errorCode = errorCode;
        this.totalLength = totalLength;
        this.currentLength = currentLength;
        this.visibility = visibility;
        this.etag = etag;
    }
}
