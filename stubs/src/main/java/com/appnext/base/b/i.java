// Stand-in for the Appnext SDK's settings store: a key/value store over SharedPreferences.
package com.appnext.base.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key/value store. Call {@link #init(Context)} before reading or writing.
 */
public class i {
    public static final String PREFS_NAME = "com.appnext.base.store";
    private static final i INSTANCE = new i();

    public SharedPreferences prefs;

    public static i cG() {
        return INSTANCE;
    }

    /** Opens the store of the given context's application. */
    public synchronized void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }
}
