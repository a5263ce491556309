// Stand-in for the Appnext SDK's OnAdClicked callback.
package com.appnext.core.callbacks;

/**
 * Told when an ad was clicked.
 */
public interface OnAdClicked {
    void adClicked();
}
