package unnamed;

import android.widget.ImageView;

/**
 * Small picture and colour helpers for the editors and the colour picker.
 */
public class ImageEffects {

    /** The "reset" filter: takes any colour filter off the view. */
    public static void applyFilter(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /** The renderer that draws the colour wheel of the given type. */
    public static WheelRenderer getRenderer(ColorWheelView.WheelType type) {
        return new WheelRenderer();
    }

    /** "#AARRGGBB" with alpha, else "#RRGGBB", upper-case. */
    public static String toHexString(int color, boolean withAlpha) {
        return withAlpha ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF);
    }
}
