package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pans (one finger) and pinch-zooms (two fingers) the view it is set on, through its translation
 * and scale. Works in screen (raw) coordinates, which the view's own transform does not move.
 */
public class EraseTouchListener implements View.OnTouchListener {
    private float lastX, lastY, startDistance, startScale;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startScale = v.getScaleX();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on panning with the finger that stays down.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getRawX(keep);
                lastY = event.getRawY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    if (startDistance > 0) {
                        float scale = Math.max(0.5f, Math.min(8f, startScale * distance(event) / startDistance));
                        v.setScaleX(scale);
                        v.setScaleY(scale);
                    }
                } else {
                    v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                    v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        return true;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getRawX(0) - e.getRawX(1), e.getRawY(0) - e.getRawY(1));
    }
}
