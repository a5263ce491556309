/*
 * Shows the current image for free-form cutting: the user outlines an area on a CutOutView, and
 * the result is passed on as a sticker. setupViews stores the screen size in static fields,
 * decodes the file at ImageSource.current, turns it upright from its EXIF orientation, inserts it
 * into the MediaStore and keeps the returned content Uri. loadImage then reads that Uri twice:
 * once directly into the cut-out view, and once through the image loader into the crop view. The
 * feather button decodes the file at editView.getUrl() into the static stickerBitmap and opens
 * StickerActivity. onActivityResult reloads the views after camera or gallery results.
 */
package com.evronix.doubleexposure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evronix.doubleexposure.Crop.SomeView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import unnamed.BitmapImageRequest;
import unnamed.CacheStrategy;
import unnamed.CutOutView;
import unnamed.ImageAnimation;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ImageRequestBuilder;
import unnamed.ImageRequestManager;
import unnamed.ImageSource;
import unnamed.SimpleAlertDialog;
import unnamed.SimpleImageTarget;

public class CutPasteActivity extends Activity {
    /**
     * Set each time the image loader delivers the image; the same bitmap is also handed to the
     * crop view.
     */
    public static Bitmap loadedBitmap;
    public File tempFile;
    /**
     * rotatedBitmap is the upright decode from loadRotatedBitmap. currentBitmap is the latest
     * loaded or cut result. photoBitmap is the scaled camera photo from onActivityResult.
     */
    public Bitmap rotatedBitmap, currentBitmap, photoBitmap;
    public SomeView cropView;
    public LinearLayout toolbarLayout;
    public RelativeLayout canvasLayout;
    public RelativeLayout headerLayout;
    public SimpleAlertDialog.Builder dialogBuilder;
    public CutOutView editView;
    public Uri imageUri;
    public interface Marker {
    }

    /**
     * Filled in setupViews from the display metrics. loadImage and the feather handler size
     * bitmaps from these values, so setupViews must run before either of them.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Handed to StickerActivity through this static field, because the intent that starts it
     * carries no extras.
     */
    public static Bitmap stickerBitmap;
    public Intent stickerIntent;

