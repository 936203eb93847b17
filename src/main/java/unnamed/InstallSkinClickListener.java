/*
 * Handles a click on a row's install button. For network items (index 3), it opens the download
 * list if a task for that URL already exists; otherwise it asks before starting a download. For
 * any other item not yet installed, it installs the package on a background thread behind a
 * progress dialog. selectedPosition is set first because the dialog listener and the task read it
 * later.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.download.ui.DownloadListActivity;

/**
 * InstallSkinClickListener 安装皮肤
 * 
 */
class InstallSkinClickListener implements View.OnClickListener {
    final SkinListAdapter adapter;
    final int position;

    InstallSkinClickListener(SkinListAdapter adapter, int position)
    {
    	this.adapter = adapter;
    	this.position = position;
    }

    public void onClick(View v) {
        adapter.selectedPosition = position;
        // Hides any toast still showing before a new message may be shown with the same shared
        // toast.
        adapter.toast.cancel();
        // Index 3 items are installed by downloading their skin URL rather than from a local
        // package.
        if (((SkinPreviewItem) adapter.assetsList.get(adapter.selectedPosition))
                .getIndex() == 3) {
            final String skinUrl = ((SkinPreviewItem) adapter.assetsList
                    .get(adapter.selectedPosition)).getSkinUrl();
            // 已下载或正在下载进来的皮肤不再提供下载，方式重复下载
            if (adapter.isSkinRecorded(skinUrl)) {
                adapter.toast.setText(R.string.message_theme_is_downloading);
                adapter.toast.show();
                // FLAG_ACTIVITY_NEW_TASK allows the activity to start from the adapter's context
                // even when that context is not an activity.
                Intent goToDownloadTaskPage = new Intent(
                        adapter.context, DownloadListActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(goToDownloadTaskPage);
            } else {
                new AlertDialog.Builder(adapter.context)
                        .setTitle(
                                R.string.message_theme_install_tital)
                        .setMessage(R.string.setting_skin_network_message)
                        .setPositiveButton(R.string.btn_confirm,
                                new InstallConfirmListener(this, skinUrl))
                        .setNegativeButton(R.string.btn_cancel, null).show();
            }
        } else {
            // An item already selected, meaning installed, is skipped so that a second install
            // does not start.
            if ((((SkinPreviewItem) adapter.assetsList
                    .get(adapter.selectedPosition)).getSelected() == false)) {
                adapter.progressDialog = ProgressDialog.show(
                        adapter.context,
                        null,
                        adapter.context
                                .getString(R.string.message_theme_install_waiting),
                        true,
                        false);
                new Thread(new InstallSkinTask(this)).start();
            }
        }
    }
}
