package com.iflytek.http.listener;

import com.iflytek.http.interfaces.HttpDownload;

/**
 * 下载回调，在下载线程上调用。
 */
public interface OnHttpDownloadListener {

	/**
	 * 开始接收数据。
	 * @param totalLength 文件总长度（含续传偏移）
	 * @param mimeType 响应的 MIME 类型，可为 null
	 * @param path 实际写入的文件路径
	 * @param eTag 服务器给的校验值，续传时使用，可为 null
	 */
	void onStart(long totalLength, String mimeType, String path, String eTag, HttpDownload httpDownload);

	/**
	 * 下载进度。
	 * @param currentLength 已写入文件的总长度（含续传偏移）
	 * @param currentAreaId 分段编号，单段下载恒为 0
	 */
	void onProgress(long currentLength, int currentAreaId, HttpDownload httpDownload);

	/** 下载完成，文件已关闭 */
	void onFinish(HttpDownload httpDownload);

	/** 下载失败：8xx/9xx 网络错误，704/705 文件写入或创建失败 */
	void onError(int errCode, HttpDownload httpDownload);
}
