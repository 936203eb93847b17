/*
 * Handles the positive button of the dialog asking to delete the skin now in use. It shows a
 * progress dialog that cannot be cancelled, then deletes the selected skin on a new thread through
 * DeleteConfirmTask.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.iflytek.android.viafly.news.R;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteSkinClickListener owner;

    DeleteConfirmListener(DeleteSkinClickListener owner)
    {
    	this.owner = owner;
    }
	public void onClick(DialogInterface dialog, int which) {
                    // The dialog is stored on the adapter so that SkinMessageHandler can dismiss
                    // it when the delete result arrives.
                    owner.adapter.progressDialog = ProgressDialog.show(owner.adapter.context, null,
                                    owner.adapter.context.getResources().getString(R.string.message_theme_delete_waiting),
                                            true, false);
                    new Thread(new DeleteConfirmTask(this)).start();
            }
    }
