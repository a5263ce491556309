package unnamed;

import android.widget.SeekBar;

import com.evronix.doubleexposure.handcrop.EraseActivity;

/**
 * Opacity bar: how strongly the overlay (the picture behind the edited one) shows, in percent.
 */
public class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
    public OpacitySeekListener(EraseActivity activity) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        EraseActivity.overlayView.setOpacity(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
