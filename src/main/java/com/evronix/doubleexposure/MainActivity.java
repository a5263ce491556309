/*
 * Home screen: it shows an optional native ad, asks for the permissions not yet granted, creates
 * the output folder, and sends each button to its screen. The three edit buttons store a mode in
 * pickAction and open the system image picker, and onActivityResult reads that mode to choose the
 * editor. When a network is present, the gallery button shows a loading dialog and starts a chain
 * of interstitials: Facebook first, then AdMob, then Appnext. Each step that fails hands off to
 * the next, and every ending calls launchIntent, which dismisses the dialog and opens the gallery.
 * The lifecycle callbacks keep isResumed current, so an ad that finishes loading after the user
 * has left is skipped.
 */
package com.evronix.doubleexposure;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerView;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdHelper;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;
import unnamed.UrlBuilder;

public class MainActivity extends Activity {
    public ImageView settingsButton;
    public ImageView galleryButton, selectPhotoButton, pipButton, mirrorButton;
    /**
     * Folder on external storage that onCreate tries to create. mkdir creates only the last level
     * and returns false when the folder already exists.
     */
    public File outputFolder = new File(Environment.getExternalStorageDirectory(), "MultiplePhotoEditor");
    /**
     * Static so other screens can read the last picked image; each successful pick overwrites it.
     */
    public static Uri selectedUri;
    /**
     * Mode set by the edit buttons just before pickImage: 1 is hand crop, 2 is PIpActivity, 3 is
     * mirror crop. onActivityResult treats any value other than 2 or 3 as hand crop.
     */
    public int pickAction;
    /**
     * Ad callbacks show an interstitial only while this is true, and otherwise open the target
     * directly. onStart and onResume set it; onPause, onStop and onDestroy clear it.
     */
    public boolean isResumed = true;
    /**
     * Only the gallery button shows this dialog, while launchIntent and the ad-loaded callbacks
     * dismiss it, so it must exist before any ad chain method runs.
     */
    public ProgressDialog loadingDialog;
    public RelativeLayout rateLayout, shareLayout, privacyLayout;
    public FrameLayout frameLayout;
    public BannerView mAppnext;
    public NativeAdLayout NativeAdView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        frameLayout = findViewById(R.id.frame);
        mAppnext = findViewById(R.id.appnext);
        NativeAdView = findViewById(R.id.fb_native_ad);
        // The native ad goes into frameLayout only when AdHelper allows ads.
        AdHelper adHelper = new AdHelper(MainActivity.this);
        if (adHelper.shouldShowAds()) {
            // last argument is the layout resource of the native ad
            adHelper.showNativeAd( frameLayout, R.layout.custom_native,mAppnext,NativeAdView,2131427443);
        }

