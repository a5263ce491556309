/*
 * Shows the images found in the "MultiplePhotoEditor" folder of external storage as a grid and
 * opens ImageShowActivity with the tapped position in the "POS" extra. On roughly one tap in
 * three, when a network is up, it first tries a chain of interstitials: AdMob, then Facebook if
 * AdMob fails to load, then Appnext if Facebook errors. Each stage either shows its ad and
 * navigates once the ad closes, or navigates at once through launchIntent, which also dismisses
 * the loading dialog. The lifecycle callbacks keep isResumed current so an ad that finishes
 * loading while the screen is in the background is skipped instead of shown.
 */
package com.evronix.doubleexposure;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import unnamed.AdHelper;
import unnamed.ImageGridAdapter;

public class ViewImageActivity extends Activity {
	/**
	 * Static, so its contents outlive this activity instance; the position sent as "POS" is an
	 * index into this list.
	 */
	public static ArrayList<String> imagePaths = new ArrayList<String>();
	public TextView titleText;
	public TextView emptyText;
	public ImageView backButton, secondaryBackButton;
	public static ImageGridAdapter imageAdapter;
	public GridView imageGrid;
	/**
	 * Created when the activity is constructed, so posted work runs on the main thread's looper
	 * after onCreate returns.
	 */
	public Handler handler = new Handler();
	public ImageView emptyIcon;
	public ProgressDialog loadingDialog;
	/**
	 * Set true in onStart and onResume, and false from onPause onward. A loaded ad is shown only
	 * while it is true; otherwise navigation goes straight ahead.
	 */
	public boolean isResumed = true;

	public void loadImagePaths() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Cleared first so a repeated load does not append the same paths twice.
				imagePaths.clear();

				File folder = new File(Environment.getExternalStorageDirectory(),"MultiplePhotoEditor");
				// File.list returns null when the folder is missing or unreadable; the list then
				// stays empty and the empty state is shown.
				String[] fileNameList = folder.list();

