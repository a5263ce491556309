// Stand-in for a crop library's load request: the settings for loading a picture into a CropImageView.
package unnamed;

import android.graphics.RectF;
import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;

/**
 * What to load into cropImageView: sourceUri, the frame to start with (initialFrameRect, in
 * picture pixels, or null), the scale of the fixed-ratio frames and whether a thumbnail may be
 * used. The caller hands these to cropImageView.loadAsync(...).
 */
public class CropLoadRequest {

    public final CropImageView cropImageView;

    public final Uri sourceUri;

    public RectF initialFrameRect;

    public float initialFrameScale;

    public boolean useThumbnail;

    public CropLoadRequest(CropImageView cropImageView, Uri sourceUri) {
        this.cropImageView = cropImageView;
        this.sourceUri = sourceUri;
        this.initialFrameScale = cropImageView.initialFrameScale;
    }
}
