// Stand-in for androidx LinearLayoutManager: tells RecyclerView to lay its rows out in one line across.
package androidx.recyclerview.widget;

import android.content.Context;

/** A single row across (every caller asks for HORIZONTAL, not reversed). */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
