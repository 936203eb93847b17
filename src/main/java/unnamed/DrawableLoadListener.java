/*
 * Callback for the adapter's asynchronous image loader. When a preview image arrives, it finds the
 * row's image and spinner views in the list by their tags, hides the spinner and shows the image.
 * It also caches the image on the item so that later getView calls skip loading.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * DrawableLoadListener listener of image loader
 * 
 */
class DrawableLoadListener implements ImageLoadCallback {
    final SkinListAdapter adapter;

    DrawableLoadListener(SkinListAdapter adapter)
    {
    	this.adapter = adapter;
    }

    public void onImageLoaded(Drawable image, String mark,
            String progressBarMark, int position) {
        Logger.d("ViaFly_SettingSkinAdapter", "loadDrawable --3--end=" + image);
        // If the row was recycled for another item or scrolled away, no view carries the tag and
        // the lookup returns null.
        ImageView imageView = (ImageView) adapter.listView.findViewWithTag(mark);
        ProgressBar progressBar = (ProgressBar) adapter.listView
                .findViewWithTag(progressBarMark);

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // The icon is cached only when the image view is still found, so a result for a row that
        // is no longer shown is dropped and loaded again by the next getView.
        if (imageView != null) {
            imageView.setImageDrawable(image);
            imageView.setVisibility(View.VISIBLE);
            ((SkinPreviewItem) adapter.assetsList.get(position)).setIcon(image);
            // 设置图片的时候，遍历一下networklist，如果存在skin图标，将这一项海设置成图标样式
            for (Object item : adapter.networkList) {
                // Network items are matched by file name so that the network copy gets the same
                // icon; only the first match is updated.
                if (((SkinPreviewItem) item).getFileName().equals(
                        ((SkinPreviewItem) adapter.assetsList.get(position))
                                .getFileName())) {
                    ((SkinPreviewItem) item).setIcon(image);
                    break;
                }
            }
        }
    }
}
