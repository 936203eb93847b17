/*
 * Bean for one remote skin, filled from one skin element: numeric id, name, description, preview
 * image URL, file name, download URL and version.
 */
package com.iflytek.business.operation.entity;

/**
 * 服务器上的一款皮肤：编号（取下一页时作 moreid）、名称、说明、预览图、文件名、下载地址与版本。
 */
public class NetworkSkinInfoItem {

	/**
	 * Parsed as an integer, so a missing or non-numeric id becomes 0.
	 */
	private int mId;
	private String mName;
	private String mDesc;
	private String mImageUrl;
	private String mFileName;
	/**
	 * Filled from the element's downloadurl child.
	 */
	private String mSkinUrl;
	private String mVersion;

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getDesc() {
		return mDesc;
	}

	public void setDesc(String desc) {
		mDesc = desc;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	public String getSkinUrl() {
		return mSkinUrl;
	}

	public void setSkinUrl(String skinUrl) {
		mSkinUrl = skinUrl;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String version) {
		mVersion = version;
	}
}
