// Stand-in for the colour-picker library's wheel view: touching the wheel picks hue (angle) and saturation (distance from centre).
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A square view drawing a colour wheel through its WheelRenderer, with a ring on the picked colour.
 * The colour is kept as HSV plus alpha: the wheel sets hue and saturation, the lightness slider the
 * value, the alpha slider the alpha, the hex field all of it. Every change updates the other
 * parts, the slot colors[selectedIndex] and the preview swatch, and tells the listeners.
 */
public class ColorWheelView extends View {

    public enum WheelType {
        FLOWER
    }

    public WheelRenderer renderer = new WheelRenderer();
    public int density = 10;
    public final float[] hsv = {0f, 0f, 1f};
    public int alphaValue = 255;
    public Integer[] colors = {null};
    public int selectedIndex;
    public final ArrayList<ColorSelectionListener> listeners = new ArrayList<>();
    public LightnessSliderView lightnessSlider;
    public AlphaSliderView alphaSlider;
    public EditText colorEdit;
    public LinearLayout colorPreview;
    /** True while the wheel writes the hex field itself. */
    public boolean writingEdit;
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markerBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float dp;

    public ColorWheelView(Context context) {
        super(context);
        dp = context.getResources().getDisplayMetrics().density;
        markerBorder.setStyle(Paint.Style.STROKE);
        markerBorder.setStrokeWidth(2 * dp);
        markerBorder.setColor(Color.BLACK);
    }

    public void setRenderer(WheelRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    /** Number of rings of the wheel (at least 2). */
    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void addColorListener(ColorSelectionListener listener) {
        listeners.add(listener);
    }

    /** Uses the array as the colour slots and starts on colors[selectedIndex] (if set). */
    public void setInitialColors(Integer[] colors, int selectedIndex) {
        this.colors = colors;
        this.selectedIndex = selectedIndex;
        if (colors[selectedIndex] != null) {
            setColorValue(colors[selectedIndex]);
        }
        refresh(null);
    }

    public void setLightnessSlider(LightnessSliderView slider) {
        lightnessSlider = slider;
        slider.colorWheel = this;
        slider.update(hsv);
    }

    public void setAlphaSlider(AlphaSliderView slider) {
        alphaSlider = slider;
        slider.colorWheel = this;
        slider.setColor(getSelectedColor());
    }

    /** Shows the field (the caller adds it hidden, holding the start colour as hex); a valid colour typed there is picked. */
    public void setColorEdit(EditText edit) {
        colorEdit = edit;
        edit.setVisibility(VISIBLE);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (writingEdit) {
                    return;
                }
                try {
                    setColorValue(Color.parseColor(s.toString()));
                    changed(colorEdit);
                } catch (IllegalArgumentException notAColourYet) {
                    // Incomplete text: keep the current colour.
                }
            }
        });
    }

    /** The swatch at that index of the preview (its image_preview) shows the picked colour. */
    public void setColorPreview(LinearLayout preview, Integer selectedIndex) {
        colorPreview = preview;
        this.selectedIndex = selectedIndex;
        refresh(null);
    }

    public int getSelectedColor() {
        return Color.HSVToColor(alphaValue, hsv);
    }

    public Integer[] getAllColors() {
        return colors;
    }

    /** From the lightness slider: HSV value 0..1. */
    public void setLightness(float lightness) {
        hsv[2] = lightness;
        changed(lightnessSlider);
    }

    /** From the alpha slider: 0..255. */
    public void setAlphaValue(int alpha) {
        alphaValue = alpha;
        changed(alphaSlider);
    }

    void setColorValue(int color) {
        Color.colorToHSV(color, hsv);
        alphaValue = Color.alpha(color);
    }

    /** Updates everything but the source and tells the listeners. */
    void changed(Object source) {
        refresh(source);
        int color = getSelectedColor();
        for (ColorSelectionListener listener : new ArrayList<>(listeners)) {
            listener.onColorChanged(color);
        }
    }

    void refresh(Object source) {
        int color = getSelectedColor();
        if (selectedIndex < colors.length) {
            colors[selectedIndex] = color;
        }
        if (lightnessSlider != null && source != lightnessSlider) {
            lightnessSlider.update(hsv);
        }
        if (alphaSlider != null && source != alphaSlider) {
            alphaSlider.setColor(color);
        }
        if (colorEdit != null && source != colorEdit) {
            // "#AARRGGBB" when there is an alpha slider, else "#RRGGBB".
            writingEdit = true;
            colorEdit.setText(ImageEffects.toHexString(color, alphaSlider != null));
            writingEdit = false;
        }
        if (colorPreview != null && selectedIndex < colorPreview.getChildCount()) {
            ImageView swatch = (ImageView) colorPreview.getChildAt(selectedIndex)
                    .findViewById(com.flask.colorpicker.R.id.image_preview);
            swatch.setImageDrawable(new ColorDrawable(color));
        }
        invalidate();
    }

    float wheelRadius() {
        return Math.min(getWidth(), getHeight()) / 2f - 2 * dp;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        boolean freeWidth = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED;
        boolean freeHeight = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED;
        int size;
        if (freeWidth && freeHeight) {
            size = (int) (250 * dp);
        } else if (freeWidth) {
            size = height;
        } else if (freeHeight) {
            size = width;
        } else {
            size = Math.min(width, height);
        }
        // An exact width is kept (the wheel is drawn in the middle), else the view is square.
        setMeasuredDimension(MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY ? width : size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = wheelRadius();
        renderer.draw(canvas, cx, cy, radius, density, hsv[2], alphaValue);
        float outer = renderer.outerRadius(radius, density);
        double angle = Math.toRadians(hsv[0]);
        float x = cx + (float) (Math.cos(angle) * hsv[1] * outer);
        float y = cy - (float) (Math.sin(angle) * hsv[1] * outer);
        markerPaint.setColor(getSelectedColor());
        canvas.drawCircle(x, y, 8 * dp, markerPaint);
        markerBorder.setColor(Color.WHITE);
        canvas.drawCircle(x, y, 8 * dp, markerBorder);
        markerBorder.setColor(Color.BLACK);
        canvas.drawCircle(x, y, 10 * dp, markerBorder);
    }

    /** Picks the colour under the finger: hue by angle, saturation by distance from the centre. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dx = e.getX() - getWidth() / 2f;
        float dy = getHeight() / 2f - e.getY();
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        hsv[0] = hue < 0 ? hue + 360 : hue;
        hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / renderer.outerRadius(wheelRadius(), density));
        changed(this);
        return true;
    }
}
