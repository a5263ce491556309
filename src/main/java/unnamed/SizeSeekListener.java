/*
 * Forwards every SeekBar change, whether from the user or from code, to the shared static
 * EraseActivity.editView as the brush size. The activity argument is not kept, and the touch start
 * and stop callbacks do nothing.
 */
package unnamed;

import android.widget.SeekBar;

import com.evronix.doubleexposure.handcrop.EraseActivity;

/**
 * Size bar: the brush radius in px of the erase/restore brush.
 */
public class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public SizeSeekListener(EraseActivity activity) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        EraseActivity.editView.setBrushSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
