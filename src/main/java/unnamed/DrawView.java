package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * A CutOutView drawing its bitmap at the view's origin, at its own size, with the outline the
 * user traces on it. The outline's points are kept in the static list points (bitmap
 * coordinates), which CropActivity turns into a mask.
 */
public class DrawView extends CutOutView {
    /** The traced outline; cleared when a new DrawView is made. */
    public static List<Point> points = new ArrayList<>();

    public DrawView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        points.clear();
        // The view traces into the static list.
        super.points = points;
    }

    /** Never scaled or moved: view and bitmap coordinates are the same. */
    @Override
    public void updateFit() {
        fitMatrix.reset();
    }
}
