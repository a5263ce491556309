// Stand-in for the colour-picker library's alpha slider: a bar from transparent to the wheel's colour; dragging sets the alpha.
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/** Alpha from 0 (transparent) at the left end to 255 (opaque) at the right end, over a checkerboard. */
public class AlphaSliderView extends View {
    public ColorWheelView colorWheel;
    public int color = Color.WHITE;
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint checkPaint = new Paint();
    public final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AlphaSliderView(Context context) {
        super(context);
        checkPaint.setColor(Color.LTGRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.DKGRAY);
    }

    /** Shows that colour, with the handle at its alpha. */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        float left = r;
        float right = getWidth() - r;
        float top = r / 2;
        float cell = r / 2;
        int row = 0;
        for (float y = top; y < r * 1.5f; y += cell, row++) {
            for (float x = left + (row % 2) * cell; x < right; x += 2 * cell) {
                canvas.drawRect(x, y, Math.min(x + cell, right), Math.min(y + cell, r * 1.5f), checkPaint);
            }
        }
        int opaque = color | 0xFF000000;
        barPaint.setShader(new LinearGradient(left, 0, right, 0, opaque & 0x00FFFFFF, opaque, Shader.TileMode.CLAMP));
        canvas.drawRect(left, top, right, r * 1.5f, barPaint);
        float x = left + Color.alpha(color) / 255f * (right - left);
        handlePaint.setColor(color);
        canvas.drawCircle(x, r, r * 0.75f, handlePaint);
        canvas.drawCircle(x, r, r * 0.75f, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float r = getHeight() / 2f;
        float position = Math.max(0f, Math.min(1f, (e.getX() - r) / (getWidth() - 2 * r)));
        int alpha = Math.round(position * 255);
        color = (alpha << 24) | (color & 0x00FFFFFF);
        invalidate();
        if (colorWheel != null) {
            colorWheel.setAlphaValue(alpha);
        }
        return true;
    }
}
