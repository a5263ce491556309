// Stand-in for the colour-picker library's dialog builder: holds the dialog's parts, which the caller puts together.
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Holds an alert dialog builder whose view is pickerContainer (a vertical LinearLayout already
 * holding the colour wheel), the optional parts the caller adds below the wheel (lightness and alpha
 * sliders, hex field, preview) with their switches (all on), and the colour slots initialColors
 * (pickerCount of them, empty until set).
 */
public class ColorDialogBuilder {
    public final SimpleAlertDialog.Builder dialogBuilder;
    public final LinearLayout pickerContainer;
    public final ColorWheelView colorWheel;
    public LightnessSliderView lightnessSlider;
    public AlphaSliderView alphaSlider;
    public EditText colorEdit;
    public LinearLayout colorPreview;
    public int pickerCount = 1;
    public Integer[] initialColors = new Integer[pickerCount];
    public boolean isLightnessSliderEnabled = true;
    public boolean isAlphaSliderEnabled = true;
    public boolean isColorEditEnabled = true;
    public boolean isPreviewEnabled = true;

    public ColorDialogBuilder(Context context) {
        dialogBuilder = new SimpleAlertDialog.Builder(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        pickerContainer = new LinearLayout(context);
        pickerContainer.setOrientation(LinearLayout.VERTICAL);
        pickerContainer.setPadding(pad, pad, pad, 0);
        colorWheel = new ColorWheelView(context);
        // Weight 1: on a short screen the wheel shrinks so the parts below it stay visible.
        pickerContainer.addView(colorWheel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        dialogBuilder.params.mView = pickerContainer;
    }

    /** A dimension resource in whole pixels. */
    public static int getDimensionAsPx(Context context, int dimenRes) {
        return (int) (context.getResources().getDimension(dimenRes) + 0.5f);
    }

    /** Index of the last colour set in colors (0 if none). */
    public Integer getStartOffset(Integer[] colors) {
        int offset = 0;
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] != null) {
                offset = i;
            }
        }
        return offset;
    }

    /** The colour at getStartOffset, white if none is set. */
    public int getStartColor(Integer[] colors) {
        Integer color = colors[getStartOffset(colors)];
        return color == null ? Color.WHITE : color;
    }
}
