/*
 * Routes string commands from the browser host to component objects keyed by service name,
 * creating each one on first use and caching it. exec first looks for a Components instance, then
 * for a reflectively held object whose class comes from an APK in the app's files directory.
 * Either kind gets init(context, this) before it is cached, and is later driven by exec and torn
 * down by onDestroy. The remaining methods pass navigation and JavaScript calls through to the
 * shared BrowserCore.
 */
package com.iflytek.mmp.core.componentsManager;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.iflytek.mmp.core.webcore.BrowserCore;
import com.iflytek.util.MyClassLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理Components
 *
 */
public class ComponentsManager {

	private static final String tag = ComponentsManager.class.getSimpleName();
	
	/**
	 * staticComponentsMap，静态组件的Map引用，键对应服务名称，值对应组件
	 */
	private ConcurrentHashMap<String, Components> staticComponentsMap;
	
	/**
	 * dynamicComponentsMap，动态组件的Map引用，键对应服务名称，值对应通过反射调用的组件对象
	 */
	private ConcurrentHashMap<String, Object> dynamicComponentsMap;
	
	/**
	 * context为Context对象的引用，browserCore为BrowserCore对象的引用
	 */
	private Context context;
	private BrowserCore browserCore;
	
	/**
	 * 初始化staticComponentsMap与dynamicComponentsMap。两个Map都是为了存放组件，
	 * 第一个Map存放静态组件(其值均为Components类型)，第二个Map存放动态组件
	 * @param context
	 * @param browserCore
	 */
	public ComponentsManager(Context context, BrowserCore browserCore) {
		staticComponentsMap = new ConcurrentHashMap<String, Components>();
		dynamicComponentsMap = new ConcurrentHashMap<String, Object>();
		this.context = context;
		this.browserCore = browserCore;
	}
	
