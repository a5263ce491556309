/*
 * Supplies a RecyclerView with one ImageView per drawable id. Rows are built in code rather than
 * inflated, and binding only swaps the image resource, so a recycled row keeps its size and
 * padding.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of drawable icons, one ~64dp square per id, in the order given.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    public final Context context;
    public final int[] drawables;

    public StickerAdapter(Context context, int[] drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;

        public Holder(ImageView icon) {
            super(icon);
            this.icon = icon;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // dp values are converted to px. At density 2.0, size is 128 px and pad is 8 px, which
        // leaves a 112 px area that FIT_CENTER fills without cropping.
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (64 * density);
        int pad = (int) (4 * density);
        ImageView icon = new ImageView(context);
        icon.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        icon.setPadding(pad, pad, pad, pad);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new Holder(icon);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // position indexes the array directly, so the order of the rows is the order of the ids.
        holder.icon.setImageResource(drawables[position]);
    }

    @Override
    public int getItemCount() {
        return drawables.length;
    }
}
