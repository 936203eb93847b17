/*
 * Resolves theme colors, images, state-list drawables and style properties from INI files in a
 * theme directory. setLoadInfo must supply the directory, resource type and context before
 * loadThemeResource reads colors.ini, statelist.ini, images.ini and the portrait and landscape
 * styles.ini through ThemeFile, using a ThemeFileFinder1st. State entries name image or color
 * keys, so loadState and loadStates go through getStateDrawable into loadImage and loadColor.
 * Image entries become ThemeBitmap descriptions; those flagged for caching are shared through
 * ThemeImagePool by key and orientation, while the others are decoded on every request.
 */
package com.iflytek.viafly.skin;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.iflytek.viafly.skin.entities.DrawableType;
import com.iflytek.viafly.skin.entities.State;
import com.iflytek.viafly.skin.interfaces.IThemeFileFinder;
import com.iflytek.viafly.skin.interfaces.ResourceLoader;
import com.iflytek.viafly.skin.util.StateListMaker;
import com.iflytek.viafly.skin.util.ThemeUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ResourceLoader1st implements ResourceLoader {

    private Context mContext;
    private ThemeFile mColorFile;
    /**
     * Maps images.ini section names to ThemeBitmap descriptions. It stays null until images.ini
     * loads with content, and an empty file on a later load leaves the previous map in place.
     */
    private Map mImageMap;
    private ThemeFile mPortStyleFile;
    private ThemeFile mLandStyleFile;
    private ThemeFile mStateFile;
    private String mThemeDir;
    private int mResType;
    private IThemeFileFinder mThemeFileFinder;
    /**
     * Bitmask of the orientation values already passed to loadThemeResource; zero means nothing
     * has been loaded since construction or clearCache.
     */
    private int mHasLoadResOrientation;

    /**
     * Turns one state entry such as "color.title_bg" into a drawable. The text before the dot
     * picks the source, matched case-insensitively, and the text after it is the key:
     * "color.title_bg" calls loadColor("title_bg") and wraps the result in a ColorDrawable. A name
     * that itself contains a dot splits into three parts and yields null, as do a missing or empty
     * entry and an unknown type.
     */
    private Drawable getStateDrawable(Properties properties, State state, int orientation) {
        Drawable ret = null;
        if (null != properties && null != state) {
            String item = properties.getProperty(state.toString());
            if (null != item && !"".equals(item)) {
                String[] tmpStr = item.split("\\.");
                if (null != tmpStr && 2 == tmpStr.length) {
                    if (DrawableType.image.toString().equalsIgnoreCase(tmpStr[0])) {
                        // get img from imgIni file
                        ret = loadImage(tmpStr[1], orientation);
                    } else if (DrawableType.color.toString().equalsIgnoreCase(tmpStr[0])) {
                        // get color from colorIni file, and use colorDrawable
                        int color = loadColor(tmpStr[1], orientation);
                        ret = new ColorDrawable(color);
                    }

                }
            }
        }
        return ret;
    }

    private boolean loadBitmapFile() {
        ThemeFile file = new ThemeFile();
        file.setThemeFileFinder(mThemeFileFinder);
        // Only the portrait layout directory is read, so one image map serves both orientations;
        // the orientation is applied later, when each bitmap is decoded.
        file.loadFile(mContext, mThemeDir, ThemeUtils.getLayoutDir(false), "images.ini",
                mResType);
        boolean isSuccess = !file.isEmpty();
        if (isSuccess) {
            mImageMap = new HashMap();
            Set keySet = file.getAllProperties().keySet();
            Iterator keyIterator = keySet.iterator();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                Properties properties = file.getProperties(key);
                // obtain returns null only for a null section, so sections without properties are
                // left out of the map.
                ThemeBitmap bitmap = ThemeBitmap.obtain(properties);
                if (null != bitmap) {
                    mImageMap.put(key, bitmap);
                }
            }
        }
        return isSuccess;
    }

    private void loadColorFile() {
        mColorFile = new ThemeFile();
        mColorFile.setThemeFileFinder(mThemeFileFinder);
        mColorFile.loadFile(mContext, mThemeDir, null, "colors.ini", mResType);
    }

    private void loadStatesFile() {
        mStateFile = new ThemeFile();
        mStateFile.setThemeFileFinder(mThemeFileFinder);
        mStateFile.loadFile(mContext, mThemeDir, null, "statelist.ini", mResType);
    }

    private void loadStyleFile() {
        mPortStyleFile = new ThemeFile();
        mPortStyleFile.setThemeFileFinder(mThemeFileFinder);
        mPortStyleFile.loadFile(mContext, mThemeDir,
                ThemeUtils.getLayoutDir(false), "styles.ini", mResType);
        mLandStyleFile = new ThemeFile();
        mLandStyleFile.setThemeFileFinder(mThemeFileFinder);
        mLandStyleFile.loadFile(mContext, mThemeDir, ThemeUtils.getLayoutDir(true),
                "styles.ini", mResType);
    }

    @Override
    public void clearCache() {
        mHasLoadResOrientation = 0;
    }

    /**
     * The landscape style file is used only when it is loaded, non-empty and actually defines this
     * style. In every other case the portrait file is returned, which can be null if
     * loadThemeResource has not run.
     */
    @Override
    public ThemeFile getStyleFile(String styleName, boolean isLandscape) {
        if (isLandscape && null != mLandStyleFile && !mLandStyleFile.isEmpty()) {
            if (null != mLandStyleFile.getProperties(styleName)) {
                return mLandStyleFile;
            }
        }
        return mPortStyleFile;
    }

    @Override
    public int loadColor(String key, int orientation) {
        // Without a key or a loaded colors.ini, the result falls back to white.
        if (null == key || null == mColorFile || mColorFile.isEmpty()) {
            return Color.WHITE;
        }
        // All colors are looked up in the single COLORS section, whatever the orientation.
        Properties properties = (Properties) mColorFile.getAllProperties().get(
                "COLORS");
        String value = properties.getProperty(key);

        int color = 0;
        try {
            color = Color.parseColor(value);
        } catch (Exception e) {
            e.printStackTrace();
            // An unparsable or missing value becomes -1, which as an ARGB int is the same opaque
            // white as the fallback above.
            color = -1;
        }
        return color;
    }

    @Override
    public Drawable loadImage(String key, int orientation) {
        Drawable drawable = null;

        if (null == key || key.length() <= 0) {
            return null;
        }

        boolean isLand = (orientation == Configuration.ORIENTATION_LANDSCAPE);

        if (null != mImageMap) {
            ThemeBitmap imgObj = (ThemeBitmap) mImageMap.get(key);
            // A key with no images.ini entry is treated as a plain file name and decoded directly,
            // with no scaling, tiling or caching.
            if (null == imgObj) {
                return new ThemeBitmap().getBitmapDrawable(mContext, key, isLand, mResType);
            }

            // Cached images are keyed by both key and orientation, so the landscape and portrait
            // decodes of one key are stored separately.
            if (imgObj.needCache()) {
                drawable = ThemeImagePool.getInstance().getImage(key, orientation);
                if (drawable == null) {
                    drawable = imgObj.getImageDrawable(mContext, isLand, mResType);
                    ThemeImagePool.getInstance().putImage(key, orientation, drawable);
                }
            } else {
                drawable = imgObj.getImageDrawable(mContext, isLand, mResType);
            }
        } else {
            // With no image map at all, every key is loaded as a plain file name.
            drawable = new ThemeBitmap().getBitmapDrawable(mContext, key, isLand, mResType);
        }

        return drawable;
    }

    @Override
    public StateListDrawable loadState(String key, int orientation) {
        // Tries the three-state form first: it needs normal, focused and pressed to resolve and
        // builds from normal, pressed and the optional disabled drawable. Otherwise it tries the
        // checkable form, which needs all four enabled/disabled and checked/unchecked entries. If
        // neither set is complete, or there is no state file, the result is null.
        if (null != mStateFile && !mStateFile.isEmpty()) {
            Properties property = (Properties) mStateFile.getAllProperties().get(key);
            Drawable normalDrawable = getStateDrawable(property, State.NORMAL, orientation);
            Drawable focusedDrawable = getStateDrawable(property, State.FOCUSED, orientation);
            Drawable pressedDrawable = getStateDrawable(property, State.PRESSED, orientation);
            Drawable disableDrawable = getStateDrawable(property, State.DISABLED, orientation);
            if (null != normalDrawable && null != focusedDrawable && null != pressedDrawable) {
                return StateListMaker.getStateListDrawable(normalDrawable, pressedDrawable, disableDrawable);
            }

            Drawable enableUnChecked = getStateDrawable(property, State.ENABLED_AND_UNCHECKED, orientation);
            Drawable enableChecked = getStateDrawable(property, State.ENABLED_AND_CHECKED, orientation);
            Drawable disableUnChecked = getStateDrawable(property, State.DISABLED_AND_UNCHECKED, orientation);
            Drawable disableChecked = getStateDrawable(property, State.DISABLED_AND_CHECKED, orientation);
            if (null != enableUnChecked && null != enableChecked
                    && null != disableUnChecked && null != disableChecked) {
                return StateListMaker.getStateListDrawable(enableUnChecked, enableChecked, disableUnChecked, disableChecked);
            }
        }
        return null;
    }

    @Override
    public Drawable[] loadStates(String key, int orientation) {
        // The array always has four slots in the order normal, focused, pressed, disabled; a slot
        // stays null when its entry is missing, and all four stay null without a state file.
        Drawable[] drawables = new Drawable[4];
        if (null != mStateFile && !mStateFile.isEmpty()) {
            Properties property = (Properties) mStateFile.getAllProperties().get(key);
            drawables[0] = getStateDrawable(property, State.NORMAL, orientation);
            drawables[1] = getStateDrawable(property, State.FOCUSED, orientation);
            drawables[2] = getStateDrawable(property, State.PRESSED, orientation);
            drawables[3] = getStateDrawable(property, State.DISABLED, orientation);
        }
        return drawables;
    }

    @Override
    public Properties loadStyle(String name, int orientation) {
        if (name != null) {
            ThemeFile file = getStyleFile(name, orientation == Configuration.ORIENTATION_LANDSCAPE);
            if (file != null && !file.isEmpty()) {
                return file.getProperties(name);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void loadThemeResource(int orientation) {
        // Only the first call after construction or clearCache actually reads files, and it reads
        // them for both orientations. For example, a call with 1 loads everything and sets the
        // mask to 1, a later call with 2 only raises it to 3, and after that calls with either
        // value do nothing.
        int hasLoad = orientation & mHasLoadResOrientation;
        if (hasLoad == 0) {
            if (mHasLoadResOrientation == 0) {
                mThemeFileFinder = new ThemeFileFinder1st();
                loadColorFile();
                loadStatesFile();
                loadBitmapFile();
                loadStyleFile();
            }
            mHasLoadResOrientation = mHasLoadResOrientation | orientation;
        }
    }

    @Override
    public void setLoadInfo(String themeDir, int resType, Context context) {
        mThemeDir = themeDir;
        mResType = resType;
        mContext = context;
    }
}
