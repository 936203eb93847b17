/*
 * Delayed step of a hide animation: removes the view captured at animation end from the listener's
 * container content layout, whatever view is pending removal when this runs.
 */
package unnamed;

import android.view.View;

import com.iflytek.viafly.dialogmode.ui.container.WidgetContainer;

class RemoveChildViewTask implements Runnable {
    final ContainerHideAnimationListener listener;
    final View view;

    RemoveChildViewTask(ContainerHideAnimationListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        WidgetContainer.getContentLayoutOf(this.listener.container).removeView(this.view);
    }
}
