// Stand-in for the Appnext SDK's interstitial: never loads an ad (always "no fill").
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

/**
 * Full-screen ad for one placement. loadAd() always answers with adError("No Ads") on the main
 * looper (and logs the request, tag "Ads"), so nothing is ever loaded or shown.
 */
public class Interstitial {
    public static final String NO_ADS = "No Ads";

    public Context context;
    public String placementId;
    public OnAdLoaded onAdLoaded;
    public OnAdOpened onAdOpened;
    public OnAdClicked onAdClicked;
    public OnAdClosed onAdClosed;
    public OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        onAdOpened = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        onAdClicked = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public String getPlacementID() {
        return placementId;
    }

    /** Never true: no ad is ever served. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Requests an ad: the answer is always "no fill", posted to the main looper. */
    public void loadAd() {
        Log.i("Ads", "Appnext interstitial " + placementId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onAdError != null) {
                    onAdError.adError(NO_ADS);
                }
            }
        });
    }

    /** Nothing is loaded, so nothing is shown. */
    public void showAd() {
    }
}
