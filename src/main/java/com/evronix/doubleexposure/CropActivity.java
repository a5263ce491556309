/*
 * Lets the user crop the image passed in the launching intent under the parcelable extra "URI",
 * using fixed aspect ratios, a free frame or a fit-to-image frame, and rotating in 90-degree
 * steps. onCreate starts an asynchronous load into the crop view and routes every button to
 * onClick. The load callback sets cropEnabled, so rotate and done only act once the image is in.
 * Done stores the crop in the static croppedBitmap, where other screens can read it, and moves on
 * to the mirror or picture-in-picture screen chosen by the "ctg" extra.
 */
package com.evronix.doubleexposure;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.isseiaoki.simplecropview.CropImageView;

import unnamed.CropLoadCallback;
import unnamed.CropLoadRequest;
import unnamed.ResourceColors;

public class CropActivity extends Activity implements View.OnClickListener {
    public CropImageView cropImageView;

    /**
     * The crop is shared through the class rather than the intent. It holds the last successful
     * crop, and nothing shown here clears it after this activity finishes.
     */
    public static Bitmap croppedBitmap;

    public ImageView fitImageButton;

    public ImageView squareButton;

    public ImageView ratio34Button;

    public ImageView ratio43Button;

    public ImageView ratio916Button;

    public ImageView ratio169Button;

    public ImageView freeButton;

    public ImageView backButton;

    public ImageView doneButton;

    public ImageView rotateLeftButton;

    /**
     * Value of the "ctg" extra. Only "MIRROR" and "PIP" lead anywhere on done; any other value, or
     * null, leaves the user here after a successful crop.
     */
    public String category;

    public ProgressBar progressBar;

    public ImageView rotateRightButton;

    /**
     * Only loadCallback.onSuccess sets this to true. It gates rotate and done, so they do nothing
     * before the image has loaded or after a failed load.
     */
    public boolean cropEnabled = false;
    /**
     * Stays null in the shown code, so onCreate always takes the initial-frame-scale branch.
     */
    public RectF initialFrame = null;

    public Uri sourceUri;

    /**
     * Passed to loadAsync; its outcome decides whether the crop actions become usable.
     */
    public final CropLoadCallback loadCallback = new CropLoadCallback() {

        @Override public void onSuccess() {
            cropEnabled = true;
        }

        @Override public void onError(Throwable throwable) {// Load errors are ignored
        }

    };

    /**
     * Paints all seven crop-mode buttons in the neutral button_5 color. Each mode case in onClick
     * calls this first and then tints only its own button with colorAccent, so one mode button is
     * highlighted at a time. The back, done and rotate buttons are not touched here. onCreate
     * calls it last, so every mode button starts out neutral.
     */
    public final void resetButtonTints() {
        this.fitImageButton.setColorFilter(ResourceColors.get(getApplicationContext(), R.color.button_5));
        this.squareButton.setColorFilter(ResourceColors.get(getApplicationContext(), R.color.button_5));
        this.ratio34Button.setColorFilter(ResourceColors.get(getApplicationContext(), R.color.button_5));
        this.ratio43Button.setColorFilter(ResourceColors.get(getApplicationContext(), R.color.button_5));
        this.ratio916Button.setColorFilter(ResourceColors.get(getApplicationContext(), R.color.button_5));
        this.ratio169Button.setColorFilter(ResourceColors.get(getApplicationContext(), R.color.button_5));
        this.freeButton.setColorFilter(ResourceColors.get(getApplicationContext(), R.color.button_5));
    }

