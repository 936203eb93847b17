/*
 * Runs one image download off the calling thread and posts the resulting drawable, null on
 * failure, to the handler.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageLoadThread extends Thread
{

    final AsyncImageLoader loader;
    final String url;
    final Handler handler;

    ImageLoadThread(AsyncImageLoader asyncimageloader, String s, Handler handler1)
    {
        super();
        loader = asyncimageloader;
        url = s;
        handler = handler1;
    }

    @Override
    public void run()
    {
        Drawable d = loader.loadImageFromUrl(url);

        // obtainMessage takes a pooled message; its what is 0 and its obj holds the drawable.
        Message message = handler.obtainMessage(0, d);

        handler.sendMessage(message);
    }
}
