package unnamed;

import android.net.Uri;

/**
 * The picture CutPasteActivity opens.
 */
public class ImageSource {
    public static Uri current;
}
