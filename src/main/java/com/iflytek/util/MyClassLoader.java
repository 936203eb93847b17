/*
 * Loads a named class from an apk or jar on disk through a DexClassLoader whose parent is the
 * app's own loader. It returns null instead of throwing when an argument is null, the file is
 * missing or loading fails.
 */
package com.iflytek.util;

import android.content.Context;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * 从外部apk/jar文件中加载类（用于动态组件）
 */
public class MyClassLoader {

	private static final String TAG = "MyClassLoader";

	/** 优化后的dex文件存放目录名（位于应用私有目录下） */
	private static final String DEX_DIR = "dex";

	/**
	 * 从指定的apk文件中加载类，父加载器为应用自身的类加载器
	 *
	 * @param context
	 *            Context
	 * @param apkPath
	 *            apk文件路径
	 * @param className
	 *            完整类名
	 * @return 加载到的类；文件不存在或找不到类时返回null
	 */
	public static Class<?> load(Context context, String apkPath, String className) {
		if (context == null || apkPath == null || className == null) {
			return null;
		}
		if (!new File(apkPath).isFile()) {
			Log.w(TAG, "file not found: " + apkPath);
			return null;
		}
		try {
			// getDir creates the private directory if it is absent; the optimized dex output is
			// written there.
			File dexDir = context.getDir(DEX_DIR, Context.MODE_PRIVATE);
			// Delegation goes to the parent first, so a class the app's loader already knows is
			// returned from there rather than from the file.
			DexClassLoader loader = new DexClassLoader(apkPath, dexDir.getAbsolutePath(),
					null, context.getClassLoader());
			// Each call builds a new loader, so loading the same class twice from the file yields
			// two distinct Class objects.
			return loader.loadClass(className);
		} catch (Exception | LinkageError e) {
			// ClassNotFoundException，或apk无法解析、dex无法链接等
			Log.w(TAG, "load " + className + " from " + apkPath + " failed", e);
			return null;
		}
	}
}
