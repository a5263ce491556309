// Stand-in for the Facebook Audience Network SDK's native ad: never loads an ad (always "no fill").
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Native ad of one placement. loadAd() logs the request (tag "Ads") and always answers
 * onError(this, AdError.NO_FILL) on the main looper.
 */
public class NativeAd implements Ad {
    public Context context;
    public String placementId;
    public NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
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

    /** Requests an ad: the answer is always "no fill", posted to the main looper. */
    public void loadAd() {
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

    /**
     * Builder of the load settings.
     */
    public class LoadConfigBuilder {
        public LoadConfigBuilder withAdListener(NativeAdListener adListener) {
            listener = adListener;
            return this;
        }
    }
}
