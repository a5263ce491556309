package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.appnext.banners.BannerView;
import com.appnext.core.callbacks.OnAdLoaded;
import com.evronix.doubleexposure.SplshMainActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

/**
 * Puts the banner and native ads configured in SplshMainActivity into a screen's ad views. The
 * ad views stay hidden unless an ad fills them.
 */
public class AdHelper {
    public Context context;

    public AdHelper(Context context) {
        this.context = context;
    }

    /**
     * True when the network is up and an id this helper loads (Appnext banner, Facebook native)
     * is configured (not "NA").
     */
    public boolean shouldShowAds() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnectedOrConnecting()) {
            return false;
        }
        return !"NA".equals(SplshMainActivity.appnextBannerId) || !"NA".equals(SplshMainActivity.facebookNativeId);
    }

    /**
     * Loads the Appnext banner placement into bannerView; frame and container are shown once it
     * has loaded and stay GONE otherwise.
     */
    public void showBanner(BannerView bannerView, FrameLayout frame, LinearLayout container) {
        container.setVisibility(View.GONE);
        frame.setVisibility(View.GONE);
        loadBanner(bannerView, container, frame);
    }

    /**
     * Loads the Facebook native placement; when it loads, nativeLayout is inflated into
     * nativeAdLayout and frame is shown. Without a native id or on no fill the Appnext banner is
     * loaded into bannerView instead (shown once loaded). layout is the card of an AdMob native
     * ad, which has no stand-in here.
     */
    public void showNativeAd(final FrameLayout frame, int layout, final BannerView bannerView,
                             final NativeAdLayout nativeAdLayout, final int nativeLayout) {
        frame.setVisibility(View.GONE);
        if ("NA".equals(SplshMainActivity.facebookNativeId)) {
            loadBanner(bannerView, bannerView);
            return;
        }
        NativeAd nativeAd = new NativeAd(context, SplshMainActivity.facebookNativeId);
        NativeAd.NativeLoadAdConfig loadConfig = nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                loadBanner(bannerView, bannerView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                nativeAdLayout.removeAllViews();
                LayoutInflater.from(context).inflate(nativeLayout, nativeAdLayout, true);
                frame.setVisibility(View.VISIBLE);
            }
        }).build();
        nativeAd.loadAd(loadConfig);
    }

    /** Loads the Appnext banner placement (if set) into bannerView; the views are shown once it loads. */
    public void loadBanner(BannerView bannerView, final View... shownOnLoad) {
        if ("NA".equals(SplshMainActivity.appnextBannerId)) {
            return;
        }
        bannerView.setPlacementId(SplshMainActivity.appnextBannerId);
        bannerView.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String placementId) {
                for (View view : shownOnLoad) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        bannerView.loadAd();
    }
}
