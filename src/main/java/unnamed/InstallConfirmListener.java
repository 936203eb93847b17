/*
 * Positive-button handler of the install dialog for a network skin. It starts the download of the
 * skin URL, then clears the pinned flag on the selected item so the row no longer offers an
 * update.
 */
package unnamed;

import android.content.DialogInterface;

class InstallConfirmListener implements DialogInterface.OnClickListener {
	final InstallSkinClickListener owner;
	final String skinUrl;

	InstallConfirmListener(InstallSkinClickListener owner, String skinUrl)
	{
		this.owner = owner;
		this.skinUrl = skinUrl;
	}
	public void onClick(DialogInterface dialog, int which) {
		if (skinUrl != null) {
			DownloadUtils.startSkinDownload(owner.adapter.context, skinUrl);
			if ((((SkinPreviewItem) owner.adapter.assetsList
					.get(owner.adapter.selectedPosition)).getPinned() == true)) {
                            ((SkinPreviewItem) owner.adapter.assetsList
                                            .get(owner.adapter.selectedPosition)).setPinned(false);
            }
		}
	}
}
