/*
 * Checks the rules the skin code applies to its data: how an ini text splits into sections and
 * properties, how an images.ini entry becomes a nine-patch description, which result code a skin
 * archive install returns, and how ThemeFileFinder1st combines the default and resolution folders.
 * Each test starts with a cleared ThemeManager and skin/theme_green from assets as the current
 * theme, which the loader and colour checks read. Ini texts come from memory through ini, and
 * theme folders are written under the app's files dir through write.
 */
package com.iflytek.viafly.skin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.NinePatch;

import com.iflytek.viafly.skin.util.ThemeUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ConfigManager2;

/** The rules the skin jobs rest on: ini parsing, the version check, the finder's fall-backs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeRulesTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        SkinTestSupport.restartThemeManager();
        context = RuntimeEnvironment.getApplication();
        assertTrue(ThemeManager.getInstance().setThemePath("skin/theme_green", 1, context));
    }

    /**
     * Parses a string as an ini file, encoded as UTF-8 so the Chinese names come through intact.
     */
    private static ThemeFile ini(String text) throws Exception {
        return new ThemeFile(new ByteArrayInputStream(text.getBytes("UTF-8")));
    }

    @Test
    public void themeIniIsReadBySection() throws Exception {
        // The text mixes a comment line, spaces around key and value, a value holding '=' and a
        // line without '='. None of them stops the section from being read.
        ThemeFile file = ini("# 注释\n[SummaryInfo]\n NAME = 绿 \nPLATFORM=android\nVERSION=3.1\nDESCRIPTION=a=b\nstray\n");
        // Only the first '=' splits key from value, so DESCRIPTION keeps "a=b".
        assertEquals("a=b", file.getProperties("SummaryInfo").getProperty("DESCRIPTION"));
        ThemeInfo info = new ThemeInfo(file, "skin/x");
        // The name comes back trimmed of the spaces around it.
        assertEquals("绿", info.getSummaryInfo().getName());
        assertTrue(info.isSupportAndroidPlatform());
        // a theme.ini without PLATFORM is no theme
        assertFalse(new ThemeInfo(ini("[SummaryInfo]\nNAME=n\nVERSION=3.1\n"), "skin/x").isInitialize());
    }

    @Test
    public void imagesIniGivesNinePatchAndTiles() throws Exception {
        Properties p = ini("[btn]\nTYPE=1\nNAME=btn.png\nPADDING=1,2,3,4\nX_DIVS=2,5\nY_DIVS=3,6\nNEED_CACHE=true\n")
                .getProperties("btn");
        ThemeBitmap bitmap = ThemeBitmap.obtain(p);
        assertTrue(bitmap.isNinePatch() && bitmap.needCache());
        // X_DIVS 2,5 and Y_DIVS 3,6 each give three bands, and 3 × 3 is the 9 asserted here.
        assertEquals(9, bitmap.getSegmentCount());
        assertTrue(NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk()));
        // A backslash before the separator keeps it in the value, so "a\,b,c" splits into two
        // parts, not three.
        assertArrayEquals(new String[] {"a,b", "c"}, ThemeUtils.splitString("a\\,b,c", ","));
        assertNull(ThemeBitmap.obtain(null));
    }

    @Test
    public void installChecksPackageVersionAndPlatform() throws Exception {
        // Apart from folder and name, the first three archives differ only in version and
        // platform. That ties each code to one cause: 3.0 gives 5, 3.2 gives 1 and platform ios
        // gives 3.
        assertEquals(5, ThemeUtils.installSkinNewVersion(context,
                SkinTestSupport.writeSkin("old", "旧", "3.0", "android", Color.RED).getPath()));
        assertEquals(1, ThemeUtils.installSkinNewVersion(context,
                SkinTestSupport.writeSkin("future", "新", "3.2", "android", Color.RED).getPath()));
        assertEquals(3, ThemeUtils.installSkinNewVersion(context,
                SkinTestSupport.writeSkin("other", "别", "3.1", "ios", Color.RED).getPath()));
        // Neither path exists: a .zip path gives 2 and a missing .ivs gives 6.
        assertEquals(2, ThemeUtils.installSkinNewVersion(context, "/nowhere/skin.zip"));
        assertEquals(6, ThemeUtils.installSkinNewVersion(context, "/nowhere/skin.ivs"));
        // After all five calls no skin folder exists under the files dir, so none of these
        // archives was unpacked there.
        assertFalse(new File(context.getFilesDir(), "skin").exists());
    }

    @Test
    public void finderMergesResolutionOverDefaultAndFallsBack() throws Exception {
        // The resolution folder name comes from the device, so the test writes under whatever name
        // that is.
        String res = ConfigManager2.getInstance(context).getSysResolution();
        File theme = new File(context.getFilesDir(), "skin/t");
        // D exists only in the default copy, and the third copy sits at the theme root outside any
        // mode folder.
        write(new File(theme, "default/layout/a.ini"), "[S]\nk=default\n[D]\nd=1\n");
        write(new File(theme, res + "/layout/a.ini"), "[S]\nk=" + res + "\n");
        write(new File(theme, "a.ini"), "[S]\nk=root\n");

        // both files are read, default first: a section of the resolution's file replaces the default's
        ThemeFile merged = file("skin/t", "layout", "a.ini", 0);
        assertEquals(res, merged.getProperties("S").getProperty("k"));
        assertEquals("1", merged.getProperties("D").getProperty("d"));
        // With the resolution copy gone, mode layout falls back to the default folder alone.
        new File(theme, res + "/layout/a.ini").delete();
        assertEquals("default", load("layout", 0).getProperty("k"));
        // A null mode reads a.ini straight from the theme folder.
        assertEquals("root", load(null, 0).getProperty("k"));
        // resType 1 reads the theme in assets that setUp selected, while resType 0 is used above
        // for the folder under getFilesDir.
        assertTrue(file("skin/theme_green", "layout", "images.ini", 1).getProperties("main_bg") != null);

        // images: landscape falls back to the portrait folder; an unknown colour is white
        ResourceLoader1st loader = (ResourceLoader1st) ThemeManager.getInstance().getCurrentThemeInfo().getResourceLoader();
        assertTrue(loader.loadImage("main_bg", Configuration.ORIENTATION_LANDSCAPE) != null);
        assertEquals(Color.WHITE, ThemeManager.getInstance().loadColor("no_such_color", 0));
    }

    private Properties load(String mode, int resType) {
        return file("skin/t", mode, "a.ini", resType).getProperties("S");
    }

    /**
     * ThemeFileFinder1st is set before loadFile, so the lookup goes through the finder under test.
     */
    private ThemeFile file(String dir, String mode, String name, int resType) {
        ThemeFile file = new ThemeFile();
        file.setThemeFileFinder(new ThemeFileFinder1st());
        file.loadFile(context, dir, mode, name, resType);
        return file;
    }

    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
