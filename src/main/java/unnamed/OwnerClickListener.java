/*
 * Click listener that forwards any click, whatever the clicked view, to the owning
 * ReplayShareController's onShareClicked.
 */
package unnamed;

import android.view.View;

class OwnerClickListener implements View.OnClickListener {
    final ReplayShareController owner;

    OwnerClickListener(ReplayShareController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onShareClicked();
    }
}
