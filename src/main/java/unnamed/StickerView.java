package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker: a bitmap that the user drags with one finger and scales/rotates with the
 * bottom-right handle. In edit mode a frame is drawn with three handles: delete (top-left),
 * bring to top (top-right) and scale/rotate (bottom-right). Touches outside the sticker and
 * its handles return false, so they reach the views below.
 */
public class StickerView extends View {

    /** Told about the sticker's handles and taps. */
    public interface StickerOperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_SCALE_ROTATE = 2;

    public Bitmap bitmap;
    /** Maps the bitmap onto the view. */
    public Matrix matrix = new Matrix();
    /** Mirrors the bitmap left-right inside its frame. */
    public boolean flipped;
    public boolean inEdit;
    public boolean placed;
    public StickerOperationListener operationListener;

    public float handleRadius;
    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint glyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int mode = MODE_NONE;
    public float lastX, lastY;
    public float startDistance, startAngle;
    public Matrix startMatrix = new Matrix();

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.WHITE);
        glyphPaint.setStyle(Paint.Style.STROKE);
        glyphPaint.setStrokeWidth(2 * density);
        glyphPaint.setStrokeCap(Paint.Cap.ROUND);
        glyphPaint.setColor(Color.WHITE);
    }

    /** Shows the bitmap; it is centred and sized to the view once the view has a size. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        flipped = false;
        if (getWidth() > 0 && getHeight() > 0) {
            place();
        }
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        operationListener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** Mirrors the sticker left-right. */
    public void flip() {
        flipped = !flipped;
        invalidate();
    }

    /** Scales the bitmap to fit 60% of the view and centres it. */
    public void place() {
        if (bitmap == null) {
            return;
        }
        int w = getWidth(), h = getHeight();
        float scale = Math.min(w * 0.6f / bitmap.getWidth(), h * 0.6f / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && w > 0 && h > 0) {
            place();
        }
    }

    /** The bitmap's corners in view coordinates: top-left, top-right, bottom-right, bottom-left. */
    public float[] corners() {
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        float[] pts = {0, 0, bw, 0, bw, bh, 0, bh};
        matrix.mapPoints(pts);
        return pts;
    }

    /** The bitmap's centre in view coordinates. */
    public float[] centre() {
        float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(c);
        return c;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Matrix draw = new Matrix(matrix);
        if (flipped) {
            draw.preScale(-1, 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        }
        canvas.drawBitmap(bitmap, draw, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], framePaint);
        }
        float r = handleRadius, g = handleRadius * 0.45f;
        // Delete: red with a cross.
        float x = c[0], y = c[1];
        handlePaint.setColor(0xFFE53935);
        canvas.drawCircle(x, y, r, handlePaint);
        canvas.drawLine(x - g, y - g, x + g, y + g, glyphPaint);
        canvas.drawLine(x - g, y + g, x + g, y - g, glyphPaint);
        // Bring to top: blue with an up arrow.
        x = c[2];
        y = c[3];
        handlePaint.setColor(0xFF1E88E5);
        canvas.drawCircle(x, y, r, handlePaint);
        canvas.drawLine(x, y + g, x, y - g, glyphPaint);
        canvas.drawLine(x - g, y, x, y - g, glyphPaint);
        canvas.drawLine(x + g, y, x, y - g, glyphPaint);
        // Scale/rotate: green with a diagonal double arrow.
        x = c[4];
        y = c[5];
        handlePaint.setColor(0xFF43A047);
        canvas.drawCircle(x, y, r, handlePaint);
        canvas.drawLine(x - g, y - g, x + g, y + g, glyphPaint);
        canvas.drawLine(x + g, y + g, x, y + g, glyphPaint);
        canvas.drawLine(x + g, y + g, x + g, y, glyphPaint);
        canvas.drawLine(x - g, y - g, x, y - g, glyphPaint);
        canvas.drawLine(x - g, y - g, x - g, y, glyphPaint);
    }

    public boolean onHandle(float hx, float hy, float x, float y) {
        float dx = x - hx, dy = y - hy;
        return dx * dx + dy * dy <= handleRadius * handleRadius * 1.5f;
    }

    /** True when the view point falls on the bitmap. */
    public boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_NONE;
                if (inEdit) {
                    float[] c = corners();
                    if (onHandle(c[0], c[1], x, y)) {
                        operationListener.onDeleteClick();
                        return true;
                    }
                    if (onHandle(c[2], c[3], x, y)) {
                        operationListener.onTop(this);
                        invalidate();
                        return true;
                    }
                    if (onHandle(c[4], c[5], x, y)) {
                        float[] m = centre();
                        startMatrix.set(matrix);
                        startDistance = (float) Math.hypot(x - m[0], y - m[1]);
                        startAngle = (float) Math.toDegrees(Math.atan2(y - m[1], x - m[0]));
                        mode = MODE_SCALE_ROTATE;
                        return true;
                    }
                }
                if (!onSticker(x, y)) {
                    return false;
                }
                if (!inEdit) {
                    operationListener.onEdit(this);
                }
                mode = MODE_DRAG;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_SCALE_ROTATE) {
                    // Scaling and rotating about the centre leave the centre where it is.
                    float[] m = centre();
                    float distance = (float) Math.hypot(x - m[0], y - m[1]);
                    // Below a handle's size the scale would collapse the sticker; keep the last one.
                    if (distance > handleRadius && startDistance > 0) {
                        matrix.set(startMatrix);
                        float scale = distance / startDistance;
                        float angle = (float) Math.toDegrees(Math.atan2(y - m[1], x - m[0])) - startAngle;
                        matrix.postScale(scale, scale, m[0], m[1]);
                        matrix.postRotate(angle, m[0], m[1]);
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }
}
