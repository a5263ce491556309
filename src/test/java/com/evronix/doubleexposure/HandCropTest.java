/*
 * Drives the hand-crop CropActivity from a picture URI in the "uri_img" extra, with an optional
 * "POS" extra. crop() writes a quadrant PNG to the cache and builds the activity. trace() drags a
 * box on its DrawView, whose points are a static list that save and reset are checked to clear.
 * Save shows a feathered preview and writes profile.jpg into temp_image. It then starts
 * EraseActivity for a result or, with "POS", finishes with a result code.
 */
package com.evronix.doubleexposure;

import android.content.Context;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evronix.doubleexposure.handcrop.CropActivity;
import com.evronix.doubleexposure.handcrop.EraseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.DrawView;

/** Hand crop: a 400x300 picture fits the 320x470 screen at 291x218 (shrunk by 10% steps). */
@RunWith(RobolectricTestRunner.class)
public class HandCropTest {

    static CropActivity crop(String pos, int w, int h) throws Exception {
        File f = TestSupport.write(TestSupport.quadrants(w, h), new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png"));
        return Robolectric.buildActivity(CropActivity.class, new Intent()
                .putExtra("uri_img", Uri.fromFile(f).toString()).putExtra("POS", pos)).setup().get();
    }

    /** Traces the box 110,75 - 200,135 (centre 155,105 in the green quadrant). */
    static void trace(CropActivity a) {
        TestSupport.drag(a.drawView, new float[]{110, 75}, new float[]{200, 75}, new float[]{200, 135}, new float[]{110, 135});
    }

    @Test
    public void saveShowsFeatheredCutOutWritesTrimmedProfileAndOpensErase() throws Exception {
        CropActivity a = crop(null, 400, 300);
        // Three 10% shrinks: 400 becomes 360, 324 and then 291.6, shown as 291; 300 becomes 270,
        // 243 and then 218.7, shown as 218.
        assertEquals(291, a.canvasLayout.getWidth());
        assertEquals(218, a.canvasLayout.getHeight());
        trace(a);
        a.saveButton.performClick();
        assertEquals(View.VISIBLE, a.maskLayout.getVisibility());
        Bitmap preview = ((BitmapDrawable) a.previewView.getDrawable()).getBitmap();
        // The preview is green and opaque at the box centre, and clear at (20, 105), far outside
        // the box.
        assertGreen(preview.getPixel(155, 105));
        assertEquals(0, Color.alpha(preview.getPixel(20, 105)));
        IntentForResult[] next = new IntentForResult[1];
        // A one-slot array holds the result, because the lambda can only capture effectively final
        // locals.
        assertTrue(TestSupport.waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivityForResult()) != null));
        assertEquals(EraseActivity.class.getName(), next[0].intent.getComponent().getClassName());
        assertEquals(1025, next[0].requestCode);
        assertEquals("NO", EraseActivity.sourceTag);
        // Cleared so that later checks in this test start from an empty queue.
        shadowOf(a).clearNextStartedActivities();

        // Trimmed to the blurred box alone: symmetric margins, the box centre in the middle.
        Bitmap p = BitmapFactory.decodeFile(new File(a.getDir("temp_image", Context.MODE_PRIVATE), "profile.jpg").getPath());
        int w = p.getWidth(), h = p.getHeight();
        // The box is 90x60. The trimmed picture adds a blurred margin around it, so the bounds are
        // kept loose.
        assertTrue(w + "x" + h, w > 90 && w < 230 && h > 60 && h < 200);
        assertGreen(p.getPixel(w / 2, h / 2));
        // (w - 90) / 2 is the box's left edge when the box is centred. With w = 130 that is x =
        // 20, and a partial alpha there shows the feather.
        int edge = Color.alpha(p.getPixel((w - 90) / 2, h / 2));
        assertTrue("feather " + edge, edge > 60 && edge < 200);
        assertTrue(DrawView.points.isEmpty());

        a.findViewById(R.id.action_button).performClick();
        // The action button hides the mask layout again.
        assertEquals(View.GONE, a.maskLayout.getVisibility());

