// Stand-in for the Appnext SDK's OnAdOpened callback.
package com.appnext.core.callbacks;

/**
 * Told when an ad was opened.
 */
public interface OnAdOpened {
    void adOpened();
}
