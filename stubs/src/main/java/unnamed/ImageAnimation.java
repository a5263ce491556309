// Stand-in for an image-loading library's transition: how a loaded picture is brought on screen.
package unnamed;

import android.widget.ImageView;

/** Shows a loaded result in a view. NONE does no animation. */
public interface ImageAnimation<T> {

    ImageAnimation<Object> NONE = new ImageAnimation<Object>() {
        @Override
        public boolean animate(Object result, ImageView view) {
            return false;
        }
    };

    /** Returns false when it did not show the result, so the caller sets it directly. */
    boolean animate(T result, ImageView view);
}
