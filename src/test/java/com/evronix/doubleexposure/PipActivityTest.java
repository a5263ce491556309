package com.evronix.doubleexposure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/** Picture in picture, opened from the home screen's PIP button with a picked 200x200 quadrants picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PipActivityTest {

    /** The home screen's PIP pick answered with data (null: no picture); returns the intent it starts. */
    private Intent picked(Uri data) throws Exception {
        TestSupport.offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pip_btn).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(data));
        Intent next = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clearNextStartedActivities();
        return next;
    }

    private PIpActivity open() throws Exception {
        File picture = TestSupport.write(TestSupport.quadrants(200, 200),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png"));
        return Robolectric.buildActivity(PIpActivity.class, picked(Uri.fromFile(picture))).setup().get();
    }

    private static int pixel(ImageView view, int x, int y) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y);
    }

    @Test
    public void photoShowsUnderFrameWithMaskedBlurredCopyAndIconsChangeFrame() throws Exception {
        PIpActivity pip = open();
        assertEquals(360, pip.canvasLayout.getWidth());
        // Mask 0 is an opaque disc (radius 101 px at 360 px) on clear ground: the disc clears the photo.
        Bitmap blend = PIpActivity.blendedBitmap;
        assertEquals(Color.RED, blend.getPixel(10, 10));
        assertEquals(0, Color.alpha(blend.getPixel(180, 180)));
        assertEquals(0, Color.alpha(blend.getPixel(180, 90)));
        // effectView: the blurred copy; the hole's edge is soft and the red/green edge is spread
        // over about 40 px (radius 10 at sampling 2 = 20 px each side).
        ImageView effect = PIpActivity.effectView;
        assertEquals(Color.RED, pixel(effect, 10, 10));
        assertEquals(0, Color.alpha(pixel(effect, 180, 180)));
        assertTrue(Color.alpha(pixel(effect, 180, 90)) > 0);
        int mixed = 0;
        for (int x = 0; x < 360; x++) {
            int p = pixel(effect, x, 10);
            if (Color.red(p) > 10 && Color.green(p) > 10) {
                mixed++;
            }
        }
        assertTrue("blurred edge " + mixed, mixed > 30 && mixed < 45);
        // Frame 0 (a ring) on top; the sharp photo under it shows through the hole.
        assertEquals(255, Color.alpha(pixel(PIpActivity.overlayView, 90, 90)));
        assertEquals(18, pip.filterList.getChildCount());

        // Icon 1 is the heart: its frame has no ring there and its mask clears the lobe.
        pip.filterList.getChildAt(1).performClick();
        assertEquals(1, pip.selectedIndex);
        assertEquals(0, Color.alpha(pixel(PIpActivity.overlayView, 90, 90)));
        assertEquals(0, Color.alpha(PIpActivity.blendedBitmap.getPixel(90, 90)));
        assertEquals(Color.RED, PIpActivity.blendedBitmap.getPixel(10, 10));
    }

    private static void send(View view, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static float[] values(ImageView view) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        return v;
    }

    @Test
    public void oneFingerDragsTwoFingersZoomAndRotate() throws Exception {
        PIpActivity pip = open();
        View canvas = pip.canvasLayout;
        // centerCrop of the 200 px picture in the 360 px canvas: scale 1.8.
        assertArrayEquals(new float[]{1.8f, 0, 0, 0, 1.8f, 0, 0, 0, 1}, values(PIpActivity.baseView), 1e-3f);
        TestSupport.drag(canvas, new float[]{100, 100}, new float[]{120, 120}, new float[]{130, 150});
        assertArrayEquals(new float[]{1.8f, 0, 30, 0, 1.8f, 50, 0, 0, 1}, values(PIpActivity.baseView), 1e-3f);

        pip = open();
        canvas = pip.canvasLayout;
        int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        send(canvas, MotionEvent.ACTION_DOWN, 230, 180);
        send(canvas, MotionEvent.ACTION_POINTER_DOWN | pointer1, 230, 180, 130, 180);
        // Spacing 100 -> 200 scales by 2 around (180,180); the angle turns by 90 degrees, around
        // the matrix's translation plus half the view times the scale: (468,468).
        send(canvas, MotionEvent.ACTION_MOVE, 180, 280, 180, 80);
        float[] zoomed = {0, -3.6f, 1116, 3.6f, 0, -180, 0, 0, 1};
        assertArrayEquals(zoomed, values(PIpActivity.baseView), 1e-2f);
        // Lifting one finger ends the gesture: the other finger's moves leave the matrix alone.
        send(canvas, MotionEvent.ACTION_POINTER_UP | pointer1, 180, 280, 180, 80);
        send(canvas, MotionEvent.ACTION_MOVE, 100, 100);
        send(canvas, MotionEvent.ACTION_UP, 100, 100);
        assertArrayEquals(zoomed, values(PIpActivity.baseView), 1e-2f);
    }

    /** Asserts pip opened ShareActivity with a JPEG of the canvas in MultiplePhotoEditor and finished. */
    private static void assertSaved(PIpActivity pip) {
        Intent next = shadowOf(pip).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        File file = new File(next.getStringExtra("imagesave"));
        assertEquals("MultiplePhotoEditor", file.getParentFile().getName());
        assertTrue(file.getName(), file.getName().matches("[-_\\d]+MultiplePhotoEditor.jpeg"));
        assertTrue(pip.isFinishing());
        Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
        assertEquals(360, jpeg.getWidth());
        // Sharp photo in the hole (red | green at x 180), blurred outside, the ring between.
        assertNear(Color.RED, jpeg.getPixel(170, 160));
        assertNear(Color.GREEN, jpeg.getPixel(190, 160));
        assertNear(Color.rgb(128, 128, 0), jpeg.getPixel(180, 10));
        assertNear(Color.RED, jpeg.getPixel(10, 10));
        assertNear(Color.rgb(229, 57, 57), jpeg.getPixel(180, 60));
    }

    private static void assertNear(int want, int got) {
        for (int shift = 0; shift < 24; shift += 8) {
            int d = Math.abs((want >> shift & 255) - (got >> shift & 255));
            assertTrue(Integer.toHexString(got) + " is not near " + Integer.toHexString(want), d < 40);
        }
    }

    @Test
    public void saveWritesJpegAndOpensShare() throws Exception {
        PIpActivity pip = open();
        // Made by the home screen; saving makes it again when it has gone.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MultiplePhotoEditor").delete());
        pip.saveButton.performClick();
        assertEquals("Save", ShadowToast.getTextOfLatestToast());
        assertSaved(pip);
    }

    @Test
    public void backAsksExitNoOrYes() throws Exception {
        PIpActivity pip = open();
        pip.backButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "No"
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(pip).getNextStartedActivity());

        pip.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestSupport.idle();
        Intent home = shadowOf(pip).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());

        pip.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Yes"
        TestSupport.idle();
        assertSaved(pip);
    }

    @Test
    public void exifTurnedAndContentPicturesShow() throws Exception {
        File picture = TestSupport.write(TestSupport.quadrants(200, 100),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg"));
        ExifInterface exif = new ExifInterface(picture.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Robolectric.buildActivity(PIpActivity.class, picked(Uri.fromFile(picture))).setup();
        assertEquals(100, PIpActivity.photoBitmap.getWidth());

        // A gallery pick is a content URI, read through the content resolver (no EXIF turn).
        Uri content = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(content, new FileInputStream(picture));
        PIpActivity pip = Robolectric.buildActivity(PIpActivity.class, picked(content)).setup().get();
        assertEquals(200, PIpActivity.photoBitmap.getWidth());
        assertEquals(360, pip.canvasLayout.getWidth());
    }

    @Test
    public void noPictureToastsNull() throws Exception {
        Intent intent = picked(null);
        // The toast shows; onCreate then reads imageUri.toString() and stops (left as the code is).
        assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(PIpActivity.class, intent).setup());
        assertEquals("Null", ShadowToast.getTextOfLatestToast());
    }
}
