/*
 * Describes one themed image from an images.ini section and turns it into a drawable.
 * readProperties fills in the file name, type, scaling, tiling, caching, padding and nine-patch
 * stretch divisions. getImageDrawable then builds either a tiled BitmapDrawable or a
 * NinePatchDrawable whose chunk is generated from those divisions. getBitmap finds the file in the
 * assets or on disk, falling back from the current-resolution folder to the default folder and
 * from landscape to portrait, and rescales by resolution. The padding Rect and the chunk are
 * computed lazily and kept on the instance, so later calls reuse them.
 */
package com.iflytek.viafly.skin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;

import com.iflytek.util.system.SDCardHelper;
import com.iflytek.viafly.skin.util.ThemeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Properties;

import unnamed.ConfigManager2;
import unnamed.Logger;

public class ThemeBitmap {

    private static final String TAG = "ThemeBitmap";

    public static final int DENSITY_LOW = 120;

    public static final int DENSITY_MEDIUM = 160;

    public static final int DENSITY_HIGH = 240;

    public static final int DENSITY_DEFAULT = DENSITY_MEDIUM;

    /**
     * Image file name inside the drawable directory; it is also the name handed to
     * NinePatchDrawable.
     */
    public String mName;

    /**
     * Type code from TYPE; 1 marks a nine-patch image and anything else a plain bitmap.
     */
    public int mType;

    private boolean mNeedScale;

    /**
     * Fixed scale from SCALE_RATIO; 0 means the ratio is derived from the resolutions instead.
     */
    private float mScaleRatio;

    /**
     * Tile codes as read by getTileMode: 1 repeats, 2 mirrors, and 0 leaves the axis untiled.
     */
    private int mXTileMode;

    private int mYTileMode;

    private boolean mNeedCache;

    private Rect mPadding;

    private int[] mXDivs;

    private int[] mYDivs;

    /**
     * Nine-patch chunk, built once by getNinePatchChunk and then reused.
     */
    private byte[] mChunk;

    /**
     * Set once the padding has been multiplied by the display density, so that repeated getPadding
     * calls do not scale it again.
     */
    private boolean isTransformByDensity = false;

    /**
     * Maps each resolution code to a target width, with 800 for unknown current codes and 480 for
     * unknown base codes, and returns the smaller of the code ratio and the width ratio. For
     * example, base 480 and current 720 give 720/480 = 1.5 and 1280/800 = 1.6, so the result is
     * 1.5. A current code of 0 returns 1.
     */
    private static float calculateScale(int baseRes, int currentRes) {
        int needW = 480;
        if (320 == baseRes) {
            needW = 480;
        } else if (480 == baseRes) {
            needW = 800;
        } else if (540 == baseRes) {
            needW = 960;
        } else if (640 == baseRes) {
            needW = 960;
        } else if (720 == baseRes) {
            needW = 1280;
        }
        int currentWidth = 0;
        if (320 == currentRes) {
            currentWidth = 480;
        } else if (480 == currentRes) {
            currentWidth = 800;
        } else if (540 == currentRes) {
            currentWidth = 960;
        } else if (640 == currentRes) {
            currentWidth = 960;
        } else if (720 == currentRes) {
            currentWidth = 1280;
        } else if (800 == currentRes) {
            currentWidth = 1280;
        } else {
            currentWidth = 800;
        }

        // 取分辨率比例与尺寸比例中较小的一个
        float scale = 1;
        if (0 != currentRes && 0 != currentWidth) {
            float resScale = (float) currentRes / baseRes;
            float sizeScale = (float) currentWidth / (float) needW;

            if (resScale < sizeScale) {
                scale = resScale;
            } else {
                scale = sizeScale;
            }
        }

        return scale;
    }

