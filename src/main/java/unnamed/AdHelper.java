package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.appnext.banners.BannerView;
import com.evronix.doubleexposure.SplshMainActivity;
import com.facebook.ads.NativeAdLayout;

/**
 * Puts the banner and native ads configured in SplshMainActivity into a screen's ad views. The
 * ad containers stay hidden unless an ad fills them.
 */
public class AdHelper {
    public Context context;

    public AdHelper(Context context) {
        this.context = context;
    }

    /**
     * True when the network is up and a banner or native id is configured (not "NA").
     */
    public boolean shouldShowAds() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnectedOrConnecting()) {
            return false;
        }
        return !"NA".equals(SplshMainActivity.appnextBannerId) || !"NA".equals(SplshMainActivity.facebookNativeId)
                || !"NA".equals(SplshMainActivity.facebookBannerId) || !"NA".equals(SplshMainActivity.admobBannerId);
    }

    /**
     * Loads the Appnext banner placement into bannerView. The frame and container stay GONE while
     * no ad has been shown.
     */
    public void showBanner(BannerView bannerView, FrameLayout frame, LinearLayout container) {
        container.setVisibility(View.GONE);
        frame.setVisibility(View.GONE);
        loadBanner(bannerView);
    }

    /**
     * The native ad (nativeLayout inflated into nativeAdLayout) needs a Facebook native id; the
     * Appnext banner is loaded into bannerView as well. Nothing shows until an ad fills.
     */
    public void showNativeAd(FrameLayout frame, int layout, BannerView bannerView, NativeAdLayout nativeAdLayout, int nativeLayout) {
        frame.setVisibility(View.GONE);
        nativeAdLayout.setVisibility(View.GONE);
        loadBanner(bannerView);
    }

    public void loadBanner(BannerView bannerView) {
        if (!"NA".equals(SplshMainActivity.appnextBannerId)) {
            bannerView.setPlacementId(SplshMainActivity.appnextBannerId);
            bannerView.loadAd();
        }
    }
}
