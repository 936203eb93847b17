/*
 * Plain data holder implementing OperationInfo. It carries an update's type, summary text,
 * download URL, version string and detail text. Every field starts null and is filled only through
 * its setter. No method checks or derives any value, so callers must set whatever later readers
 * rely on.
 */
package com.iflytek.business.operation.entity;

import com.iflytek.business.operation.interfaces.OperationInfo;

public class UpdateInfo implements OperationInfo {
	
	private UpdateType mUpdateType;
	
	private String mUpdateInfo;
	
	private String mDownloadUrl;
	
	private String mUpdateVersion;
	
	private String mUpdateDetail;

	public UpdateType getUpdateType() {
		return mUpdateType;
	}

	public void setUpdateType(UpdateType updateType) {
		this.mUpdateType = updateType;
	}

	public String getUpdateInfo() {
		return mUpdateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.mUpdateInfo = updateInfo;
	}

	public String getDownloadUrl() {
		return mDownloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.mDownloadUrl = downloadUrl;
	}

	public String getUpdateVersion() {
		return mUpdateVersion;
	}

	public void setUpdateVersion(String updateVersion) {
		this.mUpdateVersion = updateVersion;
	}

	public String getUpdateDetail() {
		return mUpdateDetail;
	}

	public void setUpdateDetail(String updateDetail) {
		this.mUpdateDetail = updateDetail;
	}
	
}
