/*
 * Each test puts a 100x100 quadrant picture in EraseActivity.resultBitmap before building
 * StickerActivity, so the first sticker view holds that bitmap. Helpers tap and drag on
 * canvasLayout and render it to read pixels. The tests then cover moving, scaling and rotating,
 * selection, alpha, reordering and deleting, adding a picture through the crop and erase screens,
 * tab toggles and highlights, flip and duplicate, the colour picker, and saving and exiting.
 */
package com.evronix.doubleexposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evronix.doubleexposure.handcrop.CropActivity;
import com.evronix.doubleexposure.handcrop.EraseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import unnamed.AlphaSliderView;
import unnamed.ColorConfirmListener;
import unnamed.ColorWheelView;
import unnamed.LightnessSliderView;
import unnamed.PositiveButtonHandler;
import unnamed.StickerView;

/** StickerActivity as EraseActivity opens it: EraseActivity.resultBitmap holds the erased picture (quadrants). */
@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own picture; each quadrant
     * is 50x50.
     */
    final Bitmap erased = TestSupport.quadrants(100, 100);
    StickerActivity a;

    @Before
    public void open() {
        // Set before the activity is built, since the tests expect the first sticker to hold this
        // very bitmap.
        EraseActivity.resultBitmap = erased;
        a = Robolectric.buildActivity(StickerActivity.class).setup().get();
    }

    /**
     * Index order follows stickerViews as the activity keeps it; tapping a sticker's reorder
     * handle changes which index is which.
     */
    StickerView sticker(int i) {
        return (StickerView) a.stickerViews.get(i);
    }

    /** The canvas pixel at the point p + (dx, dy). */
    int pixel(float[] p, float dx, float dy) {
        // Runs posted layout and redraw work first, so the render reflects the last touch or
        // click.
        TestSupport.idle();
        // Renders the whole canvas at its current size; a point outside it makes getPixel throw.
        Bitmap b = Bitmap.createBitmap(a.canvasLayout.getWidth(), a.canvasLayout.getHeight(), Bitmap.Config.ARGB_8888);
        a.canvasLayout.draw(new Canvas(b));
        return b.getPixel((int) (p[0] + dx), (int) (p[1] + dy));
    }

    /** One finger down and up at (x, y) on the canvas. */
    void tap(float x, float y) {
        // A single point gives a down and an up at the same spot with no move in between.
        TestSupport.drag(a.canvasLayout, new float[]{x, y});
        TestSupport.idle();
    }

    AlertDialog dialog() {
        // Idles first so a dialog shown from posted work exists before the latest one is fetched.
        TestSupport.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void erasedPictureDragsScalesAndRotates() {
        StickerView s = sticker(0);
        assertSame(erased, s.bitmap);
        assertTrue(s.inEdit);
        float[] m = s.centre();
        // The sticker follows the finger through both moves, so its centre ends 30 right and 20
        // down.
        TestSupport.drag(a.canvasLayout, m, new float[]{m[0] + 20, m[1] + 5}, new float[]{m[0] + 30, m[1] + 20});
        float[] c = s.centre();
        assertEquals(m[0] + 30, c[0], 0.5f);
        assertEquals(m[1] + 20, c[1], 0.5f);
        // The corner handle dragged a quarter turn clockwise and 1.25 times as far out from the centre.
        float[] k = s.corners();
        // Rotating (dx, dy) to (-dy, dx) is a quarter turn clockwise with y pointing down; e.g. a
        // handle at (c+50, c+50) ends at (c-62.5, c+62.5).
        float[] end = {c[0] - 1.25f * (k[5] - c[1]), c[1] + 1.25f * (k[4] - c[0])};
        TestSupport.drag(a.canvasLayout, new float[]{k[4], k[5]}, end);
        float[] n = s.corners();
        assertEquals(end[0], n[4], 0.5f);
        assertEquals(end[1], n[5], 0.5f);
        // The first corner follows the same map, so the whole sticker turned and scaled about its
        // centre, not just the dragged corner.
        assertEquals(c[0] - 1.25f * (k[1] - c[1]), n[0], 0.5f);
        assertEquals(c[1] + 1.25f * (k[0] - c[0]), n[1], 0.5f);
        // Red (top left) is now top right, blue (bottom left) top left.
        assertEquals(Color.RED, pixel(c, 20, -20));
        assertEquals(Color.BLUE, pixel(c, -20, -20));
    }

    @Test
    public void handlesSelectionBackgroundAndAlpha() {
        StickerView s1 = sticker(0);
        // The duplicate is added second and takes the edit state from the original.
        a.duplicateButton.performClick();
        TestSupport.idle();
        StickerView s2 = sticker(1);
        assertTrue(s2.inEdit && !s1.inEdit);
        float[] m = s2.centre();
        // Moves the copy 60 px away so it no longer covers the spot inside s1 that is tapped next.
        TestSupport.drag(a.canvasLayout, m, new float[]{m[0] + 60, m[1] + 60});
        float[] k = s1.corners();
        tap(k[0] + 15, k[1] + 15);
        assertSame(s1, a.selectedStickerView);
        assertTrue(s1.inEdit && !s2.inEdit);

        // Progress 128 sets alpha 128/255 ≈ 0.502 on the selected sticker only.
        a.alphaSeekBar.setProgress(128);
        assertEquals(128 / 255f, s1.getAlpha(), 1e-4);
        assertEquals(1f, s2.getAlpha(), 0);
        // Red at half alpha over the white background leaves green at about 255 * (1 - 0.502) ≈
        // 127.
        assertEquals(127, Color.green(pixel(k, 15, 15)), 3);

        // Tapping s1's second corner handle moves it to the end of stickerViews.
        tap(k[2], k[3]);
        assertEquals(Arrays.asList(s2, s1), a.stickerViews);
        // A tap on empty canvas leaves no sticker in edit mode.
        tap(3, 3);
        assertFalse(s1.inEdit);
        tap(k[0] + 15, k[1] + 15);
        assertTrue(s1.inEdit);
        // The first corner handle of the sticker in edit mode deletes it from the list and from
        // the layout.
        tap(k[0], k[1]);
        assertEquals(Arrays.asList(s2), a.stickerViews);
        assertNull(s1.getParent());
        // With s1 gone and s2 moved away, the background shows through at that point.
        assertEquals(Color.WHITE, pixel(k, 15, 15));
    }

    @Test
    public void addPictureGoesThroughCropAndErase() throws Exception {
        a.pickImageButton.performClick();
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // Request code 1 marks the gallery pick; the chooser wraps an image GET_CONTENT.
        assertEquals(1, pick.requestCode);
        Intent get = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        Uri uri = Uri.fromFile(TestSupport.write(TestSupport.quadrants(40, 40), new File(a.getCacheDir(), "p.png")));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // A picked picture goes to CropActivity with request code 510 and "POS" and the uri as
        // extras.
        assertEquals(510, crop.requestCode);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals("POS", crop.intent.getStringExtra("POS"));
        assertEquals(uri.toString(), crop.intent.getStringExtra("uri_img"));
        // CropActivity with "POS" answers 510, EraseActivity with "POS" 511 after setting resultBitmap.
        shadowOf(a).receiveResult(crop.intent, 510, null);
        IntentForResult erase = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1025, erase.requestCode);
        assertEquals(EraseActivity.class.getName(), erase.intent.getComponent().getClassName());
        // The source tag reaches EraseActivity through a static field, not an extra.
        assertEquals("POS", EraseActivity.sourceTag);
        Bitmap cut = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.MAGENTA);
        // The erase screen's output is read from this static when result 511 arrives.
        EraseActivity.resultBitmap = cut;
        shadowOf(a).receiveResult(erase.intent, 511, null);
        // The cut becomes a second sticker and takes the edit state.
        assertEquals(2, a.stickerViews.size());
        StickerView s = sticker(1);
        assertSame(cut, s.bitmap);
        assertTrue(s.inEdit && !sticker(0).inEdit);
        TestSupport.idle();
        assertEquals(Color.MAGENTA, pixel(s.centre(), 0, 0));

        EraseActivity.resultBitmap = null;
        // With no result bitmap, the same answer only shows a toast and adds no sticker.
        a.onActivityResult(1025, 511, null);
        assertEquals("Not Found Image", ShadowToast.getTextOfLatestToast());
        assertEquals(2, a.stickerViews.size());
    }

    /**
     * For indices 0 to 5, index k must have the tool_panel colour on both its icon filter and its
     * label, and every other index telegram_color; each filter is compared with assertEquals
     * against a fresh MULTIPLY filter.
     */
    void assertHighlighted(int k) {
        for (int i = 0; i < 6; i++) {
            int c = a.getResources().getColor(i == k ? R.color.tool_panel : R.color.telegram_color);
            assertEquals(new PorterDuffColorFilter(c, PorterDuff.Mode.MULTIPLY), a.icons[i].getColorFilter());
            assertEquals(c, a.texts[i].getCurrentTextColor());
        }
    }

    @Test
    public void stickerListTabsAndHighlights() {
        // The patterns tab opens the tool panel with the sticker list and hides the option panel.
        a.patternsTabButton.performClick();
        assertEquals(View.VISIBLE, a.toolPanel.getVisibility());
        assertEquals(View.VISIBLE, a.stickerList.getVisibility());
        assertEquals(View.GONE, a.optionPanel.getVisibility());
        // Lets the list lay out its children before child 3 is clicked.
        TestSupport.idle();
        a.stickerList.getChildAt(3).performClick();
        assertEquals(a.mStickers[3], shadowOf(a.patternPreview.getDrawable()).getCreatedFromResId());
        // A second click on the open tab hides the panel; each tab toggles it.
        a.patternsTabButton.performClick();
        assertEquals(View.GONE, a.toolPanel.getVisibility());
        a.optionsTabButton.performClick();
        assertEquals(View.VISIBLE, a.toolPanel.getVisibility());
        assertEquals(View.VISIBLE, a.optionPanel.getVisibility());
        assertEquals(View.GONE, a.stickerList.getVisibility());
        a.optionsTabButton.performClick();
        assertEquals(View.GONE, a.toolPanel.getVisibility());

        // Each action lights the icon and label at its index of icons/texts (the picker and a dialog open on the way).
        int[] actions = {R.id.add_sticker_button, R.id.btnImageicon, R.id.btnStickericon, R.id.save_button,
                R.id.back_button, R.id.color_button};
        // The order of actions must match the order of icons and texts, since click i is checked
        // against index i.
        for (int i = 0; i < actions.length; i++) {
            a.findViewById(actions[i]).performClick();
            assertHighlighted(i);
        }
    }

    @Test
    public void flipAndDuplicate() {
        float[] c = sticker(0).centre();
        assertEquals(Color.RED, pixel(c, -20, -20));
        a.flipButton.performClick();
        // Flip mirrors left to right: top left shows the green of the top right, bottom left the
        // yellow of the bottom right.
        assertEquals(Color.GREEN, pixel(c, -20, -20));
        assertEquals(Color.YELLOW, pixel(c, -20, 20));
        a.duplicateButton.performClick();
        assertEquals(2, a.stickerViews.size());
        // The duplicate shares the original's bitmap.
        assertSame(erased, sticker(1).bitmap);
        // The copy is not flipped and covers the original at this point, so red shows again.
        assertEquals(Color.RED, pixel(c, -20, -20));
    }

    @Test
    public void colourPickerHandsWheelColourToConfirmListener() {
        a.colorButton.performClick();
        AlertDialog d = dialog();
        assertTrue(d.isShowing());
        assertEquals("Choose color", shadowOf(d).getTitle());
        assertEquals("ok", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("cancel", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        LinearLayout box = (LinearLayout) shadowOf(d).getView();
        ColorWheelView wheel = (ColorWheelView) box.getChildAt(0);
        assertTrue(box.getChildAt(1) instanceof LightnessSliderView && box.getChildAt(2) instanceof AlphaSliderView);
        EditText hex = (EditText) box.getChildAt(3);
        assertEquals(View.VISIBLE, hex.getVisibility());
        // The picker starts on opaque white, shown as #AARRGGBB.
        assertEquals("#FFFFFFFF", hex.getText().toString());
        ImageView swatch = (ImageView) box.getChildAt(4).findViewById(com.flask.colorpicker.R.id.image_preview);
        // The right edge of the wheel: hue 0, full saturation.
        TestSupport.touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, wheel.getHeight() / 2f);
        assertEquals("#FFFF0000", hex.getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) swatch.getDrawable()).getColor());

        // Reaches inside the dialog's internal controller to get the positive button's Message,
        // whose obj is the handler.
        Message ok = ReflectionHelpers.getField(ReflectionHelpers.getField(d, "mAlert"), "mButtonPositiveMessage");
        PositiveButtonHandler handler = (PositiveButtonHandler) ok.obj;
        assertSame(wheel, handler.builder.colorWheel);
        final int[] got = {0};
        // A new handler on the same builder with its own listener captures the colour the confirm
        // step hands over.
        new PositiveButtonHandler(handler.builder, new ColorConfirmListener() {
            @Override
            public void onColorConfirmed(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                got[0] = selectedColor;
            }
        }).onClick(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.RED, got[0]);
        // The real button press then dismisses the dialog.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void saveAndExitDialog() {
        StickerView s = sticker(0);
        float[] k = s.corners();
        // Saving starts StickerSecondActivity and keeps the canvas render in the static
        // savedBitmap.
        a.saveButton.performClick();
        assertEquals(StickerSecondActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Bitmap saved = StickerActivity.savedBitmap;
        assertEquals(a.canvasLayout.getWidth(), saved.getWidth());
        // 10 px inside the sticker's first corner is its red quadrant.
        assertEquals(Color.RED, saved.getPixel((int) k[0] + 10, (int) k[1] + 10));
        // Saved out of edit mode: no delete handle at the corner.
        assertEquals(Color.WHITE, saved.getPixel((int) k[0] - 6, (int) k[1] - 6));

        a.backButton.performClick();
        AlertDialog d = dialog();
        assertEquals("Confirm Exit..!!!", shadowOf(d).getTitle());
        // Confirming the exit goes back to MainActivity.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home screen below comes back and the screens above it close.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());

        a.onBackPressed();
        d = dialog();
        assertEquals("Confirm Exit..!!!", shadowOf(d).getTitle());
        // Cancelling only dismisses; the earlier started intents were already taken, so nothing
        // new is started.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.onBackPressed();
        // The neutral button takes the same path as save and opens StickerSecondActivity.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.idle();
        assertEquals(StickerSecondActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
