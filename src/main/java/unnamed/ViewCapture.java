package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * A view and a picture of it: bitmap is the view drawn at its current size (null while it has none).
 */
public class ViewCapture {
    public View view;
    public Bitmap bitmap;

    public ViewCapture(Activity activity, View view) {
        this.view = view;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
    }
}
