/*
 * Opens the theme properties file for a skin, reading app assets by relative path when resType is
 * 1 and the app files directory by absolute path when it is 0; any other resType gives null. With
 * a non-null nightMode the file sits under a resolution directory, and both the current-resolution
 * copy and the default copy are opened. When both exist they are chained into one stream with the
 * default copy first, so ThemeFile's parse lets the resolution-specific values override the
 * default ones.
 */
package com.iflytek.viafly.skin;

import android.content.Context;

import com.iflytek.viafly.skin.interfaces.IThemeFileFinder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import unnamed.ConfigManager2;
import unnamed.Logger;

/**
 * ThemeFileFinder1st:属性设置页面中【默认】和【夜间模式】文件查找器
 *
 */
public class ThemeFileFinder1st implements IThemeFileFinder {
  private static final String TAG = "ThemeFileFinder1st";

  private String getFilePath(Context context, String subPath, String resolution,
      String nightMode, String fileName, int resType) {

    // With subPath s, resolution r, nightMode m and fileName f this gives s/r/m/f, using the
    // platform separator.
    String filePath = subPath + File.separator + resolution + File.separator + nightMode
        + File.separator + fileName;
    // 外置皮肤(0)位于应用的files目录下
    if (resType == 0) {
      // Only external skins get the absolute prefix, because asset paths must stay relative to the
      // asset root.
      filePath = context.getFilesDir().getAbsolutePath() + File.separator + filePath;
    }
    Logger.debug(TAG, "--------------------filePath: " + filePath);
    return filePath;
  }

  /**
   * Opens from the app's assets; any failure is printed and turned into null, so the caller treats
   * the file as absent.
   */
  private InputStream getInputStream(Context context, String filePath) {
    InputStream is = null;
    try {
      is = context.getAssets().open(filePath);
    }
    catch (IOException e) {
      //不存在
      e.printStackTrace();
    } catch (Exception e) {
      //不存在
      e.printStackTrace();
    }
    return is;
  }

  /**
   * Same as the asset version, but reads from the file system.
   */
  private InputStream getInputStream(String filePath) {
    InputStream is = null;
    try {
      is = new FileInputStream(filePath);
    } catch (FileNotFoundException e) {
      //不存在
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return is;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public InputStream find(Context context, String subPath, String nightMode, String fileName,
      int resType) {
    InputStream inputDefaultIs = null;
    InputStream inputNightIs = null;

    if (resType == 1) {
      //获取内置皮肤的资源文件
      //按相对路径加载皮肤
      String defaultFilePath;
      // 指定了模式子目录时按多分辨率目录加载属性文件
      boolean isExistsSupportMuilRes = nightMode != null;
      // 不支持多分辨素，直接加载到默认目录属性文件
      if (!isExistsSupportMuilRes) {
        // Without a mode directory only one file is looked up, and no default copy is opened.
        defaultFilePath = subPath + File.separator + fileName;
      } else {
        //获取目标分辨率的文件
        defaultFilePath = getFilePath(context, subPath,
            ConfigManager2.getInstance(context).getSysResolution(), nightMode, fileName, resType);
        //获取默认分辨率的资源文件作为目标分辨率资源文件的一个补充
        String defaultResFilePath = getFilePath(context, subPath, "default", nightMode, fileName,
            resType);
        // The default copy is optional; a missing one leaves inputDefaultIs null.
        inputDefaultIs = getInputStream(context, defaultResFilePath);
      }
      inputNightIs = getInputStream(context, defaultFilePath);
    } else if (resType == 0) {
      //获取外置皮肤的资源文件
      //按绝对路径加载皮肤
      String defaultFilePath;
      // 指定了模式子目录时按多分辨率目录加载属性文件
      boolean isExistsSupportMuilRes = nightMode != null;
      // 不支持多分辨素，直接加载到默认目录属性文件
      if (!isExistsSupportMuilRes) {
        // Same layout as the asset branch, but prefixed with the files directory.
        defaultFilePath = context.getFilesDir().getAbsolutePath() + File.separator + subPath
            + File.separator + fileName;
      } else {
        //获取目标分辨率的文件
        defaultFilePath = getFilePath(context, subPath,
            ConfigManager2.getInstance(context).getSysResolution(), nightMode, fileName, resType);
        //获取默认分辨率的资源文件作为目标分辨率资源文件的一个补充
        String nightFilePath = getFilePath(context, subPath, "default", nightMode, fileName,
            resType);
        inputDefaultIs = getInputStream(nightFilePath);
      }
      inputNightIs = getInputStream(defaultFilePath);
    } else {
      inputNightIs = null;
      inputDefaultIs = null;
    }
    InputStream is = inputNightIs;
    // The single newline keeps the last line of the default file from joining the first line of
    // the resolution file, which would corrupt both entries.
    if (null != inputNightIs && null != inputDefaultIs) {
      //目标分辨目录和默认目录的属性文件都存在文件需要Merge
      is = new SequenceInputStream(new SequenceInputStream(inputDefaultIs,
          new ByteArrayInputStream(new byte[] {'\n'})), inputNightIs);
    } else if (null != inputNightIs) {
      //只存在目标分辨率目录的属性文件
      is = inputNightIs;
    } else if (null != inputDefaultIs) {
      //只存在默认目录的属性文件
      is = inputDefaultIs;
    }
    // Null only when neither file could be opened; ThemeFile.readFile closes whatever is returned.
    return is;
  }
}
