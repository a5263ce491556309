/*
 * Exercises the tools of EraseActivity on the profile picture that hand crop leaves in the private
 * temp_image folder. open() writes a 200x160 quadrant picture there under a .png name, renames it
 * to profile.jpg, sets the static sourceTag, builds the activity, and then takes the static
 * editView; every check reads the view's working bitmap. tool() taps a tool and checks the
 * highlight colours, which panel shows and the view's mode number. two() builds two-finger events
 * for pinch zoom, and waitDialog() waits for the latest dialog to close after background work.
 */
package com.evronix.doubleexposure;

import android.content.Context;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evronix.doubleexposure.handcrop.EditActivity;
import com.evronix.doubleexposure.handcrop.EraseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.EraseView;

/**
 * The erase screen on profile.jpg as hand crop writes it (a 200x160 PNG), fitted to the 320x350 canvas
 * at 320x256. The brush starts 200 px above the finger with an 18 px radius.
 */
@RunWith(RobolectricTestRunner.class)
public class EraseTest {
    EraseActivity a;
    EraseView v;

    @Before
    public void open() throws Exception {
        // The data is written under a .png name and renamed afterwards, so the activity finds
        // profile.jpg holding PNG data, as hand crop leaves it.
        TestSupport.write(TestSupport.quadrants(200, 160),
                new File(RuntimeEnvironment.getApplication().getDir("temp_image", Context.MODE_PRIVATE), "profile.jpg.png"))
                .renameTo(new File(RuntimeEnvironment.getApplication().getDir("temp_image", Context.MODE_PRIVATE), "profile.jpg"));
        // sourceTag is static and must be set before the build. "NO" makes save open the sticker
        // screen; "POS" is used later to get a result code instead.
        EraseActivity.sourceTag = "NO";
        a = Robolectric.buildActivity(EraseActivity.class, new Intent()).setup().get();
        // Idling lets the picture finish loading before the static view is read.
        TestSupport.idle();
        v = EraseActivity.editView;
    }

    int alpha(int x, int y) {
        // An alpha of 0 means erased and 255 means intact.
        return Color.alpha(v.working.getPixel(x, y));
    }

