/*
 * Fetches an image over the network on a background thread and hands it back through a callback.
 * loadDrawable builds an ImageHandler on the calling thread and starts an ImageLoadThread. That
 * thread calls loadImageFromUrl and posts the result to the handler, so the callback runs on the
 * caller's thread.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 
 * Asynchronous image loader
 * 
 */
public class AsyncImageLoader
{

    /**
     * Loading image from url
     */
    final Drawable loadImageFromUrl(String url)
    {
        URL m;
        InputStream i = null;
        if (url != null)
        {
            try
            {
                m = new URL(url);
                // getContent is cast to InputStream. A malformed URL or an I/O failure is only
                // printed, which leaves the stream null, so the method returns a null drawable.
                i = (InputStream) m.getContent();
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            Drawable d = null;
            if (i != null)
            {
                d = Drawable.createFromStream(i, "src");
                try
                {
                    i.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            Logger.d("skin_AsyncImageLoader","loadImageFromUrl:" + d);
            return d;
        }
        return null;
    }

    public Drawable loadDrawable(final String tag, final String url,
            final int position, final ImageLoadCallback callback)
    {
        Logger.d("skin_AsyncImageLoader","loadDrawable tag=" + tag + " url=" +url +" pos=" +position);
        // Handler's no-argument constructor binds to the current thread's Looper, so this must be
        // called from a thread that has one, such as the main thread.
        final Handler handler = new ImageHandler(this,callback,url,tag,position);

        new ImageLoadThread(this,url,handler).start();

        // Always null here, because the drawable arrives later through callback.onImageLoaded.
        return null;
    }
}
