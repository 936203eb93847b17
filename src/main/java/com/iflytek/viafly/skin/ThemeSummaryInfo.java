/*
 * Holds the fields of a theme's SummaryInfo section, read from a Properties map by
 * readSummaryInfo, plus a preview Drawable that ThemeInfo sets afterwards through setPreview.
 */
package com.iflytek.viafly.skin;

import android.graphics.drawable.Drawable;

import com.iflytek.viafly.skin.util.ThemeUtils;

import java.util.Properties;

/**
 * ThemeSummaryInfo:皮肤信息
 *
 */
public class ThemeSummaryInfo {
  /**
   * Versions from VERSION_3_x up to but not including MAX_VERSION_SUPPORT are the ones
   * ThemeInfo.checkSkinVersion maps to 0; readSummaryInfo rejects anything at or above the
   * maximum.
   */
  public static final float VERSION_3_x = 3.1f;
  public static final float MAX_VERSION_SUPPORT = 3.2f;
  private String mPlatform;
  private String mName;
  private String mAuthor;
  private String mDescription;
  private String mResolution;
  private String mDefaultResolution; 
  private float mVersion;
  private String mPreviewName;
  private Drawable mPreview;
  
  /**
   * 获取皮肤作者
   *
   * @return
   */
  public String getAuthor() {
    return mAuthor;
  }
  
  /**
   * 获取皮肤的默认分辨率
   *
   * @return
   */
  public String getDefaultResolution() {
    return mDefaultResolution;
  }
  
  /**
   * 获取皮肤描述
   *
   * @return
   */
  public String getDescription() {
    return mDescription;
  }
  
  /**
   * 获取皮肤名
   *
   * @return
   */
  public String getName() {
    return mName;
  }

  /**
   * 获取皮肤对应的运行平台
   */
  public String getPlatform() {
    return mPlatform;
  }
  
  /**
   * 获取皮肤预览图
   *
   * @return
   */
  public Drawable getPreview() {
    return mPreview;
  }
  
  /**
   * 取皮肤预览图名称
   *
   * @return
   */
  public String getPreviewName() {
    return mPreviewName;
  }
  
  /**
   * 获取皮肤的分辨率
   *
   * @return
   */
  public String getResolution() {
    return mResolution;
  }
  
  /**
   * 获取皮肤的版本
   *
   * @return
   */
  public float getVersion() {
    return mVersion;
  }
  
  /**
   * Returns whether the summary is usable; ThemeInfo.init stores this result as its initialized
   * flag.
   */
  boolean readSummaryInfo(Properties propertyMap) {
    // A null map fails before any field is touched.
    if (null == propertyMap) {
      return false;
    }
    // Every key is copied even when the method then reports failure; AUTHOR, DESCRIPTION,
    // RESOLUTION, DEFAULT_RESOLUTION and PREVIEW are optional and may stay null.
    mPlatform = propertyMap.getProperty("PLATFORM");
    mName = propertyMap.getProperty("NAME");
    mAuthor = propertyMap.getProperty("AUTHOR");
    mDescription = propertyMap.getProperty("DESCRIPTION");
    mResolution = propertyMap.getProperty("RESOLUTION");
    mDefaultResolution = propertyMap.getProperty("DEFAULT_RESOLUTION");
    String versionStr = propertyMap.getProperty("VERSION");
    mVersion = ThemeUtils.getFloat(versionStr);
    //预览图片的名字
    mPreviewName = propertyMap.getProperty("PREVIEW");

    // Accepted only with PLATFORM, NAME and VERSION present and a version below 3.2: VERSION=3.1
    // passes, VERSION=3.2 fails.
    return mPlatform != null && mName != null && versionStr != null && mVersion < MAX_VERSION_SUPPORT;
  }
  
  public void setPreview(Drawable preview) {
    mPreview = preview;
  }
}
