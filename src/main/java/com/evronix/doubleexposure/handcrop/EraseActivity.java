/*
 * Loads a JPEG from the app's private "temp_image" directory, fits it to the canvas and lets the
 * user erase, restore or preview an overlay through two EraseView layers before saving. onCreate
 * loads the image, looks up the views and posts a LayoutReadyRunnable to the canvas so later work
 * runs after layout; onClick switches tools by recoloring buttons, toggling slider panels and
 * setting the edit view's mode and touch routing. Saving runs SaveImageTask, which stores the
 * final bitmap in the static resultBitmap and then finishes with result 511 for the "POS" caller
 * or opens StickerActivity, going through an interstitial ad chain when a network is up. Static
 * fields carry the shared state, and the resumed flag decides whether a loaded ad may be shown.
 */
package com.evronix.doubleexposure.handcrop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.google.android.gms.ads.InterstitialAd;
import com.evronix.doubleexposure.R;
import com.evronix.doubleexposure.SplshMainActivity;
import com.evronix.doubleexposure.StickerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import unnamed.EraseView;
import unnamed.LayoutReadyRunnable;
import unnamed.BrushSeekListener;
import unnamed.SizeSeekListener;
import unnamed.OpacitySeekListener;
import unnamed.EraseTouchListener;

public class EraseActivity extends Activity implements View.OnClickListener {
    /**
     * Set by startForResult and read in SaveImageTask.onPostExecute, where "POS" selects the
     * finish-with-result path and any other value, null included, opens StickerActivity.
     */
    public static String sourceTag;
    /**
     * The layer every tool acts on, created anew by each importImage call and read by
     * SaveImageTask for the final bitmap.
     */
    public static EraseView editView;
    /**
     * Second layer in MODE_OVERLAY with touch off; it is made visible only by the overlay tool and
     * hidden by the other tools and by back.
     */
    public static EraseView overlayView;
    /**
     * Bitmap decoded by loadTempImage; a null value makes the activity finish, and importImage
     * clears the reference once the scaled copy is in editView.
     */
    public static Bitmap photo;
    /**
     * Holds the output of editView.getFinalBitmap() after a save, kept statically so it outlives
     * this activity instance.
     */
    public static Bitmap resultBitmap;
    public RelativeLayout backButton;

    public android.widget.RelativeLayout brushPanel;
  public RelativeLayout canvasLayout;

    public android.widget.RelativeLayout eraserPanel;
    public android.widget.ImageView applyIcon;
    public android.widget.LinearLayout applyTool;

    public android.widget.ImageView brushIcon;
    public android.widget.TextView brushLabel;
    public android.widget.SeekBar brushSeek;
    public android.widget.LinearLayout brushTool;
    /**
     * True between onStart/onResume and the next pause, stop or destroy; each ad listener shows
     * its ad only while it is true.
     */
    public boolean resumed =true;
   /**
    * adDialog spans the ad chain and is dismissed by launchIntent or just before an ad is shown;
    * saveDialog spans SaveImageTask.
    */
   public ProgressDialog adDialog,saveDialog;
    public android.widget.ImageView eraseIcon;
    public android.widget.TextView eraseLabel;
    public android.widget.LinearLayout eraseTool;
    public Handler handler;
    public android.widget.ImageView overlayIcon;
    public android.widget.TextView overlayLabel;
    public android.widget.LinearLayout overlayTool;
    public android.widget.SeekBar offsetSeek;
    public android.widget.ImageView resetIcon;
    public android.widget.LinearLayout resetTool;
    public android.widget.ImageView restoreIcon;

    public android.widget.TextView restoreLabel;
    public android.widget.LinearLayout restoreTool;
    public android.widget.SeekBar sizeSeek;
    public RelativeLayout saveButton;
    public android.widget.SeekBar opacitySeek;

    /**
     * The tag is stored statically after the launch call; it is read only once the user saves,
     * long after this method returns.
     */
    public static void startForResult(Activity activity, int requestCode, String tag) {
        Intent intent = new Intent(activity, com.evronix.doubleexposure.handcrop.EraseActivity.class);
        activity.startActivityForResult(intent, requestCode);
        sourceTag = tag;
    }



