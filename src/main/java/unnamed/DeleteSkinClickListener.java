/*
 * Handles a click on an installed skin's delete button. It records the row as the adapter's
 * selected position, then branches. If the skin is the one in use, it asks for confirmation first.
 * Otherwise it deletes the skin straight away on a background thread, behind a progress dialog.
 * deleteSkin reads selectedPosition, so that field must be set before any delete starts.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

import com.iflytek.android.viafly.news.R;

/**
 * DeleteSkinClickListener 删除皮肤
 * 
 */
class DeleteSkinClickListener implements View.OnClickListener {
    final SkinListAdapter adapter;
    final int position;

    DeleteSkinClickListener(SkinListAdapter adapter, int position)
    {
    	this.adapter = adapter;
    	this.position = position;
    }

    public void onClick(View v) {
        adapter.selectedPosition = position;
        // Only rows marked selected, meaning installed, are deleted; a click on any other row does
        // nothing.
        if (((SkinPreviewItem) adapter.assetsList.get(adapter.selectedPosition))
                .getSelected()) {
            // 如果是当前正在使用的皮肤，提示所用皮肤将被清除
            if (adapter.isCurrentSkin(((SkinPreviewItem) adapter.assetsList
                    .get(adapter.selectedPosition)))) {
                new AlertDialog.Builder(adapter.context).setTitle(
                        R.string.message_theme_delete_title).setMessage(
                        R.string.message_theme_delete_message).setPositiveButton(
                        R.string.btn_confirm, new DeleteConfirmListener(this))
                        .setNegativeButton(R.string.btn_cancel, null).show();
            } else {
                adapter.progressDialog = ProgressDialog.show(adapter.context,
                        null, adapter.context.getResources().getString(
                                R.string.message_theme_delete_waiting),
                        true,
                        false);
                new Thread(new DeleteSkinTask(this)).start();
            }
        }
    }
}
