/*
 * Click listener for a local app search view. Any click calls the controller's handleClick with
 * the search view itself, not the clicked child view, as the argument.
 */
package unnamed;

import android.view.View;

import com.iflytek.viafly.dialogmode.ui.app.WidgetAppLocalSearchView;

public class SearchCloseClickListener implements View.OnClickListener {
    final WidgetAppLocalSearchView view;
    final ContentController controller;

    public SearchCloseClickListener(WidgetAppLocalSearchView view, ContentController controller) {
        this.view = view;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.handleClick(this.view);
    }
}