    /**
     * Must run after onCreate's view lookups, since every field used here is filled there. Setting
     * this activity on backButton replaces the anonymous listener set in onCreate, so back then
     * goes through the back_btn case in onClick.
     */
    public static void bindListeners(EraseActivity activity) {
        activity.backButton.setOnClickListener(activity );
        activity.saveButton.setOnClickListener( activity);

        activity.eraseTool.setOnClickListener(activity);
        activity.restoreTool.setOnClickListener(activity);
        activity.brushTool.setOnClickListener(activity);
        activity.overlayTool.setOnClickListener(activity);
        activity.applyTool.setOnClickListener(activity);
        activity.resetTool.setOnClickListener(activity);
        // One listener instance serves both offsetSeek and brushSeek, so the restore panel's
        // slider and the brush panel's slider feed the same handler.
        BrushSeekListener offsetListener = new BrushSeekListener(activity);
        activity.offsetSeek.setOnSeekBarChangeListener(offsetListener);
        activity.brushSeek.setOnSeekBarChangeListener(offsetListener);
        Log.d("NPE_CHECK", "init main Rel");
        activity.sizeSeek.setOnSeekBarChangeListener(new SizeSeekListener(activity));
        activity.opacitySeek.setOnSeekBarChangeListener(new OpacitySeekListener(activity));
        // Starts with every tool in the unselected tint, so no tool looks active before one is
        // tapped.
        activity.resetToolColors();
    }

