/*
 * Writes a 200x100 quadrant PNG into the cache and opens ShareActivity with that path under
 * "imagesave". It then checks three things: the image view shows the picture, the share button
 * starts a chooser wrapping an image SEND whose stream decodes back to the same picture, and the
 * back button finishes the screen.
 */
package com.evronix.doubleexposure;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The share screen shows the saved picture and sends it. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void showsAndSharesTheSavedPicture() throws Exception {
        File file = TestSupport.write(TestSupport.quadrants(200, 100),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("imagesave", file.getPath());
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) a.shareImage.getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        // Point (20, 80) lies in the bottom-left quadrant (x 20 < 100, y 80 >= 50), so it must be
        // blue.
        assertEquals(Color.BLUE, shown.getPixel(20, 80));

        a.shareButton.performClick();
        // The chooser is read off the activity's started intents; the actual SEND intent is nested
        // inside it under EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap sent = BitmapFactory.decodeStream(a.getContentResolver().openInputStream(uri));
        // Blue above 240 and red below 16 accept a near-blue pixel at the same bottom-left point,
        // not only exact Color.BLUE.
        assertTrue(sent.getWidth() == 200 && Color.blue(sent.getPixel(20, 80)) > 240 && Color.red(sent.getPixel(20, 80)) < 16);

        a.backButton.performClick();
        assertTrue(a.isFinishing());
    }
}
