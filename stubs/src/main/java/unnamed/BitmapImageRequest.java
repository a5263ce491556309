// Stand-in for an image-loading library's bitmap request: decodes the source with BitmapFactory.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a request as a Bitmap. T is the request's model type. The decode runs on
 * ImageLoader.EXECUTOR; the result is posted to the main looper.
 */
public class BitmapImageRequest<T> extends ImageRequestBuilder {

    public final ImageRequest request;

    public final ImageRequest.StreamLoader streamLoader;

    public final ImageRequest.DescriptorLoader descriptorLoader;

    public BitmapImageRequest(ImageRequest request, ImageRequest.StreamLoader streamLoader,
            ImageRequest.DescriptorLoader descriptorLoader, ImageRequestManager.Applier applier) {
        this.request = request;
        this.streamLoader = streamLoader;
        this.descriptorLoader = descriptorLoader;
        applier.apply(this);
    }

    @Override
    public void into(final SimpleImageTarget<Bitmap> target) {
        final Handler main = new Handler(Looper.getMainLooper());
        ImageLoader.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    bitmap = decode(target.width, target.height);
                } catch (IOException e) {
                    // A failed or undecodable load is only logged here and the target is never
                    // told. The library's request instead reports the failure to its target
                    // through a load-failed callback.
                    Log.e("ImageLoader", "Cannot load " + request.model, e);
                    return;
                }
                if (bitmap == null) {
                    Log.e("ImageLoader", "Cannot decode " + request.model);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        target.onReady(bitmap, null);
                    }
                });
            }
        });
    }

    /** Full size when width or height is 0, else sampled down and scaled to fit in width x height. */
    public Bitmap decode(int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        boolean sized = width > 0 && height > 0;
        if (sized) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            read(bounds);
            options.inSampleSize = sampleSize(bounds, width, height);
        }
        Bitmap bitmap = read(options);
        if (bitmap != null && sized && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
            float ratio = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            int w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
            int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        return bitmap;
    }

    /** The largest power-of-two sample size that keeps the picture at least width x height. */
    public static int sampleSize(BitmapFactory.Options bounds, int width, int height) {
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private Bitmap read(BitmapFactory.Options options) throws IOException {
        InputStream in;
        try {
            in = streamLoader.open();
        } catch (IOException e) {
            ParcelFileDescriptor pfd = descriptorLoader.open();
            try {
                return BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
            } finally {
                pfd.close();
            }
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
