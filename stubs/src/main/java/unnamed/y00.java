// Stand-in for a blur library's entry point: y00.a(Context) starts a blur setup.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/** Blur entry point. */
public final class y00 {

    private y00() {
    }

    /** A blur setup for the context, with the default factor and no async. */
    public static b a(Context context) {
        return new b(context);
    }

    /** A blur setup: b context, c factor, d whether to blur on c10.f. */
    public static class b {
        public final Context b;
        public final z00 c = new z00();
        public boolean d;

        public b(Context context) {
            this.b = context;
        }
    }

    /** One bitmap to blur: a context, b bitmap, c factor, d async. */
    public static class a {
        public final Context a;
        public final Bitmap b;
        public final z00 c;
        public final boolean d;

        public a(Context context, Bitmap bitmap, z00 factor, boolean async) {
            this.a = context;
            this.b = bitmap;
            this.c = factor;
            this.d = async;
        }
    }
}