        settingsButton = (ImageView) findViewById(R.id.menuact);
        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);

            }
        });

        // Each of the five permissions is checked and only the ones not yet granted are collected,
        // so a launch after all are granted requests nothing.
        int cameraAccessPermission = PermissionChecker.checkPermission(this, Manifest.permission.CAMERA);
        int writePermission = PermissionChecker.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = PermissionChecker.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int wifiPermission = PermissionChecker.checkPermission(this, Manifest.permission.ACCESS_WIFI_STATE);
        int wallpaperPermission = PermissionChecker.checkPermission(this, Manifest.permission.SET_WALLPAPER);
        List<String> permissions = new ArrayList<>();

        if (cameraAccessPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (wifiPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (wallpaperPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.SET_WALLPAPER);
        }

        if (!permissions.isEmpty()) {
            // Request code 1 here does not clash with pickImage's code 1, because permission
            // results arrive in onRequestPermissionsResult, not onActivityResult.
            PermissionRequester.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
        }

        try {
            // A false result covers both an existing folder and a failed create; in either case
            // the app carries on.
            if (outputFolder.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        galleryButton = (ImageView) findViewById(R.id.gallery_btn);
        selectPhotoButton = (ImageView) findViewById(R.id.selectPhoto);
        pipButton = (ImageView) findViewById(R.id.pip_btn);
        rateLayout = findViewById(R.id.rate_layout);
        shareLayout = findViewById(R.id.shareLayout);
        privacyLayout = findViewById(R.id.privacy_layout);
        mirrorButton = (ImageView) findViewById(R.id.mirror_btn);

        privacyLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, privcy_activity.class);

                startActivity(intent);

            }
        });
        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a plain-text recommendation through the system chooser; any exception
                // while building or starting it is caught and dropped.
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Multiple Photo Blender");
                    String sAux = "\nLet me recommend you this application\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=com.evronix.doubleexposure\n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                    MainActivity.this.startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                    e.toString();
                }
            }
        });




        rateLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The market: URI is built from the running package name so it opens this app's
                // store page. If no app can handle it, the ActivityNotFoundException becomes a
                // toast.
                Uri uri = Uri.parse(UrlBuilder.newBuilder("market://details?id=")
                        .append(MainActivity.this.getPackageName()).toString());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this,
                            " unable to find market app", Toast.LENGTH_LONG)
                            .show();

                }
            }
        });

        selectPhotoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAction = 1;
                pickImage();

            }
        });

        galleryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the gallery opens at once with no dialog. Online, showFacebookAd starts
                // the ad chain with the gallery intent as its final target.
                if (isNetworkAvailable()) {
                    // The dialog is dismissed before an ad shows, and when the gallery opens.
                    loadingDialog = ProgressDialog.show(MainActivity.this, "", "Ad Loading...");
                    showFacebookAd(new Intent(MainActivity.this, ViewImageActivity.class));
                } else {

                    Intent intent = new Intent(MainActivity.this, ViewImageActivity.class);
                    startActivity(intent);
                }

            }
        });

        pipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAction = 2;
                pickImage();

            }
        });
        mirrorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAction = 3;
                pickImage();
            }
        });


    }

    /**
     * Second step of the ad chain, reached from showFacebookAd's onError. A loaded ad is shown
     * only while isResumed is true; otherwise the intent starts at once. A load failure passes the
     * same intent on to showAppnextAd, and closing the ad launches it.
     */
    public final void showAdMobAd(final Intent intent) {

        try {

            AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded() && isResumed) {
                        loadingDialog.dismiss();
                        interstitialAd.show();
                    } else {
                        launchIntent(intent);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    showAppnextAd(intent);
                }

                @Override
                public void onAdClosed() {
                    launchIntent(intent);
                }

                @Override
                public void onAdOpened() {

                }

            });
            interstitialAd.setAdUnitId(SplshMainActivity.adMobUnitId);
            // A unit id equal to "NA" switches this network off, so no request is made and the
            // target opens directly.
            if (!interstitialAd.getAdUnitId().equals("NA")) {
                interstitialAd.loadAd(adRequest);
            } else {
                launchIntent(intent);
            }

        } catch (Exception e) {
            // Any exception while setting up the ad falls back to opening the target, so the user
            // is never left on the loading dialog.
            launchIntent(intent);
            e.printStackTrace();
        }

    }

    /**
     * Common end of every ad path. Because it dismisses loadingDialog, it relies on the gallery
     * button having shown that dialog first.
     */
    public void launchIntent(Intent intent) {
        loadingDialog.dismiss();
        startActivity(intent);
    }

    /**
     * Last step of the chain, reached when AdMob fails to load. It has no further fallback: an
     * error, a close, an "NA" placement or an exception all go to launchIntent. The opened and
     * clicked callbacks do nothing.
     */
    public void showAppnextAd(final Intent intent) {
        try {
            final Interstitial interstitial = new Interstitial(this, SplshMainActivity.appnextAdId);
            interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String s) {
                    if (interstitial.isAdLoaded() && isResumed) {
                        loadingDialog.dismiss();
                        interstitial.showAd();
                    } else {
                        launchIntent(intent);
                    }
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
                    launchIntent(intent);
                }
            });
            interstitial.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String s) {
                    launchIntent(intent);
                }
            });
            if (!interstitial.getPlacementID().equals("NA")) {
                interstitial.loadAd();
            } else {
                launchIntent(intent);
            }

        } catch (Exception e) {
            launchIntent(intent);
            e.printStackTrace();
        }

    }




    /**
     * Opens the system chooser for any image type with request code 1. The result arrives in
     * onActivityResult, where the pickAction set just before decides the editor. A failure to
     * start the chooser is only printed.
     */
    public void pickImage() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1 is handled, and only when the user actually picked something; a
        // cancelled pick returns a different result code and nothing happens.
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {
                // For example, the mirror button sets pickAction to 3, so the picked URI goes to
                // CropActivity with ctg "MIRROR". The select button's value 1 falls to the last
                // branch, which passes the URI as a string under "uri_img" rather than as a Uri
                // under "URI".
                if (pickAction == 2) {
                    selectedUri = data.getData();
                    Intent selectedimage = new Intent(MainActivity.this,
                            PIpActivity.class);
                    selectedimage.putExtra("URI", selectedUri);
                    startActivity(selectedimage);
                } else if (pickAction == 3) {
                    selectedUri = data.getData();
                    Intent selectedimage = new Intent(MainActivity.this,
                            CropActivity.class);
                    selectedimage.putExtra("URI", selectedUri);
                    selectedimage.putExtra("ctg", "MIRROR");
                    startActivity(selectedimage);

                } else {
                    selectedUri = data.getData();
                      // This CropActivity is the one in the handcrop package, not the one used for
                      // mirror.
                      Intent handCrop = new Intent(MainActivity.this,com.evronix.doubleexposure.handcrop.CropActivity.class);
                             handCrop.putExtra("uri_img",selectedUri.toString());
                         startActivity(handCrop);

                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; the exit dialog makes that choice.
        showExitDialog();
    }

    /**
     * Together with onPause and onStop, this clears isResumed, so pending ad callbacks open the
     * target instead of showing an ad over another screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isResumed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * isResumed is set here before super.onStart and again in onResume, so it is true whenever the
     * screen becomes visible again.
     */
    @Override
    public void onStart() {
        isResumed = true;
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
    }

    /**
     * First step of the gallery ad chain. An "NA" placement or any exception goes straight to
     * launchIntent, and a load error hands the same intent to showAdMobAd. A loaded ad is shown
     * only while isResumed is true, and dismissing it opens the target.
     */
    public void showFacebookAd(final Intent intent) {

        try {
            final com.facebook.ads.InterstitialAd facebookAd = new com.facebook.ads.InterstitialAd(this, SplshMainActivity.facebookPlacementId);
            final com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadConfig = facebookAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    showAdMobAd(intent);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // If the screen was left while the ad loaded, the ad is dropped and the target
                    // opens instead.
                    if (facebookAd.isAdLoaded() && isResumed) {
                        loadingDialog.dismiss();
                        facebookAd.show();
                    } else {
                        launchIntent(intent);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    launchIntent(intent);
                }
            }).build();
            if (!facebookAd.getPlacementId().equals("NA")) {
                facebookAd.loadAd(loadConfig);
            } else {
                launchIntent(intent);
            }

        } catch (Exception e) {
            launchIntent(intent);
            e.printStackTrace();
        }

    }

    /**
     * A network that is still connecting also counts as available, so the ad chain can start
     * before the link carries data.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check
        // if we are connected
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Builds a custom dialog with a transparent window background. Its yes button ends this task's
     * activities through finishAffinity, and cancel only dismisses the dialog.
     */
    public void showExitDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoge_resl);
        RelativeLayout YesExit = (RelativeLayout) dialog
                .findViewById(R.id.ok_layout);
        RelativeLayout CancelExit = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        YesExit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishAffinity();

            }
        });
        CancelExit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


}