        CropActivity pos = crop("POS", 400, 300);
        trace(pos);
        pos.saveButton.performClick();
        assertTrue(TestSupport.waitUntil(pos::isFinishing));
        // With "POS", save finishes with result 510 and starts nothing.
        assertEquals(510, shadowOf(pos).getResultCode());
        assertNull(shadowOf(pos).getNextStartedActivity());
    }

    @Test
    public void resetClearsOutlineSoSaveOnlyShowsSnackbar() throws Exception {
        CropActivity a = crop(null, 400, 300);
        trace(a);
        a.findViewById(R.id.cancel_lay).performClick();
        assertSelected(a, a.resetIcon, a.resetText);
        assertTrue(DrawView.points.isEmpty());
        // With the outline cleared, save only shows the snackbar. After 1000 ms the activity is
        // still open and has started nothing.
        a.saveButton.performClick();
        TextView bar = a.findViewById(R.id.snackbar_text);
        assertEquals("Please Crop it", bar.getText().toString());
        TestSupport.idleFor(1000);
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void rotateButtonsTurnPictureAQuarterAndHighlightThemselves() throws Exception {
        CropActivity a = crop(null, 100, 80);
        // Grown by 10% steps while below 299 wide and 270 high.
        int[] grid = {a.image.getWidth(), a.image.getHeight()};
        assertArrayEquals(new int[]{309, 242}, grid);
        int[] tl = {Color.GREEN, Color.RED, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            a.findViewById(i == 0 ? R.id.left_lay : R.id.right_lay).performClick();
            assertSelected(a, i == 0 ? a.leftRotateIcon : a.rightRotateIcon, i == 0 ? a.leftRotateText : a.rightRotateText);
            TestSupport.idle();
            // The width alternates: 242 after the left turn, 309 after the first right turn, and
            // 242 after the second.
            int w = i == 1 ? 309 : 242;
            assertEquals(w, a.canvasLayout.getWidth());
            // A turn replaces the canvas child rather than adding a second one.
            assertEquals(1, a.canvasLayout.getChildCount());
            // The drawing bitmap's height is the other side: 551 - 242 = 309, and 551 - 309 = 242.
            assertEquals(551 - w, a.drawView.bitmap.getHeight());
            assertEquals(tl[i], a.drawView.bitmap.getPixel(3, 3));
        }
    }

    static void assertGreen(int pixel) {
        // Pure green in RGB, with alpha above 150 so that feathered pixels still pass.
        assertTrue(Integer.toHexString(pixel), (pixel & 0xFFFFFF) == 0xFF00 && Color.alpha(pixel) > 150);
    }

    static void assertSelected(CropActivity a, ImageView icon, TextView text) {
        int on = a.getResources().getColor(R.color.button_selected), off = a.getResources().getColor(R.color.button_default_color);
        ImageView[] icons = {a.leftRotateIcon, a.resetIcon, a.rightRotateIcon};
        TextView[] texts = {a.leftRotateText, a.resetText, a.rightRotateText};
        for (int i = 0; i < 3; i++) {
            // Only the given icon and text carry the selected colour; the other two carry the
            // default colour.
            int c = icons[i] == icon ? on : off;
            assertEquals(new PorterDuffColorFilter(c, PorterDuff.Mode.SRC_ATOP), icons[i].getColorFilter());
            assertEquals(texts[i] == text ? on : off, texts[i].getCurrentTextColor());
        }
    }

    @Test
    public void noPictureNamedShowsToastAndClosesUnreadableCloses() throws Exception {
        // With no "uri_img" extra, the activity toasts and closes.
        CropActivity a = Robolectric.buildActivity(CropActivity.class, new Intent()).setup().get();
        assertEquals("Null ...", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        File junk = new File(a.getCacheDir(), "junk.png");
        Files.write(junk.toPath(), new byte[]{1, 2, 3});
        // An unreadable file and a missing file both close the activity.
        for (File f : new File[]{junk, new File(a.getCacheDir(), "none.png")}) {
            assertTrue(Robolectric.buildActivity(CropActivity.class, new Intent()
                    .putExtra("uri_img", Uri.fromFile(f).toString())).setup().get().isFinishing());
        }
    }
}
