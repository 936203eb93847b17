/*
 * Contract for an object that can report whether it is active and can take a touch event,
 * returning a boolean.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchInterceptor {
    boolean isActive();

    boolean handleTouch(MotionEvent event);
}
