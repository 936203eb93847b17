package com.iflytek.business.operation.listener;

import com.iflytek.business.operation.interfaces.OperationInfo;

/**
 * 业务请求结果回调，在请求线程上调用。
 */
public interface OnOperationResultListener {

	/**
	 * @param errorCode 0 成功；否则为网络（8xx/9xx）或本地（7xx）错误码，此时 result 为 null
	 * @param result 解析后的结果，应答无法解析时为 null
	 * @param requestId 发起请求时返回的标识
	 * @param type 请求类型（1 运行配置、2 登录、4 版本检查…）
	 */
	void onResult(int errorCode, OperationInfo result, long requestId, int type);
}
