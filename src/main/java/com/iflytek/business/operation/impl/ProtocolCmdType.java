/*
 * Command names go into requests exactly as the constant names are spelled, so renaming or
 * re-casing a constant changes the command the server receives.
 */
package com.iflytek.business.operation.impl;

/**
 * 协议命令字，以名字原样写入请求的 cmd 节。
 */
public enum ProtocolCmdType {
	login, logoff, register, config, version, getstroke, imeStatistics, UseLog, UseLogV, errorLog,
	oplog, feedback, getfeeInfo, forward, updict, DownDict, getrecommend, getcustomize, getabout,
	getskin, gethotword, getnews, getmarknews, downres, getgreeting, getrtnews, getnewscategory
}
