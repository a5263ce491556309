// Stand-in for the Blurry library's image callback (the BlurTask.Callback of BitmapComposer.into): puts the blurred picture into an ImageView.
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Receives the blurred drawable (on the main thread) and shows it in the view. */
public class ImageViewCallback {

    public final Blurry.BitmapComposer composer;
    public final ImageView target;

    public ImageViewCallback(Blurry.BitmapComposer composer, ImageView target) {
        this.composer = composer;
        this.target = target;
    }

    public void done(BitmapDrawable drawable) {
        target.setImageDrawable(drawable);
    }
}
