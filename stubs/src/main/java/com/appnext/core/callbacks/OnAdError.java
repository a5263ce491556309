// Stand-in for the Appnext SDK's OnAdError callback.
package com.appnext.core.callbacks;

/**
 * Told when an ad failed to load.
 */
public interface OnAdError {
    void adError(String error);
}
