/*
 * Drives CutPasteActivity under Robolectric on a picture whose EXIF tag asks for a quarter turn,
 * and checks how the activity loads, fits and shows it and what tracing and cutting produce. Each
 * test calls start(), which writes the file, points the static ImageSource.current at it, clears
 * the static CutPasteActivity.loadedBitmap and waits until the activity sets it again. trace()
 * drags a diamond over the edit view, and whitePixels() counts the outline drawn for it.
 * assertQuadrants() checks the four colour blocks after the turn, with room for JPEG loss.
 */
package com.evronix.doubleexposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

import unnamed.CutOutView;
import unnamed.ImageSource;

/** CutPasteActivity (free cut) on a 200x100 quadrant JPEG whose EXIF says "turn 90", so it shows 100x200. */
@RunWith(RobolectricTestRunner.class)
public class CutPasteActivityTest {

    @Test
    public void opensPictureTurnedByExifFittedToScreenFromMediaStoreCopy() throws Exception {
        CutPasteActivity a = start();
        assertEquals("Free Crop Image", ((TextView) a.findViewById(R.id.txt_cat_cutpaste)).getText().toString());
        Bitmap stored;
        // The copy read back through imageUri is already turned, so the 200x100 source comes back
        // 100 wide; its centre is (50, 100), and a 25 px probe lands inside each block.
        try (InputStream in = a.getContentResolver().openInputStream(a.imageUri)) {
            stored = BitmapFactory.decodeStream(in);
        }
        assertEquals(100, stored.getWidth());
        assertQuadrants(stored, 50, 100, 25);
        Bitmap shown = a.editView.getBitmap();
        // The turned picture is twice as tall as wide, so it is fitted by height: with a screen
        // height of 800 it shows at 400x800.
        assertEquals(CutPasteActivity.screenHeight, shown.getHeight());
        assertEquals(CutPasteActivity.screenHeight / 2, shown.getWidth());
        assertQuadrants(shown, shown.getWidth() / 2, shown.getHeight() / 2, shown.getWidth() / 4);
        assertEquals(a.canvasLayout, a.editView.getParent());
        // The loader's copy reaches the hidden crop view only; no second view is added.
        assertEquals(2, a.canvasLayout.getChildCount());
        assertEquals(View.GONE, a.cropView.getVisibility());
    }

    @Test
    public void showsLoaderCopyWhenMediaStoreReadFails() throws Exception {
        // The static flag makes the media-store read fail. It is cleared in finally so that it
        // cannot leak into later tests even if start() throws.
        ShadowMediaStoreImages.unreadable = true;
        CutPasteActivity a;
        try {
            a = start();
        } finally {
            ShadowMediaStoreImages.unreadable = false;
        }
        // On this path one more view than in the first test is added, holding the loader's copy.
        assertEquals(3, a.canvasLayout.getChildCount());
        Bitmap shown = a.editView.getBitmap();
        int w = CutPasteActivity.screenWidth, h = CutPasteActivity.screenHeight;
        assertEquals(w, shown.getWidth());
        // The height is computed in double and then truncated: with h = 900 it is 900 - 200 = 700.
        assertEquals((int) (h - h / 4.5), shown.getHeight());
        assertQuadrants(shown, w / 2, shown.getHeight() / 2, w / 4);
    }

