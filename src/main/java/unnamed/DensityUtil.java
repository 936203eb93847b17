/*
 * Converts dp to pixels by the display density; the other method names only forward to dip2px.
 */
package unnamed;

import android.content.Context;

/**
 * 屏幕密度换算：dp（与密度无关的像素）换成像素.
 * 各处调用的几个名字做同一件事.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /** dp 值换成像素，四舍五入. */
    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero: at density 1.5, 3 dp is 4.5 and gives 5, and -3 dp gives -5.
        return (int) (dp * scale + (dp >= 0 ? 0.5f : -0.5f));
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