    @Override
    public void onClick(View arg0) {
        // Each tool case first tints all tools blue and hides both panels, then whitens only the
        // chosen tool, so exactly one tool looks selected.
        switch (arg0.getId()) {
            case R.id.cutEraseBtn:
                resetToolColors();
                hidePanels();
                eraseIcon.setColorFilter(getResources().getColor(R.color.White));
                eraseLabel.setTextColor(getResources().getColor(R.color.White));
                // The overlay shows only in the overlay tool.
                this.overlayView.setVisibility(View.GONE);
                // In this tool editView takes no touches and the canvas gets an
                // EraseTouchListener, so gestures reach the container; the other tools do the
                // reverse by clearing the canvas listener and enabling touch on editView.
                editView.setTouchEnabled(false);
                this.canvasLayout.setOnTouchListener(new EraseTouchListener());
                editView.setMODE(EraseView.MODE_NONE);
                editView.invalidate();
                return;
            case R.id.cutOverlayBtn:
                resetToolColors();
                hidePanels();
                overlayIcon.setColorFilter(getResources().getColor(R.color.White));
                overlayLabel.setTextColor(getResources().getColor(R.color.White));
                this.overlayView.setVisibility(View.VISIBLE);

                // Slider positions are the view's offset shifted by 300: offset 0 shows as 300,
                // offset -300 as 0.
                brushSeek.setProgress(editView.getOffset() + 300);
                // hidePanels has just set brushPanel to GONE, so this test finds it GONE and shows
                // the panel on each tap of this tool.
                if (brushPanel.getVisibility() == View.GONE) {
                    brushPanel.setVisibility(View.VISIBLE);
                } else {
                    brushPanel.setVisibility(View.GONE);
                }

                editView.setTouchEnabled(true);
                this.canvasLayout.setOnTouchListener(null);
                editView.setMODE(EraseView.MODE_ERASE_OVERLAY);
                editView.invalidate();
                return;
            case R.id.cutRestoreBtn:
                resetToolColors();
                hidePanels();
                   restoreIcon.setColorFilter(getResources().getColor(R.color.White));
                restoreLabel.setTextColor(getResources().getColor(R.color.White));
                this.overlayView.setVisibility(View.GONE);

                // Same offset-to-position mapping as the brush slider, applied to the restore
                // panel's slider.
                offsetSeek.setProgress(editView.getOffset() + 300);
                if (eraserPanel.getVisibility() == View.GONE) {
                    eraserPanel.setVisibility(View.VISIBLE);
                } else {
                    eraserPanel.setVisibility(View.GONE);
                }
                editView.setTouchEnabled(true);
                this.canvasLayout.setOnTouchListener(null);
                editView.setMODE(EraseView.MODE_RESTORE);
                editView.invalidate();
                break;
            case R.id.cutBrushBtn:
                resetToolColors();
                hidePanels();
                brushIcon.setColorFilter(getResources().getColor(R.color.White));
                brushLabel.setTextColor(getResources().getColor(R.color.White));
                this.overlayView.setVisibility(View.GONE);
                brushSeek.setProgress(editView.getOffset() + 300);

                editView.setTouchEnabled(true);
                this.canvasLayout.setOnTouchListener(null);
                // Unlike the overlay tool, the brush tool hides overlayView while using the same
                // brush panel and slider.
                editView.setMODE(EraseView.MODE_ERASE);
                editView.invalidate();
                if (brushPanel.getVisibility() == View.GONE) {
                    brushPanel.setVisibility(View.VISIBLE);
                } else {
                    brushPanel.setVisibility(View.GONE);
                }
                return;
            case R.id.cutApplyBtn:


                resetToolColors();
                hidePanels();

                // Not cancelable, so the user cannot touch the canvas while changes are applied.
                ProgressDialog dialog = ProgressDialog.show(EraseActivity.this, "", getString(R.string.applying) + "...", true);
                dialog.setCancelable(false);

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // applyChanges is posted to the UI thread because it works on a view;
                            // the worker thread only waits.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    editView.applyChanges();
                                }
                            });

                            // The half-second sleep keeps the dialog on screen briefly after the
                            // posted work is queued.
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }).start();
                return;

            case R.id.cutResetBtn:
                // Unlike the other tools this case skips resetToolColors, so whichever tool was
                // highlighted stays highlighted after a reset.
                hidePanels();

                ProgressDialog resetDialog = ProgressDialog.show(EraseActivity.this, "", getString(R.string.resetting) + "...", true);
                resetDialog.setCancelable(false);

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                   // resetChanges runs on the UI thread for the same reason as
                                   // applyChanges in the apply case.
                                   editView.resetChanges();
                                }
                            });

                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        resetDialog.dismiss();
                    }
                }).start();
                return;
            case R.id.back_btn :
                resetToolColors();


                hidePanels();
                // Hides the overlay before leaving so it is not left showing if the activity stays
                // on screen.
                overlayView.setVisibility(View.GONE);
                onBackPressed();
                return;

            case R.id.next_btn:
                // Code 510 is set before the save begins; the "POS" path in onPostExecute replaces
                // it with 511 before finishing.
                setResult(510);
                // Dismissed in onPostExecute once the final bitmap is ready.
                saveDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
                new SaveImageTask().execute();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The title feature has to be requested before setContentView, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_erase);
            // If the image fails to load, finish() inside loadTempImage does not end this method;
            // the view lookups below still run.
            loadTempImage();


        saveButton = findViewById(R.id.next_btn);
        backButton = findViewById(R.id.back_btn);
        this.eraseTool = findViewById(R.id.cutEraseBtn);
        this.eraseIcon = findViewById(R.id.cutEraseBtnIcon);
        this.eraseLabel = findViewById(R.id.cutEraseBtnLabel);
        this.restoreTool =   findViewById(R.id.cutRestoreBtn);
        this.restoreIcon =  findViewById(R.id.cutRestoreBtnIcon);
        this.restoreLabel =  findViewById(R.id.cutRestoreBtnLabel);
        this.brushTool =  findViewById(R.id.cutBrushBtn);
        this.brushIcon = findViewById(R.id.cutBrushBtnIcon);
        this.brushLabel =  findViewById(R.id.cutBrushBtnLabel);
        this.overlayTool =  findViewById(R.id.cutOverlayBtn);
        this.overlayIcon =  findViewById(R.id.cutOverlayBtnIcon);
        this.overlayLabel =  findViewById(R.id.cutOverlayBtnLabel);
        this.applyTool =  findViewById(R.id.cutApplyBtn);
        this.applyIcon =  findViewById(R.id.cutApplyBtnIcon);
        this.resetTool =  findViewById(R.id.cutResetBtn);
        this.resetIcon =  findViewById(R.id.cutResetBtnIcon);
        this.brushPanel =  findViewById(R.id.brushPanel);
        this.eraserPanel =   findViewById(R.id.eraserPanel);
        this.sizeSeek =  findViewById(R.id.sizeSeek);
        this.opacitySeek =  findViewById(R.id.opacitySeek);
        this.brushSeek =   findViewById(R.id.brushSeek);
        this.offsetSeek =   findViewById(R.id.offsetSeek);
        this.canvasLayout =  findViewById(R.id.canvasLayout);
        // Runnables posted to a view run after the pending layout pass, when canvasLayout has a
        // real width and height; importImage reads those sizes.
        this.canvasLayout.post(new LayoutReadyRunnable(this));
        // Until bindListeners runs, back simply leaves the activity without resetting tool colors
        // or hiding panels.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });


    }



    /**
     * Tints all six tool icons and the four tool labels blue; apply and reset have icons only, so
     * they have no label to tint.
     */
    public  void resetToolColors() {
        eraseIcon.setColorFilter(getResources().getColor(R.color.tint_blue));
        eraseLabel.setTextColor(getResources().getColor(R.color.tint_blue));
        restoreIcon.setColorFilter(getResources().getColor(R.color.tint_blue));
        restoreLabel.setTextColor(getResources().getColor(R.color.tint_blue));
        brushIcon.setColorFilter(getResources().getColor(R.color.tint_blue));
        brushLabel.setTextColor(getResources().getColor(R.color.tint_blue));
        overlayIcon.setColorFilter(getResources().getColor(R.color.tint_blue));
        overlayLabel.setTextColor(getResources().getColor(R.color.tint_blue));
        applyIcon.setColorFilter(getResources().getColor(R.color.tint_blue));
        resetIcon.setColorFilter(getResources().getColor(R.color.tint_blue));
    }




    /**
     * Leaves both slider panels GONE; the tool cases call it first and then may show one panel
     * again.
     */
    public final void hidePanels() {
        this.brushPanel.setVisibility(View.GONE);
        this.eraserPanel.setVisibility(View.GONE);
    }

    /**
     * Raw AsyncTask: doInBackground runs on a worker thread and onPostExecute on the UI thread, so
     * the dialog and activity work happen in the latter.
     */
    public class SaveImageTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            // Writes the static field as well as returning it, so the result is available to
            // whatever opens after this activity.
            resultBitmap = editView.getFinalBitmap();
            return resultBitmap;
        }

        @Override
        public void onPostExecute(Object result) {


            // The constant goes first in equals, so a null sourceTag yields false and takes the
            // StickerActivity path.
            if ("POS".equals(sourceTag)) {
                setResult(511);
                saveDialog.dismiss();
                finish();
            } else {
                try {
                    if (isNetworkAvailable()) {
                        // adDialog is created before the ad chain starts because launchIntent and
                        // each ad listener dismiss it.
                        adDialog = ProgressDialog.show(EraseActivity.this, "", "Ad Loading...");
                        // The chain ends in launchIntent on every path: no ad, a failed ad, or a
                        // closed ad.
                        showFacebookInterstitial(new Intent(EraseActivity.this, StickerActivity.class));
                    } else {
                        // Without a network the ad chain is skipped and adDialog is never shown,
                        // so the activity is started here directly.
                        Intent intent=new Intent(EraseActivity.this, StickerActivity.class);
                        startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Kept in its own try so a failure above does not stop the dismissal.
                    saveDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }



        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
        }
    }



    /**
     * getDir creates the private directory when it does not exist yet. A missing file raises
     * FileNotFoundException, an IOException, and undecodable data makes decodeStream return null;
     * both leave photo null, so the activity finishes.
     */
    public final void loadTempImage() {
        Log.d("NPE_CHECK", "loadImage");
        Bitmap image = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(new ContextWrapper(EraseActivity.this).getDir("temp_image", Context.MODE_PRIVATE), "profile.jpg"));
            image = BitmapFactory.decodeStream(fileInputStream);
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        photo = image;
        Log.d("NPE_CHECK", "bitmap loaded");
        if (photo == null) {
            Log.d("NPE_CHECK", "bitmap is NULL. is Null");
            finish();
        }
    }



    // Scales the bitmap to the canvas size keeping its aspect ratio and sets up both views
    public final void importImage(Bitmap bitmap)
    {
        Log.d("NPE_CHECK", "importImageFromBitmap");
        editView = new EraseView(EraseActivity.this);
        overlayView = new EraseView(EraseActivity.this);
        // The canvas must already be measured: a zero width or height gives a zero target size,
        // which createScaledBitmap rejects.
        int viewWidth = canvasLayout.getWidth();

        int viewHeight = canvasLayout.getHeight();
        float vr = (float) viewWidth;


        float vh = (float) viewHeight;
        float bitmapWidth = (float) bitmap.getWidth();
        float bitmapHeight = (float) bitmap.getHeight();
        Log.i("testings", vr + "  " + vh + "  and  " + bitmapWidth + "  " + bitmapHeight);
        float rat1 = bitmapWidth / bitmapHeight;
        float rat2 = bitmapHeight / bitmapWidth;
        float finalWidth = vr;
        float finalHeight = vh;
        // With a 1080x1500 canvas, a 2000x1000 bitmap is wider than the view, so width becomes
        // 1080 and height 1080*0.5=540, which fits.
        if (bitmapWidth > vr) {
            finalWidth = vr;
            finalHeight = finalWidth * rat2;
            Log.i("testings", "if (wd > wr) " + finalWidth + "  " + finalHeight);
            if (finalHeight > vh) {
                finalHeight = vh;
                finalWidth = finalHeight * rat1;
                Log.i("testings", "  if (he > hr) " + finalWidth + "  " + finalHeight);
            } else {
                Log.i("testings", " in else " + finalWidth + "  " + finalHeight);
            }
        } else if (bitmapHeight > vh) {
            finalHeight = vh;
            finalWidth = finalHeight * rat1;
            Log.i("testings", "  if (he > hr) " + finalWidth + "  " + finalHeight);
            if (finalWidth > vr) {
                finalWidth = vr;
                finalHeight = finalWidth * rat2;
            } else {
                Log.i("testings", " in else " + finalWidth + "  " + finalHeight);
            }
        } else if (rat1 > 0.75f) {
            finalWidth = vr;
            finalHeight = finalWidth * rat2;
            Log.i("testings", " if (rat1 > .75f) ");
        } else if (rat2 > 1.5f) {
            finalHeight = vh;
            finalWidth = finalHeight * rat1;
            Log.i("testings", " if (rat2 > 1.5f) ");
        } else {
            finalWidth = vr;
            finalHeight = finalWidth * rat2;
            Log.i("testings", " in else ");
        }
        // The float sizes are truncated to ints, and filtering is off, so the scaled copy is not
        // smoothed.
        editView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, (int) finalWidth, (int) finalHeight, false));
        editView.setTouchEnabled(false);
        editView.setMODE(EraseView.MODE_NONE);
        editView.invalidate();
        // Initial slider positions for a freshly imported image.
        brushSeek.setProgress(500);
        sizeSeek.setProgress(18);
        opacitySeek.setProgress(20);

        RelativeLayout mainContainer = findViewById(R.id.editContainer);
        // Pins the container to the size it was measured at, so later changes inside the canvas do
        // not resize it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mainContainer.getWidth(), mainContainer.getHeight());

        // Clearing first keeps repeated imports from stacking old layers, and the scale reset
        // undoes any zoom left on the canvas.
        canvasLayout.removeAllViews();
        canvasLayout.setScaleX(1.0F);
        canvasLayout.setScaleY(1.0F);
        // Children are drawn in the order added, so overlayView sits beneath editView.
        canvasLayout.addView(overlayView);
        canvasLayout.addView(editView);
        mainContainer.setLayoutParams(params);
        overlayView.setMODE(EraseView.MODE_OVERLAY);
        overlayView.setTouchEnabled(false);
        editView.invalidate();
        overlayView.setVisibility(View.GONE);
        if (photo != null) {
            // Drops the static reference to the full-size original once the scaled copy has been
            // handed to editView.
            photo = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        resumed=false;
        if(handler!=null)
        {
            // Passing null removes every pending callback and message on the handler.
            handler.removeCallbacksAndMessages(null);
        }
    }
