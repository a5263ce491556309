/*
 * Shows a splash screen and after 3 seconds either asks a server for ad ids or, when offline,
 * waits 2 more seconds and opens SplashActivity. With ids in hand it tries interstitials in order,
 * AdMob then Facebook then Appnext, each load failure passing to the next. A closed ad, an ad
 * loaded after the screen was left, an id of NA or a thrown exception goes straight to
 * SplashActivity. The resumed flag, set by the lifecycle methods, decides whether a loaded ad may
 * show.
 */
package com.evronix.doubleexposure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SplshMainActivity extends Activity {

    /**
     * Ads are shown only while this is true. An ad that finishes loading after onPause skips
     * straight to openNext. onStart and onResume set it back to true.
     */
    public boolean resumed = true;
    public Context context;

    /**
     * Every id starts as NA, the value each show method takes as a sign to skip ads and go on.
     * Static, so ids fetched once stay for the life of the process.
     */
    public static String admobAppId = "NA";
    public static String facebookPlacementId = "NA";
    public static String facebookBannerId = "NA";
    public static String appnextBannerId = "NA";
    public static String adMobUnitId = "NA";
    public static String admobBannerId = "NA";
    public static String appnextAdId = "NA";
    public static String appnextPlacementId = "NA";
    public static String facebookNativeId = "NA";

    public static String dataUrl = "";
    public static String dataKey = "";

    /* Volley  request queue to make server REST call*/
    public RequestQueue requestQueue;
    public Handler handler;

    /**
     * The only parameter sent is app_package set to this package name. The reply goes to
     * ResponseListener; a failed request runs the ad chain with the ids as they are.
     */
    public void fetchAdConfig() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://adserver.example/adsfolder/getAds.php", new ResponseListener(this), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showAdMobAd(new Intent(SplshMainActivity.this, SplashActivity.class));
            }
        }) {


            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("app_package", getPackageName());
                return params;
            }
        };
        // Volley delivers both callbacks on the main thread, so the ad calls they make run there.
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resumed = false;
        // A splash left early neither fetches nor opens anything, and its dispatchers stop.
        handler.removeCallbacksAndMessages(null);
        requestQueue.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onStart() {
        resumed = true;
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    /**
     * Every path of the chain ends here; finishing means back does not return to the splash.
     */
    public void openNext(Intent intent) {
        startActivity(intent);
        finish();
    }

    /**
     * Last step of the chain: a load error, a closed ad, a load while the screen is not resumed,
     * an NA placement or an exception all go straight to openNext.
     */
    public void showAppnextAd(final Intent intent) {
        try {
            final Interstitial interstitial = new Interstitial(this, appnextPlacementId);
            interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String placementId) {
                    // Shows only if the ad reports loaded and the screen is still resumed;
                    // otherwise the user is taken on without it.
                    if (interstitial.isAdLoaded() && resumed) {
                        interstitial.showAd();
                    } else
                        openNext(intent);
                }
            });

            interstitial.setOnAdOpenedCallback(new OnAdOpened() {
                @Override
                public void adOpened() {

                }
            });

            interstitial.setOnAdClickedCallback(new OnAdClicked() {
                @Override
                public void adClicked() {
                }
            });

            interstitial.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    openNext(intent);
                }
            });

            interstitial.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String error) {
                    openNext(intent);
                }
            });

            if (!interstitial.getPlacementID().equals("NA")) {
                interstitial.loadAd();
            } else
                openNext(intent);

        } catch (Exception e) {
            openNext(intent);
            e.printStackTrace();
        }
    }

    /**
     * Second step: a load error passes to showAppnextAd, and every other outcome ends in openNext.
     */
    public void showFacebookAd(final Intent intent) {

        try {
            final com.facebook.ads.InterstitialAd facebookAd = new com.facebook.ads.InterstitialAd(this, facebookPlacementId);

            final com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadConfig = facebookAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    showAppnextAd(intent);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (facebookAd.isAdLoaded() && resumed) {
                        facebookAd.show();
                    } else
                        openNext(intent);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    openNext(intent);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

            }).build();
            // An NA placement skips loading and goes straight on.
            if (!facebookAd.getPlacementId().equals("NA")) {
                facebookAd.loadAd(loadConfig);
            } else
                openNext(intent);
        } catch (Exception e) {
            openNext(intent);
            e.printStackTrace();
        }
    }

    /**
     * First step of the chain, entered from both request callbacks; only a load failure passes to
     * showFacebookAd.
     */
    public final void showAdMobAd(final Intent intent) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final com.google.android.gms.ads.InterstitialAd adMobAd = new com.google.android.gms.ads.InterstitialAd(this);
            adMobAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (adMobAd.isLoaded() && resumed) {
                        adMobAd.show();
                    } else
                        openNext(intent);
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    showFacebookAd(intent);
                }

                @Override
                public void onAdClosed() {
                    openNext(intent);
                }
            });
            // An NA unit id, either the starting value or one sent back, skips every network, not
            // only this one.
            adMobAd.setAdUnitId(adMobUnitId);
            if (!adMobAd.getAdUnitId().equals("NA")) {
                adMobAd.loadAd(adRequest);
            } else
                openNext(intent);

        } catch (Exception e) {
            openNext(intent);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splsh_main);

        // Queue built by hand with a disk cache in the app cache folder's volley directory;
        // start() launches its dispatcher threads before any request is added.
        final BasicNetwork network = new BasicNetwork(new HurlStack());
        final File rootCache = new File(getCacheDir(), "volley");
        final RequestQueue queue = new RequestQueue(new DiskBasedCache(rootCache), network);
        queue.start();
        requestQueue = queue;

        /*Check network connectivity and call Server REST API to fetch current ad setting */
        /*Delay for 3 seconds*/
        handler = new Handler();
        // ConnectionWatcher runs once on the main thread after 3000 ms.
        handler.postDelayed(new ConnectionWatcher(), 3000);
    }

    /**
     * True when an active network is connected or connecting; connecting counts, so the request
     * can still fail and take the error path.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Online, fetches the ad config; offline, skips ads entirely and opens SplashActivity after 2
     * more seconds.
     */
    public class ConnectionWatcher implements Runnable {

        @Override
        public void run() {
            if (isNetworkAvailable()) {
                fetchAdConfig();
            } else {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The sleep runs on its own thread to keep the main thread free;
                            // runOnUiThread then brings the start and finish back to it.
                            Thread.sleep(2000);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    startActivity(new Intent(SplshMainActivity.this, SplashActivity.class));
                                    finish();
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

}
