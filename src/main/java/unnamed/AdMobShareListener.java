package unnamed;

import android.content.Intent;

import com.evronix.doubleexposure.StickerSecondActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob step of StickerSecondActivity.shareImage: shows the loaded ad, falls back to Facebook on a
 * load error, and opens the share screen when the ad closes. The loading dialog goes when the share
 * screen opens (openActivity).
 */
public class AdMobShareListener extends AdListener {
    public final StickerSecondActivity activity;
    public final InterstitialAd interstitialAd;
    public final Intent intent;

    public AdMobShareListener(StickerSecondActivity activity, InterstitialAd interstitialAd, Intent intent) {
        this.activity = activity;
        this.interstitialAd = interstitialAd;
        this.intent = intent;
    }

    @Override
    public void onAdLoaded() {
        if (interstitialAd.isLoaded() && activity.isActive) {
            interstitialAd.show();
        } else {
            activity.openActivity(intent);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.showFacebookAdThen(intent);
    }

    @Override
    public void onAdClosed() {
        activity.openActivity(intent);
    }
}
