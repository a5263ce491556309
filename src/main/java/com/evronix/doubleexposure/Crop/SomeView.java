/*
 * Shows a bitmap scaled to the screen width and lets the user trace an outline over it with a
 * finger. While the outline is open, each touch event appends its point to the static points list,
 * and onDraw turns that list into a dashed white curve over the bitmap. The outline closes when a
 * touch lands within two pixels of the first point once ten points exist; after that, touches add
 * nothing. Nothing is drawn until setImage supplies a bitmap.
 */
package com.evronix.doubleexposure.Crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.evronix.doubleexposure.CutPasteActivity;

import java.util.ArrayList;
import java.util.List;

public class SomeView extends View implements View.OnTouchListener, CutPasteActivity.Marker {
    public DisplayMetrics metrics;
    public Paint paint;
    public boolean pathOpen = true;
    public Point startPoint = null;
    public boolean hasStart = false;
    public Bitmap bitmap = null;
    public Context context;
    /**
     * Static, so one list is shared by every instance; each constructor, reset and setImage
     * replaces it with a new empty list.
     */
    public static List<Point> points;
    public Point touchPoint = new Point();
    public SomeView(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setPathEffect(new DashPathEffect(new float[]{10.0f, 20.0f}, 0.0f));
        this.paint.setStrokeWidth(5.0f);
        this.paint.setColor(Color.WHITE);
        setOnTouchListener(this);
        points = new ArrayList<>();
        hasStart = false;
        pathOpen = true;

    }
    public SomeView(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setPathEffect(new DashPathEffect(new float[]{10.0f, 20.0f}, 0.0f));
        this.paint.setStrokeWidth(5.0f);
        this.paint.setColor(Color.WHITE);
        setOnTouchListener(this);
        points = new ArrayList<>();
        hasStart = false;
        pathOpen = true;

    }

    /**
     * Clears the outline, restores the paint and tracing flags, then redraws; the bitmap is kept,
     * so the image stays on screen.
     */
    public void reset() {

        setFocusable(true);
        setFocusableInTouchMode(true);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setPathEffect(new DashPathEffect(new float[]{10.0f, 20.0f}, 0.0f));
        this.paint.setStrokeWidth(5.0f);
        this.paint.setColor(Color.WHITE);
        setOnTouchListener(this);
        points = new ArrayList<>();
        hasStart = false;
        pathOpen = true;
        invalidate();
    }

    public void setImage(Bitmap bitmap1,Uri uri) {
        points = new ArrayList<>();
        setFocusable(true);
        setFocusableInTouchMode(true);
        metrics = context.getResources().getDisplayMetrics();
        // the view is laid out as a square of the screen width
        int w = metrics.widthPixels;
        int h = w;

        if(w>0 && h>0){
            float sizeRatio = (float)bitmap1.getWidth() / bitmap1.getHeight();
            int calculatedWidth = 0, calculatedHeight = 0;


            // Since scale is w divided by itself, it is 1 for any positive w, so the else branch
            // runs: a 2000x1000 bitmap on a 1080-pixel screen gives sizeRatio 2.0 and a 1080x540
            // result.
            float scale = w / (float)w;
            if (scale > 1) {

                calculatedWidth = (int)(w * sizeRatio);
                calculatedHeight = w;
            } else {

                calculatedWidth = w;
                calculatedHeight = (int)(w / sizeRatio);


            }

            bitmap1 = Bitmap.createScaledBitmap(bitmap1,calculatedWidth, calculatedHeight,true);
        }
        bitmap = bitmap1;

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setPathEffect(new DashPathEffect(new float[]{10.0f, 20.0f}, 0.0f));
        this.paint.setStrokeWidth(5.0f);
        this.paint.setColor(Color.WHITE);
        pathOpen = true;
        setOnTouchListener(this);
        points = new ArrayList<>();
        hasStart = false;

    }

    public void onDraw(Canvas canvas) {
        if (this.bitmap != null) {
            canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
            Path path = new Path();
            boolean first = true;
            // Points are taken in pairs: the first moves the pen, each later even index is a
            // control point curving to the next point, and a trailing unpaired point is joined by
            // a straight line. With five points, p0 starts the path, p2 and p3 form a curve, p4
            // gets a line, and p1 is skipped.
            for (int i = 0; i < points.size(); i += 2) {
                Point p = points.get(i);
                if (first) {
                    first = false;
                    path.moveTo(p.x, p.y);
                } else if (i < points.size() - 1) {
                    Point p_next = points.get(i + 1);
                    path.quadTo(p.x, p.y, p_next.x, p_next.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            canvas.drawPath(path, this.paint);
        }
    }

    /**
     * Every touch event, whether down, move or up, records its position, so a drag leaves one
     * point per delivered event.
     */
    public boolean onTouch(View view, MotionEvent event) {
        this.touchPoint = new Point();
        this.touchPoint.x = (int) event.getX();
        this.touchPoint.y = (int) event.getY();
        if (this.pathOpen) {
            boolean closeShape = false;
            if (this.hasStart) {
                Point p = this.startPoint;
                Point t = this.touchPoint;
                int tleft = t.x - 3;
                int tright = t.x + 3;
                int ttop = t.y - 3;
                int tbottom = t.y + 3;
                // The start must lie strictly inside a 7-pixel box around the touch, so within two
                // pixels on each axis: start (100,100) closes for a touch at (102,98) but not at
                // (103,100). At least ten points must already exist, so the shape cannot close
                // early.
                closeShape = tleft < p.x && p.x < tright && ttop < p.y && p.y < tbottom && points.size() >= 10;
            }
            if (closeShape) {
                // Appending the start point rather than the touch ends the outline exactly where
                // it began.
                points.add(this.startPoint);
                this.pathOpen = false;
            } else {
                points.add(this.touchPoint);
            }

            if (!this.hasStart) {
                this.startPoint = this.touchPoint;
                this.hasStart = true;
            }
        }

        invalidate();
        Log.e("Hi  ==>", "Size: " + touchPoint.x + " " + touchPoint.y);
        return true;
    }

    public CutPasteActivity.Marker getCrop() {
        return this;
    }
}
