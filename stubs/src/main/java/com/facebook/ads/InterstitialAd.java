// Stand-in for the Facebook Audience Network SDK's interstitial: never loads an ad (always "no fill").
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Full-screen ad for one placement. loadAd(config) always answers the config's listener with
 * onError(this, AdError.NO_FILL) on the main looper and logs the request (tag "Ads").
 */
public class InterstitialAd implements Ad {
    public Context context;
    public String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Builder of this ad's load settings; only the built settings reach loadAd. */
    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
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
    public void loadAd(final InterstitialLoadAdConfig config) {
        final InterstitialAdListener listener = config.listener;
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

    /** Load settings: the listener that the load reports to. */
    public static class InterstitialLoadAdConfig {
        public InterstitialAdListener listener;
    }

    /**
     * Builder of the load settings.
     */
    public class InterstitialAdLoadConfigBuilder {
        public final InterstitialLoadAdConfig config = new InterstitialLoadAdConfig();

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            config.listener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return config;
        }
    }
}
