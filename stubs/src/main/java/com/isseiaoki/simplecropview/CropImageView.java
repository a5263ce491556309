// Stand-in for SimpleCropView's CropImageView: an ImageView showing a picture under a crop frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CropLoadCallback;
import unnamed.CropLoadRequest;

/**
 * Shows a picture (fit to the view) with a crop frame over it. The frame is kept in picture
 * pixels, so getCroppedBitmap() cuts at the picture's own resolution. Inside the frame it can be
 * moved by touch; in FREE mode its corners and edges can also be dragged.
 */
public class CropImageView extends ImageView {

    /** Crop modes. */
    public enum CropMode {
        FIT_IMAGE, FREE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9
    }

    /** Rotations: 90 degrees clockwise, 90 degrees counter-clockwise. */
    public enum RotateDegrees {
        ROTATE_90D, ROTATE_M90D
    }

    /** Loads pictures off the main thread. */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    /** The picture as shown (after rotations), or null before loading. */
    public Bitmap source;

    public CropMode cropMode = CropMode.FIT_IMAGE;

    /** Size of the fixed-ratio frames relative to the largest that fits. */
    public float initialFrameScale = 1f;

    /** The frame in picture pixels, or null before loading. */
    public RectF frame;

    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int dragMode;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        overlayPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.WHITE);
    }

    /** A load request for uri with this view's frame scale. */
    public CropLoadRequest load(Uri uri) {
        return new CropLoadRequest(this, uri);
    }

    public void setInitialFrameScale(float scale) {
        initialFrameScale = scale;
    }

    /**
     * Decodes uri (through the ContentResolver) off the main thread, then on the main thread shows
     * it with initialFrame (picture pixels) as the frame, or the current mode's frame when null.
     * Then callback.onSuccess, or on failure callback.onError, runs on the main thread.
     * useThumbnail is ignored: the picture is always decoded at full size.
     */
    public void loadAsync(final Uri uri, boolean useThumbnail, final RectF initialFrame,
            final CropLoadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = getContext().getContentResolver().openInputStream(uri);
                    if (in == null) {
                        throw new IOException("Cannot open " + uri);
                    }
                    final Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    if (bitmap == null) {
                        throw new IOException("Cannot decode " + uri);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            setSource(bitmap, initialFrame);
                            callback.onSuccess();
                        }
                    });
                } catch (final Throwable t) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(t);
                        }
                    });
                }
            }
        });
    }

    /** Shows bitmap with frame (picture pixels) or, when null, the current mode's frame. */
    public void setSource(Bitmap bitmap, RectF initialFrame) {
        source = bitmap;
        frame = null;
        setImageBitmap(bitmap);
        if (initialFrame != null) {
            frame = new RectF(initialFrame);
            frame.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        } else {
            frame = frameFor(cropMode);
        }
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        if (source != null) {
            frame = frameFor(mode);
            invalidate();
        }
    }

    /** Rotates the picture; a FREE frame turns with it, other modes get their frame anew. */
    public void rotateImage(RotateDegrees rotation) {
        if (source == null) {
            return;
        }
        float w = source.getWidth();
        float h = source.getHeight();
        Matrix m = new Matrix();
        m.postRotate(rotation == RotateDegrees.ROTATE_90D ? 90 : -90);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
        RectF old = frame;
        source = rotated;
        setImageBitmap(rotated);
        if (cropMode == CropMode.FREE && old != null) {
            if (rotation == RotateDegrees.ROTATE_90D) {
                // (x, y) -> (h - y, x)
                frame = new RectF(h - old.bottom, old.left, h - old.top, old.right);
            } else {
                // (x, y) -> (y, w - x)
                frame = new RectF(old.top, w - old.right, old.bottom, w - old.left);
            }
        } else {
            frame = frameFor(cropMode);
        }
        invalidate();
    }

    /** The framed part of the picture at its own resolution, or null before loading. */
    public Bitmap getCroppedBitmap() {
        if (source == null || frame == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int left = Math.min(Math.max(Math.round(frame.left), 0), w - 1);
        int top = Math.min(Math.max(Math.round(frame.top), 0), h - 1);
        int width = Math.min(Math.max(Math.round(frame.width()), 1), w - left);
        int height = Math.min(Math.max(Math.round(frame.height()), 1), h - top);
        return Bitmap.createBitmap(source, left, top, width, height);
    }

    /**
     * FIT_IMAGE: the whole picture. FREE: the current frame (the whole picture if none). Fixed
     * ratios: the largest centred frame of the ratio, times initialFrameScale.
     */
    private RectF frameFor(CropMode mode) {
        float w = source.getWidth();
        float h = source.getHeight();
        float rw;
        float rh;
        switch (mode) {
            case FREE:
                return frame != null ? new RectF(frame) : new RectF(0, 0, w, h);
            case SQUARE:
                rw = 1; rh = 1;
                break;
            case RATIO_3_4:
                rw = 3; rh = 4;
                break;
            case RATIO_4_3:
                rw = 4; rh = 3;
                break;
            case RATIO_9_16:
                rw = 9; rh = 16;
                break;
            case RATIO_16_9:
                rw = 16; rh = 9;
                break;
            default:
                return new RectF(0, 0, w, h);
        }
        float fw;
        float fh;
        if (w * rh > h * rw) {
            fh = h;
            fw = h * rw / rh;
        } else {
            fw = w;
            fh = w * rh / rw;
        }
        fw *= initialFrameScale;
        fh *= initialFrameScale;
        float left = (w - fw) / 2;
        float top = (h - fh) / 2;
        return new RectF(left, top, left + fw, top + fh);
    }

    /** A picture rectangle in view coordinates. */
    private RectF toView(RectF r) {
        RectF v = new RectF(r);
        getImageMatrix().mapRect(v);
        v.offset(getPaddingLeft(), getPaddingTop());
        return v;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null || frame == null) {
            return;
        }
        RectF pic = toView(new RectF(0, 0, source.getWidth(), source.getHeight()));
        RectF r = toView(frame);
        canvas.drawRect(pic.left, pic.top, pic.right, r.top, overlayPaint);
        canvas.drawRect(pic.left, r.bottom, pic.right, pic.bottom, overlayPaint);
        canvas.drawRect(pic.left, r.top, r.left, r.bottom, overlayPaint);
        canvas.drawRect(r.right, r.top, pic.right, r.bottom, overlayPaint);
        canvas.drawRect(r, framePaint);
        if (cropMode == CropMode.FREE) {
            float radius = 6 * density;
            canvas.drawCircle(r.left, r.top, radius, handlePaint);
            canvas.drawCircle(r.right, r.top, radius, handlePaint);
            canvas.drawCircle(r.left, r.bottom, radius, handlePaint);
            canvas.drawCircle(r.right, r.bottom, radius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null || frame == null || cropMode == CropMode.FIT_IMAGE) {
            return super.onTouchEvent(event);
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hit(event.getX(), event.getY());
                lastX = p[0];
                lastY = p[1];
                return dragMode != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragMode != 0) {
                    drag(p[0] - lastX, p[1] - lastY);
                    lastX = p[0];
                    lastY = p[1];
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = 0;
                return true;
            default:
                return true;
        }
    }

    /** Which edges (FREE mode only) or MOVE the view point (x, y) grabs; 0 for none. */
    private int hit(float x, float y) {
        RectF r = toView(frame);
        float slop = 24 * density;
        int edges = 0;
        if (cropMode == CropMode.FREE) {
            boolean inY = y > r.top - slop && y < r.bottom + slop;
            boolean inX = x > r.left - slop && x < r.right + slop;
            if (inY && Math.abs(x - r.left) < slop) {
                edges |= LEFT;
            } else if (inY && Math.abs(x - r.right) < slop) {
                edges |= RIGHT;
            }
            if (inX && Math.abs(y - r.top) < slop) {
                edges |= TOP;
            } else if (inX && Math.abs(y - r.bottom) < slop) {
                edges |= BOTTOM;
            }
        }
        if (edges == 0 && r.contains(x, y)) {
            edges = MOVE;
        }
        return edges;
    }

    /** Moves the grabbed edges (or the whole frame) by dx, dy picture pixels, inside the picture. */
    private void drag(float dx, float dy) {
        float w = source.getWidth();
        float h = source.getHeight();
        if (dragMode == MOVE) {
            dx = Math.max(-frame.left, Math.min(dx, w - frame.right));
            dy = Math.max(-frame.top, Math.min(dy, h - frame.bottom));
            frame.offset(dx, dy);
            return;
        }
        float min = Math.max(1, Math.min(w, h) / 10);
        if ((dragMode & LEFT) != 0) {
            frame.left = Math.max(0, Math.min(frame.left + dx, frame.right - min));
        }
        if ((dragMode & RIGHT) != 0) {
            frame.right = Math.min(w, Math.max(frame.right + dx, frame.left + min));
        }
        if ((dragMode & TOP) != 0) {
            frame.top = Math.max(0, Math.min(frame.top + dy, frame.bottom - min));
        }
        if ((dragMode & BOTTOM) != 0) {
            frame.bottom = Math.min(h, Math.max(frame.bottom + dy, frame.top + min));
        }
    }
}
