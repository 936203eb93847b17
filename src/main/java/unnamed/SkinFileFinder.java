/*
 * Theme file finder that opens a stream only for theme type 1. It builds the path from dir, an
 * optional themefiledir and filename, and every other type returns null.
 */
package unnamed;

import android.content.Context;

import com.iflytek.viafly.skin.interfaces.IThemeFileFinder;

import java.io.File;
import java.io.InputStream;

/**
 * Skin file finder
 */
class SkinFileFinder implements IThemeFileFinder {

    public SkinFileFinder() {
    }

    @Override
    public InputStream find(Context ctx, String dir, String themefiledir, String filename, int currentThemeType) {
        InputStream inputStream = null;
        switch (currentThemeType) {

        case 1:
            // For example, dir "config", no themefiledir and "subsystem.ini" open
            // config/subsystem.ini through FileUtil.openAssetStream.
            if (themefiledir == null) {
                inputStream = FileUtil.openAssetStream(ctx, dir + File.separator + filename);
            } else {
                inputStream = FileUtil.openAssetStream(ctx, dir + File.separator + themefiledir + File.separator + filename);
            }
            break;

        default:
            break;
        }
        return inputStream;
    }
}
