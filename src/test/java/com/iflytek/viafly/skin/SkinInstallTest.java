package com.iflytek.viafly.skin;

import static com.iflytek.viafly.skin.SkinTestSupport.attrs;
import static com.iflytek.viafly.skin.SkinTestSupport.pixel;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.skin.util.ThemeUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.FlySetting;

/** Jobs 2 and 3: install a skin archive, list, apply, keep it after a restart; delete it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinInstallTest {
    private static final int BLUE = 0xFF1E50C8;
    private static final String SKIN_KEY = "com.iflytek.viafly.skin";
    private Context context;

    @Before
    public void setUp() throws Exception {
        SkinTestSupport.restartThemeManager();
        context = RuntimeEnvironment.getApplication();
        FlySetting.getInstance().init(context);
        assertTrue(ThemeManager.getInstance().setThemePath("skin/theme_green", 1, context));
    }

    private void install() throws Exception {
        File ivs = SkinTestSupport.writeSkin("theme_blue", "海洋蓝", "3.1", "android", BLUE);
        assertEquals(0, ThemeUtils.installSkinNewVersion(context, ivs.getPath()));
        assertFalse(ivs.exists());
    }

    @Test
    public void installListApplyAndKeepAfterRestart() throws Exception {
        XImageView view = new XImageView(context, attrs(R.attr.xBackground, "image.main_bg"));
        install();

        // listed as the skin screen lists installed skins: each folder under files/skin
        assertArrayEquals(new String[] {"theme_blue"}, new File(context.getFilesDir(), "skin").list());
        ThemeInfo info = new ThemeInfo(context, "skin/theme_blue", "theme.ini", 0);
        assertEquals("海洋蓝", info.getSummaryInfo().getName());
        assertEquals(BLUE, pixel(info.getSummaryInfo().getPreview()));

        // applied and kept as the skin screen does; a view redraws from it
        assertTrue(ThemeManager.getInstance().setThemePath("skin/theme_blue", 0, context));
        FlySetting.getInstance().putString(SKIN_KEY, "skin/theme_blue,0");
        view.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(BLUE, pixel(view.getBackground()));
        assertEquals(0xFF0000FF, ThemeManager.getInstance().loadColor("title_text", 0));

        // a restart applies the kept choice
        SkinTestSupport.restartThemeManager();
        String[] kept = ThemeUtils.splitString(FlySetting.getInstance().getString(SKIN_KEY), ",");
        assertTrue(ThemeManager.getInstance().setThemePath(kept[0], Integer.parseInt(kept[1]), context));
        assertEquals(BLUE, pixel(new XImageView(context, attrs(R.attr.xBackground, "image.main_bg")).getBackground()));
    }

    @Test
    public void deleteLeavesTheDefault() throws Exception {
        install();
        assertTrue(ThemeManager.getInstance().setThemePath("skin/theme_blue", 0, context));
        // deleting the skin in use goes back to the default first, as the skin screen does
        assertTrue(ThemeManager.getInstance().setThemePath("skin/theme_green", 1, context));
        assertTrue(ThemeUtils.deleteFile(new File(context.getFilesDir(), "skin/theme_blue")));

        assertFalse(new ThemeInfo(context, "skin/theme_blue", "theme.ini", 0).isInitialize());
        assertFalse(ThemeManager.getInstance().setThemePath("skin/theme_blue", 0, context));
        assertEquals("skin/theme_green", ThemeManager.getInstance().getCurrentThemeDir());
        assertNotNull(ThemeManager.getInstance().getDrawable("image.main_bg", 0));
    }
}
