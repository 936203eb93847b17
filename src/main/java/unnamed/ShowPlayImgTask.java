/*
 * Calls showPlayImg in the owner's container with the index and the target view's toString() as a
 * quoted string, for example showPlayImg(2,'...'). uiContainer must be a WidgetContainerForMMP, or
 * the cast throws.
 */
package unnamed;

import com.iflytek.viafly.dialogmode.ui.container.WidgetContainerForMMP;

class ShowPlayImgTask implements Runnable {
    final ReplayShareController owner;
    final int index;

    ShowPlayImgTask(ReplayShareController owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        ((WidgetContainerForMMP) owner.uiContainer).loadJavaScript("showPlayImg(" + this.index + ",'" + owner.targetView.toString() + "')");
    }
}
