// Stand-in for the material library's Snackbar: a dark bar with a message at the bottom of the screen's content frame.
package com.google.android.material.snackbar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evronix.doubleexposure.R;

/** make() builds the bar; SnackbarManager.getInstance().show(getDuration(), managerCallback) shows it for its duration. */
public class Snackbar {
    /** Shown for about 1.5 s. */
    public static final int LENGTH_SHORT = -1;
    /** The bar: a LinearLayout holding the TextView R.id.snackbar_text. */
    public final View view;
    /** Puts the bar on the content frame and takes it off again. */
    public final SnackbarManager.Callback managerCallback;
    public final ViewGroup parent;
    public final int duration;

    public Snackbar(ViewGroup parent, View bar, int duration) {
        this.parent = parent;
        this.view = bar;
        this.duration = duration;
        this.managerCallback = new SnackbarManager.Callback() {
            @Override
            public void show() {
                if (view.getParent() == null) {
                    Snackbar.this.parent.addView(view, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                }
            }

            @Override
            public void dismiss() {
                Snackbar.this.parent.removeView(view);
            }
        };
    }

    /** A snackbar with the text, for the screen holding view (its android.R.id.content frame). */
    public static Snackbar make(View view, CharSequence text, int duration) {
        Context context = view.getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFF323232);
        bar.setPadding((int) (16 * dp), (int) (14 * dp), (int) (16 * dp), (int) (14 * dp));
        TextView message = new TextView(context);
        message.setId(R.id.snackbar_text);
        message.setTextColor(0xDEFFFFFF);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setText(text);
        bar.addView(message, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Snackbar(findParent(view), bar, duration);
    }

    /** The content frame above view, else its topmost ViewGroup. */
    public static ViewGroup findParent(View view) {
        ViewGroup top = null;
        View v = view;
        while (v != null) {
            if (v instanceof ViewGroup) {
                if (v.getId() == android.R.id.content) {
                    return (ViewGroup) v;
                }
                top = (ViewGroup) v;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return top;
    }

    /** The duration given to make(). */
    public int getDuration() {
        return duration;
    }
}
