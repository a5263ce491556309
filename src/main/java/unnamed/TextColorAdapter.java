/*
 * Backs a grid with plain Views whose background is the parsed colour. Each item is its colour
 * string, and each id is its position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Grid of colour swatches, one per entry of colors (Color.parseColor strings), in that order.
 */
public class TextColorAdapter extends BaseAdapter {
    public final Context context;
    public final String[] colors;

    public TextColorAdapter(Context context, String[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View swatch = convertView;
        // Only a new view gets layout params: 40 dp tall (80 px at density 2.0) and as wide as its
        // column. A recycled view keeps those params and only gets a new colour.
        if (swatch == null) {
            swatch = new View(context);
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            swatch.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so one bad
        // entry makes its own row fail.
        swatch.setBackgroundColor(Color.parseColor(colors[position]));
        return swatch;
    }
}
