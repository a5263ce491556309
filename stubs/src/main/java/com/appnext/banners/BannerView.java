// Stand-in for the Appnext SDK's banner view: an empty view that never loads an ad (always "no fill").
package com.appnext.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Banner slot. loadAd() always answers "no fill": the view stays empty and the request is logged
 * (tag "Ads").
 */
public class BannerView extends FrameLayout {
    public String placementId;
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

    /** Told when a banner has loaded (never, here). */
    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    /** Requests a banner: the answer is always "no fill". */
    public void loadAd() {
        Log.i("Ads", "Appnext banner " + placementId + ": no fill");
    }
}
