/*
 * Robolectric tests of CropActivity, reached the way a user reaches it. openCrop clicks Mirror on
 * the offline home screen, answers the picker with a 200x100 four-colour picture, and opens the
 * crop screen with the requested ctg once cropEnabled becomes true. The tests press the ratio,
 * rotate and done buttons or drag the frame. They then check the cropped bitmap's size and corner
 * colours, which button is tinted, and which screen starts next.
 */
package com.evronix.doubleexposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The ratio crop screen, reached from the home screen's Mirror button with a picked picture. */
@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /** Home screen, Mirror, a 200x100 quadrants picture picked: the crop screen once the picture has loaded. */
    static CropActivity openCrop(String ctg) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        TestSupport.write(TestSupport.quadrants(200, 100), file);
        TestSupport.offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mirror_btn).performClick();
        // The home screen must first start the picker for a result. Returning the file Uri to it
        // makes it start the crop screen with ctg MIRROR, which is checked below.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("MIRROR", next.getStringExtra("ctg"));
        shadowOf(main).clearNextStartedActivities();
        // The same intent is reused with ctg overwritten, so PIP or a null category is reached by
        // the same path.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, next.putExtra("ctg", ctg)).setup().get();
        // The picture loads asynchronously, so clicks made before cropEnabled is true would run
        // before the picture is in place.
        assertTrue(TestSupport.waitUntil(() -> crop.cropEnabled));
        return crop;
    }

    static Bitmap cropOf(CropActivity crop, int button) {
        crop.findViewById(button).performClick();
        // The crop is read straight from the view after the click, without pressing done.
        return crop.cropImageView.getCroppedBitmap();
    }

    static void assertSize(int w, int h, Bitmap b) {
        // Comparing a single "WxH" string puts both numbers in any failure message.
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }

    @Test
    public void squareCropOpensMirrorWithFramedPixels() throws Exception {
        CropActivity crop = openCrop("MIRROR");
        crop.findViewById(R.id.square).performClick();
        crop.findViewById(R.id.done_btn).performClick();
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(MirrorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(crop.isFinishing());
        Bitmap b = CropActivity.croppedBitmap;
        // Square on a 200x100 picture keeps the full height of 100 and a frame 100 wide. The red
        // and green checks at x 10 and 90 show it spans x 50 to 150, so those points read source x
        // 60 and 140, one in each half.
        assertSize(100, 100, b);
        assertEquals(Color.RED, b.getPixel(10, 10));
        assertEquals(Color.GREEN, b.getPixel(90, 10));
        assertEquals(Color.BLUE, b.getPixel(10, 90));
        assertEquals(Color.YELLOW, b.getPixel(90, 90));
    }

    @Test
    public void ratioButtonsSetFrameAndTintTheChosenButton() throws Exception {
        CropActivity crop = openCrop("MIRROR");
        int[] ids = {R.id.fit_image, R.id.square, R.id.ratio_3_4, R.id.ratio_4_3, R.id.ratio_9_16, R.id.ratio_16_9,
                R.id.free};
        // Each fixed ratio takes the largest frame with height 100 that fits in 200x100: 3:4 gives
        // 75, 4:3 gives 133, 9:16 gives 56 and 16:9 gives 178. Free keeps the frame left by the
        // previous choice, 178x100.
        int[][] sizes = {{200, 100}, {100, 100}, {75, 100}, {133, 100}, {56, 100}, {178, 100}, {178, 100}};
        for (int i = 0; i < ids.length; i++) {
            assertSize(sizes[i][0], sizes[i][1], cropOf(crop, ids[i]));
            for (int id : ids) {
                // Every button is checked in every round. The chosen one must be tinted
                // colorAccent and all the others button_5.
                int color = crop.getColor(id == ids[i] ? R.color.colorAccent : R.color.button_5);
                assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP),
                        ((ImageView) crop.findViewById(id)).getColorFilter());
            }
        }
    }

    @Test
    public void freeFrameCornersAndEdgesDrag() throws Exception {
        CropActivity crop = openCrop("MIRROR");
        ImageView view = crop.cropImageView;
        crop.findViewById(R.id.free).performClick();
        Matrix m = view.getImageMatrix();
        // These are the bottom-right corner (200,100) and the left-edge midpoint (0,50), in bitmap
        // px, mapped to view px. s converts a distance of 1 bitmap px into view px.
        float[] p = {200, 100, 0, 50};
        m.mapPoints(p);
        float s = m.mapRadius(1);
        // Starting from the whole 200x100 picture, pulling the bottom-right corner in by 50x25
        // gives 150x75. Pulling the left edge right by 30 then gives 120x75, spanning x 30 to 150,
        // so its top-right pixel reads source x 149, in the green quadrant.
        TestSupport.drag(view, new float[]{p[0], p[1]}, new float[]{p[0] - 25 * s, p[1] - 10 * s},
                new float[]{p[0] - 50 * s, p[1] - 25 * s});
        TestSupport.drag(view, new float[]{p[2], p[3]}, new float[]{p[2] + 30 * s, p[3]});
        Bitmap b = crop.cropImageView.getCroppedBitmap();
        assertSize(120, 75, b);
        assertEquals(Color.GREEN, b.getPixel(119, 0));
    }

    @Test
    public void rotateButtonsTurnThePicture() throws Exception {
        CropActivity crop = openCrop("MIRROR");
        // A right turn makes the picture 100x200 and brings the bottom-left blue quadrant to the
        // top-left.
        Bitmap b = cropOf(crop, R.id.rotate_right);
        assertSize(100, 200, b);
        assertEquals(Color.BLUE, b.getPixel(0, 0));
        // The first left turn undoes the right turn. The second turns the picture left, which
        // brings the top-right green quadrant to the top-left.
        cropOf(crop, R.id.rotate_left);
        b = cropOf(crop, R.id.rotate_left);
        assertSize(100, 200, b);
        assertEquals(Color.GREEN, b.getPixel(0, 0));
    }

    @Test
    public void pipCategoryOpensPipAndOthersStay() throws Exception {
        CropActivity crop = openCrop("PIP");
        // With ctg PIP, done opens PIpActivity. With no ctg, done starts nothing.
        crop.findViewById(R.id.done_btn).performClick();
        assertEquals(PIpActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        crop = openCrop(null);
        crop.findViewById(R.id.done_btn).performClick();
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    @Test
    public void noUriShowsNullAndBackCloses() {
        CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                new Intent().putExtra("ctg", "MIRROR")).setup().get();
        // Without a uri_img extra the screen toasts "Null". Done then starts nothing, while back
        // still finishes the screen.
        assertEquals("Null", ShadowToast.getTextOfLatestToast());
        crop.findViewById(R.id.done_btn).performClick();
        assertNull(shadowOf(crop).getNextStartedActivity());
        crop.findViewById(R.id.back_btn).performClick();
        assertTrue(crop.isFinishing());
    }
}
