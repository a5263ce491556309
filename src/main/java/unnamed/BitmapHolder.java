package unnamed;

import android.graphics.Bitmap;

/**
 * The picture handed between the hand-crop screens.
 */
public class BitmapHolder {
    public static Bitmap bitmap;
}