    /**
     * The steps must run in this order: screen size first, then the upright decode, then the
     * MediaStore insert that produces the Uri loadImage reads. The views must also be looked up
     * before loadImage adds its view to canvasLayout.
     */
    public void setupViews() {
        /************************
         * variables intialize
         ***************************/
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Reads the path from ImageSource.current, so that value must be set before this activity
        // starts.
        loadRotatedBitmap(ImageSource.current.getPath());
        imageUri = insertBitmapUri(this, rotatedBitmap);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout_cutpaste);
        cropView = (SomeView) findViewById(R.id.cropView_cutpaste);
        cropView.getCrop();
        canvasLayout = (RelativeLayout) findViewById(R.id.canvas_layout_cutpaste);
        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_layout_cutpaste);
        /*****************************
         * end of variables intialize
         **********************************/

        loadImage();

        if (Build.VERSION.SDK_INT >= 21) {
            dialogBuilder = new SimpleAlertDialog.Builder(this);
        } else {
            dialogBuilder = new SimpleAlertDialog.Builder(this);
        }
        dialogBuilder.params.mTitle = "Feather";
        dialogBuilder.params.mMessage = "Do you want to apply feather effect";
        dialogBuilder.create();

    }

    /**
     * Can run more than once, from setupViews and from onActivityResult. Each call adds another
     * CutOutView to canvasLayout and sets the click listeners again.
     */
    public void loadImage() {
        headerLayout.setVisibility(View.GONE);
        ImageView close = (ImageView) findViewById(R.id.close_cutpaste);
        Bitmap bitmapTemp;
        // Asks the runtime for a collection before a full-size decode, because several large
        // bitmaps may be alive at this point.
        System.gc();
        try {
            try {
                bitmapTemp = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                        imageUri);
            } catch(Exception exp) {
                // The null is passed on. The loader callback below covers a cut-out view whose
                // bitmap is null by building one from the loaded result.
                bitmapTemp = null;
                Log.e("error in::::", "bitmap creation from uri");
                exp.printStackTrace();
            }
            // Scales the decoded image to fit within the screen dimensions stored in setupViews.
            Bitmap setBitmap = CutOutView.fitBitmap(bitmapTemp, screenWidth, screenHeight);
            editView = new CutOutView(this);
            editView.setBitmap(setBitmap);
            RelativeLayout.LayoutParams topPramse = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The view wraps its content and is centered vertically inside the canvas.
            topPramse.addRule(RelativeLayout.CENTER_VERTICAL);
            canvasLayout.addView(editView, topPramse);
        } catch(Exception exp) {
            // The view is left out when the image can't be shown
        }
        Log.d("TAG", "initImg: " + imageUri);

        ImageRequestManager requestManager = ImageLoader.with(CutPasteActivity.this);
        ImageRequest request = requestManager.load(imageUri);
        ImageRequestBuilder bitmapRequest = new BitmapImageRequest<>(request, request.streamLoader,
                request.descriptorLoader, request.applier);
        ImageRequestManager.getOptions(requestManager);
        // Both disk caching and memory caching are off, so each load reads the content Uri again
        // instead of reusing an earlier result.
        bitmapRequest.cacheStrategy = CacheStrategy.NONE;
        bitmapRequest.memoryCacheable = false;
        bitmapRequest.into(new SimpleImageTarget<Bitmap>() {

                    @Override
                    public void onReady(Bitmap result, ImageAnimation<? super Bitmap> animation) {
                        System.gc();
                        loadedBitmap = result;
                        cropView.reset();
                        cropView.setImage(loadedBitmap, imageUri);
                        // The crop view receives the image but stays hidden; the editing happens
                        // in editView.
                        cropView.setVisibility(View.GONE);
                        currentBitmap = result;
                        if (editView.getBitmap() == null) {
                            // The height leaves out the bottom part of the screen. For a
                            // 1920-pixel screen: 1920 - 1920 / 4.5 = 1920 - 426.67 = 1493.33,
                            // which the cast makes 1493. The width is stretched to the full screen
                            // width whatever the image's aspect.
                            int height = (int) (screenHeight - screenHeight / 4.5);
                            Bitmap imgBtm = Bitmap.createScaledBitmap(result, screenWidth, height, true);
                            editView = new CutOutView(CutPasteActivity.this);
                            editView.setBitmap(imgBtm);
                            RelativeLayout.LayoutParams wrapPram = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            // This fallback view fills its parent, unlike the centered
                            // wrap-content view from the direct path.
                            canvasLayout.addView(editView, wrapPram);
                        }
                    }
                });

        ImageView feather = (ImageView) findViewById(R.id.feather_cutpaste);
        TextView txtCategory = (TextView) findViewById(R.id.txt_cat_cutpaste);
        txtCategory.setVisibility(View.VISIBLE);
        txtCategory.setText("Free Crop Image");

        feather.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With no outlined area, a long toast is shown and the user stays here.
                if (editView.getPoints().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please select area to crop", Toast.LENGTH_LONG).show();
                    return;
                }
                // The feather setting is switched on before getCutBitmap, so the cut is taken with
                // it applied.
                editView.setFeater(true);
                currentBitmap = editView.getCutBitmap();
                stickerIntent = new Intent(getApplicationContext(), StickerActivity.class);
                // The sticker is read back from the file at editView.getUrl(), not from
                // currentBitmap. It is then squeezed into a square half the screen width, for
                // example 540 by 540 on a 1080-pixel-wide screen, whatever the shape of the cut.
                stickerBitmap = BitmapFactory.decodeFile(editView.getUrl());
                stickerBitmap = Bitmap.createScaledBitmap(stickerBitmap, screenWidth / 2,
                        screenWidth / 2, true);
                startActivity(stickerIntent);
                // Finishing removes this screen from the stack, so going back from StickerActivity
                // does not return here.
                finish();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }

        });

        // A tap anywhere on the toolbar layout clears the outline through editView.reset.
        toolbarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                editView.reset();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; cancelled results do nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                // Searches the top of external storage for a file named temp.jpg. If none is
                // found, tempFile stays the directory itself, the decode below gives no bitmap,
                // and the catch returns.
                tempFile = new File(
                        android.os.Environment
                                .getExternalStorageDirectory().toString());
                Log.e("path", "" + tempFile.getAbsolutePath());
                File[] files = tempFile.listFiles();
                for (File f : files) {
                    if (f.getName().equals("temp.jpg")) {
                        tempFile = f;
                        break;
                    }
                }
                int rotate = 0;
                int height;
                int width;

                try {
                    try {
                        ExifInterface exif = new ExifInterface(tempFile.getAbsolutePath());
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotate = 270;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotate = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotate = 90;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    photoBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                    height = photoBitmap.getHeight();
                    width = photoBitmap.getWidth();
                } catch(Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    int newHeight = 500;
                    int newWidth = 500;
                    // Scales to 500 pixels wide and keeps the aspect ratio. For example, a 4000 by
                    // 3000 photo gives a ratio of 500 / 4000 = 0.125 and a height of 375.
                    double ratio = newWidth / (double) width;
                    newHeight = (int) (ratio*height);
                    photoBitmap = Bitmap.createScaledBitmap(photoBitmap,
                            newWidth, newHeight, true);

                    Uri uri = Uri.fromFile(tempFile);

                    // Asks the media scanner to index the file so it shows up in the device
                    // gallery.
                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                    loadImage();
                } catch(Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == 222) {
                Uri galleryUri = data.getData();
                try {
                    ImageRequestManager requestManager = ImageLoader.with(CutPasteActivity.this);
                    ImageRequest request = requestManager.load(tempFile);
                    ImageRequestBuilder bitmapRequest = new BitmapImageRequest<>(request,
                            request.streamLoader, request.descriptorLoader, request.applier);
                    ImageRequestManager.getOptions(requestManager);
                    bitmapRequest.into(new SimpleImageTarget<Bitmap>(500, 500) {

                                @Override
                                public void onReady(Bitmap result,
                                            ImageAnimation<? super Bitmap> animation) {
                                    loadImage();
                                }
                            });
                } catch(Exception e) {

                    e.printStackTrace();
                }
            } else if (requestCode == 2) {
                // For request code 2, the activity finishes with RESULT_OK only when no data came
                // back.
                if (data == null) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cut_paste);
        // setupViews looks up views right away, so it must run after setContentView.
        setupViews();
    }

    /**
     * The orientation defaults to ORIENTATION_UNDEFINED when the tag is missing, which falls to
     * the default case, so the bitmap is used unrotated. Mirrored orientations are left unrotated
     * too.
     */
    public void loadRotatedBitmap(String imageUri) {
        ExifInterface exifi = null;
        try {
            exifi = new ExifInterface(imageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the tag is missing, the result is ORIENTATION_UNDEFINED, which goes to the default
        // case.
        int orientation = exifi.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        Bitmap myBitmap = BitmapFactory.decodeFile(imageUri);
        Bitmap rotateBitmap = null;
        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                rotateBitmap = rotateBitmap(myBitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotateBitmap = rotateBitmap(myBitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotateBitmap = rotateBitmap(myBitmap, 270);
                break;

            case ExifInterface.ORIENTATION_NORMAL:
            default:
                // NORMAL, UNDEFINED and the mirrored values all keep the decoded bitmap as it is.
                rotateBitmap = myBitmap;

        }
        rotatedBitmap = rotateBitmap;
    }

    /**
     * Builds a new bitmap through a rotation matrix. For 90 or 270 degrees the width and height
     * swap, so a 4000 by 3000 image becomes 3000 by 4000. The true flag filters the resampled
     * pixels.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Inserts the bitmap into the MediaStore image collection under the title "Title" and returns
     * the parsed content Uri. Each call adds a new image to the device gallery.
     */
    public Uri insertBitmapUri(Context inContext,
                               Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
                inImage, "Title", null);
        return Uri.parse(path);
    }

}
