// Stand-in for the Appnext SDK's banner view: an empty view that never loads an ad (always "no fill").
package com.appnext.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Banner slot. loadAd() always answers "no fill" (adError on the main looper) and the view stays
 * empty; the request is logged (tag "Ads").
 */
public class BannerView extends FrameLayout {
    public String placementId;
    public OnAdError onAdError;
    public OnAdLoaded onAdLoaded;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    /** Told when a banner has loaded (never, here). */
    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    /** Requests a banner: the answer is always "no fill", posted to the main looper. */
    public void loadAd() {
        Log.i("Ads", "Appnext banner " + placementId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onAdError != null) {
                    onAdError.adError("No Ads");
                }
            }
        });
    }
}
