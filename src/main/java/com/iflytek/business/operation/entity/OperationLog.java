/*
 * Immutable log entry whose toString and loadLog round-trip through a "code|time" line.
 */
package com.iflytek.business.operation.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 一条操作日志：操作码与发生时间，写成 "操作码|时间" 一行，由 loadLog 读回。
 */
public class OperationLog {

	private final String mOpCode;

	private final String mTime;

	public OperationLog(String opCode) {
		this(opCode, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	private OperationLog(String opCode, String time) {
		mOpCode = opCode;
		mTime = time;
	}

	/** 读回 toString 写下的一行；字段数不是 2 时返回 null */
	public static OperationLog loadLog(String line) {
		// Splits on a literal bar. "a|b|c" gives three fields and returns null. "a|" also returns
		// null, because split drops the trailing empty field and leaves one.
		String[] items = line.split("[|]");
		return items.length == 2 ? new OperationLog(items[0], items[1]) : null;
	}

	@Override
	public String toString() {
		return mOpCode + "|" + mTime;
	}
}
