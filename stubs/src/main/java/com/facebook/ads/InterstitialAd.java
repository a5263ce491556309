// Stand-in for the Facebook Audience Network SDK's interstitial: never loads an ad (always "no fill").
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Full-screen ad for one placement. loadAd() always answers onError(this, AdError.NO_FILL) on the
 * main looper and logs the request (tag "Ads").
 */
public class InterstitialAd implements Ad {
    public Context context;
    public String placementId;
    public InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Load settings of this ad; the listener given to it is kept on the ad. */
    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    /** Never true: no ad is ever served. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Requests an ad: the answer is always "no fill", posted to the main looper. */
    public void loadAd() {
        Log.i("Ads", "Facebook interstitial " + placementId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Nothing is loaded, so nothing is shown; returns false. */
    public boolean show() {
        return false;
    }

    /**
     * Builder of the load settings.
     */
    public class LoadConfigBuilder {
        public LoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }
    }
}
