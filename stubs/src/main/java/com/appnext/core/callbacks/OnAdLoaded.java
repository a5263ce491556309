// Stand-in for the Appnext SDK's OnAdLoaded callback.
package com.appnext.core.callbacks;

/**
 * Told when an ad has loaded.
 */
public interface OnAdLoaded {
    void adLoaded(String placementId);
}
