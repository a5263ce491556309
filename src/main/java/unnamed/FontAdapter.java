/*
 * Feeds a grid one "Abc" sample per font file name, each set in its font loaded from
 * assets/fontsadd/. Items are the file names and item ids are positions, so a clicked position
 * maps straight back into fontFiles.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid of "Abc" samples, each in its font from assets/fontsadd/, in the order of fontFiles.
 */
public class FontAdapter extends BaseAdapter {
    public final Context context;
    public final String[] fontFiles;

    public FontAdapter(Context context, String[] fontFiles) {
        this.context = context;
        this.fontFiles = fontFiles;
    }

    @Override
    public int getCount() {
        return fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return fontFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView sample = (TextView) convertView;
        // A recycled cell already has its text, size and padding, so only the typeface below
        // changes per position.
        if (sample == null) {
            sample = new TextView(context);
            sample.setText("Abc");
            sample.setGravity(Gravity.CENTER);
            sample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            sample.setPadding(pad, pad, pad, pad);
        }
        // The typeface is built anew from the asset on every bind, recycled cells included;
        // createFromAsset throws if the named file is missing.
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), "fontsadd/" + fontFiles[position]));
        return sample;
    }
}
