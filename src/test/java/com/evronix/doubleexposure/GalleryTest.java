/*
 * Covers the gallery: ViewImageActivity's grid over the pictures in the MultiplePhotoEditor folder
 * of external storage, and ImageShowActivity for a single picture. gallery() writes two quadrant
 * PNGs of different shapes and opens the grid. The static list ViewImageActivity.imagePaths maps
 * grid positions to files, and ImageShowActivity's delete shrinks it. Ad ids are static fields on
 * SplshMainActivity; one test sets them, and noAds() puts "NA" back after every test.
 */
package com.evronix.doubleexposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The gallery: ViewImageActivity's grid of saved pictures and ImageShowActivity on one of them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GalleryTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "MultiplePhotoEditor");

    @After
    public void noAds() {
        SplshMainActivity.adMobUnitId = SplshMainActivity.facebookPlacementId = SplshMainActivity.appnextPlacementId = "NA";
    }

    /** Two pictures of different sizes in the folder, the gallery opened on them. */
    private ViewImageActivity gallery() throws Exception {
        // The two pictures have different shapes, 40x20 and 20x60, so a size mix-up between cells
        // would show.
        TestSupport.write(TestSupport.quadrants(40, 20), new File(folder, "a.png"));
        TestSupport.write(TestSupport.quadrants(20, 60), new File(folder, "b.png"));
        ViewImageActivity gallery = Robolectric.buildActivity(ViewImageActivity.class).setup().get();
        // Idling lets the grid load its cells.
        TestSupport.idle();
        return gallery;
    }

    @Test
    public void gridShowsEachPictureAndBackCloses() throws Exception {
        ViewImageActivity gallery = gallery();
        assertEquals("Creation", gallery.titleText.getText().toString());
        GridView grid = gallery.findViewById(R.id.imageGrid);
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            // The expected picture is decoded from the path at the same index, so grid order must
            // follow imagePaths.
            Bitmap expected = BitmapFactory.decodeFile(ViewImageActivity.imagePaths.get(i));
            Bitmap shown = ((BitmapDrawable) ((ImageView) grid.getChildAt(i)).getDrawable()).getBitmap();
            // Each cell holds the picture at full size. Pixels 1 px and 2 px in from opposite
            // corners check red at the top left and yellow at the bottom right.
            assertEquals(expected.getWidth(), shown.getWidth());
            assertEquals(expected.getHeight(), shown.getHeight());
            assertEquals(Color.RED, shown.getPixel(1, 1));
            assertEquals(Color.YELLOW, shown.getPixel(shown.getWidth() - 2, shown.getHeight() - 2));
        }
        assertEquals(View.GONE, gallery.emptyIcon.getVisibility());
        assertEquals(View.GONE, gallery.emptyText.getVisibility());
        gallery.backButton.performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void emptyOrMissingFolderShowsOnlyEmptyNotice() throws Exception {
        // Pass 0 has no folder at all; pass 1 has an empty one.
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) {
                // mkdirs() returns true only if the folder was not already there, so opening the
                // gallery in pass 0 must not have created it.
                assertTrue(folder.mkdirs());
            }
            ViewImageActivity gallery = Robolectric.buildActivity(ViewImageActivity.class).setup().get();
            TestSupport.idle();
            GridView grid = gallery.findViewById(R.id.imageGrid);
            // No adapter is set when there is nothing to show.
            assertNull(grid.getAdapter());
            assertEquals(View.VISIBLE, gallery.emptyIcon.getVisibility());
            assertEquals(View.VISIBLE, gallery.emptyText.getVisibility());
        }
    }

    @Test
    public void onlineTapsAllOpenThePictureWithOrWithoutAdChain() throws Exception {
        SplshMainActivity.adMobUnitId = SplshMainActivity.facebookPlacementId = SplshMainActivity.appnextPlacementId = "id";
        ViewImageActivity gallery = gallery();
        GridView grid = gallery.findViewById(R.id.imageGrid);
        int adTaps = 0;
        int plainTaps = 0;
        // Whether a tap goes through the ad chain varies between taps. Taps alternate between
        // positions 0 and 1, with a cap of 200, until both kinds have been seen.
        for (int tap = 0; tap < 200 && (adTaps == 0 || plainTaps == 0); tap++) {
            int position = tap % 2;
            // Nulled each tap so that a dialog left from an earlier tap is not counted.
            gallery.loadingDialog = null;
            grid.performItemClick(grid.getChildAt(position), position, position);
            if (gallery.loadingDialog != null) {
                adTaps++;
                assertEquals("Ad Loading...", shadowOf(gallery.loadingDialog).getMessage().toString());
                // On the ad path nothing starts until the looper idles, and the dialog has closed
                // by then.
                assertNull(shadowOf(gallery).getNextStartedActivity());
                TestSupport.idle();
                assertFalse(gallery.loadingDialog.isShowing());
            } else {
                plainTaps++;
            }
            Intent next = shadowOf(gallery).getNextStartedActivity();
            assertEquals(ImageShowActivity.class.getName(), next.getComponent().getClassName());
            // Both paths pass the tapped position as "POS"; the -1 default shows up if the extra
            // is missing.
            assertEquals(position, next.getIntExtra("POS", -1));
        }
        assertTrue(adTaps > 0 && plainTaps > 0);
    }

    @Test
    public void picturePageShowsSharesDeletesAndCloses() throws Exception {
        ViewImageActivity gallery = gallery();
        GridView grid = gallery.findViewById(R.id.imageGrid);
        // Offline, the tap opens the picture at once.
        TestSupport.offline();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        ImageShowActivity show = Robolectric.buildActivity(ImageShowActivity.class, next).setup().get();
        ImageView image = show.findViewById(R.id.image);
        // The picture is set in the background, so the test polls for it.
        assertTrue(TestSupport.waitUntil(() -> image.getDrawable() != null));
        String path = ViewImageActivity.imagePaths.get(1);
        Bitmap expected = BitmapFactory.decodeFile(path);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(expected.getWidth(), shown.getWidth());
        assertEquals(expected.getHeight(), shown.getHeight());

        show.findViewById(R.id.shareBt).performClick();
        Intent chooser = shadowOf(show).getNextStartedActivity();
        // The share chooser wraps ACTION_SEND with a stream that decodes to the picture's size.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = show.getContentResolver().openInputStream(stream)) {
            Bitmap sent = BitmapFactory.decodeStream(in);
            assertEquals(expected.getWidth(), sent.getWidth());
            assertEquals(expected.getHeight(), sent.getHeight());
        }

        // A picture that no longer decodes is not shared, and the page stays.
        Files.write(new File(path).toPath(), new byte[]{1, 2, 3});
        show.findViewById(R.id.shareBt).performClick();
        assertNull(shadowOf(show).getNextStartedActivity());
        assertFalse(show.isFinishing());

        show.findViewById(R.id.deleteImage).performClick();
        // Delete removes the file, drops its path from the static list and closes the page.
        assertFalse(new File(path).exists());
        assertEquals(1, ViewImageActivity.imagePaths.size());
        assertFalse(ViewImageActivity.imagePaths.contains(path));
        assertTrue(show.isFinishing());
        TestSupport.idle();
        // After idling, the grid has redrawn with only the remaining picture.
        assertEquals(1, grid.getChildCount());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ImageShowActivity again = Robolectric.buildActivity(ImageShowActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        again.findViewById(R.id.back).performClick();
        assertTrue(again.isFinishing());
    }
}
