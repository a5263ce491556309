package unnamed;

import com.evronix.doubleexposure.handcrop.EraseActivity;

/**
 * Posted on the canvas so it runs after layout: imports the loaded photo into the canvas views,
 * then binds the tool buttons and bars.
 */
public class LayoutReadyRunnable implements Runnable {
    public final EraseActivity activity;

    public LayoutReadyRunnable(EraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.importImage(EraseActivity.photo);
        EraseActivity.bindListeners(activity);
    }
}
