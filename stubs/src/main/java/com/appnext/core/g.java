// Stand-in for the Appnext SDK's error logger.
package com.appnext.core;

import android.util.Log;

/**
 * Logs errors the SDK caught.
 */
public class g {
    public static final String TAG = "Appnext";

    public static void c(Throwable t) {
        Log.e(TAG, "caught: " + t, t);
    }
}
