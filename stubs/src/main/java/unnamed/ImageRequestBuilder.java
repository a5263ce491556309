// Stand-in for an image-loading library's request builder: the settings of one load and its target.
package unnamed;

import android.graphics.Bitmap;

/** Settings of one load; into(target) starts it. */
public abstract class ImageRequestBuilder {

    /** Disk caching asked for. This stand-in keeps no cache, so every load decodes afresh. */
    public CacheStrategy cacheStrategy = CacheStrategy.ALL;

    /** Memory caching asked for (nothing is cached by this stand-in). */
    public boolean memoryCacheable = true;

    /** Pixel format of the decoded bitmap. */
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;

    /** Decodes off the main thread, then calls target.onReady on the main thread. */
    public abstract void into(SimpleImageTarget<Bitmap> target);
}
