/*
 * After an animation ends, scrolls the container to show new content. If the current view is an
 * answer view with non-empty extra text, the scroll moves down by a fixed distance from its
 * present position. Any other current view, including none, sends the container to the bottom.
 */
package unnamed;

import android.view.animation.Animation;

import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;
import com.iflytek.viafly.dialogmode.ui.container.WidgetContainer;

public class ContainerScrollAnimationListener implements Animation.AnimationListener {
    final WidgetContainer container;

    public ContainerScrollAnimationListener(WidgetContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if ((WidgetContainer.getCurrentViewOf(this.container) instanceof WidgetViaFlyAnswerView)) {
            WidgetViaFlyAnswerView answerView = (WidgetViaFlyAnswerView) WidgetContainer.getCurrentViewOf(this.container);
            if ((answerView.getExtraText() != null) && (!answerView.getExtraText().equals(""))) {
                // The new offset is the present scrollY plus 350 passed through
                // DensityUtil.dipToPx with the container's context. The return skips the full
                // scroll below.
                this.container.scrollTo(0, this.container.getScrollY() + DensityUtil.dipToPx(this.container.getContext(), 350.0F));
                return;
            }
        }
        // 130 is View.FOCUS_DOWN, so fullScroll jumps to the bottom of the scroll content.
        this.container.fullScroll(130);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
