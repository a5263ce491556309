// Stand-in for an image-loading library's request manager: turns a path, Uri or File into a request.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes requests for one context. A String with a scheme ("content://", "file://") is read as a
 * Uri, any other String as a file path.
 */
public class ImageRequestManager {

    public final Context context;

    /** Decode settings every request of this manager starts from. */
    public final BitmapFactory.Options options = new BitmapFactory.Options();

    public ImageRequestManager(Context context) {
        this.context = context;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    /** The decode settings of the manager. */
    public static BitmapFactory.Options getOptions(ImageRequestManager manager) {
        return manager.options;
    }

    public ImageRequest load(String path) {
        if (path.contains("://") || path.startsWith("content:") || path.startsWith("file:")) {
            return load(Uri.parse(path));
        }
        return load(new File(path));
    }

    /** Read through the ContentResolver (content://, file://, android.resource://). */
    public ImageRequest load(final Uri uri) {
        ImageRequest.StreamLoader stream = new ImageRequest.StreamLoader() {
            @Override
            public InputStream open() throws IOException {
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new IOException("Cannot open " + uri);
                }
                return in;
            }
        };
        ImageRequest.DescriptorLoader descriptor = new ImageRequest.DescriptorLoader() {
            @Override
            public ParcelFileDescriptor open() throws IOException {
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd == null) {
                    throw new IOException("Cannot open " + uri);
                }
                return pfd;
            }
        };
        return new ImageRequest(this, uri, stream, descriptor);
    }

    public ImageRequest load(final File file) {
        ImageRequest.StreamLoader stream = new ImageRequest.StreamLoader() {
            @Override
            public InputStream open() throws IOException {
                return new FileInputStream(file);
            }
        };
        ImageRequest.DescriptorLoader descriptor = new ImageRequest.DescriptorLoader() {
            @Override
            public ParcelFileDescriptor open() throws IOException {
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        };
        return new ImageRequest(this, file, stream, descriptor);
    }

    /** Copies the manager's decode settings into a new request builder. */
    public class Applier {
        public void apply(ImageRequestBuilder builder) {
            builder.config = options.inPreferredConfig;
        }
    }
}
