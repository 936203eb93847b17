package com.iflytek.http.interfaces;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * 请求环境：提供应用上下文、代理和访问凭证，请求对象在创建时读取。
 */
public interface HttpContext {

	/** Context used for the wake lock while a request runs; may be null. */
	Context getContext();

	/** 代理主机，无代理时返回 null */
	HttpHost getHttpHost();

	/** 代理或服务器的用户名密码凭证，无则返回 null */
	UsernamePasswordCredentials getUserPasswordCred();
}
