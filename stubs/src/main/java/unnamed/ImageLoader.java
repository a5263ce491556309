// Stand-in for an image-loading library's entry point: pictures are decoded on a background thread and handed over on the main thread.
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point: from(Context) or with(Activity) gives a request manager whose load(...) makes a
 * request.
 */
public final class ImageLoader {

    /** Runs every decode off the main thread. */
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private ImageLoader() {
    }

    /** A manager reading through the given context's ContentResolver. */
    public static ImageRequestManager from(Context context) {
        return new ImageRequestManager(context);
    }

    /** Same as from(activity). */
    public static ImageRequestManager with(Activity activity) {
        return from(activity);
    }
}
