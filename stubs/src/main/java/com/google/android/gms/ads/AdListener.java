// Stand-in for Google Mobile Ads' AdListener.
package com.google.android.gms.ads;

/**
 * Told about the life of an ad; every method does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
