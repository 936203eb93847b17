/*
 * Caches a row's TextView in the view tag so recycled rows skip findViewById.
 */
package unnamed;

import android.widget.TextView;

class GalleryViewHolder {

    TextView text;
    final ContentGalleryAdapter adapter;
    GalleryViewHolder(ContentGalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
