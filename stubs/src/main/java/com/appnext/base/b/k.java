// Stand-in for the Appnext SDK's limit-ad-tracking check.
package com.appnext.base.b;

import android.content.Context;
import android.provider.Settings;

/**
 * Device ad settings.
 */
public class k {
    /** The secure setting read for limit-ad-tracking: 1 = on, 0 or unset = off. */
    public static final String LIMIT_AD_TRACKING = "limit_ad_tracking";

    /** True when the user has limited ad tracking on this device (off when unset). */
    public static boolean p(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), LIMIT_AD_TRACKING, 0) != 0;
    }
}
