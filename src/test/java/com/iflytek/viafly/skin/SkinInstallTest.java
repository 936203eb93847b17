package com.iflytek.viafly.skin;

import static com.iflytek.viafly.skin.SkinTestSupport.attrs;
import static com.iflytek.viafly.skin.SkinTestSupport.pixel;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.download.DownloadService;
import com.iflytek.viafly.settings.SettingsSupport;
import com.iflytek.viafly.settings.skin.SettingSkinActivity;
import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.skin.util.ThemeUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.Device;

import unnamed.FlySetting;

/** Jobs 2 and 3 from the skin screen: list, install a server skin, apply, delete; an applied skin kept after a restart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinInstallTest {
    private static final int BLUE = 0xFF1E50C8;
    private static final String SKIN_KEY = "com.iflytek.viafly.skin";
    private Context context;

    @Before
    public void setUp() throws Exception {
        // A fresh theme manager for each test, so no skin applied by an earlier test carries over.
        SkinTestSupport.restartThemeManager();
        context = RuntimeEnvironment.getApplication();
        FlySetting.getInstance().init(context);
        // The default green skin is the baseline that the delete step expects to return to.
        assertTrue(ThemeManager.getInstance().setThemePath("skin/theme_green", 1, context));
    }

    /** The button (skin_use or skin_install) on the skin screen's row of the skin named so. */
    private static Button button(SettingSkinActivity screen, String skin, int id) {
        View v = Device.findByText(screen.getWindow().getDecorView(), skin);
        if (v == null) {
            return null; // the list is being filled again
        }
        // Climbs from the text view up to its row, the direct child of the ListView, then looks up
        // the button within that row.
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** The text of that button, empty while the row is not shown. */
    private static CharSequence label(SettingSkinActivity screen, String skin, int id) {
        Button b = button(screen, skin, id);
        // While the row is missing, an empty label makes contentEquals false, so waitFor keeps
        // waiting.
        return b == null ? "" : b.getText();
    }

    @Test
    public void listsInstallsAppliesAndDeletesANetworkSkinFromTheSkinScreen() throws Exception {
        SettingSkinActivity screen = Robolectric.buildActivity(SettingSkinActivity.class).setup().get();
        // the installed default, then the server's skins with their previews; "more" brings the next page
        SettingsSupport.waitFor(() -> Device.findByText(screen.getWindow().getDecorView(), "夜色") != null);
        assertEquals(context.getString(R.string.skin_installed_button_text),
                button(screen, "清新绿", R.id.skin_install).getText());
        ImageView preview = (ImageView) ((View) button(screen, "蓝色天空", R.id.skin_install).getParent())
                .findViewById(R.id.setting_skin_image);
        SettingsSupport.waitFor(() -> preview.getDrawable() != null);
        // The preview is drawn from the server's image, whose center pixel is BLUE.
        assertEquals(BLUE, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(16, 16));
        screen.findViewById(R.id.setting_skin_more_layout).performClick();
        SettingsSupport.waitFor(() -> Device.findByText(screen.getWindow().getDecorView(), "春天") != null);

        // install: confirmed, downloaded from the server by the download service, installed, listed as installed
        button(screen, "蓝色天空", R.id.skin_install).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.setting_skin_network_message), shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent download;
        // Started services are drained until the download service's intent appears.
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!DownloadService.class.getName().equals(download.getComponent().getClassName()));
        // Started services do not run by themselves here, so it is started with the screen's
        // intent.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        SettingsSupport.waitFor(() -> context.getString(R.string.skin_installed_button_text)
                .contentEquals(label(screen, "蓝色天空", R.id.skin_install)));
        assertTrue(new File(context.getFilesDir(), "skin/theme_blue/theme.ini").isFile());

        // apply: the row is in use, the choice is kept, views draw from the skin
        button(screen, "蓝色天空", R.id.skin_use).performClick();
        SettingsSupport.waitFor(() -> context.getString(R.string.skin_used_button_text)
                .contentEquals(label(screen, "蓝色天空", R.id.skin_use)));
        // The choice is kept as "dir,index"; here that is "skin/theme_blue,0".
        assertEquals("skin/theme_blue,0", FlySetting.getInstance().getString(SKIN_KEY));
        // A view created now takes its background from the applied skin.
        assertEquals(BLUE, pixel(new XImageView(screen, attrs(R.attr.xBackground, "image.main_bg")).getBackground()));

        // delete the skin in use: confirmed; the default is back and the skin is offered for install again
        button(screen, "蓝色天空", R.id.skin_install).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsSupport.waitFor(() -> context.getString(R.string.skin_install_button_text)
                .contentEquals(label(screen, "蓝色天空", R.id.skin_install)));
        assertFalse(new File(context.getFilesDir(), "skin/theme_blue").exists());
        // Deleting the skin in use puts the default green skin back.
        assertEquals("skin/theme_green", ThemeManager.getInstance().getCurrentThemeDir());
        assertEquals(context.getString(R.string.skin_used_button_text),
                button(screen, "清新绿", R.id.skin_use).getText());
    }

    private void install() throws Exception {
        File ivs = SkinTestSupport.writeSkin("theme_blue", "海洋蓝", "3.1", "android", BLUE);
        // 0 means the package installed. The package file is removed afterwards.
        assertEquals(0, ThemeUtils.installSkinNewVersion(context, ivs.getPath()));
        assertFalse(ivs.exists());
    }

    @Test
    public void installListApplyAndKeepAfterRestart() throws Exception {
        // Created before the install, so the draw below shows that an existing view redraws from
        // the applied skin.
        XImageView view = new XImageView(context, attrs(R.attr.xBackground, "image.main_bg"));
        install();

        // listed as the skin screen lists installed skins: each folder under files/skin
        assertArrayEquals(new String[] {"theme_blue"}, new File(context.getFilesDir(), "skin").list());
        ThemeInfo info = new ThemeInfo(context, "skin/theme_blue", "theme.ini", 0);
        assertEquals("海洋蓝", info.getSummaryInfo().getName());
        assertEquals(BLUE, pixel(info.getSummaryInfo().getPreview()));

        // applied and kept as the skin screen does; a view redraws from it
        assertTrue(ThemeManager.getInstance().setThemePath("skin/theme_blue", 0, context));
        // Kept in the same "dir,index" form the skin screen writes.
        FlySetting.getInstance().putString(SKIN_KEY, "skin/theme_blue,0");
        view.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(BLUE, pixel(view.getBackground()));
        assertEquals(0xFF0000FF, ThemeManager.getInstance().loadColor("title_text", 0));

        // a restart applies the kept choice
        SkinTestSupport.restartThemeManager();
        // "skin/theme_blue,0" splits into the path "skin/theme_blue" and the index 0.
        String[] kept = ThemeUtils.splitString(FlySetting.getInstance().getString(SKIN_KEY), ",");
        assertTrue(ThemeManager.getInstance().setThemePath(kept[0], Integer.parseInt(kept[1]), context));
        assertEquals(BLUE, pixel(new XImageView(context, attrs(R.attr.xBackground, "image.main_bg")).getBackground()));
    }
}
