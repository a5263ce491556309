// Stand-in for the Blurry library's background task (jp.wasabeef.blurry.BlurTask): blurs on a thread pool and reports on the main thread.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One blur to run on THREAD_POOL (through BlurTaskRunnable); the result goes to the callback on the main thread. */
public class BlurTask {

    /** The pool blur tasks run on. */
    public static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();

    public final Context context;
    public final Bitmap bitmap;
    public final BlurFactor factor;
    public final ImageViewCallback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public BlurTask(Context context, Bitmap bitmap, BlurFactor factor, ImageViewCallback callback) {
        this.context = context;
        this.bitmap = bitmap;
        this.factor = factor;
        this.callback = callback;
    }

    /** Blurs (on the calling thread) and posts the drawable to the callback on the main looper. */
    public void blur() {
        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), Blur.of(context, bitmap, factor));
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.done(drawable);
            }
        });
    }
}
