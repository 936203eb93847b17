/*
 * Reads a theme's summary section and exposes it, gated on whether that read succeeded. The
 * four-argument constructor loads the ini file through a ThemeFile with ThemeFileFinder1st, runs
 * init, and on success also loads the named preview image through ThemeBitmap; the other
 * constructor takes an already loaded ThemeFile. Every accessor except getThemeDir checks
 * mIsInitialize first, and getResourceLoader builds its loader lazily.
 */
package com.iflytek.viafly.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iflytek.viafly.skin.interfaces.IThemeFileFinder;
import com.iflytek.viafly.skin.interfaces.ResourceLoader;

/**
 * ThemeInfo:皮干信息类
 *
 */
public class ThemeInfo {
  public static final String PREVIEW_IMAGE_NAME = "preview.png";
  public static final String PREVIEW1_IMAGE_NAME = "preview1.png";
  /**
   * True only after init found a non-empty file and readSummaryInfo accepted its SummaryInfo
   * section.
   */
  private boolean mIsInitialize;
  private String mThemeDir;
  private ThemeSummaryInfo mSummaryInfo;
  private ResourceLoader mResourceLoader;

  public ThemeInfo(ThemeFile file, String themeDir) {
    init(file, themeDir);
  }
  
  public ThemeInfo(Context context, String themeDir, String iniFileName, int iniFileResType) {
    ThemeFile file = new ThemeFile();
    IThemeFileFinder finder = new ThemeFileFinder1st();
    file.setThemeFileFinder(finder);
    file.loadFile(context, themeDir, null, iniFileName, iniFileResType);

    init(file, themeDir);

    // The preview is fetched only for an accepted summary, and only when it names a PREVIEW entry.
    if (mIsInitialize) {
      String previewName = mSummaryInfo.getPreviewName();
      if (previewName != null) {
        ThemeBitmap bitmap = new ThemeBitmap();
        Drawable drawable = bitmap.getBitmapDrawable(context, mSummaryInfo.getPreviewName(),
            themeDir, false, iniFileResType);
        mSummaryInfo.setPreview(drawable);
      }
    }
  }
  
  private void init(ThemeFile file, String themeDir) {
    mIsInitialize = false;
    // A null or empty file leaves mSummaryInfo and mThemeDir unset and the theme uninitialized.
    if (null == file || file.isEmpty()) {
      return;
    }
    
    mSummaryInfo = new ThemeSummaryInfo();
    mThemeDir = themeDir;
    mIsInitialize = mSummaryInfo.readSummaryInfo(file.getProperties("SummaryInfo"));
  }
  
  /**
   * Since readSummaryInfo accepts only versions below MAX_VERSION_SUPPORT, an initialized theme
   * gives 0 for versions from 3.1 up to 3.2, e.g. 3.15, and -1 below 3.1, e.g. 2.0; an
   * uninitialized one gives -1.
   */
  public int checkSkinVersion() {
    int skinVersion = -1;
    if (mIsInitialize) {
        if (mSummaryInfo.getVersion() >= ThemeSummaryInfo.MAX_VERSION_SUPPORT) {
          skinVersion = 1;
        } else if (mSummaryInfo.getVersion() >= ThemeSummaryInfo.VERSION_3_x) {
          skinVersion = 0;
        }
    }
    return skinVersion;
  }

  /**
   * 获得资源文件加载器
   *
   * @return
   */
  public ResourceLoader getResourceLoader() {
    // Created on the first call and cached; each version branch creates a ResourceLoader1st.
    if (mIsInitialize) {
      if (mResourceLoader == null) {
        float version = mSummaryInfo.getVersion();
        if (version < 2.0) {
          mResourceLoader = new ResourceLoader1st();
        } else if (version < 4.0) {
          mResourceLoader = new ResourceLoader1st();
        } else {
          mResourceLoader = new ResourceLoader1st();
        }
      }
      return mResourceLoader;
    }
    return null;
  }
  
  public ThemeSummaryInfo getSummaryInfo() {
    return mIsInitialize ? mSummaryInfo : null;
  }
  /**
   * 当前皮肤保存的文件路径
   * @return
   */
  public String getThemeDir() {
    return mThemeDir;
  }

  /**
   * 判断皮干信息是否初始化设置成功
   *
   * @return
   */
  public boolean isInitialize() {
    return this.mIsInitialize;
  }
  
  /**
   * 判断当前皮肤是否支持Android平台
   *
   * @return
   */
  public boolean isSupportAndroidPlatform() {
    return mIsInitialize ? "android".equalsIgnoreCase(mSummaryInfo.getPlatform()) : false;
  }
}
