// Stand-in for the colour-picker library's OK-button handler: hands the wheel's colour to the confirm listener.
package unnamed;

import android.content.DialogInterface;

/** The OK button of a ColorDialogBuilder dialog. */
public class PositiveButtonHandler implements DialogInterface.OnClickListener {
    public final ColorDialogBuilder builder;
    public final ColorConfirmListener listener;

    public PositiveButtonHandler(ColorDialogBuilder builder, ColorConfirmListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onColorConfirmed(dialog, builder.colorWheel.getSelectedColor(), builder.colorWheel.getAllColors());
    }
}
