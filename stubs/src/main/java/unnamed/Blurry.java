// Stand-in for the Blurry library's entry point (jp.wasabeef.blurry.Blurry): Blurry.with(Context) starts a blur setup.
// The library itself is served, but it blurs through RenderScript, which does nothing under Robolectric.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/** Blur entry point. */
public final class Blurry {

    private Blurry() {
    }

    /** A blur setup for the context, with the default factor and no async. */
    public static Composer with(Context context) {
        return new Composer(context);
    }

    /** A blur setup: its context, its factor, and whether to blur on BlurTask.THREAD_POOL. */
    public static class Composer {
        public final Context context;
        public final BlurFactor factor = new BlurFactor();
        public boolean async;

        public Composer(Context context) {
            this.context = context;
        }
    }

    /** One bitmap to blur, with the context, factor and async flag of its setup. */
    public static class BitmapComposer {
        public final Context context;
        public final Bitmap bitmap;
        public final BlurFactor factor;
        public final boolean async;

        public BitmapComposer(Context context, Bitmap bitmap, BlurFactor factor, boolean async) {
            this.context = context;
            this.bitmap = bitmap;
            this.factor = factor;
            this.async = async;
        }
    }
}
