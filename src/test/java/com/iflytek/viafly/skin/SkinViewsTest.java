/*
 * Builds each kind of X view from a Robolectric attribute set that names skin entries. It then
 * compares what the view shows with the default theme's images in assets by reading the top-left
 * pixel of both. setUp clears the ThemeManager singleton and selects skin/theme_green, so every
 * test starts from the same theme whatever an earlier test chose. Native graphics mode gives
 * decoded PNGs and drawables real pixels, which these comparisons depend on.
 */
package com.iflytek.viafly.skin;

import static com.iflytek.viafly.skin.SkinTestSupport.assetPixel;
import static com.iflytek.viafly.skin.SkinTestSupport.attrs;
import static com.iflytek.viafly.skin.SkinTestSupport.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.XButton;
import com.iflytek.viafly.skin.customView.XImageButton;
import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.skin.customView.XProgressBar;
import com.iflytek.viafly.skin.customView.XTextView;
import com.iflytek.viafly.skin.entities.AnimatedRotateDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job 1: X views built from their skin attributes show the default theme. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinViewsTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The singleton outlives a single test, so without this reset a theme chosen by an earlier
        // test could still be current when setThemePath runs.
        SkinTestSupport.restartThemeManager();
        context = RuntimeEnvironment.getApplication();
        assertTrue(ThemeManager.getInstance().setThemePath("skin/theme_green", 1, context));
    }

    @Test
    public void viewsShowTheDefaultThemeWithStates() throws Exception {
        XImageView image = new XImageView(context,
                attrs(R.attr.xBackground, "image.main_bg", R.attr.xSrc, "image.main_item_call"));
        assertEquals(assetPixel(context, "main_bg.png"), pixel(image.getBackground()));
        assertEquals(assetPixel(context, "main_item_call.png"), pixel(image.getDrawable()));

        XTextView title = new XTextView(context, attrs(R.attr.xTextStyle, "style_title"));
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        // style_title gives 20 in scaled pixels, so the expected size follows the display's
        // scaledDensity: at 1.5 it would be 30 px. The delta absorbs float rounding.
        assertEquals(20f * context.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01f);

        // a stateList background from statelist.ini: pressed and disabled pick their own images
        XImageButton foot = new XImageButton(context, attrs(R.attr.xBackground, "stateList.news_next_btn_state"));
        // getCurrent returns the state drawable the list shows now; with no state set, that is the
        // normal image.
        assertEquals(assetPixel(context, "news_next_btn_normal.png"), pixel(foot.getBackground().getCurrent()));
        foot.setPressed(true);
        assertEquals(assetPixel(context, "news_next_btn_pressed.png"), pixel(foot.getBackground().getCurrent()));
        // The button is still pressed here, so this checks that the disabled image wins over the
        // pressed one.
        foot.setEnabled(false);
        assertEquals(assetPixel(context, "news_next_btn_disabled.png"), pixel(foot.getBackground().getCurrent()));

        // XButton switches its state images itself
        XButton button = new XButton(context, attrs(R.attr.xBackground, "stateList.main_foot_btn_states"));
        assertEquals(assetPixel(context, "main_foot_btn_normal.png"), pixel(button.getBackground()));
        button.setEnabled(false);
        // Only setEnabled(false) is called, and the background itself, not a current child, must
        // now be the disabled image.
        assertEquals(assetPixel(context, "main_foot_btn_disabled.png"), pixel(button.getBackground()));

        XProgressBar waiting = new XProgressBar(context,
                attrs(R.attr.xCycleDrawable, "image.dialogmode_content_play_waiting"));
        // xCycleDrawable turns the named image into an AnimatedRotateDrawable set as the
        // indeterminate drawable.
        assertTrue(waiting.getIndeterminateDrawable() instanceof AnimatedRotateDrawable);
    }
}
