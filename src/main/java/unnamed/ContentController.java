/*
 * Contract for a controller that owns a content view, takes its touches and clicks, exposes a
 * mode-switch button, and can hide or reset it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public interface ContentController {
    View getView();

    void setView(View view);

    boolean dispatchTouch(MotionEvent event);

    void hide();

    void handleClick(View view);

    ImageButton getModeSwitchButton();

    void reset();
}
