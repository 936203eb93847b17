/*
 * Receives a loaded drawable, possibly null, with its request's url, tag and position.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback
{

    void onImageLoaded(Drawable drawable,String url,String tag,int position);

}
