package com.iflytek.business.operation.factory;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.impl.UserManager;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.interfaces.HttpContext;

/**
 * 创建业务服务器的客户端。
 */
public class OperationManagerFactory {

	/**
	 * @param listener 结果回调
	 * @param context 请求环境（代理等）
	 * @param appConfig 请求中 base 节的终端信息
	 * @param url 服务器地址（ServerUrls）
	 */
	public static OperationManager newInstance(OnOperationResultListener listener,
			HttpContext context, AppConfig appConfig, String url) {
		// Every call builds a new UserManager; nothing is cached or shared between callers.
		return new UserManager(listener, context, appConfig, url);
	}
}
