// Stand-in for a blur library's background task: blurs on a thread pool and reports on the main thread.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One blur to run on f (through b10); the result goes to the x00 on the main thread. */
public class c10 {

    /** The pool blur tasks run on. */
    public static final ExecutorService f = Executors.newCachedThreadPool();

    public final Context a;
    public final Bitmap b;
    public final z00 c;
    public final x00 d;
    public final Handler e = new Handler(Looper.getMainLooper());

    public c10(Context context, Bitmap bitmap, z00 factor, x00 callback) {
        this.a = context;
        this.b = bitmap;
        this.c = factor;
        this.d = callback;
    }

    /** Blurs (on the calling thread) and posts the drawable to the callback on the main looper. */
    public void a() {
        final BitmapDrawable drawable = new BitmapDrawable(a.getResources(), g00.a(a, b, c));
        e.post(new Runnable() {
            @Override
            public void run() {
                d.a(drawable);
            }
        });
    }
}
