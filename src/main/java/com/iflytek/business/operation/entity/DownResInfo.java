/*
 * Reply to a resource-download request, carrying the URL that the resource is fetched from.
 */
package com.iflytek.business.operation.entity;

/**
 * 下载资源应答：资源的下载地址。
 */
public class DownResInfo extends BasicInfo {

	private String mDownloadUrl;

	public String getDownloadUrl() {
		return mDownloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		mDownloadUrl = downloadUrl;
	}
}
