// Stand-in for the Appnext SDK's operations data folder.
package com.appnext.base.a.a;

import android.content.Context;

import java.io.File;

/**
 * The folder where operations keep their data.
 */
public class a {
    /** Makes sure the data folder exists (under the app's files folder). */
    public static synchronized void g(Context context) {
        new File(context.getFilesDir(), "appnext_data").mkdirs();
    }
}
