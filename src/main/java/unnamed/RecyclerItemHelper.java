/*
 * Turns taps on RecyclerView rows into callbacks that carry the row's adapter position. The
 * constructor registers an attach-state listener that gives every attached row the one shared
 * rowClickListener and removes it again on detach. rowClickListener reads onItemClickListener at
 * tap time, so the callback can be set or replaced after the helper is created.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps on the rows of a RecyclerView: each row attached to the list gets a click listener
 * that hands its adapter position to onItemClickListener.
 */
public class RecyclerItemHelper {
    public interface ItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public final RecyclerView recyclerView;
    public ItemClickListener onItemClickListener;

    public final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Null until a caller assigns it, and taps before then are dropped.
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a row whose
            // data changed but has not been laid out yet, and that value is passed on as it is.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClicked(recyclerView, recyclerView.getChildAdapterPosition(v), v);
            }
        }
    };

    public RecyclerItemHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(rowClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Clearing on detach means a removed or recycled row holds no listener until it is
                // attached again.
                view.setOnClickListener(null);
            }
        });
    }

    public static RecyclerItemHelper addTo(RecyclerView recyclerView) {
        return new RecyclerItemHelper(recyclerView);
    }
}
