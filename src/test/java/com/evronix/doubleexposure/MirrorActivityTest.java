/*
 * Drives the mirror screen under Robolectric, starting it the way the app does: openMirror takes a
 * square crop on the crop screen, presses done and builds MirrorActivity from the intent that
 * screen started. Every tile therefore shows the static CropActivity.croppedBitmap. The tests
 * click effects and check which panel is visible and how each tile is flipped. They also save and
 * check the JPEG and the share intent, try each back-dialog button, and open the screen with no
 * crop.
 */
package com.evronix.doubleexposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The mirror screen, opened by the crop screen's done button after a square crop. */
@RunWith(RobolectricTestRunner.class)
public class MirrorActivityTest {

    /**
     * Depends on CropActivityTest.openCrop("MIRROR"); setup() runs the mirror screen through
     * create, start and resume, so its views are laid out before any click.
     */
    static MirrorActivity openMirror() throws Exception {
        CropActivity crop = CropActivityTest.openCrop("MIRROR");
        crop.findViewById(R.id.square).performClick();
        crop.findViewById(R.id.done_btn).performClick();
        return Robolectric.buildActivity(MirrorActivity.class, shadowOf(crop).getNextStartedActivity()).setup().get();
    }

    /**
     * Effects are picked by position in effectList, so index i here matches index i of the
     * expected table below.
     */
    static void effect(MirrorActivity m, int i) {
        m.effectList.getChildAt(i).performClick();
    }

    @Test
    public void tilesShowTheCropAndEffectsFlipTiles() throws Exception {
        MirrorActivity m = openMirror();
        // Order matters: index 0 is the menu preview, 1–2 belong to the horizontal panel, 3–4 to
        // the vertical one and 5–8 to the quad one, as the from table assumes.
        ImageView[] tiles = {m.previewImage, m.mirrorLeft, m.mirrorRight, m.mirrorTop, m.mirrorBottom, m.quadTopLeft,
                m.quadTopRight, m.quadBottomLeft, m.quadBottomRight};
        for (ImageView tile : tiles) {
            assertSame(CropActivity.croppedBitmap, ((BitmapDrawable) tile.getDrawable()).getBitmap());
        }
        // Per effect: the panel shown (menu, horizontal, vertical, quad), then the sign of scaleX, scaleY per tile.
        String[] expected = {"m", "h++-+", "v+++-", "v+-++", "h-+++", "h++++", "q++-++---", "q-+++--+-", "q--+--+++",
                "q-+++-+++", "q++-+-+++", "q-+++++-+"};
        View[] panels = {m.menuPanel, m.horizontalPanel, m.verticalPanel, m.quadPanel};
        // Tiles of panel p run from from[p] up to but not including from[p + 1]; the trailing 9
        // closes the quad range 5–8.
        int[] from = {0, 1, 3, 5, 9}; // each panel's first tile (the menu panel's is never flipped)
        // Effects 6 and 11 are clicked again after 11, and must still give their own row, so an
        // effect's flips do not depend on what was shown before it.
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 6, 11}) {
            effect(m, i);
            String shown = "";
            for (int p = 0; p < 4; p++) {
                if (panels[p].getVisibility() == View.VISIBLE) {
                    shown += "mhvq".charAt(p);
                    // For the menu panel (p == 0) the p > 0 test stops the loop at once, so only
                    // "m" is added. For effect 1 the horizontal panel gives "h", then "++" for the
                    // left tile and "-+" for the right one: "h++-+".
                    for (int t = from[p]; p > 0 && t < from[p + 1]; t++) {
                        shown += (tiles[t].getScaleX() < 0 ? "-" : "+") + (tiles[t].getScaleY() < 0 ? "-" : "+");
                    }
                }
            }
            assertEquals("effect " + i, expected[i], shown);
        }
    }

    @Test
    public void saveWritesMirroredJpegAndOpensShare() throws Exception {
        MirrorActivity m = openMirror();
        // Effect 1 mirrors the right tile horizontally, so a row reads red, green, green, red
        // across the four quarter points checked below.
        effect(m, 1);
        File dir = new File(Environment.getExternalStorageDirectory(), "MultiplePhotoEditor");
        // delete() succeeds only if the folder exists and is empty, so this also shows that saving
        // creates it again.
        assertTrue(dir.delete()); // made by the home screen, and again by saving
        m.saveButton.performClick();
        Intent share = shadowOf(m).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("imagesave"));
        assertEquals(dir, saved.getParentFile());
        Bitmap b = BitmapFactory.decodeFile(saved.getPath());
        int w = b.getWidth();
        int y = b.getHeight() / 4;
        // The saved picture has the width of captureArea, so the whole capture area is what gets
        // written.
        assertEquals(m.captureArea.getWidth(), w);
        int[] xs = {w / 8, 3 * w / 8, 5 * w / 8, 7 * w / 8};
        int[] colors = {Color.RED, Color.GREEN, Color.GREEN, Color.RED};
        for (int i = 0; i < 4; i++) {
            int c = b.getPixel(xs[i], y);
            // Each channel may be off by up to 30 to allow for JPEG loss; the hex colour is the
            // failure message.
            assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - Color.red(colors[i])) < 30
                    && Math.abs(Color.green(c) - Color.green(colors[i])) < 30 && Color.blue(c) < 30);
        }
        assertTrue(m.isFinishing());
    }

    @Test
    public void backDialogNoExitAndYes() throws Exception {
        MirrorActivity m = openMirror();
        // Button i leads to opened[i]: negative starts nothing, neutral goes home with CLEAR_TOP |
        // SINGLE_TOP, and positive opens ShareActivity and finishes the screen. The finishing one
        // is last so that the earlier rounds still have a live screen.
        int[] buttons = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE};
        String[] opened = {null, ".MainActivity", ".ShareActivity"};
        for (int i = 0; i < 3; i++) {
            m.backButton.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(buttons[i]).performClick();
            // Runs work posted by the click before the started intent is read.
            TestSupport.idle();
            Intent started = shadowOf(m).getNextStartedActivity();
            assertEquals(opened[i], started == null ? null : started.getComponent().getShortClassName());
            assertEquals(i == 1 ? Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP : 0, started == null ? 0 : started.getFlags());
            assertEquals(i == 2, m.isFinishing());
            assertTrue(!dialog.isShowing());
        }
    }

    @Test
    public void noCropShowsNULL() {
        // Reset here because the crop is a static field that earlier tests leave set.
        CropActivity.croppedBitmap = null;
        // An empty intent, with no crop screen before it, so the screen starts with nothing to
        // show.
        MirrorActivity m = Robolectric.buildActivity(MirrorActivity.class, new Intent()).setup().get();
        assertEquals("NULL", ShadowToast.getTextOfLatestToast());
        assertNull(m.previewImage.getDrawable());
    }
}
