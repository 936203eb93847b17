package com.iflytek.viafly.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.AttributeSet;

import org.robolectric.Robolectric;
import org.robolectric.android.AttributeSetBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** What the skin tests share: skin archives written on the fly, view attributes, pixel reads. */
final class SkinTestSupport {
    private SkinTestSupport() {
    }

    /** Colour at the top left of a bitmap drawable. */
    static int pixel(Drawable d) {
        // Only the top-left pixel is compared, so an image must differ from the others at that
        // point. A drawable that is not a BitmapDrawable throws ClassCastException, which is why
        // state lists are passed through getCurrent() first.
        return ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
    }

    /** Colour of a placeholder image of the default theme shipped in assets. */
    static int assetPixel(Context context, String png) throws IOException {
        return BitmapFactory.decodeStream(context.getAssets()
                .open("skin/theme_green/default/res/" + png)).getPixel(0, 0);
    }

    /** Attributes as a layout gives them: pairs of attr id and value. */
    static AttributeSet attrs(Object... pairs) {
        AttributeSetBuilder b = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            // Pairs alternate Integer attr id and String value. An odd count throws
            // ArrayIndexOutOfBoundsException, and wrong types throw ClassCastException.
            b.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        }
        return b.build();
    }

    /** A new process: the ThemeManager singleton forgets the theme it had. */
    static void restartThemeManager() throws Exception {
        // The name must match ThemeManager's static field, or every setUp fails with
        // NoSuchFieldException. The first argument of set is null because the field is static.
        Field f = ThemeManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Writes a skin archive (.ivs, a zip) to the card's Download folder: theme.ini, colors.ini,
     * images.ini and a main_bg and preview image of one colour, all under the folder themeDir.
     */
    static File writeSkin(String themeDir, String name, String version, String platform, int color)
            throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        // The mkdirs result is ignored, since it is also false when the folder already exists.
        dir.mkdirs();
        File ivs = new File(dir, themeDir + ".ivs");
        // Closing the zip writes its central directory. Without that, the archive can't be read
        // back.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ivs))) {
            text(zip, themeDir + "/theme.ini", "[SummaryInfo]\nPLATFORM=" + platform + "\nNAME=" + name
                    + "\nDESCRIPTION=测试皮肤\nVERSION=" + version + "\nDEFAULT_RESOLUTION=480\nPREVIEW=preview.png\n");
            text(zip, themeDir + "/colors.ini", "[COLORS]\ntitle_text=#0000FF\n");
            text(zip, themeDir + "/default/layout/images.ini", "[main_bg]\nNAME=main_bg.png\n");
            png(zip, themeDir + "/default/res/main_bg.png", color);
            png(zip, themeDir + "/default/res/preview.png", color);
        }
        return ivs;
    }

    private static void text(ZipOutputStream zip, String entry, String content) throws IOException {
        zip.putNextEntry(new ZipEntry(entry));
        // Encoded as UTF-8 because theme.ini carries a Chinese DESCRIPTION.
        zip.write(content.getBytes("UTF-8"));
        zip.closeEntry();
    }

    private static void png(ZipOutputStream zip, String entry, int color) throws IOException {
        // A uniform 4x4 image, so pixel (0, 0) is exactly color.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        zip.putNextEntry(new ZipEntry(entry));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, zip);
        zip.closeEntry();
    }
}
