/*
 * Delivers a background-loaded image to the callback on the thread that created this handler. It
 * carries the url, tag and list position captured when the load began, so the receiver can match
 * the image to its row.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler{ 

                final AsyncImageLoader loader;
                final ImageLoadCallback callback;
                final String url;
                final String tag;
                final int position;
                
                ImageHandler(AsyncImageLoader asyncimageloader, ImageLoadCallback imageloadcallback, String s, String s1, int i)
                {
                    super();
                    loader = asyncimageloader;
                    callback = imageloadcallback;
                    url = s;
                    tag = s1;
                    position = i;
                }

                @Override
                public void handleMessage(Message message)
                {
                    // message.obj is the drawable from loadImageFromUrl, and it is null when
                    // loading failed.
                    callback.onImageLoaded((Drawable)message.obj, url, tag, position);
                }

}