@Override
public void onPause()
{
    super.onPause();
    // A pause counts as not resumed, so an ad that finishes loading while the activity is in the
    // background is skipped.
    resumed=false;
}
    @Override
    public void onStart() {
        // The ad callbacks read this flag. It becomes true in onStart and onResume, and false on
        // pause, stop and destroy.
        resumed = true;
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        resumed=false;
    }

    /**
     * A network that is still connecting counts as available; no active network returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }




    // Tries Facebook first; on error falls back to AdMob, which falls back to Appnext
    public void showFacebookInterstitial(final Intent intent) {
        try {
            // The placement id comes from a static field on the splash activity; the value "NA"
            // skips loading below.
            final com.facebook.ads.InterstitialAd facebookInterstitial = new com.facebook.ads.InterstitialAd(this, SplshMainActivity.facebookPlacementId);
            final com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadConfig = facebookInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {



                    showAdMobInterstitialFor(EraseActivity.this, intent);
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // An ad is shown only if it really loaded and the activity is on screen;
                    // otherwise the next screen opens at once.
                    if (facebookInterstitial.isAdLoaded() && resumed) {

                        adDialog.dismiss();
                        facebookInterstitial.show();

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
                    // Closing the ad is what moves the user on to the next screen.
                    launchIntent(intent);


                }


            }).build();
            // The "NA" placement id turns the Facebook step off and goes straight to the intent,
            // without trying the other networks.
            if (!facebookInterstitial.getPlacementId().equals("NA")) {
                facebookInterstitial.loadAd(loadConfig);

            } else {
                launchIntent(intent);
            }
        } catch (Exception e) {
            // Any exception while setting up the ad still takes the user to the next screen.
            launchIntent(intent);
            e.printStackTrace();
        }
    }

    /**
     * Every ending of the ad chain passes through here; it expects adDialog to have been created
     * in onPostExecute before the chain began.
     */
    public void launchIntent(Intent intent) {
        adDialog.dismiss();
        startActivity(intent);

    }

    /**
     * Static bridge used from the Facebook listener's onError to reach this activity's AdMob step.
     */
    public static void showAdMobInterstitialFor(EraseActivity activity, Intent intent) {


        activity.showAdMobInterstitial(intent);
    }

    /**
     * Second ad step, reached only from a Facebook error; it uses the same "NA" convention, with
     * the ad unit id read back after setting it.
     */
    public final void showAdMobInterstitial(final Intent intent) {

        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            final InterstitialAd adMobInterstitial = new InterstitialAd(this);

            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    // Same rule as the Facebook step: show only when loaded and resumed, else open
                    // the intent.
                    if (adMobInterstitial.isLoaded() && resumed) {
                        adDialog.dismiss();
                        adMobInterstitial.show();


                    } else {

                        launchIntent(intent);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed AdMob load hands over to the Appnext step instead of opening the
                    // intent.
                    showAppnextInterstitial(intent);
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {

                    // The intent opens once the user closes the ad.
                    launchIntent(intent);

                }

            });
            adMobInterstitial.setAdUnitId(SplshMainActivity.adMobUnitId);
            if (!adMobInterstitial.getAdUnitId().equals("NA")) {

                adMobInterstitial.loadAd(adRequest);
            } else {
                launchIntent(intent);
            }

        } catch (Exception e) {
            launchIntent(intent);
            e.printStackTrace();
        }
    }


    /**
     * Last ad step; unlike the earlier ones, an Appnext error opens the intent directly because
     * there is no further network to try.
     */
    public void showAppnextInterstitial(final Intent intent) {
        try {
            final Interstitial appnextInterstitial = new Interstitial(EraseActivity.this, SplshMainActivity.appnextPlacementId);
            appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String bannerID) {


                    // Same rule as the other steps: show only when the ad loaded and the activity
                    // is resumed.
                    if (appnextInterstitial.isAdLoaded() && resumed) {
                        adDialog.dismiss();
                        appnextInterstitial.showAd();

                    } else {
                        launchIntent(intent);
                    }

                }
            });
            appnextInterstitial.setOnAdOpenedCallback(new OnAdOpened() {
                @Override
                public void adOpened() {
                }
            });
            appnextInterstitial.setOnAdClickedCallback(new OnAdClicked() {
                @Override
                public void adClicked() {
                }
            });
            appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    launchIntent(intent);
                }
            });
            appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String error) {
                    launchIntent(intent);
                }
            });
            // An "NA" placement id skips Appnext and opens the intent without loading.
            if (!appnextInterstitial.getPlacementID().equals("NA")) {
                appnextInterstitial.loadAd();

            } else {
                launchIntent(intent);

            }

        } catch (Exception e) {
            // A setup failure still moves the user on, so the save flow always reaches the intent.
            launchIntent(intent);
            e.printStackTrace();
        }
    }


    }