    void tool(View tool, ImageView icon, TextView label, View panel, int mode) {
        tool.performClick();
        int white = a.getResources().getColor(R.color.White);
        // The chosen icon gets a white SRC_ATOP filter. The other icon of the erase and brush pair
        // gets tint_blue; for any tool other than erase, that other icon is eraseIcon.
        assertEquals(new PorterDuffColorFilter(white, PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
        assertEquals(white, label.getCurrentTextColor());
        assertEquals(new PorterDuffColorFilter(a.getResources().getColor(R.color.tint_blue), PorterDuff.Mode.SRC_ATOP),
                (icon == a.eraseIcon ? a.brushIcon : a.eraseIcon).getColorFilter());
        if (panel != null) {
            assertEquals(View.VISIBLE, panel.getVisibility());
        }
        // When panel is null or the eraser panel, the brush panel must be gone.
        assertEquals(View.GONE, (panel == a.brushPanel ? a.eraserPanel : a.brushPanel).getVisibility());
        // Modes seen here: 0 for erase and zoom, 1 for brush, 2 for restore, 4 for overlay.
        assertEquals(mode, v.mode);
    }

    static MotionEvent two(int action, float apart) {
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            // The pointers sit at (100, 100) and (100 + apart, 100).
            c[i].x = 100 + i * apart;
            c[i].y = 100;
        }
        // Two pointers, with x and y precision 1 and no meta state, buttons or flags.
        return MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    void waitDialog() throws Exception {
        assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void brushErasesRestoreBringsBackApplyKeepsResetUndoes() throws Exception {
        // 200x160 fitted to a 320 width is a 1.6 scale, which gives a height of 256.
        assertEquals(320, v.working.getWidth());
        assertEquals(256, v.working.getHeight());
        tool(a.brushTool, a.brushIcon, a.brushLabel, a.brushPanel, 1);
        // The brush sits 200 px above the finger, so a drag along y 260 erases row 60 from x 40 to
        // 120. (80, 85) is 25 px below that row, beyond the 18 px radius, so it stays red.
        TestSupport.drag(v, new float[]{40, 260}, new float[]{120, 260});
        assertEquals(0, alpha(80, 60));
        assertEquals(Color.RED, v.working.getPixel(80, 85));
        // Size bar 40, offset bar 300 (offset 0): a tap erases 40 px around the finger.
        a.sizeSeek.setProgress(40);
        a.brushSeek.setProgress(300);
        // A tap at (250, 200) clears (285, 200), 35 px away, but not (295, 200), 45 px away.
        TestSupport.touch(v, MotionEvent.ACTION_DOWN, 250, 200);
        assertEquals(0, alpha(285, 200));
        assertEquals(Color.YELLOW, v.working.getPixel(295, 200));

        tool(a.restoreTool, a.restoreIcon, a.restoreLabel, a.eraserPanel, 2);
        // The offset is still 0. Restoring around x 40 to 50 on row 60 brings back (60, 60), 10 px
        // off, while (110, 60), 60 px off, stays erased.
        TestSupport.drag(v, new float[]{40, 60}, new float[]{50, 60});
        assertEquals(Color.RED, v.working.getPixel(60, 60));
        assertEquals(0, alpha(110, 60));

        a.applyTool.performClick();
        waitDialog();
        // After apply, a restore tap on the hole leaves it empty, so applied erasures become the
        // new base.
        TestSupport.touch(v, MotionEvent.ACTION_DOWN, 110, 60);
        assertEquals(0, alpha(110, 60));

        a.resetTool.performClick();
        waitDialog();
        // Reset brings back both holes, including the one that was applied.
        assertEquals(Color.RED, v.working.getPixel(110, 60));
        assertEquals(Color.YELLOW, v.working.getPixel(285, 200));
    }

    @Test
    public void zoomToolPansCanvasOverlayShowsPictureFaintBehindHoles() throws Exception {
        tool(a.eraseTool, a.eraseIcon, a.eraseLabel, null, 0);
        // In erase mode the view does not consume the touch, so it reaches the canvas layout.
        assertFalse(TestSupport.touch(v, MotionEvent.ACTION_DOWN, 80, 260));
        // A drag of 30 by 20 pans the canvas by exactly that amount.
        TestSupport.drag(a.canvasLayout, new float[]{100, 100}, new float[]{130, 120});
        assertEquals(30, a.canvasLayout.getTranslationX(), 0.01);
        assertEquals(20, a.canvasLayout.getTranslationY(), 0.01);
        // Panning erases nothing.
        assertEquals(255, alpha(80, 60));
        // A second finger 50 px off the first, then moved 100 px off: the canvas zooms 2x.
        TestSupport.touch(a.canvasLayout, MotionEvent.ACTION_DOWN, 100, 100);
        // ACTION_POINTER_DOWN with pointer index 1 shifted into the index bits.
        a.canvasLayout.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50));
        // The gap between fingers grows from 50 to 100 px, so the scale becomes 100 / 50 = 2.
        a.canvasLayout.dispatchTouchEvent(two(MotionEvent.ACTION_MOVE, 100));
        assertEquals(2, a.canvasLayout.getScaleX(), 0.01);
        assertEquals(2, a.canvasLayout.getScaleY(), 0.01);

        tool(a.overlayTool, a.overlayIcon, a.overlayLabel, a.brushPanel, 4);
        assertEquals(View.VISIBLE, EraseActivity.overlayView.getVisibility());
        // An opacity of 60 shows up as alpha 153 below, since 60% of 255 is 153.
        a.opacitySeek.setProgress(60);
        TestSupport.idle();
        TestSupport.drag(v, new float[]{40, 260}, new float[]{120, 260});
        Bitmap shot = Bitmap.createBitmap(320, 256, Bitmap.Config.ARGB_8888);
        a.canvasLayout.draw(new Canvas(shot));
        int hole = shot.getPixel(80, 60);
        // The hole shows red at about alpha 153, with a tolerance of 4, drawn behind the erased
        // area. Intact pixels at (80, 90) stay opaque red.
        assertTrue(Integer.toHexString(hole), Math.abs(Color.alpha(hole) - 153) < 4 && (hole & 0xFFFFFF) == 0xFF0000);
        assertEquals(Color.RED, shot.getPixel(80, 90));
    }

    @Test
    public void nextSavesResultOpensStickerOnlineAndOfflineOrReturns511() throws Exception {
        a.brushTool.performClick();
        TestSupport.drag(v, new float[]{40, 260}, new float[]{120, 260});
        // Non-"NA" ids turn the ad path on. The finally block restores "NA" because the fields are
        // static.
        SplshMainActivity.facebookPlacementId = SplshMainActivity.adMobUnitId = SplshMainActivity.appnextPlacementId = "x";
        try {
            // The first pass runs online and the second runs offline.
            for (int online = 1; online >= 0; online--) {
                // Clearing the result each pass makes the later check read the bitmap from the
                // last save.
                EraseActivity.resultBitmap = null;
                a.saveButton.performClick();
                if (online == 1) {
                    assertTrue(TestSupport.waitUntil(() -> a.adDialog != null));
                    assertEquals("Ad Loading...", shadowOf(a.adDialog).getMessage().toString());
                } else {
                    TestSupport.offline();
                }
                // Both paths end on the sticker screen with the ad dialog closed.
                assertEquals(StickerActivity.class.getName(), TestSupport.nextStarted(a).getComponent().getClassName());
                assertFalse(a.adDialog.isShowing());
            }
        } finally {
            SplshMainActivity.facebookPlacementId = SplshMainActivity.adMobUnitId = SplshMainActivity.appnextPlacementId = "NA";
        }
        Bitmap r = EraseActivity.resultBitmap;
        // The result keeps the brush hole and the blue bottom-left block.
        assertEquals(0, Color.alpha(r.getPixel(80, 60)));
        assertEquals(Color.BLUE, r.getPixel(80, 200));
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        // The edit screen shows the same bitmap instance, not a copy.
        assertSame(r, ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.edit_img_preview2)).getDrawable()).getBitmap());

        // With "POS", save finishes with result 511 instead of opening the sticker screen.
        EraseActivity.sourceTag = "POS";
        a.saveButton.performClick();
        assertTrue(TestSupport.waitUntil(a::isFinishing));
        assertEquals(511, shadowOf(a).getResultCode());
    }
}
