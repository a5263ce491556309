// Stand-in for an image-loading library's request: one picture source and the loaders that read it.
package unnamed;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A picture to load. into(ImageView) decodes it at full size off the main thread and sets it on
 * the view on the main thread.
 */
public class ImageRequest {

    /** Opens the picture's bytes. */
    public interface StreamLoader {
        InputStream open() throws IOException;
    }

    /** Opens the picture as a file descriptor (used when the stream can't be opened). */
    public interface DescriptorLoader {
        ParcelFileDescriptor open() throws IOException;
    }

    public final ImageRequestManager manager;

    /** The path, Uri or File asked for. */
    public final Object model;

    public final ImageRequestManager.Applier applier;

    public final StreamLoader streamLoader;

    public final DescriptorLoader descriptorLoader;

    public ImageRequest(ImageRequestManager manager, Object model, StreamLoader streamLoader,
            DescriptorLoader descriptorLoader) {
        this.manager = manager;
        this.model = model;
        this.applier = manager.new Applier();
        this.streamLoader = streamLoader;
        this.descriptorLoader = descriptorLoader;
    }

    public void into(final ImageView view) {
        new BitmapImageRequest<Object>(this, streamLoader, descriptorLoader, applier)
                .into(new SimpleImageTarget<Bitmap>() {
                    @Override
                    public void onReady(Bitmap result, ImageAnimation<? super Bitmap> animation) {
                        view.setImageBitmap(result);
                    }
                });
    }
}
