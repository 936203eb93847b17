package com.iflytek.business.operation.entity;

/**
 * 升级类型，应答中 needupdate 为 0、1、2。
 */
public enum UpdateType {
	/** 已是最新版本 */
	NoNeed,
	/** 有新版本，可以稍后再升级 */
	Normal,
	/** 当前版本已不可用，必须升级 */
	Force
}
