package com.iflytek.viafly.skin.interfaces;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.iflytek.viafly.skin.ThemeFile;

import java.util.Properties;

/**
 * 资源加载器
 *
 */
public interface ResourceLoader {

    // 资源描述文件名
    String COLOR_RES_NAME = "colors.ini";
    /**
     * Dimensions and styles share this single file name.
     */
    String DIMEN_STYLE_NAME = "styles.ini";
    String IMAGE_RES_NAME = "images.ini";
    String STATE_RES_NAME = "statelist.ini";
    /**
     * These names are looked up inside each theme's folder, so changing one makes existing skin
     * packages unreadable.
     */
    String TEMPLATE_NAME = "template.ini";
    String THEME_INFO_NAME = "theme.ini";

    // 资源目录名
    String DEFAULT_DIR = "default";
    /**
     * Landscape and portrait use separate layout and resource folders; the default folder is named
     * apart from both.
     */
    String LANDSCAPE_LAYOUT_DIR = "layout-land";
    String LANDSCAPE_RES_DIR = "res-land";
    String PORTRAIT_LAYOUT_DIR = "layout";
    String PORTRAIT_RES_DIR = "res";

    /**
     * 设定加载资源时的基础信息
     *
     * @param dir      资源所在的文件夹
     * @param skinType 皮肤类型
     * @param context  上下文
     */
    void setLoadInfo(String dir, int skinType, Context context);

    /**
     * 加载指定主题的资源
     *
     * @param theme 主题的序号
     */
    void loadThemeResource(int theme);

    /**
     * 清空资源相关的缓存
     */
    void clearCache();

    /**
     * 获取图片类型的资源
     *
     * @param imageName  图片名字
     * @param themeId    主题id
     *
     * @return Drawable
     */
    public Drawable loadImage(String imageName, int themeId);

    /**
     * 获取多状态的图片资源
     *
     * @param imageName  图片名字
     * @param themeId    主题id
     *
     * @return Drawable[]
     */
    public Drawable[] loadStates(String imageName, int themeId);

    /**
     * 获取颜色类型的资源
     *
     * @param colorName  颜色名字
     * @param themeId    主题id
     *
     * @return int
     */
    public int loadColor(String colorName, int themeId);

    /**
     * 获取状态选择的资源
     *
     * @param stateName  状态名字
     * @param themeId    主题id
     *
     * @return StateListDrawable
     */
    public StateListDrawable loadState(String stateName, int themeId);

    /**
     * 获取样式类型的资源
     *
     * @param styleName  样式名字
     * @param themeId    主题id
     *
     * @return Properties
     */
    public Properties loadStyle(String styleName, int themeId);

    /**
     * 获取特定的样式文件
     * @param styleFileName 样式文件名
     * @param async         加载方式标志
     * @return ThemeFile
     */
    public ThemeFile getStyleFile(String styleFileName, boolean async);
}
