package unnamed;

import android.graphics.Bitmap;

/**
 * The picture that the hand-crop screen decoded from its uri_img.
 */
public class BitmapHolder {
    public static Bitmap bitmap;
}
