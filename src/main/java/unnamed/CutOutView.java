package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bitmap (shrunk to fit the view if needed, centred) and records the outline the user
 * traces on it. getCutBitmap cuts the traced area out of the bitmap onto transparency and writes
 * it to a PNG file whose path getUrl gives.
 */
public class CutOutView extends View {
    public Bitmap bitmap;
    /** The traced outline, in view coordinates. */
    public List<Point> points = new ArrayList<>();
    public boolean feather;
    public String url;
    /** Maps the bitmap onto the view, as drawn. */
    public Matrix fitMatrix = new Matrix();
    public Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CutOutView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(3 * density);
        shadowPaint.setColor(0x99000000);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(2 * density);
        pathPaint.setColor(Color.WHITE);
        pathPaint.setPathEffect(new DashPathEffect(new float[]{8 * density, 6 * density}, 0));
    }

    /** Scales the bitmap to fit w x h, keeping its ratio; null stays null. */
    public static Bitmap fitBitmap(Bitmap bitmap, int w, int h) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        points.clear();
        requestLayout();
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public List<Point> getPoints() {
        return points;
    }

    /** Clears the traced outline. */
    public void reset() {
        points.clear();
        invalidate();
    }

    /** Soft edge on the cut-out when true. */
    public void setFeater(boolean feather) {
        this.feather = feather;
    }

    /** The path of the PNG written by the last getCutBitmap. */
    public String getUrl() {
        return url;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int bw = bitmap == null ? 0 : bitmap.getWidth();
        int bh = bitmap == null ? 0 : bitmap.getHeight();
        setMeasuredDimension(resolveSize(bw, widthMeasureSpec), resolveSize(bh, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFit();
    }

    /** Shrinks the bitmap to the view when it is larger, and centres it. */
    public void updateFit() {
        fitMatrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight()));
        fitMatrix.postScale(scale, scale);
        fitMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
    }

    public Path tracedPath() {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        updateFit();
        canvas.drawBitmap(bitmap, fitMatrix, bitmapPaint);
        Path path = tracedPath();
        canvas.drawPath(path, shadowPaint);
        canvas.drawPath(path, pathPaint);
    }

    /** Each touch down starts a new outline; down and every move add a point. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                points.clear();
                // fall through
            case MotionEvent.ACTION_MOVE:
                points.add(new Point((int) event.getX(), (int) event.getY()));
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * The traced area of the bitmap on transparency, cropped to the outline's bounds (widened by
     * the soft edge when feathered), at the bitmap's own resolution. Also written to a PNG in the
     * cache dir; see getUrl.
     */
    public Bitmap getCutBitmap() {
        updateFit();
        Matrix toBitmap = new Matrix();
        fitMatrix.invert(toBitmap);
        Path path = tracedPath();
        path.close();
        path.transform(toBitmap);

        Bitmap full = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(full);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float blur = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 60f;
        if (feather) {
            paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        }
        canvas.drawPath(path, paint);
        paint.setMaskFilter(null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        if (feather) {
            bounds.inset(-blur, -blur);
        }
        Rect crop = new Rect();
        bounds.roundOut(crop);
        crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap cut = Bitmap.createBitmap(full, crop.left, crop.top, crop.width(), crop.height());

        File file = new File(getContext().getCacheDir(), "cutout.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            url = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cut;
    }
}
