/*
 * Loads the image named by the uri_img extra, fits it to the screen and hosts a DrawView for
 * tracing an outline, with buttons that rotate the image a quarter turn or restart the trace. On
 * save it masks the image with the static DrawView.points for a preview. A background task then
 * renders the same cut-out, trims it to its visible pixels and writes it as PNG to private
 * storage. It then finishes with result 510 or opens EraseActivity. The image field is the working
 * bitmap that rotation, refreshImage and both mask renders read.
 */
package com.evronix.doubleexposure.handcrop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.banners.BannerView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarManager;
import com.evronix.doubleexposure.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AdHelper;
import unnamed.ActionClickListener;
import unnamed.DrawView;
import unnamed.BitmapHolder;

public class CropActivity extends Activity implements View.OnClickListener {
    public ProgressDialog loadingDialog;
    public ImageView previewView;
    public Bitmap image;
    public Uri imageUri;
    /**
     * Holds the POS extra; when it equals "POS", saving finishes with result 510 instead of
     * opening EraseActivity.
     */
    public String origin;
    /**
     * Set to -90 or 90 by the rotate buttons; each press rotates the current image again, so turns
     * accumulate.
     */
    public int rotation = 0;
    public DrawView drawView;
    public RelativeLayout maskLayout;
    public RelativeLayout backButton;
    public RelativeLayout saveButton;
    public ImageView leftRotateIcon;
    public ImageView resetIcon;
    public ImageView rightRotateIcon;
    public TextView leftRotateText;
    public TextView resetText;
    public TextView rightRotateText;
    /**
     * Start as the decoded size and become the fitted size that image is scaled to in onCreate.
     */
    public int imageWidth, imageHeight;
    public int screenWidth, screenHeight;

    /**
     * Resets every button highlight; each button handler calls it before highlighting its own
     * button.
     */
    public static void clearSelection(CropActivity cropActivity) {
        cropActivity.applyDefaultColors();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hand_crop);
        LinearLayout banner = findViewById(R.id.banner);
        FrameLayout bannerApp = findViewById(R.id.banner_appnext);
        BannerView bannerAppnext = (BannerView) findViewById(R.id.bannerAppnext);

        AdHelper adHelper = new AdHelper(this);
        if (adHelper.shouldShowAds()) adHelper.showBanner(bannerAppnext, bannerApp, banner);
        this.origin = getIntent().getStringExtra("POS");
        this.leftRotateIcon = (ImageView) findViewById(R.id.left_icon);
        this.resetIcon = (ImageView) findViewById(R.id.reset_icon);
        this.rightRotateIcon = (ImageView) findViewById(R.id.right_icon);
        this.leftRotateText = (TextView) findViewById(R.id.left_txt);
        this.resetText = (TextView) findViewById(R.id.reset_txt);
        this.rightRotateText = (TextView) findViewById(R.id.right_txt);
        // Needs the six views found just above; calling it earlier would meet null fields.
        applyDefaultColors();

