package com.iflytek.http.interfaces;

import com.iflytek.http.listener.OnHttpDownloadListener;

/**
 * 下载请求：把响应体写入文件并报告进度，支持断点续传。
 */
public interface HttpDownload {

	/**
	 * The listener may be null; events are then dropped, and none follow cancel.
	 */
	void setOnHttpDownloadListener(OnHttpDownloadListener l);

	/**
	 * Starts the download.
	 * @param url 地址
	 * @param toFile 目标文件；若为目录，文件名取自响应（Content-Disposition 或地址）。
	 *               已存在的文件从其长度处续传
	 * @param eTag 上次下载得到的校验值，续传时用于 If-Match，可为 null
	 */
	void start(String url, String toFile, String eTag);

	/** 取消下载，已写入的部分保留以便续传 */
	void cancel();

	/** 创建时给定（或取当前毫秒数）的下载标识 */
	long getId();
}
