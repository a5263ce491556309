package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.evronix.doubleexposure.handcrop.EraseActivity;

/**
 * The eraser canvas. It shows a working copy of the imported picture and, while touch is on,
 * erases (modes 1 and 4) or restores (mode 2) a round brush drawn {@link #getOffset()} px above
 * the finger. Restore paints back the base: the imported picture, or the last applied edit.
 * Mode 5 makes the view the faint overlay behind {@link EraseActivity#editView}: it shows that
 * view's base at the opacity bar's alpha, so what shows through the holes is what Restore brings
 * back.
 */
public class EraseView extends ImageView {
    public static final int MODE_NONE = 0, MODE_ERASE = 1, MODE_RESTORE = 2, MODE_ERASE_OVERLAY = 4, MODE_OVERLAY = 5;

    public Bitmap original, base, working;
    public int mode;
    public boolean touchEnabled;
    /** Brush centre distance above the finger, px (negative: below). */
    public int offset = 200;
    /** Brush radius, px. */
    public int brushSize = 18;
    /** Overlay alpha in percent. */
    public int opacity = 20;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix inverse = new Matrix();
    private float lastX, lastY, fingerX, fingerY;
    private boolean drawing;

    public EraseView(Context context) {
        super(context);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        for (Paint p : new Paint[]{erasePaint, restorePaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeJoin(Paint.Join.ROUND);
        }
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2f);
        outlinePaint.setColor(Color.RED);
    }

    /** Imports a picture: it becomes the original, the base and the working copy shown. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        original = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        base = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        working = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        restorePaint.setShader(new BitmapShader(base, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        super.setImageBitmap(working);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** 0 none, 1 erase, 2 restore, 4 erase with the overlay shown, 5 be the overlay. */
    public void setMODE(int mode) {
        this.mode = mode;
        if (mode == MODE_OVERLAY && EraseActivity.editView != null && EraseActivity.editView != this) {
            super.setImageBitmap(EraseActivity.editView.base);
            setOpacity(opacity);
        }
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
        invalidate();
    }

    public void setBrushSize(int size) {
        brushSize = Math.max(1, size);
        invalidate();
    }

    /** Alpha of the shown picture, 0..100 percent (used by the overlay). */
    public void setOpacity(int percent) {
        opacity = percent;
        setImageAlpha(Math.min(255, Math.max(0, percent * 255 / 100)));
    }

    /** Keeps the current edits as the new base that Restore paints back. */
    public void applyChanges() {
        new Canvas(base).drawBitmap(working, 0, 0, copyPaint());
        refresh();
    }

    /** Returns to the imported picture, dropping every edit and every applied base. */
    public void resetChanges() {
        new Canvas(base).drawBitmap(original, 0, 0, copyPaint());
        new Canvas(working).drawBitmap(original, 0, 0, copyPaint());
        refresh();
    }

    /** The edited picture at the imported size, erased pixels transparent. */
    public Bitmap getFinalBitmap() {
        return working.copy(Bitmap.Config.ARGB_8888, true);
    }

    private static Paint copyPaint() {
        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        return p;
    }

    private void refresh() {
        invalidate();
        if (EraseActivity.overlayView != null) {
            EraseActivity.overlayView.invalidate();
        }
    }

    private boolean brushMode() {
        return mode == MODE_ERASE || mode == MODE_RESTORE || mode == MODE_ERASE_OVERLAY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !brushMode() || working == null) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        // View point of the brush centre -> bitmap pixel.
        Drawable d = getDrawable();
        getImageMatrix().invert(inverse);
        float[] pt = {fingerX - getPaddingLeft(), fingerY - offset - getPaddingTop()};
        inverse.mapPoints(pt);
        float k = (float) working.getWidth() / d.getIntrinsicWidth();
        float x = pt[0] * k, y = pt[1] * k;
        float r = inverse.mapRadius(brushSize) * k;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawing = true;
                lastX = x;
                lastY = y;
                // fall through: a tap paints a dot
            case MotionEvent.ACTION_MOVE:
                Paint p = mode == MODE_RESTORE ? restorePaint : erasePaint;
                p.setStrokeWidth(2 * r);
                new Canvas(working).drawLine(lastX, lastY, x + 0.01f, y, p);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawing && brushMode()) {
            // Brush outline off the finger, and a small marker at the finger.
            canvas.drawCircle(fingerX, fingerY - offset, brushSize, outlinePaint);
            canvas.drawCircle(fingerX, fingerY, 4, outlinePaint);
        }
    }
}
