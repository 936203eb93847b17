/*
 * Builds a square progress bar with a cycling waiting drawable taken by its skin image name. The
 * side length is 24 passed through DensityUtil.dipToPx with the given context.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.iflytek.viafly.skin.customView.XProgressBar;

public class ProgressBarFactory {
    public static XProgressBar createProgressBar(Context context) {
        int heightPx = DensityUtil.dipToPx(context, 24F);
        XProgressBar progressBar = new XProgressBar(context);
        // The same pixel value serves as width and height, keeping the bar square.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(heightPx, heightPx);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setCycleDrawable("image.dialogmode_content_play_waiting", 0);

        return progressBar;
    }
}
