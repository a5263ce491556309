// Stand-in for the colour-picker library's OK-button listener (nothing to implement; override to use the colour).
package unnamed;

import android.content.DialogInterface;

/** Receives the picked colour when the dialog's OK button is pressed. */
public interface ColorConfirmListener {

    /** selectedColor is the picked ARGB colour; allColors the picker's colour slots. Does nothing by default. */
    default void onColorConfirmed(DialogInterface dialog, int selectedColor, Integer[] allColors) {
    }
}