				if (fileNameList != null && fileNameList.length > 0) {

					for (int i = 0; i < fileNameList.length; i++) {
						// Every entry is added, subdirectories included, in the order File.list
						// returns them.
						imagePaths.add(folder + "/" + fileNameList[i]);
					}
				}
				showImages();
			}
		});

	}

	public void showAppnextAd(final Intent intent) {
		try {
			final Interstitial interstitialAd = new Interstitial(this, SplshMainActivity.appnextPlacementId);


			interstitialAd.setOnAdLoadedCallback(new OnAdLoaded() {
				public void adLoaded(String bannerID) {

					// An ad that loads while the activity is paused or stopped is not shown;
					// navigation proceeds instead.
					if (interstitialAd.isAdLoaded() && isResumed) {
						loadingDialog.dismiss();
						interstitialAd.showAd();
					} else {
						launchIntent(intent);
					}
				}
			});


			interstitialAd.setOnAdOpenedCallback(new OnAdOpened() {
				@Override
				public void adOpened() {

				}
			});


			interstitialAd.setOnAdClickedCallback(new OnAdClicked() {
				@Override
				public void adClicked() {

				}
			});


			interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
				@Override
				public void onAdClosed() {
					launchIntent(intent);
				}
			});


			interstitialAd.setOnAdErrorCallback(new OnAdError() {
				@Override
				public void adError(String error) {
					launchIntent(intent);
				}
			});

			// A placement ID of "NA" skips loading and navigates directly.
			if (!interstitialAd.getPlacementID().equals("NA")) {

				interstitialAd.loadAd();
			} else {
				launchIntent(intent);
			}
		} catch (Exception ex) {
			// Any exception while setting up the ad still navigates, so the tap is never lost.
			launchIntent(intent);
			ex.printStackTrace();
		}
	}

	public void showImages() {
		if (imagePaths.size() > 0) {
			// The grid and adapter are set up only when at least one path was found.
			imageGrid = (GridView) findViewById(R.id.imageGrid);
			imageAdapter = new ImageGridAdapter(ViewImageActivity.this, imagePaths);
			imageGrid.setAdapter(imageAdapter);

			imageGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Random random = new Random();
					// nextInt(3) returns 0, 1 or 2 with equal chance; only 2 tries an ad, so about
					// one tap in three.
					int index = random.nextInt(3);
					if (index == 2) {
						if (isNetworkAvailable()) {
							// The loading dialog is created only on this path, before the ad chain
							// starts; launchIntent later dismisses it.
							loadingDialog = ProgressDialog.show(ViewImageActivity.this, "", "Ad Loading...");
							Intent intent = new Intent(ViewImageActivity.this,
									ImageShowActivity.class);
							intent.putExtra("POS", position);
							showAdMobAd(intent);
						}else {
							Intent intent = new Intent(ViewImageActivity.this,
									ImageShowActivity.class);
							intent.putExtra("POS", position);
							// Offline taps skip the ads and call startActivity directly, since no
							// loading dialog exists to dismiss.
							startActivity(intent);
						}

					} else {
						Intent intent = new Intent(ViewImageActivity.this,
								ImageShowActivity.class);
						intent.putExtra("POS", position);
						startActivity(intent);
					}

				}
			});
		} else {
			// No images found: show the empty-state icon and text instead of the grid.
			emptyIcon.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);

		}

	}

	public final void showAdMobAd(final Intent intent) {
		try {
			AdRequest adRequest = new AdRequest.Builder().build();

			final InterstitialAd adMobInterstitial = new InterstitialAd(this);

			// The listener is attached before the unit ID is set and loading starts, so no
			// callback can be missed.
			adMobInterstitial.setAdListener(new AdListener() {
				public void onAdFailedToLoad(int errorCode) {
					// Fall back to the Facebook interstitial
					showFacebookAd(intent);
				}

				public void onAdLoaded() {
					if (adMobInterstitial.isLoaded() && isResumed) {
						loadingDialog.dismiss();
						adMobInterstitial.show();
					} else
						launchIntent(intent);
				}

				public void onAdClosed() {
					launchIntent(intent);
				}

				public void onAdOpened() {
				}
			});
			// The unit ID is read from a static field of SplshMainActivity; a value of "NA"
			// disables this stage below.
			adMobInterstitial.setAdUnitId(SplshMainActivity.adMobUnitId);

			if (!adMobInterstitial.getAdUnitId().equals("NA")) {
				adMobInterstitial.loadAd(adRequest);
			} else {
				launchIntent(intent);
			}
		} catch (Exception ex) {
			launchIntent(intent);
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.viewimage);
		final LinearLayout adContainer = (LinearLayout) findViewById(R.id.adContainer);
		final FrameLayout adLayout = (FrameLayout) findViewById(R.id.adLayout);
		BannerView bannerView = (BannerView) findViewById(R.id.appnext3);
		AdHelper adsHelper = new AdHelper(this);
		if (adsHelper.shouldShowAds()) {
			adsHelper.showBanner(bannerView, adLayout, adContainer);
		}
		secondaryBackButton = (ImageView) findViewById(R.id.secondaryBackButton);
		secondaryBackButton.setVisibility(View.GONE);
		backButton = (ImageView) findViewById(R.id.backbotton);
		backButton.setImageResource(R.drawable.medp_action_a);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("Creation");
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		secondaryBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		emptyIcon = (ImageView) findViewById(R.id.emptyIcon);
		emptyText = (TextView) findViewById(R.id.emptyText);
		loadImagePaths();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared here and in onPause and onStop so any ad callback arriving later navigates
		// instead of showing.
		isResumed = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	public void onStart() {
		// Set before super.onStart so the flag is already true once the activity becomes visible.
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

	public void launchIntent(final Intent intent) {
		// Every ad outcome passes through here, so the loading dialog is closed before
		// ImageShowActivity starts.
		loadingDialog.dismiss();
		startActivity(intent);
	}

	public void showFacebookAd(final Intent intent) {
		try {
			final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(ViewImageActivity.this, SplshMainActivity.facebookPlacementId);

			InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
				@Override
				public void onInterstitialDismissed(Ad ad) {
					launchIntent(intent);
				}

				@Override
				public void onInterstitialDisplayed(Ad ad) {

				}

				@Override
				public void onAdLoaded(Ad ad) {
					if (interstitialAd.isAdLoaded() && isResumed) {
						loadingDialog.dismiss();
						interstitialAd.show();
					} else {
						launchIntent(intent);
					}
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					// Fall back to the Appnext interstitial
					showAppnextAd(intent);
				}

				@Override
				public void onAdClicked(Ad ad) {

				}

				@Override
				public void onLoggingImpression(Ad ad) {

				}
			};

			// The Facebook SDK takes its listener through the load config rather than a setter.
			final com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadConfig = interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build();

			if (!interstitialAd.getPlacementId().equals("NA")) {
				interstitialAd.loadAd(loadConfig);
			} else {
				launchIntent(intent);
			}
		} catch (Exception ex) {
			launchIntent(intent);
			ex.printStackTrace();
		}
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network, or one neither connected nor connecting, counts as offline.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
}
