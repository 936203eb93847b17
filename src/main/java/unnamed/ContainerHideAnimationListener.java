/*
 * Handles the end of a hide animation. If the container has a view waiting to be removed, that
 * view is set to GONE (8) at once. A RemoveChildViewTask is then posted on a new Handler to detach
 * it from the content layout 100 ms later.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.iflytek.viafly.dialogmode.ui.container.WidgetContainer;

public class ContainerHideAnimationListener implements Animation.AnimationListener {
    final WidgetContainer container;

    public ContainerHideAnimationListener(WidgetContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (WidgetContainer.getPendingRemovalViewOf(this.container) != null) {
            // The view is captured here and passed to the task, so the delayed removal acts on
            // this exact view even if the container's pending-removal view changes within the 100
            // ms.
            View removedView = WidgetContainer.getPendingRemovalViewOf(this.container);
            removedView.setVisibility(8);

            new Handler().postDelayed(new RemoveChildViewTask(this, removedView), 100L);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