        this.backButton = (RelativeLayout) findViewById(R.id.back_btn);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                CropActivity.this.onBackPressed();
            }
        });
        LinearLayout cancelLay = (LinearLayout) findViewById(R.id.cancel_lay);
        LinearLayout leftLay = (LinearLayout) findViewById(R.id.left_lay);
        LinearLayout rightLay = (LinearLayout) findViewById(R.id.right_lay);
        // Restarts the trace on the current image; any rotation already applied stays, since image
        // is not restored.
        cancelLay.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                CropActivity.clearSelection(CropActivity.this);
                CropActivity.this.resetIcon.setColorFilter(CropActivity.this.getResources().getColor(R.color.button_selected));
                CropActivity.this.resetText.setTextColor(CropActivity.this.getResources().getColor(R.color.button_selected));
                CropActivity.this.previewView.setImageBitmap(null);
                CropActivity.this.refreshImage();
            }
        });
        leftLay.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                CropActivity.clearSelection(CropActivity.this);
                CropActivity.this.leftRotateIcon.setColorFilter(CropActivity.this.getResources().getColor(R.color.button_selected));
                CropActivity.this.leftRotateText.setTextColor(CropActivity.this.getResources().getColor(R.color.button_selected));
                CropActivity.this.rotation = -90;
                // rotateBitmap returns a new bitmap with width and height swapped, which
                // refreshImage then uses to resize the canvas.
                CropActivity.this.image = CropActivity.rotateBitmap(CropActivity.this.image, CropActivity.this.rotation);
                CropActivity.this.previewView.setImageBitmap(null);
                CropActivity.this.refreshImage();
            }
        });
        rightLay.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                CropActivity.clearSelection(CropActivity.this);
                CropActivity.this.rightRotateIcon.setColorFilter(CropActivity.this.getResources().getColor(R.color.button_selected));
                CropActivity.this.rightRotateText.setTextColor(CropActivity.this.getResources().getColor(R.color.button_selected));
                CropActivity.this.rotation = 90;
                CropActivity.this.image = CropActivity.rotateBitmap(CropActivity.this.image, CropActivity.this.rotation);
                CropActivity.this.previewView.setImageBitmap(null);
                CropActivity.this.refreshImage();
            }
        });
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setMessage("loading");
        Bundle extras = getIntent().getExtras();
        // finish does not stop onCreate, so the return is needed to skip the rest when no uri was
        // passed.
        if (extras == null || !extras.containsKey("uri_img")) {
            Toast.makeText(this, "Null ...", Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else {
            imageUri = Uri.parse(extras.getString("uri_img"));

        }
        try {

            InputStream in = getContentResolver().openInputStream(imageUri);
            // decodeStream gives null for data it cannot decode; the check below ends the activity
            // in that case.
            BitmapHolder.bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }
        image = BitmapHolder.bitmap;
        if (image == null) {
            finish();
            return;
        }
        this.canvasLayout = (RelativeLayout) findViewById(R.id.canvas_layout);
        this.maskLayout = (RelativeLayout) findViewById(R.id.mask_bar);
        this.actionButton = (RelativeLayout) findViewById(R.id.action_button);
        this.previewView = (ImageView) findViewById(R.id.img_preview);
        this.saveButton = (RelativeLayout) findViewById(R.id.save_btn);

        this.saveButton.setOnClickListener(this);
        this.actionButton.setOnClickListener(new ActionClickListener(this));
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;


        // The image may use the full width less 1dp and the height less 200dp; at density 3 on a
        // 1080x1920 screen that is 1077x1320.
        int maxImageWidth = screenWidth - (int) (1 * getResources().getDisplayMetrics().density);
        int maxImageHeight = screenHeight - (int) (200 * getResources().getDisplayMetrics().density);
        if (imageWidth < maxImageWidth && imageHeight < maxImageHeight) {
            // Small images grow by 10% per step until the width reaches 20 pixels below its limit
            // or the height reaches its limit, so the last step can pass a limit. A 500x500 image
            // with limits 1077x1320 goes 550, 605, 665, 731, 804, 884, 972, 1069 and stops at
            // 1069x1069.
            while (imageWidth < maxImageWidth - 20 && imageHeight < maxImageHeight) {
                imageWidth = (int) (imageWidth * 1.1);
                imageHeight = (int) (imageHeight * 1.1);
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            image = Bitmap.createScaledBitmap(image, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        } else {
            // Large images shrink by 10% per step until both sides fit; 1200x900 with limits
            // 1077x1320 becomes 1080x810, then 972x729. Truncation to int makes the aspect ratio
            // drift slightly.
            while (imageWidth > maxImageWidth || imageHeight > maxImageHeight) {
                imageWidth = (int) (imageWidth * 0.9);
                imageHeight = (int) (imageHeight * 0.9);
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            image = Bitmap.createScaledBitmap(image, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        }
        // Needs canvasLayout and the scaled image, so it comes last.
        refreshImage();
    }

    public RelativeLayout actionButton;
    public ProgressDialog saveDialog;
    public RelativeLayout canvasLayout;

    /**
     * Paints all three icons and labels in the default button color.
     */
    public final void applyDefaultColors() {
        this.leftRotateIcon.setColorFilter(getResources().getColor(R.color.button_default_color));
        this.resetIcon.setColorFilter(getResources().getColor(R.color.button_default_color));
        this.rightRotateIcon.setColorFilter(getResources().getColor(R.color.button_default_color));
        this.leftRotateText.setTextColor(getResources().getColor(R.color.button_default_color));
        this.resetText.setTextColor(getResources().getColor(R.color.button_default_color));
        this.rightRotateText.setTextColor(getResources().getColor(R.color.button_default_color));
    }

    public void onClick(View view) {
        if (view.getId() == R.id.save_btn) {
            // The mask bar is made visible before the point check, so it shows even when saving is
            // refused.
            this.maskLayout.setVisibility(View.VISIBLE);
            // Saving needs at least one traced point; otherwise a short snackbar with white
            // text asks for a crop.
            if (DrawView.points.size() == 0) {
                Snackbar s = Snackbar.make(maskLayout, "Please Crop it", Snackbar.LENGTH_SHORT);
                View v = s.view;
                TextView tv = (TextView) v.findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.WHITE);
                SnackbarManager.getInstance().show(s.getDuration(), s.managerCallback);
                return;
            }
            boolean boolean_value = true;
            System.out.println("boolean_value" + boolean_value);
            // Renders the cut-out preview on the main thread before the background save starts.
            applyMask(boolean_value);
            this.saveDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
            // doInBackground runs off the main thread; onPostExecute runs back on it and dismisses
            // saveDialog.
            new SaveImageTask().execute();
        }
    }

    /**
     * Needs at least one traced point, since it reads points.get(0). Fills the traced outline with
     * a 40-pixel blur so its edge fades. It then draws image at the origin through SRC_IN to keep
     * only pixels under the mask, or through SRC_OUT to keep only those outside it. The result is
     * screen-sized and shown in previewView.
     */
    public void applyMask(boolean cropOut )
    {
        Bitmap maskedBitmap = Bitmap.createBitmap(screenWidth, screenHeight, image.getConfig());
        Canvas canvas = new Canvas(maskedBitmap);
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        // Paint defaults to fill, so the open outline is filled as if closed between its last and
        // first points.
        Path p = new Path();
        p.moveTo(DrawView.points.get(0).x, DrawView.points.get(0).y);
        for (int i = 0; i < DrawView.points.size(); i++) {
            p.lineTo(DrawView.points.get(i).x, DrawView.points.get(i).y);
        }
        System.out.println("points"+DrawView.points.size());
        canvas.drawPath(p, paint);
        if (cropOut) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        canvas.drawBitmap(image, 0, 0, paint);
        previewView.setImageBitmap(maskedBitmap);
    }

    /**
     * Sizes the canvas layout to the current image, then puts a new DrawView built from that image
     * in place of the last one.
     */
    public final void refreshImage() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.canvasLayout.getLayoutParams();
        layoutParams.height = image.getHeight();
        layoutParams.width = image.getWidth();
        this.canvasLayout.setLayoutParams(layoutParams);
        // The previous DrawView is removed before the new one is added, so they do not stack.
        this.canvasLayout.removeView(this.drawView);
        this.drawView = new DrawView(this, image);
        this.canvasLayout.addView(this.drawView);
    }

    /**
     * Rotates about the origin and returns a new bitmap sized to the rotated bounds; a quarter
     * turn swaps width and height, and filtering smooths the resampled pixels.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Does the slow capture, trim and file write away from the main thread, then decides where to
     * go next.
     */
    public class SaveImageTask extends AsyncTask<Void, Integer, Bitmap> {

        public void onPostExecute(Bitmap bitmap) {
            // Comparing from the literal keeps this working when origin is null.
            if ("POS".equals(CropActivity.this.origin)) {
                CropActivity.this.setResult(510);
                saveDialog.dismiss();
                CropActivity.this.finish();
            } else {

                try {
                    EraseActivity.startForResult(CropActivity.this, 1025, "NO");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clears the preview and builds a new DrawView so the screen is ready for another
                // trace.
                CropActivity.this.previewView.setImageBitmap(null);
                CropActivity.this.refreshImage();
                try {
                    saveDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Renders the cut-out sized to maskLayout, trims it to its visible pixels and writes it as
         * PNG to profile.jpg in a private temp_image directory, which getDir creates if needed.
         */
        public Bitmap doInBackground(Void... params) {
            Bitmap capturedbitmap =captureView(maskLayout);
            Bitmap cropedbitmap = cropToContent(capturedbitmap);
            ContextWrapper cw = new ContextWrapper(CropActivity.this);
            File directory = cw.getDir("temp_image", Context.MODE_PRIVATE);
            File path = new File(directory, "profile.jpg");

            FileOutputStream fos = null;
            try {

                // If cropToContent returned null, compress throws here and the catch skips
                // writing, leaving the opened file empty while null is returned.
                fos = new FileOutputStream(path);

                // Use the compress method on the BitMap object to write image to the OutputStream
                cropedbitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return cropedbitmap;
        }
    }

    /**
     * The view must be laid out, since a zero width or height makes createBitmap throw. Uses the
     * same blurred mask and SRC_IN draw as applyMask on an ARGB_8888 bitmap, so everything outside
     * the outline stays fully transparent, which cropToContent relies on.
     */
    public final Bitmap captureView(View view) {

        Bitmap capturedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(capturedBitmap);

        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path p = new Path();
        p.moveTo(DrawView.points.get(0).x, DrawView.points.get(0).y);
        for (int i = 0; i < DrawView.points.size(); i++) {
            p.lineTo(DrawView.points.get(i).x, DrawView.points.get(i).y);
        }

        c.drawPath(p, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(image, 0, 0, paint);

        return capturedBitmap;
    }

    /**
     * Scans every pixel to find the box of pixels with any alpha and crops to it. Opaque pixels
     * only at (5,3) and (9,7) give a 5x5 crop starting at (5,3); a fully transparent bitmap leaves
     * maxX at -1 and returns null.
     */
    public Bitmap cropToContent(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int maxX = -1, maxY = -1, minX = w, minY = h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The color int is ARGB, so the top byte is alpha; the mask drops the sign bits
                // that >> copies in.
                int alpha = (bmp.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {   // pixel is not 100% transparent
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(bmp, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }
}
