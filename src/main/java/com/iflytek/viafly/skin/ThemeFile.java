/*
 * Parses UTF-8 theme text into a map from section name to Properties: bracketed lines such as
 * [main] open a section, key=value lines fill the current one, and lines starting with # are
 * skipped. The text comes either from the stream constructor or from loadFile, which asks the
 * finder stored by setThemeFileFinder for a stream, so the finder must be set first. Each
 * successful read replaces the whole map, and the getters report null or empty until a read has
 * happened.
 */
package com.iflytek.viafly.skin;

import android.content.Context;

import com.iflytek.viafly.skin.interfaces.IThemeFileFinder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import unnamed.Logger;

/**
 * ThemeFile:皮肤属性文件管理器
 *
 */
public class ThemeFile {
  
  private static final String SEPARATE_TAG = "=";
  private static final String COMMENT_TAG = "#";
  private static final String PROPERTY_START_TAG = "[";
  private static final String PROPERTY_END_TAG = "]";
  private static final int DEFAULT_BUFFER_SIZE = 2048;
  
  /**
   * Stays null until a non-null stream is read; getProperties and isEmpty check for that.
   */
  private Map mPropertiesMap = null;
  private IThemeFileFinder mThemeFileFinder;
  
  public ThemeFile() {
  }
  
  public ThemeFile(InputStream is) {
    readFile(is);
  }
  
  /**
   * 根据所传的输入流，生成属性文件
   *
   * @param is
   */
  private void readFile(InputStream is) {
    if (is == null) {
        return;
    }
    BufferedReader reader = null;
    InputStreamReader in = null;
    try {
      //读取文件内容
      in = new InputStreamReader(is, "utf-8");    
      reader = new BufferedReader(in, DEFAULT_BUFFER_SIZE);
      String line;
      String propertyName;
      Properties propertyMap = null;
      // Created before the first line is read, so an empty stream still gives an empty map, and
      // sections from any earlier read are dropped.
      mPropertiesMap = new HashMap();
      while ((line = reader.readLine()) != null) {
        line = line.trim();
        if (line.startsWith(COMMENT_TAG)) {
          //注释行continue
          continue;  
        }
        if (line.startsWith(PROPERTY_START_TAG) && line.endsWith(PROPERTY_END_TAG)) {
          // For example [main] gives main, while [] gives an empty name that is skipped, so the
          // previous section stays current.
          propertyName = line.substring(1, line.length() - 1);
          if (propertyName.length() > 0) {
            propertyMap = (Properties) mPropertiesMap.get(propertyName);
            // A repeated section name reuses its Properties, so both blocks merge and later keys
            // overwrite earlier ones.
            if (null == propertyMap) {
              propertyMap = new Properties();
              mPropertiesMap.put(propertyName, propertyMap);
            }
          }
          continue;
        }
        if (line.contains(SEPARATE_TAG)) {
          // Splits at the first =, so a=b=c gives key a and value b=c.
          int idx = line.indexOf(SEPARATE_TAG);
          String key = line.substring(0, idx).trim();
          String value = line.substring(idx + 1).trim();
          // Pairs that come before any section header, or that have an empty key, are dropped.
          if (key.length() > 0 && null != propertyMap) {
              propertyMap.put(key, value);
          }
          continue;
        }
      }
    }
    catch (IOException e) {
      //读取失败时保留已解析的内容
    }
    finally {
        //关闭流
              if (reader != null) {
                  try {
                      reader.close();
                  }
                  catch (IOException e) {
                      e.printStackTrace();
                  }
              }
      if (in != null) {
        try {
          in.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
      
      try {
        // The caller's stream is closed here too, so it can't be reused after construction or
        // loading.
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * 获得属性文件中的参数
   *
   * @return 参数列表
   */
  public Map getAllProperties() {
    return mPropertiesMap;
  }
  
  /**
   * 获得该属性文件中的特定属性
   *
   * @param name 特定属性名称
   * @return 属性
   */
  public Properties getProperties(String name) {
    // Null when nothing was read or the section is absent.
    return null == mPropertiesMap ? null : (Properties) mPropertiesMap.get(name);
  }
  
  /**
   * 获得文件查找器
   *
   * @return
   */
  public IThemeFileFinder getThemeFileFinder() {
    return mThemeFileFinder;
  }
  
  /**
   * 判断属性文件是否为空
   *
   * @return
   */
  public boolean isEmpty() {
    return (null == mPropertiesMap || mPropertiesMap.isEmpty());
  }
  
  /**
   * 加载资源文件
   *
   * @param context 上下文
   * @param subPath 资源路径
   * @param nightMode 模式子目录，可为null
   * @param fileName 文件名
   * @param resType 资源来源
   */
  public void loadFile(Context context, String subPath, String nightMode,
      String fileName, int resType) {
    if (mThemeFileFinder != null) {
      InputStream is = mThemeFileFinder.find(context, subPath, nightMode, fileName, resType);
      // When the finder gives no stream, the map from any earlier read is kept.
      if (null != is) {
        //文件存在
        readFile(is);
      }
    } else {
        Logger.debug(getClass().getName(), "没有设置文件查找器");
    }
  }
  
  /**
   * 设置资源对象文件查找器
   *
   * @param themeFileFinder 文件查找器
   */
  public void setThemeFileFinder(IThemeFileFinder themeFileFinder) {
    mThemeFileFinder = themeFileFinder;
  }
}
