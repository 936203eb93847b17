/*
 * Runnable that sets the given answer view's transient view to GONE (8) when run, for example
 * after being posted to a Handler.
 */
package unnamed;

import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;

public class HideAnswerViewTask implements Runnable {
    final WidgetViaFlyAnswerView view;

    public HideAnswerViewTask(WidgetViaFlyAnswerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        WidgetViaFlyAnswerView.getTransientViewOf(this.view).setVisibility(8);
    }
}
