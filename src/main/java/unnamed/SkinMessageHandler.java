/*
 * Receives the results the adapter's worker threads post and acts on them on the handler's thread.
 * It dismisses the progress dialog, reloads or redraws the list, and shows the shared toast. On a
 * successful apply, it also saves the chosen skin and broadcasts the change. The what codes are
 * the constants below.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.iflytek.android.viafly.news.R;

import java.io.File;

/**
 * SkinMessageHandler
 * 处理皮肤列表加载状态
 */
class SkinMessageHandler extends Handler {

    static final int MSG_APPLY_SKIN_OK = 0x00;
    static final int MSG_APPLY_SKIN_FAILED = 0x01;
    static final int MSG_INSTALL_SKIN_SUCCESS = 0x02;
    static final int MSG_INSTALL_SKIN_FAILED = 0x03;
    static final int MSG_SDCARD_LOAD_FINISHED = 0x06;
    static final int MSG_DELETE_SKIN_FAILED = 0x07;
    static final int MSG_DELETE_SKIN_SUCCESS = 0x08;

    final SkinListAdapter adapter;

    SkinMessageHandler(SkinListAdapter adapter) {
        this.adapter = adapter;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INSTALL_SKIN_SUCCESS:
                // Install and delete success reload the whole list, so the changed item shows its
                // new state.
                adapter.progressDialog.dismiss();
                adapter.refresh();
                adapter.toast
                        .setText(R.string.skin_toast_install_theme_succedd_text);
                adapter.toast.show();
                break;
            case MSG_DELETE_SKIN_FAILED:
                adapter.progressDialog.dismiss();
                adapter.toast
                        .setText(R.string.skin_toast_del_theme_failed_text);
                adapter.toast.show();
                break;
            case MSG_DELETE_SKIN_SUCCESS:
                adapter.progressDialog.dismiss();
                adapter.refresh();
                adapter.toast
                        .setText(R.string.skin_toast_del_theme_succeed_text);
                adapter.toast.show();
                break;
            // Apply shows no progress dialog, so a failure only shows a toast.
            case MSG_APPLY_SKIN_FAILED:
                adapter.toast
                        .setText(R.string.skin_toast_switch_theme_failed_text);
                adapter.toast.show();
                break;
            case MSG_INSTALL_SKIN_FAILED:
                adapter.progressDialog.dismiss();
                adapter.toast
                        .setText(R.string.skin_toast_install_theme_failed_text);
                adapter.toast.show();
                break;
            case MSG_SDCARD_LOAD_FINISHED:
                // Storage results are appended after the asset rows already present: internal rows
                // first, then external and network rows.
                adapter.assetsList.addAll(adapter.internalList);
                adapter.assetsList.addAll(adapter.sdcardList);
                adapter.notifyDataSetChanged();
                break;
            case MSG_APPLY_SKIN_OK:
                // Writes "skin/<fileName>,<index>", for example "skin/theme_green,1", the form
                // isCurrentSkin reads; the item is taken at selectedPosition when the message is
                // handled.
                FlySetting setting = FlySetting.getInstance();
                String skinName = "skin"
                        + File.separator
                        + ((SkinPreviewItem) adapter.assetsList
                                .get(adapter.selectedPosition)).getFileName()
                        + ","
                        + ((SkinPreviewItem) adapter.assetsList
                                .get(adapter.selectedPosition)).getIndex();
                setting.putString("com.iflytek.viafly.skin", skinName);
                // theme_has_changed makes ThemeChangeReceiver reload the activity's skin.
                Intent intent = new Intent("theme_has_changed");
                adapter.context.sendBroadcast(intent);
                adapter.notifyDataSetChanged();
                adapter.toast
                        .setText(R.string.skin_toast_switch_theme_succeed_text);
                adapter.toast.show();
                break;
            // Any other code only dismisses the progress dialog.
            default:
                adapter.progressDialog.dismiss();
                break;
        }
    }

}
