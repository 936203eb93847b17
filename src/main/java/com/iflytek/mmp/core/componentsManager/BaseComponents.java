/*
 * Gives custom components a shared base: init stores the context and wraps the manager in a
 * callback object, and onDestroy only logs, so subclasses extend these.
 */
package com.iflytek.mmp.core.componentsManager;

import android.content.Context;

import com.iflytek.util.LogUtil;

/**
 * 组件基类，当需要定制组件功能时，继承此BaseComponents类。
 * 
 */
public abstract class BaseComponents implements Components {

	/**
	 * Null until init runs.
	 */
	public Context context;
	
	/**
	 * 记下context，并用传入的componentsManager创建ComponentsCallBack赋给componentsCallback属性。
	 * @param context
	 * @param componentsManager
	 */
	@Override
	public void init(Context context, Object componentsManager) {
		this.context = context;
		// Each init call replaces any earlier callback.
		this.componentsCallback = new ComponentsCallBack(componentsManager);
	}

	
	@Override
	public void onDestroy() {
		// Tags the log with the concrete subclass's name.
		LogUtil.i(getClass().getSimpleName(), "onDestroy");
	}
	
	/**
	 * componentsCallback为ComponentsCallBack对象的引用
	 */
	protected ComponentsCallBack componentsCallback;
}
