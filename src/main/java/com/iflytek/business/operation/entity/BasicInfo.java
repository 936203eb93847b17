/*
 * Status and description shared by the reply entities that extend it.
 */
package com.iflytek.business.operation.entity;

import com.iflytek.business.operation.interfaces.OperationInfo;

import java.io.Serializable;

/**
 * 应答的公共部分：状态（"success" 为成功）与说明文字。
 */
public class BasicInfo implements OperationInfo, Serializable {

	private static final long serialVersionUID = 1L;

	private String mStatus;

	private String mDesc;

	public boolean isSuccessful() {
		// The match ignores case, so "SUCCESS" counts. A null or missing status gives false.
		return "success".equalsIgnoreCase(mStatus);
	}

	public void setStatus(String status) {
		mStatus = status;
	}

	public String getDesc() {
		return mDesc;
	}

	public void setDesc(String desc) {
		mDesc = desc;
	}
}
