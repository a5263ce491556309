// Stand-in for the Appnext SDK's operation runner.
package com.appnext.base.operations;

import android.os.Bundle;
import android.util.Log;

import com.appnext.base.b.i;

/**
 * Runs operations and records when each ran. The store (i.cG()) must be initialised.
 */
public class c {
    private static final c INSTANCE = new c();

    public static c bG() {
        return INSTANCE;
    }

    /**
     * Runs the operation named action with its config: logs it and stores "&lt;key&gt;_lastupdate" = now.
     */
    public void a(String action, com.appnext.base.a.b.c config, Bundle extras) {
        Log.d("OperationService", "run " + action + " (" + config.getKey() + ")");
        i.cG().putLong(config.getKey() + "_lastupdate", System.currentTimeMillis());
    }
}
