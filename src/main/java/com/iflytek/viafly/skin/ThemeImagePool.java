/*
 * Shared singleton cache of theme drawables keyed by name plus an int, holding each image only
 * through a SoftReference so the garbage collector may reclaim it; ThemeManager empties it on
 * every theme reload.
 */
package com.iflytek.viafly.skin;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ThemeImagePool {
  private Map mImageMap = new HashMap();
  
  private static ThemeImagePool mInstance = null;
  private ThemeImagePool() {
    
  }
  
  public static ThemeImagePool getInstance() {
    if (mInstance == null) {
      mInstance = new ThemeImagePool();
    }
    return mInstance;
  }
  
  /**
   * Appends dim as text, e.g. "bg" and 2 give "bg2".
   */
  private String makeKey(String key, int dim) {
    return key + dim;
  }
  
  public void clear() {
    mImageMap.clear();
  }
  
  public Drawable getImage(String key, int dim) {
    key = makeKey(key, dim);
    SoftReference sf = (SoftReference) mImageMap.get(key);
    // Null when nothing was stored or the soft reference has already been cleared.
    return sf != null ? (Drawable) sf.get() : null;
  }
  
  public void putImage(String key, int dim, Drawable img) {
    if (img != null) {
      key = makeKey(key, dim);
      mImageMap.put(key, new SoftReference(img));
    }
  }
}
