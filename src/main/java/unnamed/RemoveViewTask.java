/*
 * Delayed step of a remove animation: removes from the content layout whatever view the container
 * holds as pending removal at the moment this runs.
 */
package unnamed;

import com.iflytek.viafly.dialogmode.ui.container.WidgetContainer;

class RemoveViewTask implements Runnable {
    final ContainerRemoveAnimationListener listener;

    RemoveViewTask(ContainerRemoveAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        WidgetContainer.getContentLayoutOf(this.listener.container).removeView(WidgetContainer.getPendingRemovalViewOf(this.listener.container));
    }
}
