// Stand-in for the colour-picker library's wheel renderer: draws the wheel as a flower of coloured dots.
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Rings of dots around the centre: hue by angle (0 to the right, counter-clockwise), saturation
 * from 0 at the centre to 1 on the outer ring, all at the given lightness (HSV value) and alpha.
 * density is the number of rings (at least 2); dots grow towards the rim.
 */
public class WheelRenderer {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float[] hsv = new float[3];

    /** Distance from the centre of the outer ring (saturation 1) for a wheel of that radius. */
    public float outerRadius(float radius, int density) {
        return radius * (density - 1) / (density - 0.5f);
    }

    public void draw(Canvas canvas, float cx, float cy, float radius, int density, float lightness, int alpha) {
        float step = radius / (density - 0.5f);
        for (int ring = 0; ring < density; ring++) {
            float r = ring * step;
            float saturation = (float) ring / (density - 1);
            float dot = step * (0.25f + 0.25f * saturation);
            int count = ring == 0 ? 1 : Math.max(6, (int) (2 * Math.PI * r / (dot * 2.6f)));
            for (int i = 0; i < count; i++) {
                hsv[0] = 360f * i / count;
                hsv[1] = saturation;
                hsv[2] = lightness;
                paint.setColor(Color.HSVToColor(alpha, hsv));
                double angle = Math.toRadians(hsv[0]);
                canvas.drawCircle(cx + (float) (Math.cos(angle) * r), cy - (float) (Math.sin(angle) * r), dot, paint);
            }
        }
    }
}
