package com.iflytek.viafly.skin.interfaces;

import android.content.Context;

import java.io.InputStream;

/**
 * 皮肤文件查找器：按皮肤目录、模式子目录和资源来源打开皮肤中的一个文件
 *
 */
public interface IThemeFileFinder {

    /**
     * 打开皮肤中的文件
     *
     * @param context  上下文
     * @param subPath  皮肤目录
     * @param nightMode 模式子目录，可为null
     * @param fileName 文件名
     * @param resType  资源来源：1内置(assets)，0外置(files目录)
     * @return 文件输入流，找不到时为null
     */
    InputStream find(Context context, String subPath, String nightMode, String fileName, int resType);
}
