package com.evronix.doubleexposure;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/** MediaStore.Images.Media.getBitmap that reads the stored picture (the host's own gives a blank 100x100). */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreImages {

    /** When set, getBitmap fails as it does on a picture it cannot read. */
    public static boolean unreadable;

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        if (unreadable) {
            throw new IOException("unreadable");
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
