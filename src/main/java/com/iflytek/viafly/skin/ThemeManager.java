/*
 * Switches the active skin: setThemePath loads a theme directory, and the loaders then serve
 * drawables, colors and styles from the ResourceLoader of the loaded ThemeInfo. Loading clears the
 * ThemeImagePool, builds a ThemeInfo from theme.ini, accepts only a skin whose checkSkinVersion is
 * 0, and has the loader read all resources; a failed load rolls back to the previous directory and
 * type. The delegating load methods require a successfully applied theme, since with
 * mResourceLoader still null they throw NullPointerException.
 */
package com.iflytek.viafly.skin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.iflytek.viafly.skin.entities.DrawableType;
import com.iflytek.viafly.skin.interfaces.ResourceLoader;

import java.util.Properties;

import unnamed.ConfigManager2;

/**
 * ThemeManager:皮肤管理器
 *
 */
public class ThemeManager {
  
  /**
   * Set by setThemePath before each reload and reused when rolling back.
   */
  private Context mContext;
  
  private String mCurrentThemeDir;
  private int mCurrentResType;
  private ThemeInfo mCurrentThemeInfo;
  /**
   * Replaced only after a theme passes the version check; a rejected theme keeps the previous
   * loader.
   */
  private ResourceLoader mResourceLoader;
  private static ThemeManager mInstance = null;   
  
  private ThemeManager() {      
  }
  
  public static ThemeManager getInstance() {
    if (null == mInstance) {
      mInstance = new ThemeManager();
    }
    return mInstance;
  }
    
  private Drawable loadImage(String name, int dim) {
    return mResourceLoader.loadImage(name, dim);
  }
  
  private StateListDrawable loadState(String name, int dim) {    
    return mResourceLoader.loadState(name, dim);
  }
  
  private boolean reloadCurrentTheme(String themeDir, int resType) {
    //载入新的皮肤
    if (null == mContext || null == themeDir) {
      return false;
    }
    // The pool is cleared and mCurrentThemeInfo replaced before the checks below, so a rejected
    // theme still discards cached images and stays current until the rollback reloads.
    ThemeImagePool.getInstance().clear();
    mCurrentThemeInfo = new ThemeInfo(mContext, themeDir, "theme.ini", resType);
    if (!mCurrentThemeInfo.isInitialize() || mCurrentThemeInfo.checkSkinVersion() != 0) {
      return false;
    }
    mResourceLoader = mCurrentThemeInfo.getResourceLoader();
    //载入所有主题资源文件
    if (mResourceLoader != null) {
        // setLoadInfo hands the loader the directory, type and context before loadThemeResource(0)
        // reads the resources.
        mResourceLoader.setLoadInfo(themeDir, resType, mContext);
        mResourceLoader.loadThemeResource(0);
        return true;
    }
    return false;
  }    

  /**
   * 获取皮肤类型 目前共有2种 皮肤内置(1)  皮肤外置(0)
   *
   * @return resType 皮肤资源的类型
   */
  public int getCurrentResType() {
    return mCurrentResType;
  }

  /**
   * 获取当前皮肤的保存目录
   *
   * @return themeDir
   */
  public String getCurrentThemeDir() {
    return mCurrentThemeDir;
  }
  
  /**
   * 获取当前皮肤信息
   *
   * @return themeInfo
   */
  public ThemeInfo getCurrentThemeInfo() {
    return mCurrentThemeInfo;
  }

  /**
   * 取默认的分辨率路径
   *
   * @return 默认分辨率目录
   */
  public String getDefaultResolutionDir() {
    String defaultResolutionDir = null;
    // Null when no theme was loaded or its summary was rejected, since getSummaryInfo then returns
    // null.
    if (null != mCurrentThemeInfo) {
      ThemeSummaryInfo summaryInfo = mCurrentThemeInfo.getSummaryInfo();
      if (null != summaryInfo) {
        defaultResolutionDir = summaryInfo.getDefaultResolution();
      }
    }
    return defaultResolutionDir;
  }

  /**
   * 获取可操作的资源图片对象
   *
   * @param key 资源键，格式为 类型.名称
   * @param dim 传给资源加载器的参数
   *
   * @return Drawable 可操作的资源图片对象
   */
  public Drawable getDrawable(String key, int dim) {
    if (key == null || key.length() <= 0) {
      return null;
    }
    // split drops trailing empty parts, so exactly two items are needed: "image.bg_main" gives
    // loadImage("bg_main", dim), while "image.", "bg" or "a.b.c" return null.
    String[] items = key.split("\\.");
    if (null == items || 2 != items.length) {
      return null;
    }
    // 加载颜色类型
    if (DrawableType.color.toString().equalsIgnoreCase(items[0])) {
      //根据资源名称获取颜色
      int color = loadColor(items[1], dim);
      return new ColorDrawable(color);
    }
    // 图片类型
    if (DrawableType.image.toString().equalsIgnoreCase(items[0])) {
      return loadImage(items[1], dim);
    }
    if (DrawableType.stateList.toString().equalsIgnoreCase(items[0])) {
      return loadState(items[1], dim);
    }
    // An unrecognized type prefix, compared case-insensitively with the DrawableType names, yields
    // null.
    return null;
  }

  /**
   * 根据string id获取theme style
   *
   * @param context
   * @param id string id
   * @return theme style
   */
  public ThemeFile getStyleFile(Context context, String id) {
    // Unlike the other loaders, this one returns null when no loader is set.
    if (mResourceLoader == null) {
      return null;
    } else {
      ConfigManager2 configManager = ConfigManager2.getInstance(context);
      // The boolean from isScreenLandscape is passed to the loader together with the id.
      boolean flag = configManager.isScreenLandscape();
      return mResourceLoader.getStyleFile(id, flag);
    }
  }

  /**
   * 根据名称获取颜色值
   *
   * @param color 颜色名称
   * @param dim 传给资源加载器的参数
   *
   * @return int 颜色值
   */
  public int loadColor(String color, int dim) {
    return mResourceLoader.loadColor(color, dim);
  }

  /**
   * 根据名称获取一组状态图片
   *
   * @param images 状态图片名称
   * @param dim 传给资源加载器的参数
   *
   * @return 资源图片
   */
  public Drawable[] loadStates(String images, int dim) {
    return mResourceLoader.loadStates(images, dim);
  }

  /**
   * 根据string id获取style
   *
   * @param id string id
   * @param dim
   * @return theme style
   */
  public Properties loadStyle(String id, int dim) {
    return mResourceLoader.loadStyle(id, dim);
  }

 /**
  * 应用新的皮肤配置
  *
  * @param subPath 皮肤资源目录
  * @param resType 资源类型
  * @param context
  * @return 成功返回true  否则失败
  */
  public boolean setThemePath(String subPath, int resType, Context context) {
    if (null == subPath || null == context) {
            return false;
    }
    
    boolean result = true;
    // Reapplying the same directory and type returns true without reloading and without updating
    // mContext.
    if (subPath.equals(mCurrentThemeDir) && resType == mCurrentResType) {
      //相同的皮肤直接返回
      return result;
    }
    
    mContext = context; 
    result = reloadCurrentTheme(subPath, resType);

    // On failure the previous directory and type are reloaded; on the very first call
    // mCurrentThemeDir is null, so that reload returns false at once and the rejected ThemeInfo
    // stays current.
    if (!result) {
      //设置失败
      //重新设置
      reloadCurrentTheme(mCurrentThemeDir, mCurrentResType);
    } else {
      // 设置成功
      mCurrentThemeDir = subPath;
      mCurrentResType = resType;
    }
    return result;
  }
}
