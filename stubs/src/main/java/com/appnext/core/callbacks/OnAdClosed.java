// Stand-in for the Appnext SDK's OnAdClosed callback.
package com.appnext.core.callbacks;

/**
 * Told when an ad was closed.
 */
public interface OnAdClosed {
    void onAdClosed();
}
