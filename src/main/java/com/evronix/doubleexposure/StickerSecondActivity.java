/*
 * Runs a photo-editing screen that shows the bitmap left in StickerActivity.savedBitmap. The user
 * can tint it with color-matrix filters or a brightness bar, lay a translucent overlay image on
 * it, and add movable stickers, either from a resource strip or from a bitmap that TextDialog
 * returns. Five bottom buttons decide which tool strip is visible and recolor their icons and
 * labels, and selectedSticker tracks the one sticker in edit mode. Saving writes a snapshot of
 * captureLayout to a JPEG and then calls shareImage. With a network, shareImage shows a loading
 * dialog and starts an interstitial chain (an AdMob listener, plus Facebook and Appnext methods
 * where Facebook falls back to Appnext), which ends in openActivity starting ShareActivity;
 * isActive decides whether a loaded ad may be shown.
 */
package com.evronix.doubleexposure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import unnamed.RecyclerItemHelper;
import unnamed.AdMobShareListener;
import unnamed.StickerView;
import unnamed.StickerAdapter;
import unnamed.ImageEffects;

/**
 * Serves as the click listener for the five tool buttons, which onClick tells apart by view id.
 */
public class StickerSecondActivity extends Activity implements View.OnClickListener
{
    public TextView textView_Tittle;
    public ImageView img_Back, img_Save;
    /**
     * Stickers attached to canvasLayout, kept in the order they were added or raised by onTop, so
     * the last entry is the newest or most recently raised.
     */
    public ArrayList<View> stickerViews;
    public RecyclerView recyclerView;
    /**
     * Drawable resource ids for the sticker strip. The adapter position in recyclerView indexes
     * straight into this array, so the order here is the order on screen, and the click handler
     * must read the same array that was given to the adapter.
     */
    public int[] stickerArray = {
            2131165542, 2131165553, 2131165559, 2131165560, 2131165561, 2131165562, 2131165563, 2131165564,
            2131165565, 2131165543, 2131165544, 2131165545, 2131165546, 2131165547, 2131165548, 2131165549,
            2131165550, 2131165551, 2131165552, 2131165554, 2131165555, 2131165556, 2131165557, 2131165558
    };
    /**
     * Resource ids for the overlay strip, indexed by adapter position in overlayRecyclerView
     * exactly as stickerArray is for recyclerView.
     */
    public int[] overlayArray = {
            2131165460, 2131165467, 2131165468, 2131165469, 2131165470, 2131165471, 2131165472, 2131165473,
            2131165474, 2131165461, 2131165463, 2131165464, 2131165465, 2131165466
    };
    /**
     * Five slots filled in onCreate. highlightIcon and highlightLabel loop over all five, so every
     * slot must be non-null before either is called.
     */
    public ImageView[] toolIcons = new ImageView[5];
    public TextView[] toolLabels = new TextView[5];
    /**
     * Sticker currently in edit mode, null until the first addSticker. Each switch in this class
     * turns the previous sticker's edit mode off before turning the new one on.
     */
    public StickerView selectedSticker;
    public HorizontalScrollView filterScroll;
    /**
     * Cleared in onPause, onStop and onDestroy and set in onStart and onResume. The Facebook and
     * Appnext load callbacks check it so that an ad is not shown over a screen that has left the
     * foreground.
     */
    public boolean isActive = true;
    public ImageView filterOriginal, filterCool, filterMood, filterNight, filterWarm, filterFade, filterMask, filterVivid;
    public ImageView filterGrayscale, filterReset, filterDarken, filterBrighten, filterContrast, filterSaturate, filterLift;
    public ImageView textTabIcon;
    public TextView textTabLabel;
    public ImageView previewImage, clearSelectionButton;
    public SeekBar brightnessBar;
    public ProgressDialog loadingDialog;
    public RecyclerView overlayRecyclerView;
    public LinearLayout overlayPanel;
    public ImageView overlayImageView;
    public LinearLayout filterButton;
    public LinearLayout textButton, stickerButton, overlayButton, optionsButton;
    public LinearLayout optionsPanel;
    public SeekBar alphaSeekBar;
    /**
     * Both saveDirectory and savedFile are rewritten on every saveImage call. savedFile's path is
     * what gets passed on to ShareActivity.
     */
    public String saveDirectory;
    public File savedFile;
    /**
     * Taken once in onCreate from StickerActivity.savedBitmap. addSticker attaches a new sticker
     * to the canvas only when this is non-null.
     */
    public Bitmap sourceBitmap;
    public RelativeLayout toolPanel;
    /**
     * canvasLayout receives the sticker views. captureLayout is the view that saveImage snapshots,
     * so only what is drawn inside it ends up in the saved file.
     */
    public RelativeLayout canvasLayout, captureLayout;

