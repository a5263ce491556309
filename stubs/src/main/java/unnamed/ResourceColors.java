// Stand-in for androidx core's colour lookup: reads a colour resource with the context's theme.
package unnamed;

import android.content.Context;

/** Reads colour resources. */
public class ResourceColors {

    /** The ARGB value of the colour resource. */
    public static int get(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
