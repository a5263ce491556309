// Stand-in for the Facebook Audience Network SDK's native ad: never loads an ad (always "no fill").
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Native ad of one placement. loadAd(config) logs the request (tag "Ads") and always answers the
 * config's listener with onError(this, AdError.NO_FILL) on the main looper.
 */
public class NativeAd implements Ad {
    public Context context;
    public String placementId;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Builder of this ad's load settings; only the built settings reach loadAd. */
    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    /** Requests an ad: the answer is always "no fill", posted to the main looper. */
    public void loadAd(final NativeLoadAdConfig config) {
        final NativeAdListener listener = config.listener;
        Log.i("Ads", "Facebook native " + placementId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Load settings: the listener that the load reports to. */
    public static class NativeLoadAdConfig {
        public NativeAdListener listener;
    }

    /**
     * Builder of the load settings.
     */
    public class NativeAdLoadConfigBuilder {
        public final NativeLoadAdConfig config = new NativeLoadAdConfig();

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener adListener) {
            config.listener = adListener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return config;
        }
    }
}
