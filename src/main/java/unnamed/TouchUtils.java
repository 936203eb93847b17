package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hit tests for touch events against views on screen.
 */
public class TouchUtils {

    /**
     * True when the event's raw (screen) position lies within the view's visible area on screen.
     */
    public static boolean isTouchInside(MotionEvent event, View view) {
        if (event == null || view == null) {
            return false;
        }
        Rect rect = new Rect();
        // False when the view is entirely hidden or off screen, and then no touch counts.
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // The casts drop fractions. Rect.contains includes the left and top edges but not the
        // right and bottom.
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