    /**
     * A null bitmap returns null without entering the fallback. Any failure of the reflective
     * Resources-aware constructor falls back to the constructor that takes the bitmap alone.
     */
    public static BitmapDrawable createBitmapDrawableInstance(Context context, Bitmap bitmap) {
        BitmapDrawable instance = null;
        try {
            if (bitmap != null) {
                Constructor<BitmapDrawable> constructor = BitmapDrawable.class.getConstructor(new Class[]{Resources.class, Bitmap.class});
                instance = constructor.newInstance(context.getResources(), bitmap);
            }
        } catch (Exception e) {
            instance = new BitmapDrawable(bitmap);
        }
        return instance;
    }

    /**
     * Finds the file under themeDir/<resolution>/<drawable dir>/name. Whenever a default-folder
     * path is used, baseRes becomes the default resolution, so the later scale compares the
     * resolution the image was drawn for with the current one. When neither resolution can be
     * parsed, both stay 0.
     */
    private Bitmap getBitmap(Context context, String name, String themeDir, boolean isLand, int resType, boolean isNinePatch) {
        String resolution = ConfigManager2.getInstance(context).getSysResolution();
        int currentRes = 0;
        int baseRes = 0;
        try {
            currentRes = Integer.parseInt(resolution);
            baseRes = currentRes;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Bitmap bitmap = null;
        // Type 1 reads from the assets. Landscape tries the landscape folder, then portrait at the
        // current resolution, then default landscape, then default portrait. Portrait falls back
        // only to default portrait.
        if (resType == 1) {
            bitmap = getSpecifiedBitmap(context, themeDir + File.separator + resolution + File.separator + ThemeUtils.getDrawableDir(isLand) + File.separator + name, resType);
            if (null == bitmap) {
                if (isLand) {
                    // 横屏加载不到图片 加载竖屏资源
                    bitmap = getSpecifiedBitmap(context, themeDir + File.separator + resolution + File.separator + ThemeUtils.getDrawableDir(!isLand) + File.separator + name, resType);
                    if (null == bitmap) {
                        try {
                            baseRes = Integer.parseInt(ThemeManager.getInstance().getDefaultResolutionDir());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bitmap = getSpecifiedBitmap(context, themeDir + File.separator + "default" + File.separator + ThemeUtils.getDrawableDir(isLand) + File.separator + name, resType);
                        if(null == bitmap){
                            bitmap = getSpecifiedBitmap(context, themeDir + File.separator + "default" + File.separator + ThemeUtils.getDrawableDir(isLand?false:true) + File.separator + name, resType);
                        }
                    }
                } else {
                    // 竖屏无图片的处理 加载默认目录的图片
                    try {
                        String dir = ThemeManager.getInstance().getDefaultResolutionDir();
                        if (dir != null) {
                            baseRes = Integer.parseInt(dir);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bitmap = getSpecifiedBitmap(context, themeDir + File.separator + "default" + File.separator + ThemeUtils.getDrawableDir(isLand) + File.separator + name, resType);
                }
            }
        } else {

            // File themes switch to the default folder when the current-resolution file does not
            // exist. A landscape image that still cannot be decoded then tries portrait at the
            // current resolution, resetting baseRes, and then default portrait.
            String path = themeDir + File.separator + resolution + File.separator + ThemeUtils.getDrawableDir(isLand) + File.separator + name;
            // For file themes the existence check runs against the same directory that
            // getSpecifiedBitmap reads for this resType.
            if (!new File(getFileThemeBase(context, resType) + File.separator + path).exists()) {
                try {
                    baseRes = Integer.parseInt(ThemeManager.getInstance().getDefaultResolutionDir());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                path = themeDir + File.separator + "default" + File.separator + ThemeUtils.getDrawableDir(isLand) + File.separator + name;
            }
            bitmap = getSpecifiedBitmap(context, path, resType);
            if (null == bitmap && isLand) {
                //横屏无图片的处理，加载竖屏的图片
                baseRes = currentRes;
                bitmap = getSpecifiedBitmap(context, themeDir + File.separator + resolution + File.separator + ThemeUtils.getDrawableDir(!isLand) + File.separator + name, resType);
                if (null == bitmap) {
                    path = themeDir + File.separator + "default" + File.separator + ThemeUtils.getDrawableDir(isLand?false:true) + File.separator + name;
                    try {
                        baseRes = Integer.parseInt(ThemeManager.getInstance().getDefaultResolutionDir());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bitmap = getSpecifiedBitmap(context, path, resType);
                }
            }
        }
        if (null != bitmap) {
            // Tags the bitmap with the screen density, taken as 160 times the density factor, so
            // 1.5 gives 240.
            int density = (int) (DENSITY_DEFAULT * ConfigManager2.getInstance(context).getDensity());
            if (0 != density && bitmap.getDensity() != density) {
                bitmap.setDensity(density);
            }

            // Nine-patch bitmaps are never resized, so the pixel positions in their chunk keep
            // matching the image.
            if (!isNinePatch && mNeedScale) {
                float ratio = mScaleRatio;
                ratio = 0f == ratio ? calculateScale(baseRes, currentRes) : ratio;
                bitmap = scaleBitmap(bitmap, ratio);
            }

        }
        return bitmap;
    }

    public static BitmapDrawable getBitmapDrawable(Context context, InputStream is) {
        return createBitmapDrawableInstance(context, BitmapFactory.decodeStream(is));
    }

    /** The folder a file theme of this type lies under: 0 the app files directory, else ViaFly on external storage. */
    private static String getFileThemeBase(Context context, int type) {
        return type == 0 ? context.getFilesDir().getAbsolutePath() : (SDCardHelper.getExternalStorageDirectory() + File.separator + "ViaFly");
    }

    /**
     * Type 1 opens an asset path and any other type opens a file under getFileThemeBase. A missing
     * source or an undecodable image returns null, and the stream is closed after decoding.
     */
    private static Bitmap getSpecifiedBitmap(Context context, String bitmapPath, int type) {
        InputStream is = null;
        if (type == 1) {
            try {
                is = context.getAssets().open(bitmapPath);
            } catch (IOException e) {
            }
        } else {
            String fullPath = getFileThemeBase(context, type) + File.separator + bitmapPath;
            try {
                is = new FileInputStream(fullPath);
            } catch (FileNotFoundException e) {
            }
        }

        Bitmap bitmap = null;
        if (is != null) {
            bitmap = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return bitmap;
    }

    /**
     * Codes other than 1 and 2 give null.
     */
    private TileMode getTileMode(int tileMode) {
        TileMode tmpMode = null;
        switch (tileMode) {
            case 1:
                tmpMode = TileMode.REPEAT;
                break;
            case 2:
                tmpMode = TileMode.MIRROR;
                break;
            default:
                break;
        }
        return tmpMode;
    }

    public static ThemeBitmap obtain(Properties properties) {
        ThemeBitmap bitmap = null;
        if (null != properties) {
            bitmap = new ThemeBitmap();
            bitmap.readProperties(properties);
        }
        return bitmap;
    }

    /**
     * Ratios above 0.9 and below 1.1, and non-positive ratios, leave the bitmap unchanged.
     * Otherwise each side is rounded, so 1.5 turns 101x41 into 152x62. The resize is skipped when
     * a side would round to 0.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        if ((ratio > 0 && ratio <= 0.9) || ratio >= 1.1) {
            int scaleW = (int) (bitmap.getWidth() * ratio + 0.5);// 四舍五入
            int scaleH = (int) (bitmap.getHeight() * ratio + 0.5);
            if (scaleW > 0 && scaleH > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, scaleW, scaleH, true);
            }
        }
        return bitmap;
    }

    public BitmapDrawable getBitmapDrawable(Context context, String name, String themeDir, boolean isLand, int resType) {
        Bitmap bitmap = getBitmap(context, name, themeDir, isLand, resType, false);
        BitmapDrawable bitmapDrawable = createBitmapDrawableInstance(context, bitmap);
        return bitmapDrawable;
    }

    /**
     * Uses the current theme directory from ThemeManager.
     */
    public BitmapDrawable getBitmapDrawable(Context context, String name, boolean isLand, int resType) {
        return getBitmapDrawable(context, name, ThemeManager.getInstance().getCurrentThemeDir(), isLand, resType);
    }

    /**
     * Tile modes are applied only to plain bitmaps and only for an axis whose code is positive.
     */
    public Drawable getImageDrawable(Context context, boolean isLandscape, int resType) {

        Drawable drawable = null;

        Log.d(TAG, "--------isNinePatch(): " + isNinePatch());

        if (isNinePatch()) {
            byte[] chunk = getNinePatchChunk();
            drawable = getNinePatchDrawable(context, mName, chunk, getPadding(context), isLandscape, resType);
        } else {
            BitmapDrawable bitmapDrawable = getBitmapDrawable(context, mName, isLandscape, resType);

            if ((mXTileMode > 0 || mYTileMode > 0) && null != bitmapDrawable) {
                if (mXTileMode > 0 && null != bitmapDrawable) {
                    TileMode tmpMode = getTileMode(mXTileMode);
                    bitmapDrawable.setTileModeX(tmpMode);
                }
                if (mYTileMode > 0 && null != bitmapDrawable) {
                    TileMode tmpMode = getTileMode(mYTileMode);
                    bitmapDrawable.setTileModeY(tmpMode);
                }
            }
            drawable = bitmapDrawable;
        }
        return drawable;
    }

    /**
     * Built only once and only for nine-patch type. Bytes 0 to 3 hold 1 and the x, y and segment
     * counts, and everything from offset 32 holds the x divs, then the y divs, then one value of 1
     * per segment, each value being the four bytes of intToBytes in reverse order. With two x and
     * two y divs there are 9 segments, so the array is (2+2+9)*4+32 = 84 bytes. Both div arrays
     * must be non-null here.
     */
    public byte[] getNinePatchChunk() {
        if (null == mChunk && isNinePatch()) {
            int xDivsLen = mXDivs.length;
            int yDivsLen = mYDivs.length;
            int colorLen = getSegmentCount();
            int calSeg = (xDivsLen + yDivsLen + colorLen) * 4;
            mChunk = new byte[calSeg + 32];
            mChunk[0] = 1;
            mChunk[1] = (byte) xDivsLen;
            mChunk[2] = (byte) yDivsLen;
            mChunk[3] = (byte) colorLen;
            for (int i = 0; i < xDivsLen; i++) {
                byte[] bytesPart = ThemeUtils.intToBytes(mXDivs[i]);
                for (int j = 0; j < 4; j++) {
                    try {
                        mChunk[i * 4 + j + 32] = bytesPart[3 - j];
                    } catch (Exception e) {
                        Logger.w(TAG, "xDivsLen, getNinePatchChunk error");
                    }
                }
            }
            for (int i = 0; i < yDivsLen; i++) {
                byte[] bytesPart = ThemeUtils.intToBytes(mYDivs[i]);
                for (int j = 0; j < 4; j++) {
                    try {
                        mChunk[i * 4 + j + xDivsLen * 4 + 32] = bytesPart[3 - j];
                    } catch (Exception e) {
                        Logger.w(TAG, "yDivsLen, getNinePatchChunk error");
                    }
                }
            }
            for (int i = 0; i < colorLen; i++) {
                byte[] bytesPart = ThemeUtils.intToBytes(1);
                for (int j = 0; j < 4; j++) {
                    try {
                        mChunk[i * 4 + j + yDivsLen * 4 + xDivsLen * 4 + 32] = bytesPart[3 - j];
                    } catch (Exception e) {
                        Logger.w(TAG, "colorLen, getNinePatchChunk error");
                    }
                }
            }
        }
        return mChunk;
    }

    public NinePatchDrawable getNinePatchDrawable(Context context, String name, byte[] chunk,
                                                  Rect padding, boolean isLand, int resType) {
        NinePatchDrawable drawable = null;
        // The bitmap is loaded only when the chunk is accepted by NinePatch.isNinePatchChunk;
        // otherwise the result is null.
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            Bitmap bitmap = getBitmap(context, name, ThemeManager.getInstance().getCurrentThemeDir(), isLand, resType, true);
            try {
                if (bitmap != null) {

                    Constructor<NinePatchDrawable> constructor = NinePatchDrawable.class.getConstructor(new Class[]{Resources.class, Bitmap.class, byte[].class, Rect.class, String.class});
                    drawable = constructor.newInstance(context.getResources(), bitmap, chunk, padding, name);
                }
            } catch (Exception e) {
                // This fallback also runs when the reflective construction fails.
                drawable = new NinePatchDrawable(bitmap, chunk, padding, name);
            }
        }
        return drawable;
    }

    /**
     * Scales the padding in place the first time it is called and returns the same Rect
     * afterwards. With density 1.5, a left padding of 10 becomes 15, and the fraction is
     * truncated.
     */
    public Rect getPadding(Context context) {
        if (!isTransformByDensity) {
            Logger.d(TAG, "img is: " + mName + " getPadding transformByDensity begin, mPadding is " + mPadding.left + "," + mPadding.top + "," + mPadding.right + "," +
                    mPadding.bottom);
            mPadding.left = (int) (mPadding.left * ConfigManager2.getInstance(context).getDensity());
            mPadding.top = (int) (mPadding.top * ConfigManager2.getInstance(context).getDensity());
            mPadding.right = (int) (mPadding.right * ConfigManager2.getInstance(context).getDensity());
            mPadding.bottom = (int) (mPadding.bottom * ConfigManager2.getInstance(context).getDensity());
            isTransformByDensity = true;
            Logger.d(TAG, "getPadding transformByDensity end, mPadding is " + mPadding.left + "," + mPadding.top + "," + mPadding.right + "," + mPadding.bottom);
        }
        return mPadding;
    }

    /**
     * One segment per cell of the stretch grid: two x divs and three y divs give 3*4 = 12. If
     * either div array is missing, the count is 1.
     */
    public int getSegmentCount() {
        int segCount = 1;
        if (null != mXDivs && null != mYDivs) {
            segCount = (mXDivs.length + 1) * (mYDivs.length + 1);
        }
        return segCount;
    }

    public boolean isNinePatch() {
        return mType == 1;
    }

    public boolean needCache() {
        return mNeedCache;
    }

    /**
     * Reads every field from the image's section, with each value converted by the matching
     * ThemeUtils parser.
     */
    public void readProperties(Properties properties) {
        mType = ThemeUtils.getInt(properties.getProperty("TYPE"));

        mName = properties.getProperty("NAME");

        mNeedScale = ThemeUtils.getBool(properties.getProperty("NEED_SCALE"));

        mScaleRatio = ThemeUtils.getFloat(properties.getProperty("SCALE_RATIO"));

        mNeedCache = ThemeUtils.getBool(properties.getProperty("NEED_CACHE"));

        mXTileMode = ThemeUtils.getInt(properties.getProperty("X_TILE_MODE"));

        mYTileMode = ThemeUtils.getInt(properties.getProperty("Y_TILE_MODE"));

        int[] results = ThemeUtils.splitInt(properties.getProperty("PADDING"), ",");
        // PADDING must hold exactly four numbers; anything else leaves an empty Rect.
        if (results != null && results.length == 4) {
            // left, top, right, bottom
            mPadding = new Rect(results[0], results[1], results[2], results[3]);
        } else {
            mPadding = new Rect();
        }

        mXDivs = ThemeUtils.splitInt(properties.getProperty("X_DIVS"), ",");

        mYDivs = ThemeUtils.splitInt(properties.getProperty("Y_DIVS"), ",");
    }
}
