// Stand-in for the colour-picker library's lightness slider: a bar from black to the wheel's colour; dragging sets the lightness.
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/** Lightness is the HSV value, from 0 at the left end to 1 at the right end. */
public class LightnessSliderView extends View {
    public ColorWheelView colorWheel;
    public final float[] hsv = {0f, 0f, 1f};
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LightnessSliderView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.DKGRAY);
    }

    /** Shows that colour's hue and saturation, with the handle at its lightness. */
    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    /** Called by the wheel with its state (keeps the hue even at lightness 0). */
    void update(float[] wheelHsv) {
        System.arraycopy(wheelHsv, 0, hsv, 0, 3);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        float left = r;
        float right = getWidth() - r;
        barPaint.setShader(new LinearGradient(left, 0, right, 0, Color.BLACK,
                Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f}), Shader.TileMode.CLAMP));
        canvas.drawRect(left, r / 2, right, r * 1.5f, barPaint);
        float x = left + hsv[2] * (right - left);
        handlePaint.setColor(Color.HSVToColor(hsv));
        canvas.drawCircle(x, r, r * 0.75f, handlePaint);
        canvas.drawCircle(x, r, r * 0.75f, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float r = getHeight() / 2f;
        float v = Math.max(0f, Math.min(1f, (e.getX() - r) / (getWidth() - 2 * r)));
        hsv[2] = v;
        invalidate();
        if (colorWheel != null) {
            colorWheel.setLightness(v);
        }
        return true;
    }
}
