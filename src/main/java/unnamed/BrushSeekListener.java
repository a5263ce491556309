package unnamed;

import android.widget.SeekBar;

import com.evronix.doubleexposure.handcrop.EraseActivity;

/**
 * Offset bars (brush and eraser panels): the brush is drawn progress - 300 px above the finger.
 */
public class BrushSeekListener implements SeekBar.OnSeekBarChangeListener {
    public BrushSeekListener(EraseActivity activity) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        EraseActivity.editView.setOffset(progress - 300);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
