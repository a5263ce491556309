// Stand-in for the Appnext SDK's context holder.
package com.appnext.base.b;

import android.content.Context;

/**
 * Keeps the application context for the SDK's service parts.
 */
public class d {
    public static Context context;

    public static synchronized void init(Context c) {
        context = c.getApplicationContext();
    }
}
