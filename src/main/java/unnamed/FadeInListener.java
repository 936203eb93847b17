package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.iflytek.viafly.dialogmode.ui.container.WidgetContainerForMMP;
import com.iflytek.viafly.dialogmode.ui.web.WidgetWebviewContainer;

/**
 * Fade-in of the web view placed over the dialog page: the web view is made visible as the
 * fade starts.
 */
public class FadeInListener implements Animation.AnimationListener {
    final WidgetContainerForMMP container;

    public FadeInListener(WidgetContainerForMMP container) {
        this.container = container;
    }

    /**
     * The view is shown as the fade starts, not when it ends, so the fade-in is actually seen. If
     * the container has no web view, the animation runs and nothing is shown.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        WidgetWebviewContainer webView = WidgetContainerForMMP.getWebviewContainerOf(container);
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is only logged. Visibility was already set at the start.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        Logger.i(WidgetContainerForMMP.getLogTag(), "web view fade-in end");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