	/**
	 * 执行组件中的指令，具体步骤如下：
	 * 1. 以服务名称作为键，先从staticComponentsMap获取组件；未获取到时再从dynamicComponentsMap中获取。
	 * 2. 两者都为空时加载组件：
	 *    2.1 先用Class.forName(serviceName).newInstance()加载，成功则调用init()初始化并放入staticComponentsMap。
	 *    2.2 失败时用MyClassLoader从应用私有目录下的"iflytekmmp/test.apk"中加载该类；找不到类时提示并返回"Class not found"结果，
	 *        否则创建对象、通过反射调用init()并放入dynamicComponentsMap；出错时返回"Error"结果。
	 * 3. 静态组件直接调用exec()，返回结果为空时返回默认串"{ code: 0, result: 'all good' }"；
	 *    动态组件通过反射调用exec()，再从返回对象中读取code与message字段，以与静态组件相同的JSON串{"code":...,"message":...}返回。
	 * @param serviceName 服务名，即组件的类名
	 * @param action 指令
	 * @param jsonArgs JSON格式的参数
	 * @return json串
	 */
	public String exec(String serviceName, String action, String jsonArgs) {
		Log.i(tag, "exec begin, serviceName and aciton is " + serviceName + " , " + action + " , args is " + jsonArgs);
		Components component = staticComponentsMap.get(serviceName);
		//静态组件加载
		Object componentObj = null;
		// Any exception in this block sends control to the APK loader below, including a
		// ClassNotFoundException, an exception thrown by init, or a ClassCastException.
		try {
			if (component == null) {
				componentObj = dynamicComponentsMap.get(serviceName);
			}

			if (component == null && componentObj == null) {
				// If the class exists but does not implement Components, the cast throws and the
				// class is then looked up again through the external APK.
				component = (Components) Class.forName(serviceName).newInstance();
				component.init(context, this);
				staticComponentsMap.put(serviceName, component);
			}
		} catch (Exception e) {
			//动态组件加载
			Log.w(tag, "load inner class faile, so load it from outer");
			try {
				// The APK is consulted on every lookup that misses both maps, so a class absent
				// from it is searched for again on each later call.
				Class<?> clazz = MyClassLoader.load(context, context.getFilesDir().getAbsolutePath() + "/iflytekmmp/test.apk", serviceName);
				if (clazz == null) {
					Toast toast = Toast.makeText(context, "not found " + serviceName, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Nothing is cached on this path, so the next exec for the same name repeats
					// the whole load attempt.
					return new ComponentsResult("Class not found", "Class not found").getJSONString();
				}
				componentObj = clazz.newInstance();
				// getMethod matches parameter types exactly, so the loaded class needs a public
				// init(Context, Object); for example, init(Context, ComponentsManager) would not
				// be found and would yield the "Error" result.
				Class<?>[] initArgClasses = new Class[] {Context.class, Object.class};
				Method init = clazz.getMethod("init", initArgClasses);
				Object[] initArgs = {context, this};
				Log.i(tag, "initArgs[0] is " + initArgs[0]);
				init.invoke(componentObj, initArgs);
				// The object is cached only after init returned without throwing.
				dynamicComponentsMap.put(serviceName, componentObj);
			} catch (Exception e1) {
				Log.e(tag, "init dynamic components error", e1);
				return new ComponentsResult("Error", "Error").getJSONString();
			}
		}
		
		//执行相应的组件
		String result;
		// component is non-null only when it came from the static map or the forName path;
		// otherwise componentObj holds the dynamic object.
		if (component != null) { //静态组件执行操作
			ComponentsResult cr = component.exec(action, jsonArgs);
			if (cr != null) {
				result = cr.getJSONString();
			} else {
				// This fallback string is returned as is and is not produced by
				// ComponentsResult.getJSONString.
				result = "{ code: 0, result: 'all good' }";
			}
		} else { //动态组件执行操作
			try {
				Class<?>[] execArgClasses = new Class[] {String.class, String.class};
				// The dynamic class must declare a public exec(String, String).
				Method exec = componentObj.getClass().getMethod("exec", execArgClasses);
				Object[] execArgs = {action, jsonArgs};
				Object returnObject = exec.invoke(componentObj, execArgs);
				String codeStr;
				String messageStr;
				// getDeclaredField searches only the returned object's own class, not its
				// superclasses. A null return value, a missing field or a non-String field all
				// throw here and produce the "Error" result.
				Field code = returnObject.getClass().getDeclaredField("code");
				code.setAccessible(true);
				codeStr = (String) code.get(returnObject);
				Field message = returnObject.getClass().getDeclaredField("message");
				message.setAccessible(true);
				messageStr = (String) message.get(returnObject);
				result = new ComponentsResult(codeStr, messageStr).getJSONString();
			} catch (Exception e) {
				Log.e(tag, "dynamic components exec error", e);
				return new ComponentsResult("Error", "Error").getJSONString();
			}
			
		}
		Log.i(tag, "exec end, result is " + result);
		return result;
	}

	
	public void loadJavaScript(String javascriptCode) {
		browserCore.loadJavaScript(javascriptCode);
	}
	
	
	public void loadUrl(String url) {
		browserCore.loadUrl(url);
	}

	/**
	 * 往静态组件Map中添加元素
	 */
	public void addComponents(String serviceName, Components components) {
		// A service registered here is found by exec before any class loading happens, and it
		// replaces any earlier entry under the same name.
		staticComponentsMap.put(serviceName, components);
	}
	
	public void removeComponents(String serviceName) {
		//删除动态与静态加载组件
		staticComponentsMap.remove(serviceName);
		dynamicComponentsMap.remove(serviceName);
	}

	/**
	 * 为host添加一个对象，js可以通过这个对象和Java进行交互
	 * @param object
	 * @param name
	 */
	public void addJavascriptInterface(Object object, String name) {
		browserCore.addJavascriptInterface(object, name);
	}
	
	public void addBrowsercoreListener(Object listener) {
		browserCore.addListener(listener);
	}
	
	public void goBackOrForward(int steps) {
		browserCore.goBackOrForward(steps);
	}
	
	/**
	 *调用staticComponentsMap、dynamicComponentsMap两个Map中元素的onDestroy方法 
	 */
	public void onDestroy() {
		// Exceptions from a static component's onDestroy are not caught, so one failure skips the
		// rest, including every dynamic component.
		for (Map.Entry<String, Components> entry : staticComponentsMap.entrySet()) {
			Components components = entry.getValue();
			components.onDestroy();
		}
		
		for (Map.Entry<String, Object> entry : dynamicComponentsMap.entrySet()) {
			try {
				Object components = entry.getValue();
				Class<?>[] argsType = new Class[] {};
				// Each dynamic entry is wrapped in its own try, so one failing teardown is logged
				// and the loop continues; neither map is cleared afterwards.
				Method method = components.getClass().getMethod("onDestroy", argsType);
				Object[] args = {};
				Log.i(tag, "reflect onDestroy ");
				method.invoke(components, args);
			} catch (Exception e) {
				Log.e(tag, "reflect onDestroy error", e);
			}
		}
	}
}