    /**
     * Binds the fifteen filter thumbnails, gives each one a color filter as a preview, and sets a
     * click handler that puts the same filter on previewImage. Each matrix is read in rows of
     * five: the output channel is a·R + b·G + c·B + d·A + e, clamped to 0..255, with the rows
     * producing R, G, B and A in that order.
     */
    public void initFilterViews() {
        filterOriginal = (ImageView) findViewById(R.id.filterItem1);
        filterGrayscale = (ImageView) findViewById(R.id.filterItem8);
        filterReset = (ImageView) findViewById(R.id.filterItem9);
        filterDarken = (ImageView) findViewById(R.id.filterItem10);
        filterBrighten = (ImageView) findViewById(R.id.filterItem11);
        filterContrast = (ImageView) findViewById(R.id.filterItem12);
        filterSaturate = (ImageView) findViewById(R.id.filterItem13);
        filterLift = (ImageView) findViewById(R.id.filterItem14);
        filterFade = (ImageView) findViewById(R.id.filterItem15);
        filterCool = (ImageView) findViewById(R.id.filterItem2);
        filterMood = (ImageView) findViewById(R.id.filterItem3);
        filterNight = (ImageView) findViewById(R.id.filterItem4);
        filterWarm = (ImageView) findViewById(R.id.filterItem5);
        filterMask = (ImageView) findViewById(R.id.filterItem6);
        filterVivid = (ImageView) findViewById(R.id.filterItem7);

        // All thumbnails get the same drawable, so the only thing that sets them apart is the
        // color filter given to each one below.
        filterOriginal.setImageResource(2131165412);
        filterGrayscale.setImageResource(2131165412);
        filterReset.setImageResource(2131165412);
        filterDarken.setImageResource(2131165412);
        filterBrighten.setImageResource(2131165412);
        filterContrast.setImageResource(2131165412);
        filterSaturate.setImageResource(2131165412);
        filterLift.setImageResource(2131165412);
        filterFade.setImageResource(2131165412);
        filterCool.setImageResource(2131165412);
        filterMood.setImageResource(2131165412);
        filterNight.setImageResource(2131165412);
        filterWarm.setImageResource(2131165412);
        filterMask.setImageResource(2131165412);
        filterVivid.setImageResource(2131165412);

        /* Preview each filter on its thumbnail */
        float[] mat0 = new float[]
                {
                        1.f, 0.f, 0.f, 0.F, 0.F,
                        0.f, 1.f, 0.f, 0.F, 0.F,
                        0.f, 0.f, 1.f, 0.F, 0.F,
                        0.f, 0.f, 0.f, 1.F, 0.F
                };
        // Identity matrix: every channel passes through unchanged, which is why clicking this
        // thumbnail removes any tint from the preview.
        filterOriginal.setColorFilter(new ColorMatrixColorFilter(mat0));

        float[] mat7 = new float[]
                {
                        0.213f, 0.715f, 0.072f, 0.F, 0.F,
                        0.213f, 0.715f, 0.072f, 0.F, 0.F,
                        0.213f, 0.715f, 0.072f, 0.F, 0.F,
                        0.f, 0.f, 0.f, 1.F, 0.F
                };
        // The luminance weights add up to 1.0, so white stays at 255. Pure red (255,0,0) becomes
        // gray 0.213·255 ≈ 54.3 in all three channels.
        filterGrayscale.setColorFilter(new ColorMatrixColorFilter(mat7));

        // This thumbnail does not get a matrix here; it is handed to ImageEffects.applyFilter, the
        // same call its click handler makes on the preview.
        ImageEffects.applyFilter(filterReset);

        float[] mat9 = new float[]
                {
                        0.5f, 0.f, 0.f, 0.F, 0.F,
                        0.f, 0.2f, 0.f, 0.F, 0.F,
                        0.f, 0.f, -1.8f, 0.F, 0.F,
                        -1.0f, 0.f, 0.f, 1.F, 0.F
                };
        // Red is halved, green is scaled by 0.2, and blue by −1.8, which clamps blue to 0 for
        // every pixel. Alpha becomes A − R, so an opaque pixel with R = 255 turns fully
        // transparent while one with R = 0 stays at 255.
        filterDarken.setColorFilter(new ColorMatrixColorFilter(mat9));

        float[] mat10 = new float[]
                {
                        3.2f, 0.0f, 0.0f, 0.0F, -280.5F,
                        0.0f, 3.2f, 0.0f, 0.0F, -280.5F,
                        0.0f, 0.0f, 3.2f, 0.0F, -280.5F,
                        0.0f, 0.0f, 0.0f, 1.0F, 0.0F
                };
        // Computes 3.2x − 280.5 for each color. The pivot value 127.5 maps to itself (3.2·127.5 =
        // 408, and 408 − 280.5 = 127.5). Inputs below about 87.7 clamp to 0 and inputs above about
        // 167.3 clamp to 255.
        filterBrighten.setColorFilter(new ColorMatrixColorFilter(mat10));

        float[] mat12 = new float[]
                {
                        1.5f, 0.f, 0.f, 0.F, -63.75F,
                        0.f, 1.5f, 0.f, 0.F, -63.75F,
                        0.f, 0.f, 1.5f, 0.F, -63.75F,
                        0.f, 0.f, 0.f, 1.F, 0.F
                };
        // Computes 1.5x − 63.75, which also keeps 127.5 fixed. For example, 50 becomes 11.25 and
        // 200 becomes 236.25.
        filterContrast.setColorFilter(new ColorMatrixColorFilter(mat12));

        float[] mat13= new float[]
                {
                        2.0f, 0.f, 0.f, 0.F, 0.F,
                        0.f, 2.0f, 0.f, 0.F, 0.F,
                        0.f, 0.f, 2.0f, 0.F, 0.F,
                        0.f, 0.f, 0.f, 0.5F, 0.F
                };
        // Doubles each color and halves alpha. An opaque (100,100,100,255) becomes
        // (200,200,200,127.5), so this preview comes out half transparent.
        filterSaturate.setColorFilter(new ColorMatrixColorFilter(mat13));

        float[] mat14= new float[]
                {
                        2.0f, 0.f, 0.f, 0.F, 0.F,
                        0.f, 2.0f, 0.f, 0.F, 0.F,
                        0.f, 0.f, 2.0f, 0.F, 0.F,
                        0.f, 0.f, 0.f, 1.F, 0.F,
                        -0.1f, -0.1f, -0.1f, 0.F, 1.F
                };
        // The first four rows double each color channel and keep alpha as it is. Any channel above
        // 127.5 therefore ends at 255.
        filterLift.setColorFilter(new ColorMatrixColorFilter(mat14));

        float[] mat15=new float[]
                {
                        0.f, 0.0f, 0.f, 0.F, 60.F,
                        0.f, 0.0f, 0.f, 0.F, 60.F,
                        0.f, 0.0f, 0.f, 0.F, 90.F,
                        -0.213f, -0.715f, -0.072f, 0.F, 255.F
                };
        // The input colors are ignored and RGB is fixed at (60,60,90). Alpha is 255 minus
        // luminance, so a black pixel stays opaque and a white one (luminance 255) gets alpha 0.
        filterFade.setColorFilter(new ColorMatrixColorFilter(mat15));

        float[] mat3 = new float[]
                {
                        1.f, 0.f, 0.f, 0.F, -60.F,
                        0.f, 1.f, 0.f, 0.F, -60.F,
                        0.f, 0.f, 1.f, 0.F, -90.F,
                        0.f, 0.f, 0.f, 1.F, 0.F
                };
        // Subtracts 60, 60 and 90 from R, G and B. For example, (100,100,100) becomes (40,40,10),
        // and channels below their offset clamp to 0.
        filterCool.setColorFilter(new ColorMatrixColorFilter(mat3));

        float[] mat4 = new float[]
                {
                        1.f, 0.f, 0.f, 0.F, -60.F,
                        0.f, 1.f, 0.f, 0.F, -60.F,
                        0.f, 0.f, 1.f, 0.F, -90.F,
                        0.213f, 0.715f, 0.072f, 0.F, 255.F
                };
        // Uses the same offsets as the previous matrix. Alpha is luminance + 255, which is at
        // least 255 for any pixel, so it clamps to 255 and the result is opaque.
        filterMood.setColorFilter(new ColorMatrixColorFilter(mat4));

        float[] mat5 = new float[]
                {
                        1.f, 0.f, 0.f, 0.F, -60.F,
                        0.f, 1.f, 0.f, 0.F, -60.F,
                        0.f, 0.f, 1.f, 0.F, -90.F,
                        -0.213f, -0.715f, -0.072f, 0.F, 255.F
                };
        // Uses the same offsets again, but alpha is 255 minus luminance as in the fade matrix, so
        // brighter pixels become more transparent.
        filterNight.setColorFilter(new ColorMatrixColorFilter(mat5));

        float[] mat6 = new float[]
                {
                        1.f, 0.f, 0.f, 0.F, 0.F,
                        0.f, 1.f, 0.f, 0.F, 0.F,
                        0.f, 0.f, 1.f, 0.F, 90.F,
                        0.213f, 0.715f, 0.072f, 0.F, 255.F
                };
        // Adds 90 to blue only, so (100,100,100) becomes (100,100,190). Alpha clamps to 255 in the
        // same way as the luminance + 255 row above.
        filterWarm.setColorFilter(new ColorMatrixColorFilter(mat6));


        float[] mat8 = new float[]
                {
                        0.f, 0.f, 0.f, 0.F, 0.F,
                        0.f, 0.f, 0.f, 0.F, 0.F,
                        0.f, 0.f, 0.f, 0.F, 0.F,
                        1.f, 0.f, 0.f, 0.F, 0.F
                };
        // All colors become 0 and alpha copies the input red. For example, (200,30,30,255) becomes
        // (0,0,0,200): a black image whose opacity follows the red channel.
        filterMask.setColorFilter(new ColorMatrixColorFilter(mat8));

        float[] mat11 = new float[]
                {
                        1.375f, 0.f, 0.f, 0.F, 0.F,
                        0.f, 1.390625f, 0.f, 0.F, 0.F,
                        0.f, 0.f, 1.1640625f, 0.F, 0.F,
                        0.f, 0.f, 0.f, 1.6796875F, 0.F
                };
        // Scales R, G, B and A by separate factors, so 100 becomes 137.5, 139.06 and 116.4. An
        // opaque alpha (255·1.68) clamps back to 255, so only partly transparent pixels change
        // opacity.
        filterVivid.setColorFilter(new ColorMatrixColorFilter(mat11));


        /* Each thumbnail applies its filter to the preview image */
        filterOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler rebuilds the matrix its thumbnail got above, so edit both places
                // together or the thumbnail will stop previewing what the click applies.
                // setColorFilter replaces whatever filter the preview had, including the one from
                // the brightness bar.
                float[] mat0 = new float[]
                        {
                                1.f, 0.f, 0.f, 0.F, 0.F,
                                0.f, 1.f, 0.f, 0.F, 0.F,
                                0.f, 0.f, 1.f, 0.F, 0.F,
                                0.f, 0.f, 0.f, 1.F, 0.F
                        };
                previewImage.setColorFilter(new ColorMatrixColorFilter(mat0));
            }
        });
        filterGrayscale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float[] mat7 = new float[]
                        {
                                0.213f, 0.715f, 0.072f, 0.F, 0.F,
                                0.213f, 0.715f, 0.072f, 0.F, 0.F,
                                0.213f, 0.715f, 0.072f, 0.F, 0.F,
                                0.f, 0.f, 0.f, 1.F, 0.F
                        };

                previewImage.setColorFilter(new ColorMatrixColorFilter(mat7));
            }
        });
        filterReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the preview to ImageEffects.applyFilter, the same call used for this
                // thumbnail.
                ImageEffects.applyFilter(previewImage);
            }
        });
        filterDarken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float[] mat9 = new float[]
                        {
                                0.5f, 0.f, 0.f, 0.F, 0.F,
                                0.f, 0.2f, 0.f, 0.F, 0.F,
                                0.f, 0.f, -1.8f, 0.F, 0.F,
                                -1.0f, 0.f, 0.f, 1.F, 0.F
                        };
                   previewImage.setColorFilter(new ColorMatrixColorFilter(mat9));
            }
        });

        filterBrighten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float[] mat10 = new float[]
                        {
                                3.2f, 0.0f, 0.0f, 0.0F, -280.5F,
                                0.0f, 3.2f, 0.0f, 0.0F, -280.5F,
                                0.0f, 0.0f, 3.2f, 0.0F, -280.5F,
                                0.0f, 0.0f, 0.0f, 1.0F, 0.0F
                        };
                previewImage.setColorFilter(new ColorMatrixColorFilter(mat10));
            }
        });

        filterContrast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float[] mat12 = new float[]
                        {
                                1.5f, 0.f, 0.f, 0.F, -63.75F,
                                0.f, 1.5f, 0.f, 0.F, -63.75F,
                                0.f, 0.f, 1.5f, 0.F, -63.75F,
                                0.f, 0.f, 0.f, 1.F, 0.F
                        };
                previewImage.setColorFilter(new ColorMatrixColorFilter(mat12));
            }
        });

        filterSaturate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float[] mat13 = new float[]
                        {
                                2.0f, 0.f, 0.f, 0.F, 0.F,
                                0.f, 2.0f, 0.f, 0.F, 0.F,
                                0.f, 0.f, 2.0f, 0.F, 0.F,
                                0.f, 0.f, 0.f, 0.5F, 0.F
                        };

                previewImage.setColorFilter(new ColorMatrixColorFilter(mat13));
            }
        });

        filterLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float[] mat14 = new float[]
                        {
                                2.0f, 0.f, 0.f, 0.F, 0.F,
                                0.f, 2.0f, 0.f, 0.F, 0.F,
                                0.f, 0.f, 2.0f, 0.F, 0.F,
                                0.f, 0.f, 0.f, 1.F, 0.F,
                                -0.1f, -0.1f, -0.1f, 0.F, 1.F
                        };

                previewImage.setColorFilter(new ColorMatrixColorFilter(mat14));
            }
        });

        filterFade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float[] mat15=new float[]
                        {
                                0.f, 0.0f, 0.f, 0.F, 60.F,
                                0.f, 0.0f, 0.f, 0.F, 60.F,
                                0.f, 0.0f, 0.f, 0.F, 90.F,
                                -0.213f, -0.715f, -0.072f, 0.F, 255.F
                        };

                previewImage.setColorFilter(new ColorMatrixColorFilter(mat15));
            }
        });
        filterCool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float[] mat3 = new float[]
                        {
                                1.f, 0.f, 0.f, 0.F, -60.F,
                                0.f, 1.f, 0.f, 0.F, -60.F,
                                0.f, 0.f, 1.f, 0.F, -90.F,
                                0.f, 0.f, 0.f, 1.F, 0.F
                        };
                previewImage.setColorFilter(new ColorMatrixColorFilter(mat3));
            }
        });

        filterMood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float[] mat4 = new float[]
                        {
                                1.f, 0.f, 0.f, 0.F, -60.F,
                                0.f, 1.f, 0.f, 0.F, -60.F,
                                0.f, 0.f, 1.f, 0.F, -90.F,
                                0.213f, 0.715f, 0.072f, 0.F, 255.F
                        };

                previewImage.setColorFilter(new ColorMatrixColorFilter(mat4));
            }
        });

        filterNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float[] mat5 = new float[]
                        {
                                1.f, 0.f, 0.f, 0.F, -60.F,
                                0.f, 1.f, 0.f, 0.F, -60.F,
                                0.f, 0.f, 1.f, 0.F, -90.F,
                                -0.213f, -0.715f, -0.072f, 0.F, 255.F
                        };

                previewImage.setColorFilter(new ColorMatrixColorFilter(mat5));
            }
        });

        filterWarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float[] mat6 = new float[]
                        {
                                1.f, 0.f, 0.f, 0.F, 0.F,
                                0.f, 1.f, 0.f, 0.F, 0.F,
                                0.f, 0.f, 1.f, 0.F, 90.F,
                                0.213f, 0.715f, 0.072f, 0.F, 255.F
                        };

                previewImage.setColorFilter(new ColorMatrixColorFilter(mat6));
            }
        });
        filterMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float[] mat8 = new float[]
                        {
                                0.f, 0.f, 0.f, 0.F, 0.F,
                                0.f, 0.f, 0.f, 0.F, 0.F,
                                0.f, 0.f, 0.f, 0.F, 0.F,
                                1.f, 0.f, 0.f, 0.F, 0.F
                        };
                previewImage.setColorFilter(new ColorMatrixColorFilter(mat8));
            }
        });

        filterVivid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float[] mat11 = new float[]
                        {
                                1.375f, 0.f, 0.f, 0.F, 0.F,
                                0.f, 1.390625f, 0.f, 0.F, 0.F,
                                0.f, 0.f, 1.1640625f, 0.F, 0.F,
                                0.f, 0.f, 0.f, 1.6796875F, 0.F
                        };

                previewImage.setColorFilter(new ColorMatrixColorFilter(mat11));
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features requested after content is set.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sticker_second);

        // The list is created before anything that can reach addSticker is wired up.
        stickerViews = new ArrayList<View>();
        brightnessBar = (SeekBar) findViewById(R.id.brightnessBar);

        alphaSeekBar = (SeekBar) findViewById(R.id.alphaSeekBar);

        clearSelectionButton = (ImageView) findViewById(R.id.clear_btn);

        overlayPanel = (LinearLayout) findViewById(R.id.stickerOverlayLayout);

        overlayImageView = (ImageView) findViewById(R.id.overlayImageView);

        overlayRecyclerView = (RecyclerView) findViewById(R.id.overlayRecyclerView);

        // These point at the same views as toolIcons[2] and toolLabels[2]. onActivityResult uses
        // them to return that tab to white after a text sticker is added.
        textTabIcon = (ImageView) findViewById(R.id.iv_filter);
        textTabLabel = (TextView) findViewById(R.id.textView3);
        previewImage = (ImageView) findViewById(R.id.previewImageView);
        toolIcons[0] = (ImageView) findViewById(R.id.iv_txt);
        toolIcons[1] = (ImageView) findViewById(R.id.iv_sticker);
        toolIcons[2] = (ImageView) findViewById(R.id.iv_filter);
        toolIcons[3] = (ImageView) findViewById(R.id.iv_option);
        toolIcons[4] = (ImageView) findViewById(R.id.iv_adjust);
        toolLabels[0] = (TextView) findViewById(R.id.textView1);
        toolLabels[1] = (TextView) findViewById(R.id.textView2);
        toolLabels[2] = (TextView) findViewById(R.id.textView3);
        toolLabels[3] = (TextView) findViewById(R.id.textView4);
        toolLabels[4] = (TextView) findViewById(R.id.textView5);
        // toolPanel is the container that the first three tool buttons show and hide.
        // filterScroll, recyclerView and overlayRecyclerView are the strips that onClick switches
        // between.
        toolPanel = (RelativeLayout) findViewById(R.id.filterselectorlayout);
        canvasLayout= (RelativeLayout) findViewById(R.id.containerlayout);
        recyclerView = (RecyclerView) findViewById(R.id.stickerRecyclerView);
        filterScroll= (HorizontalScrollView) findViewById(R.id.filterSelector);
        captureLayout= (RelativeLayout) findViewById(R.id.mainLayout);
        filterButton = (LinearLayout) findViewById(R.id.btn1);
        optionsButton = (LinearLayout) findViewById(R.id.btn5);
        stickerButton = (LinearLayout) findViewById(R.id.btn2);
        textButton = (LinearLayout) findViewById(R.id.btn4);
        overlayButton = (LinearLayout) findViewById(R.id.btn3);
        optionsPanel = (LinearLayout) findViewById(R.id.optionlayout);
        img_Back=(ImageView)findViewById(R.id.iv_back);
        img_Save=(ImageView)findViewById(R.id.iv_done);
        textView_Tittle = (TextView) findViewById(R.id.textView_Tittle_);
        textView_Tittle.setVisibility(View.VISIBLE);
        textView_Tittle.setText("Multiple Photo Blender");
        textButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        overlayButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);
        // Runs after setContentView, because it looks up the thumbnail views. Its handlers read
        // previewImage only when clicked, so they work once the line above has bound it.
        initFilterViews();
        img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                confirmExit();
            }
        });
        img_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                saveImage();
            }
        });

        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        overlayRecyclerView.setLayoutManager(layoutManager2);

        StickerAdapter adapter = new StickerAdapter(this, stickerArray);
        recyclerView.setAdapter(adapter);

        StickerAdapter adapter2 = new StickerAdapter(this, overlayArray);
        overlayRecyclerView.setAdapter(adapter2);
        // Read once, here. addSticker checks this copy and never reads StickerActivity.savedBitmap
        // again.
        sourceBitmap = StickerActivity.savedBitmap;
        RecyclerItemHelper.addTo(recyclerView).onItemClickListener=new RecyclerItemHelper.ItemClickListener()
        {
            @Override
            public void onItemClicked(RecyclerView rv, int position, View v)
            {
                // Decodes the resource at the tapped position into a new Bitmap on every tap, so
                // two taps on the same item produce two independent stickers.
                Bitmap icon = BitmapFactory.decodeResource(StickerSecondActivity.this.getResources(), stickerArray[position]);

                addSticker(icon);
            }
        };
        RecyclerItemHelper.addTo(overlayRecyclerView).onItemClickListener=new RecyclerItemHelper.ItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView rv, int position, View v) {
                // Each pick resets the view alpha to 0.5 before the new image is set, then reveals
                // overlayPanel so the overlay shows above the preview.
                overlayImageView.setAlpha(0.5f);

                overlayImageView.setImageResource(overlayArray[position]);

                overlayPanel.setVisibility(View.VISIBLE);
            }
        };
        clearSelectionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Only turns the current sticker's edit mode off; selectedSticker keeps pointing
                // at it. Any exception thrown by the sticker view is swallowed.
                try {
                    if (selectedSticker != null) {selectedSticker.setInEdit(false);}
                } catch (Exception e) {

                }
            }
        });
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Starts from an identity ColorMatrix and clamps the value to −100..100. A value
                // of 0 skips postConcat, which leaves the preview untinted. Progress 40 turns
                // (100,150,200) into (140,190,240), and a channel at 230 clamps to 255. The result
                // replaces any filter picked from the thumbnails.
                ColorMatrix colorMatrix = new ColorMatrix();
                int value = Math.min(100, Math.max(-100, progress));
                if (value != 0) {
                    float[] matrix = new float[]
                            {
                                    1, 0, 0, 0, value,
                                    0, 1, 0, 0, value,
                                    0, 0, 1, 0, value,
                                    0, 0, 0, 1, 0,
                                    0, 0, 0, 0, 1
                            };
                    colorMatrix.postConcat(new ColorMatrix(matrix));
                }
                previewImage.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // The int overload of ImageView.setAlpha sets the image alpha on a 0..255 scale.
                // That is a separate property from the float view alpha of 0.5 set when an overlay
                // is picked, and both apply.
                overlayImageView.setAlpha(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        // The preview shows the same bitmap object that sourceBitmap was taken from.
        previewImage.setImageBitmap(StickerActivity.savedBitmap);
    }
    public void confirmExit()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StickerSecondActivity.this);
        // Setting Dialog Message
        String message = "Do you want to close this application ?";
        // Cancelable is false, so the back key and outside taps do nothing and the user must press
        // Exit, Back or Save.
        alertDialogBuilder.setMessage(message).setCancelable(false).setNeutralButton("Exit",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // The MainActivity below comes back, and the screens above it close.
                        Intent mainMenu = new Intent(StickerSecondActivity.this,
                                MainActivity.class);
                        mainMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(mainMenu);
                    }
                }).setPositiveButton("Back",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Calls the Activity's own back handling, which finishes this screen and
                        // returns to the one below.
                        StickerSecondActivity.super.onBackPressed();
                    }
                }).setNegativeButton("Save",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        Toast.makeText(StickerSecondActivity.this, "Save", Toast.LENGTH_SHORT).show();
                        // Save goes through saveImage, which moves on to sharing if the file is
                        // written.
                        saveImage();

                    }
                });
        // Showing Alert Message
        alertDialogBuilder.show();
    }
    public void saveImage()
    {
        // Turns edit mode off on the current sticker before the capture, so the snapshot is drawn
        // with it out of edit mode.
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        Date d = new Date();
        // The timestamp formed from this pattern starts the file name, followed by the fixed
        // suffix.
        CharSequence stamp = DateFormat.format("yyyy-MM-dd_HH-mm-ss", d);

        try {
            // The stamp changes only once per second. Two saves in the same second get the
            // same name, and the second FileOutputStream overwrites the first file.
            String fileName = stamp + "MultiplePhotoEditor.jpeg";
            // mkdir creates only the last folder level. If it does not create the folder, the
            // FileOutputStream below throws and the catch shows the "Image not saved" toast.
            saveDirectory = Environment.getExternalStorageDirectory().toString() + "/MultiplePhotoEditor";
            File file = new File(saveDirectory);
            if (!file.exists()) {
                file.mkdir();
            }
            // The drawing cache of captureLayout holds the preview, the overlay and the stickers
            // as they are drawn. That cache is turned into the bitmap to compress.
            captureLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
            savedFile = new File(file, fileName);
            FileOutputStream outputStream = new FileOutputStream(savedFile);
            // Compresses as JPEG at quality 100. JPEG stores no alpha channel, so transparency
            // from the filters is not kept in the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            // Sharing starts only after the stream is flushed and closed, so ShareActivity gets a
            // complete file at this absolute path.
            shareImage(savedFile.getAbsolutePath());
        } catch (Throwable e) {
            // Throwable also catches Errors such as OutOfMemoryError. shareImage is not reached.
            e.printStackTrace();
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 5 matches the one btn4 uses to start TextDialog. The bitmap comes from the
        // static TextDialog.capturedBitmap rather than the result Intent, and a null value skips
        // adding a sticker.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            Bitmap image = TextDialog.capturedBitmap;
            if (image != null) {
                addSticker(image);
                // Returns the text tab's icon and label to white once the text sticker is in
                // place.
                textTabIcon.setColorFilter(getResources().getColor(R.color.color_ffffff), PorterDuff.Mode.MULTIPLY);
                textTabLabel.setTextColor(getResources().getColor(R.color.color_ffffff));
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Each case highlights one icon and label, toggles one panel, and hides the other strips.
        // btn1 to btn3 share toolPanel and toggle on its current state: if the panel is open from
        // btn2 and btn1 is tapped, toolPanel is hidden rather than switched to filters.
        switch (v.getId()) {
            case R.id.btn1:
                highlightIcon(R.id.iv_txt);
                highlightLabel(R.id.textView1);
                if (toolPanel.getVisibility() == View.VISIBLE) {
                    toolPanel.setVisibility(View.GONE);
                } else {
                    toolPanel.setVisibility(View.VISIBLE);
                }

                recyclerView.setVisibility(View.GONE);
                filterScroll.setVisibility(View.VISIBLE);

                optionsPanel.setVisibility(View.GONE);
                overlayPanel.setVisibility(View.GONE);
                overlayRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.btn2:
                highlightIcon(R.id.iv_sticker);
                highlightLabel(R.id.textView2);
                if (toolPanel.getVisibility() == View.VISIBLE) {
                    toolPanel.setVisibility(View.GONE);
                } else {
                    toolPanel.setVisibility(View.VISIBLE);
                }
                recyclerView.setVisibility(View.VISIBLE);

                filterScroll.setVisibility(View.GONE);
                optionsPanel.setVisibility(View.GONE);

                overlayRecyclerView.setVisibility(View.GONE);
                overlayPanel.setVisibility(View.GONE);
                break;
            case R.id.btn3:
                highlightIcon(R.id.iv_adjust);
                highlightLabel(R.id.textView5);
                if (toolPanel.getVisibility() == View.VISIBLE) {
                    toolPanel.setVisibility(View.GONE);
                    // Closing the panel from the overlay button also hides overlayPanel, so the
                    // overlay image disappears together with its strip.
                    overlayPanel.setVisibility(View.GONE);
                } else {
                    toolPanel.setVisibility(View.VISIBLE);
                }
                overlayRecyclerView.setVisibility(View.VISIBLE);
                optionsPanel.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                filterScroll.setVisibility(View.GONE);

                break;
            case R.id.btn4:
                highlightIcon(R.id.iv_filter);
                highlightLabel(R.id.textView3);
                // Hides every panel before TextDialog opens, so the screen is clear when the
                // result comes back.
                toolPanel.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                filterScroll.setVisibility(View.GONE);
                optionsPanel.setVisibility(View.GONE);
                overlayRecyclerView.setVisibility(View.GONE);
                overlayPanel.setVisibility(View.GONE);
                Intent intent = new Intent(StickerSecondActivity.this, TextDialog.class);
                startActivityForResult(intent, 5);
                break;
            case R.id.btn5:
                // The options button toggles only optionsPanel and leaves toolPanel in whatever
                // state it was.
                if (optionsPanel.getVisibility() == View.VISIBLE) {
                    optionsPanel.setVisibility(View.GONE);
                } else {
                    optionsPanel.setVisibility(View.VISIBLE);
                }
                highlightIcon(R.id.iv_option);
                highlightLabel(R.id.textView4);
                recyclerView.setVisibility(View.GONE);
                overlayPanel.setVisibility(View.GONE);
                filterScroll.setVisibility(View.GONE);
                overlayRecyclerView.setVisibility(View.GONE);
                break;
        }
    }

    public boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network. A connection that is still being set up
        // counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Shares the file at the given path. Online, it shows loadingDialog and tries an AdMob
     * interstitial before the share screen; offline, it starts ShareActivity right away.
     */
    public void shareImage(String url) {
        if (isNetworkAvailable()) {
            // The Facebook and Appnext listeners dismiss this dialog before they show an ad, and
            // openActivity when the share screen opens.
            loadingDialog = ProgressDialog.show(this, "", "Ad Loading...");
            Intent i = new Intent(StickerSecondActivity.this, ShareActivity.class);

            // ShareActivity receives the saved path under the key "imagesave".
            i.putExtra("imagesave", url);
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                com.google.android.gms.ads.InterstitialAd interstitialAd =
                        new com.google.android.gms.ads.InterstitialAd(StickerSecondActivity.this);
                // The AdMob listener is given this activity, the ad and the share Intent.
                interstitialAd.setAdListener(new AdMobShareListener(StickerSecondActivity.this, interstitialAd, i));
                interstitialAd.setAdUnitId(SplshMainActivity.adMobUnitId);
                // An ad unit id of "NA" means no ad is loaded and the share screen opens at once.
                // An exception while setting up the ad does the same.
                if (!interstitialAd.getAdUnitId().equals("NA")) {
                    interstitialAd.loadAd(adRequest);
                } else {
                    openActivity(i);
                }
            } catch (Exception e) {
                openActivity(i);
                e.printStackTrace();
            }

        } else {
            // This branch calls startActivity directly rather than openActivity, because no
            // loadingDialog was shown here.
            Intent i = new Intent(StickerSecondActivity.this, ShareActivity.class);
            i.putExtra("imagesave", url);
            startActivity(i);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // isActive turns false on onPause, onStop and onDestroy, so any ad callback that arrives
        // afterwards opens the share screen instead of showing the ad.
        isActive = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onStart() {
        // isActive stays true from here (and from onResume) until the next onPause, onStop or
        // onDestroy. The ad callbacks read it before showing an ad.
        isActive = true;
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
    }

    /**
     * Applies aqua with MULTIPLY to the icon whose id matches and white to the rest. Multiplying
     * by white leaves each channel as it is, so unselected icons keep their own colors; if no id
     * matches, all five go white.
     */
    public void highlightIcon(int selectedId) {
        for (int i = 0; i < toolIcons.length; i++) {
            if (toolIcons[i].getId() == selectedId) {
                toolIcons[i].setColorFilter(getResources().getColor(R.color.aqua), PorterDuff.Mode.MULTIPLY);
            } else {
                toolIcons[i].setColorFilter(getResources().getColor(R.color.color_ffffff), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Dismisses loadingDialog before starting the Intent, which assumes loadingDialog has been
     * set. In this class it is set only in shareImage's online branch.
     */
    public void openActivity(Intent i) {
        loadingDialog.dismiss();
        startActivity(i);
    }


    /**
     * Works the same way as highlightIcon, but sets text colors on the five labels.
     */
    public void highlightLabel(int selectedId) {
        for (int i = 0; i < toolLabels.length; i++) {
            if (toolLabels[i].getId() == selectedId) {
                toolLabels[i].setTextColor(getResources().getColor(R.color.aqua));
            } else {
                toolLabels[i].setTextColor(getResources().getColor(R.color.color_ffffff));
            }
        }
    }
    public final void addSticker(Bitmap icon) {
        // Builds a sticker view around the given bitmap, wires its delete, edit and raise
        // callbacks, attaches it to canvasLayout when sourceBitmap is set, and makes it the one
        // sticker in edit mode.
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(icon);
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the sticker from both the list and the layout. If it was the selected
                // sticker, selectedSticker still points at it.
                stickerViews.remove(sticker);
                canvasLayout.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Assumes selectedSticker is non-null, which holds once addSticker has run,
                // because addSticker always sets it. The previous sticker leaves edit mode before
                // the tapped one enters it.
                selectedSticker.setInEdit(false);
                selectedSticker = stickerView;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of stickerViews and returns early if it is already
                // last. With [A,B,C], onTop(A) removes index 0, leaving [B,C], then adds at index
                // 2, giving [B,C,A].
                int index = stickerViews.indexOf(stickerView);
                if (index == stickerViews.size() - 1) {
                    return;
                }
                View moved = stickerViews.remove(index);
                stickerViews.add(stickerViews.size(), moved);
            }
        });

        // Each sticker gets MATCH_PARENT in both directions, centered, so its view covers the
        // whole canvasLayout. With a null sourceBitmap the sticker is still selected below but
        // never attached or listed.
        if (sourceBitmap != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            canvasLayout.addView(sticker, params);
            stickerViews.add(sticker);
        }

        // Only one sticker is in edit mode at a time: the previous one is turned off before the
        // new one is turned on.
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }

        selectedSticker = sticker;
        selectedSticker.setInEdit(true);
    }
    //Facebook ads
    public void showFacebookAdThen(final Intent i) {
        // Loads a Facebook interstitial and opens the share Intent when it is closed. A load error
        // hands the same Intent to showAppnextAdThen.
        try {
            final InterstitialAd interstitialAd = new InterstitialAd(this, SplshMainActivity.facebookPlacementId);
            final InterstitialAd.InterstitialLoadAdConfig loadConfig = interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {

                @Override
                public void onAdClicked(Ad arg0) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Shows the ad only if it reports loaded and the screen is still active;
                    // otherwise it goes straight to the share screen. The loading dialog is
                    // dismissed before show so it does not sit behind the ad.
                    if (interstitialAd.isAdLoaded() && isActive) {
                        loadingDialog.dismiss();
                        interstitialAd.show();
                    } else {
                        openActivity(i);
                    }
                }

                @Override
                public void onError(Ad ad, AdError arg1) {
                    // The Appnext method takes over on a Facebook load error and ends in the share
                    // screen whether its own ad loads or not.
                    showAppnextAdThen(i);
                }

                @Override
                public void onInterstitialDismissed(Ad arg0) {
                    openActivity(i);
                }

                @Override
                public void onInterstitialDisplayed(Ad arg0) {
                }

                @Override
                public void onLoggingImpression(Ad arg0) {
                }

            }).build();
            // "NA" means no Facebook placement is set, so loading is skipped and the share screen
            // opens.
            if (!interstitialAd.getPlacementId().equals("NA")) {
                interstitialAd.loadAd(loadConfig);
            } else {
                openActivity(i);
            }
        } catch (Exception e) {
            openActivity(i);
            e.printStackTrace();
        }
    }

    //Appnext ads
    public void showAppnextAdThen(final Intent i) {
        try {
            // Sets up an Appnext interstitial whose callbacks all lead to openActivity: on close,
            // on error, or when the ad cannot be shown.
            final Interstitial interstitial = new Interstitial(this, SplshMainActivity.appnextPlacementId);

            interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String bannerID) {
                    // Follows the same rule as the Facebook path: show only when loaded and
                    // active, otherwise open the share screen.
                    if (interstitial.isAdLoaded() && isActive) {
                        loadingDialog.dismiss();
                        interstitial.showAd();
                    } else {
                        openActivity(i);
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
                    openActivity(i);
                }
            });

            interstitial.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String error) {
                    // An Appnext error leads straight to the share screen, so the user still
                    // reaches ShareActivity when both ad networks fail.
                    openActivity(i);
                }
            });
            // "NA" means no Appnext placement is set, so loading is skipped and the share screen
            // opens.
            if (!interstitial.getPlacementID().equals("NA")) {
                interstitial.loadAd();
            } else {
                openActivity(i);
            }
        } catch (Exception e) {
            openActivity(i);
            e.printStackTrace();
        }
    }
}
