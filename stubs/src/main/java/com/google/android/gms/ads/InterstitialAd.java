// Stand-in for Google Mobile Ads' interstitial: never loads an ad (always "no fill").
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Full-screen ad of one ad unit. loadAd() always answers onAdFailedToLoad(ERROR_CODE_NO_FILL) on
 * the main looper and logs the request (tag "Ads").
 */
public class InterstitialAd {
    public Context context;
    public String adUnitId;
    public AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Requests an ad: the answer is always "no fill", posted to the main looper. */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "AdMob interstitial " + adUnitId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Never true: no ad is ever served. */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing is loaded, so nothing is shown. */
    public void show() {
    }
}
