package unnamed;

import android.view.View;

import com.evronix.doubleexposure.handcrop.CropActivity;

/**
 * On CropActivity's action_button: closes the preview bar (mask_bar) that saving opens.
 */
public class ActionClickListener implements View.OnClickListener {
    public CropActivity activity;

    public ActionClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.maskLayout.setVisibility(View.GONE);
    }
}
