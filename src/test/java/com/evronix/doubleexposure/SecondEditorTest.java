/*
 * Drives StickerSecondActivity the way StickerActivity opens it: open puts a 200x200 quadrants
 * picture in the static StickerActivity.savedBitmap and builds the screen with no intent. Tests
 * pick filters, stickers, overlays and TextDialog text, then save and sample the written JPEG with
 * px and near. Saving offline goes straight to ShareActivity. With ad ids set it shows
 * loadingDialog first. text and back pass TextDialog's result back through receiveResult so the
 * editor's result handling runs as on a device.
 */
package com.evronix.doubleexposure;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import unnamed.StickerView;

/** The second editor as StickerActivity opens it: filters, stickers, overlays, text, saving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SecondEditorTest {

    static StickerSecondActivity open() {
        // Both statics carry over between tests, so each test sets the picture and clears the
        // earlier text capture.
        StickerActivity.savedBitmap = TestSupport.quadrants(200, 200);
        TextDialog.capturedBitmap = null;
        return Robolectric.buildActivity(StickerSecondActivity.class).setup().get();
    }

    /** Saves offline and returns the JPEG handed to ShareActivity. */
    static Bitmap save(StickerSecondActivity a) {
        // Offline, the save click starts ShareActivity at once with no ad step; idle first clears
        // any posted work.
        TestSupport.offline();
        TestSupport.idle();
        a.img_Save.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), i.getComponent().getClassName());
        // The "imagesave" extra holds the path of the written JPEG.
        return BitmapFactory.decodeFile(i.getStringExtra("imagesave"));
    }

    /** The pixel at the canvas centre moved by (fx, fy) of the picture's side. */
    static int px(Bitmap b, double fx, double fy) {
        // Offsets are fractions of the shorter side, so on a 360-wide, taller picture (-0.25,
        // -0.25) samples 90 px left and 90 px above the centre.
        int s = Math.min(b.getWidth(), b.getHeight());
        return b.getPixel((int) (b.getWidth() / 2 + fx * s), (int) (b.getHeight() / 2 + fy * s));
    }

    static void near(int expected, int actual) {
        // Blue, green and red must each be within 12; alpha is not compared.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(Integer.toHexString(actual), expected >> shift & 255, actual >> shift & 255, 12);
        }
    }

    /**
     * A ColorMatrixColorFilter is turned into its 20 numbers so filters can be compared by value;
     * no filter is "none".
     */
    static String matrix(ColorFilter f) {
        if (f == null) {
            return "none";
        }
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) f).getColorMatrix(m);
        return Arrays.toString(m.getArray());
    }

    @Test
    public void filtersAndBrightnessRecolourThePicture() {
        StickerSecondActivity a = open();
        assertSame(StickerActivity.savedBitmap, ((BitmapDrawable) a.previewImage.getDrawable()).getBitmap());
        a.findViewById(R.id.btn1).performClick();
        assertEquals(View.VISIBLE, a.toolPanel.getVisibility());
        assertEquals(View.VISIBLE, a.filterScroll.getVisibility());
        Set<String> seen = new HashSet<>();
        // Each of the 15 thumbnails must put its own filter on the preview, and the set shows that
        // all 15 differ, counting the unfiltered one.
        for (int n = 1; n <= 15; n++) {
            ImageView thumb = a.findViewById(a.getResources().getIdentifier("filterItem" + n, "id", a.getPackageName()));
            thumb.performClick();
            assertEquals("filterItem" + n, matrix(thumb.getColorFilter()), matrix(a.previewImage.getColorFilter()));
            seen.add(matrix(thumb.getColorFilter()));
        }
        assertEquals(15, seen.size());
        a.findViewById(R.id.filterItem8).performClick();
        // With filterItem8 the red top-left quarter is saved as grey (54, 54, 54).
        near(Color.rgb(54, 54, 54), px(save(a), -0.25, -0.25));
        // filterItem9 removes the filter, so the saved quarter is pure red again.
        a.findViewById(R.id.filterItem9).performClick();
        assertNull(a.previewImage.getColorFilter());
        near(Color.RED, px(save(a), -0.25, -0.25));
        // Brightness 40 with no filter saves the bottom-left sample as (40, 40, 255).
        a.brightnessBar.setProgress(40);
        near(Color.rgb(40, 40, 255), px(save(a), -0.25, 0.25));
    }

    @Test
    public void stickersOverlaysAndOptions() {
        StickerSecondActivity a = open();
        a.findViewById(R.id.btn2).performClick();
        assertEquals(View.VISIBLE, a.recyclerView.getVisibility());
        // A tapped sticker is added as a StickerView in edit mode; its icon's centre pixel appears
        // at the saved picture's centre, so it is placed in the middle.
        a.recyclerView.getChildAt(0).performClick();
        StickerView first = (StickerView) a.canvasLayout.getChildAt(0);
        Bitmap icon = BitmapFactory.decodeResource(a.getResources(), a.stickerArray[0]);
        assertTrue(first.bitmap.sameAs(icon) && first.inEdit);
        near(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2), px(save(a), 0, 0));
        // Adding a second sticker takes edit mode from the first; clearSelectionButton takes it
        // from all.
        a.recyclerView.getChildAt(5).performClick();
        StickerView second = (StickerView) a.canvasLayout.getChildAt(1);
        assertTrue(second.bitmap.sameAs(BitmapFactory.decodeResource(a.getResources(), a.stickerArray[5])));
        assertTrue(second.inEdit && !first.inEdit);
        a.clearSelectionButton.performClick();
        assertFalse(second.inEdit);

        a.findViewById(R.id.btn3).performClick();
        // A chosen overlay is shown at view alpha 0.5; the seek bar then sets image alpha, so
        // progress 100 gives 100 out of 255.
        a.overlayRecyclerView.getChildAt(2).performClick();
        Bitmap overlay = ((BitmapDrawable) a.overlayImageView.getDrawable()).getBitmap();
        assertTrue(overlay.sameAs(BitmapFactory.decodeResource(a.getResources(), a.overlayArray[2])));
        assertEquals(0.5f, a.overlayImageView.getAlpha(), 0);
        assertEquals(View.VISIBLE, a.overlayPanel.getVisibility());
        a.alphaSeekBar.setProgress(100);
        assertEquals(100, a.overlayImageView.getImageAlpha());

        // btn5 toggles the options panel: one click shows it and a second hides it.
        a.findViewById(R.id.btn5).performClick();
        assertEquals(View.VISIBLE, a.optionsPanel.getVisibility());
        a.findViewById(R.id.btn5).performClick();
        assertEquals(View.GONE, a.optionsPanel.getVisibility());
    }

    /** Opens TextDialog from the text tab and hands its result back to the editor. */
    static TextDialog text(StickerSecondActivity a) {
        // TextDialog is built from the intent the text tab started.
        a.findViewById(R.id.btn4).performClick();
        return Robolectric.buildActivity(TextDialog.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    static void back(StickerSecondActivity a, TextDialog d, int id) {
        d.findViewById(id).performClick();
        assertTrue(d.isFinishing());
        // Hands the dialog's result code and intent to the editor as though TextDialog had
        // returned.
        shadowOf(a).receiveResult(new Intent(a, TextDialog.class), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
    }

    @Test
    public void textDialogAddsItsPreviewAsASticker() {
        StickerSecondActivity a = open();
        // Cancel adds no sticker.
        back(a, text(a), R.id.cancelText);
        assertEquals(0, a.canvasLayout.getChildCount());

        TextDialog d = text(a);
        // The preview follows the input; empty input shows the placeholder "PRIVIEW".
        d.inputText.setText("Hi");
        assertEquals("Hi", d.previewText.getText().toString());
        d.inputText.setText("");
        assertEquals("PRIVIEW", d.previewText.getText().toString());
        d.inputText.setText("Hi");
        d.findViewById(R.id.fontTab).performClick();
        d.fontGrid.performItemClick(null, 7, 7);
        assertSame(Typeface.createFromAsset(d.getAssets(), "fontsadd/corbelb.ttf"), d.previewText.getTypeface());
        d.findViewById(R.id.colorTab).performClick();
        d.colorGrid.performItemClick(null, 14, 14);
        assertEquals(Color.RED, d.previewText.getCurrentTextColor());
        d.findViewById(R.id.backgroundTab).performClick();
        d.backgroundGrid.performItemClick(null, 3, 3);
        assertEquals(0xFF4182B6, ((ColorDrawable) d.previewContainer.getBackground()).getColor());
        d.findViewById(R.id.opacityTab).performClick();
        assertEquals(View.VISIBLE, d.opacityPanel.getVisibility());
        // Alpha is progress/255, so 51 gives 0.2; it is set back to 255 so the saved text is
        // opaque.
        d.alphaSeekBar.setProgress(51);
        assertEquals(0.2f, d.previewText.getAlpha(), 0.001);
        d.alphaSeekBar.setProgress(255);
        // The shadow tab toggles: radius 1.5 on the first click and 0 on the second.
        d.findViewById(R.id.shadowTab).performClick();
        assertEquals(1.5f, d.previewText.getShadowRadius(), 0);
        d.findViewById(R.id.shadowTab).performClick();
        assertEquals(0, d.previewText.getShadowRadius(), 0);
        back(a, d, R.id.saveText);

        StickerView sticker = (StickerView) a.canvasLayout.getChildAt(0);
        // Saving the dialog adds its capturedBitmap itself as a sticker.
        assertSame(TextDialog.capturedBitmap, sticker.bitmap);
        Bitmap jpeg = save(a);
        // The sticker view fills canvasLayout, which fills the saved captureLayout.
        float[] c = sticker.corners();
        // Four pixels inside the sticker's first corner must show the chosen background,
        // 0xFF4182B6.
        near(0xFF4182B6, jpeg.getPixel((int) c[0] + 4, (int) c[1] + 4));
        int red = 0;
        // The box between corner values 0–1 and 4–5 must hold more than 100 strongly red pixels,
        // which come from the red text.
        for (int x = (int) c[0]; x < c[4]; x++) {
            for (int y = (int) c[1]; y < c[5]; y++) {
                int p = jpeg.getPixel(x, y);
                red += Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60 ? 1 : 0;
            }
        }
        assertTrue("red text pixels " + red, red > 100);
    }

    @Test
    public void saveOpensShareAndBackDialog() throws Exception {
        StickerSecondActivity a = open();
        // Ids other than "NA" make saving go through loadingDialog before ShareActivity; finally
        // puts "NA" back for other tests.
        SplshMainActivity.adMobUnitId = SplshMainActivity.facebookPlacementId = SplshMainActivity.appnextPlacementId = "id";
        try {
            a.img_Save.performClick();
            // Nothing starts on the click itself; TestSupport.nextStarted waits for the delayed
            // start.
            assertNull(shadowOf(a).getNextStartedActivity());
            assertTrue(a.loadingDialog.isShowing());
            Intent share = TestSupport.nextStarted(a);
            assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
            assertFalse(a.loadingDialog.isShowing());
            File file = new File(share.getStringExtra("imagesave"));
            assertEquals(new File(Environment.getExternalStorageDirectory(), "MultiplePhotoEditor"), file.getParentFile());
            // Named by the date stamp, with no spaces or colons, which FAT storage refuses.
            assertTrue(file.getName(), file.getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\dMultiplePhotoEditor.jpeg"));
            Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
            // The JPEG has the same size as captureLayout, so the whole capture layout is what
            // gets written.
            assertEquals(a.captureLayout.getWidth(), jpeg.getWidth());
            assertEquals(a.captureLayout.getHeight(), jpeg.getHeight());
        } finally {
            SplshMainActivity.adMobUnitId = SplshMainActivity.facebookPlacementId = SplshMainActivity.appnextPlacementId = "NA";
        }
        TestSupport.offline();
        // Neutral goes home with CLEAR_TOP | SINGLE_TOP.
        a.img_Back.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestSupport.idle();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        a.img_Back.performClick();
        // Negative ("Yes") saves, shows "Save" and opens ShareActivity, but the editor stays open;
        // only positive finishes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals("Save", ShadowToast.getTextOfLatestToast());
        assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.isFinishing());
        a.img_Back.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(a.isFinishing());

        // Nothing can be written where a file stands in the folder's place: the user is told.
        File folder = new File(Environment.getExternalStorageDirectory(), "MultiplePhotoEditor");
        // The folder is emptied so it can be deleted and a plain file made in its place.
        for (File saved : folder.listFiles()) {
            assertTrue(saved.delete());
        }
        assertTrue(folder.delete() && folder.createNewFile());
        // With a file where the folder should be, saveImage can write nothing: it shows "Image not
        // saved" and starts no activity.
        a.saveImage();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