    @Test
    public void tracedOutlineShowsTillToolbarTapAndCloseGoesBack() throws Exception {
        CutPasteActivity a = start();
        CutOutView v = a.editView;
        trace(v);
        // The four drag points of the diamond give four stored points.
        assertEquals(4, v.getPoints().size());
        // The picture has no pure white, so more than 100 white pixels can only come from the
        // drawn outline.
        assertTrue(whitePixels(v) > 100);
        // A tap on the toolbar layout clears both the stored points and the drawn outline.
        a.toolbarLayout.performClick();
        assertTrue(v.getPoints().isEmpty());
        assertEquals(0, whitePixels(v));
        a.findViewById(R.id.close_cutpaste).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void featherCutsTracedAreaWithSoftEdgeIntoStickerAndOpensStickerScreen() throws Exception {
        CutPasteActivity a = start();
        View feather = a.findViewById(R.id.feather_cutpaste);
        // With nothing traced, feather only shows a toast: no activity is started and this one
        // stays open.
        feather.performClick();
        assertEquals("Please select area to crop", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        trace(a.editView);
        feather.performClick();
        // The cut result is handed on through a static field, not through the intent.
        Bitmap s = CutPasteActivity.stickerBitmap;
        int half = CutPasteActivity.screenWidth / 2;
        assertEquals(half, s.getWidth());
        assertEquals(half, s.getHeight());
        // The probe offset is half/8 here because the sticker is small. With half = 200 the blocks
        // are checked 25 px around (100, 100).
        assertQuadrants(s, half / 2, half / 2, half / 8);
        // Pixels with an alpha strictly between 10 and 245 along the middle row are partly
        // transparent. At least 8 of them show the feathered edge rather than a hard cut.
        int soft = 0;
        for (int x = 0; x < half; x++) {
            int alpha = Color.alpha(s.getPixel(x, half / 2));
            soft += alpha > 10 && alpha < 245 ? 1 : 0;
        }
        assertTrue("soft edge pixels " + soft, soft >= 8);
        // The corners lie outside the diamond and must be fully transparent. half - 3 is 2 px in
        // from the last index, half - 1.
        for (int[] c : new int[][] {{2, 2}, {half - 3, 2}, {2, half - 3}, {half - 3, half - 3}}) {
            assertEquals(0, Color.alpha(s.getPixel(c[0], c[1])));
        }
        assertEquals(StickerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    private static CutPasteActivity start() throws Exception {
        // start() keeps an order: write the picture, set its tag, point ImageSource at it, null
        // the static bitmap, build, then wait.
        File f = TestSupport.write(TestSupport.quadrants(200, 100),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg"));
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        ImageSource.current = Uri.fromFile(f);
        // The bitmap is nulled before the build so that the wait below sees this run's bitmap, not
        // one left from an earlier test.
        CutPasteActivity.loadedBitmap = null;
        CutPasteActivity a = Robolectric.buildActivity(CutPasteActivity.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> CutPasteActivity.loadedBitmap != null));
        return a;
    }

    /** A diamond around the view's centre, with corners at 20% and 80% of each side. */
    private static void trace(View v) {
        // For a 400x800 view the corners are (200,160), (320,400), (200,640) and (80,400).
        int w = v.getWidth(), h = v.getHeight();
        TestSupport.drag(v, new float[] {w / 2f, h * 0.2f}, new float[] {w * 0.8f, h / 2f},
                new float[] {w / 2f, h * 0.8f}, new float[] {w * 0.2f, h / 2f});
    }

    /** White pixels of the view as drawn: the dashed outline (the picture has none). */
    private static int whitePixels(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        int n = 0;
        for (int p : px) {
            // Only exact opaque white counts; anti-aliased edge pixels of the outline do not.
            n += p == Color.WHITE ? 1 : 0;
        }
        return n;
    }

    /** Opaque blue, red, yellow, green at d up-left, up-right, down-left, down-right of (x, y): the quadrants turned 90. */
    private static void assertQuadrants(Bitmap b, int x, int y, int d) {
        int[] want = {Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN};
        for (int i = 0; i < 4; i++) {
            // Even i probes the left side (x - d) and i < 2 probes the upper side (y - d). For
            // example, i = 3 reads (x + d, y + d), which must be green.
            int got = b.getPixel(i % 2 == 0 ? x - d : x + d, i < 2 ? y - d : y + d);
            // off adds the per-channel gaps and the missing alpha. Any total under 60 passes,
            // which allows for compression noise.
            int off = Math.abs(Color.red(got) - Color.red(want[i])) + Math.abs(Color.green(got) - Color.green(want[i]))
                    + Math.abs(Color.blue(got) - Color.blue(want[i])) + 255 - Color.alpha(got);
            assertTrue(Integer.toHexString(got) + " at quadrant " + i, off < 60);
        }
    }
}