    /**
     * finish() only runs after startActivity returns. If the launch throws, this screen stays open
     * and the error is only printed.
     */
    public final void navigateToTarget() {
        if ("MIRROR".equals(this.category)) {
            try {
                startActivity(new Intent(this, MirrorActivity.class));
                finish();
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else if ("PIP".equals(this.category)) {
            try {
                startActivity(new Intent(this, PIpActivity.class));
                finish();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every mode case follows the same steps: reset all tints, highlight the tapped button, then
     * switch the crop view's mode. The mode can change before the image has loaded, because those
     * cases don't check cropEnabled.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.done_btn:
                try {
                    // Before a successful load, the tap is ignored without any message.
                    if (this.cropEnabled) {
                        croppedBitmap = this.cropImageView.getCroppedBitmap();
                        // A null crop result leaves the user on this screen with no navigation.
                        if (croppedBitmap != null) {
                            navigateToTarget();
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fit_image:
                resetButtonTints();
                this.fitImageButton.setColorFilter(ResourceColors.get(getApplicationContext(),
                        R.color.colorAccent));
                this.cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.free:
                resetButtonTints();
                this.freeButton.setColorFilter(ResourceColors.get(getApplicationContext(), R.color.colorAccent));
                this.cropImageView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.ratio_16_9:
                resetButtonTints();
                this.ratio169Button.setColorFilter(ResourceColors
                        .get(getApplicationContext(), R.color.colorAccent));
                this.cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.ratio_3_4:
                resetButtonTints();
                this.ratio34Button.setColorFilter(ResourceColors.get(getApplicationContext(),
                        R.color.colorAccent));
                this.cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.ratio_4_3:
                resetButtonTints();
                this.ratio43Button.setColorFilter(ResourceColors.get(getApplicationContext(),
                        R.color.colorAccent));
                this.cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.ratio_9_16:
                resetButtonTints();
                this.ratio916Button.setColorFilter(ResourceColors
                        .get(getApplicationContext(), R.color.colorAccent));
                this.cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.rotate_left:
                if (this.cropEnabled) {
                    // ROTATE_M90D turns the image by minus 90 degrees, the opposite direction from
                    // the rotate_right case.
                    this.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                }
                break;
            case R.id.rotate_right:
                if (this.cropEnabled) {
                    this.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                }
                break;
            case R.id.square:
                resetButtonTints();
                this.squareButton.setColorFilter(ResourceColors
                        .get(getApplicationContext(), R.color.colorAccent));
                this.cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar so the crop view gets the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        this.cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // The source image comes only from the "URI" extra. A missing Uri goes to the toast branch
        // below.
        this.sourceUri = getIntent().getExtras().getParcelable("URI");
        if (this.sourceUri != null) {
            // load returns a request object whose fields are set here and then passed to
            // loadAsync, so every setting must be in place before that call.
            CropLoadRequest loadRequest = cropImageView.load(this.sourceUri);
            loadRequest.initialFrameRect = initialFrame;
            // The thumbnail flag is always on, so the crop view may show a reduced preview while
            // the full image loads.
            loadRequest.useThumbnail = true;
            // Without an initial frame the frame scale is used
            if (loadRequest.initialFrameRect == null) {
                loadRequest.cropImageView.setInitialFrameScale(loadRequest.initialFrameScale);
            }
            // The load runs asynchronously. loadCallback reports the outcome later, and rotate and
            // done stay disabled until onSuccess.
            loadRequest.cropImageView.loadAsync(loadRequest.sourceUri, loadRequest.useThumbnail,
                    loadRequest.initialFrameRect, loadCallback);
        } else {
            // The activity stays open with no image loaded.
            Toast.makeText(this, "Null", Toast.LENGTH_SHORT).show();
        }
        // Reading the category after starting the load is fine, because it is only used when done
        // is tapped.
        this.category = getIntent().getStringExtra("ctg");
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.backButton = (ImageView) findViewById(R.id.back_btn);
        this.backButton.setOnClickListener(this);
        this.backButton.setColorFilter(getResources().getColor(R.color.button_5));
        this.doneButton = (ImageView) findViewById(R.id.done_btn);
        this.doneButton.setOnClickListener(this);
        this.rotateLeftButton = (ImageView) findViewById(R.id.rotate_left);
        this.rotateLeftButton.setOnClickListener(this);
        this.rotateLeftButton.setColorFilter(getResources().getColor(R.color.button_5));
        this.rotateRightButton = (ImageView) findViewById(R.id.rotate_right);
        this.rotateRightButton.setOnClickListener(this);
        this.rotateRightButton.setColorFilter(getResources().getColor(R.color.button_5));
        this.fitImageButton = (ImageView) findViewById(R.id.fit_image);
        this.fitImageButton.setOnClickListener(this);
        this.squareButton = (ImageView) findViewById(R.id.square);
        this.squareButton.setOnClickListener(this);
        this.ratio34Button = (ImageView) findViewById(R.id.ratio_3_4);
        this.ratio34Button.setOnClickListener(this);
        this.ratio43Button = (ImageView) findViewById(R.id.ratio_4_3);
        this.ratio43Button.setOnClickListener(this);
        this.ratio916Button = (ImageView) findViewById(R.id.ratio_9_16);
        this.ratio916Button.setOnClickListener(this);
        this.ratio169Button = (ImageView) findViewById(R.id.ratio_16_9);
        this.ratio169Button.setOnClickListener(this);
        this.freeButton = (ImageView) findViewById(R.id.free);
        this.freeButton.setOnClickListener(this);
        // FIT_IMAGE is the starting mode, matching the fit_image button.
        this.cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
        resetButtonTints();
    }
}
