// Stand-in for the material library's snackbar manager: shows one snackbar at a time and hides it when its time is up.
package com.google.android.material.snackbar;

import android.os.Handler;
import android.os.Looper;

/** Snackbar manager: getInstance() is the single instance, show(duration, callback) shows a snackbar. */
public class SnackbarManager {

    /** What the manager drives: put the snackbar on screen, take it off. */
    public interface Callback {
        void show();

        void dismiss();
    }

    public static SnackbarManager instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Callback current;
    public final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (current != null) {
                current.dismiss();
                current = null;
            }
        }
    };

    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    /**
     * Shows the callback's snackbar, hiding the one shown before. Duration -2 stays until replaced,
     * -1 is short (1.5 s), 0 is long (2.75 s), a positive value is milliseconds.
     */
    public void show(int duration, Callback callback) {
        handler.removeCallbacks(timeout);
        if (current != null && current != callback) {
            current.dismiss();
        }
        current = callback;
        callback.show();
        if (duration != -2) {
            handler.postDelayed(timeout, duration == -1 ? 1500 : duration == 0 ? 2750 : duration);
        }
    }
}
