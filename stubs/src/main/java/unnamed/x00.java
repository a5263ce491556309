// Stand-in for a blur library's image callback: puts the blurred picture into an ImageView.
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Receives the blurred drawable (on the main thread) and shows it in the view. */
public class x00 {

    public final y00.a a;
    public final ImageView b;

    public x00(y00.a blur, ImageView view) {
        this.a = blur;
        this.b = view;
    }

    public void a(BitmapDrawable drawable) {
        b.setImageDrawable(drawable);
    }
}
