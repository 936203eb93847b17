/*
 * Handles the end of a remove animation. The container's pending-removal view is set to GONE (8),
 * and a RemoveViewTask is posted on a new Handler to detach it from the content layout 100 ms
 * later.
 */
package unnamed;

import android.os.Handler;
import android.view.animation.Animation;

import com.iflytek.viafly.dialogmode.ui.container.WidgetContainer;

public class ContainerRemoveAnimationListener implements Animation.AnimationListener {
    final WidgetContainer container;

    public ContainerRemoveAnimationListener(WidgetContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (WidgetContainer.getPendingRemovalViewOf(this.container) != null) {
            WidgetContainer.getPendingRemovalViewOf(this.container).setVisibility(8);

            // Only the listener goes to the task, not the view. The task reads the pending-removal
            // view again when it runs, so it removes whatever view is pending at that moment.
            new Handler().postDelayed(new RemoveViewTask(this), 100L);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
