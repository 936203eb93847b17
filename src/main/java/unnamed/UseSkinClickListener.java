/*
 * Handles a click on a row's use button. It records the row as the selected position, hides the
 * shared toast, and starts ApplySkinThread. If an earlier apply is still running, no new thread
 * starts, and the click only changes which row the running apply's result is read from.
 */
package unnamed;

import android.view.View;

/*
 * UseSkinClickListener 应用皮肤
 */
class UseSkinClickListener implements View.OnClickListener {
    final SkinListAdapter adapter;
    final int position;

    UseSkinClickListener(SkinListAdapter adapter, int position)
    {
    	this.adapter = adapter;
    	this.position = position;
    }

    public void onClick(View v) {
        adapter.selectedPosition = position;

        if (adapter.toast != null) {
            adapter.toast.cancel();
        }

        if ((adapter.applyThread == null)
                || (!adapter.applyThread.isAlive())) {
            adapter.applyThread = new ApplySkinThread(adapter);
            adapter.applyThread.start();
        }
    }
}
